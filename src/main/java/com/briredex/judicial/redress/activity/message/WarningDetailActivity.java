package com.briredex.judicial.redress.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.warning.GetWarningAPI;
import com.example.zhangyue.sdk.model.warning.WarningDetailModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;

public class WarningDetailActivity extends BaseActivity implements GetWarningAPI.GetWarningAPIListener {

    @BindView(R.id.activity_warning_detail_type_TextView)
    TextView mTypeTextView;
    @BindView(R.id.activity_warning_detail_dateline_TextView)
    TextView mDateLineTextView;
    @BindView(R.id.activity_warning_content_TextView)
    TextView mContentTextView;
    private int warningId;
    private WarningDetailModel model;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void setView() {
        super.setView();
        setContentView(R.layout.activity_warning_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleBar.setTitle(getString(R.string.warn_detail));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);

        warningId = getIntent().getIntExtra("warningid", 0);

        GetWarningAPI getWarningAPI = new GetWarningAPI();
        getWarningAPI.listener = this;
        getWarningAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
        getWarningAPI.warningid = warningId;
        getWarningAPI.getWarning();
    }

    private void setViews() {
        mTypeTextView.setText(model.type);
        mDateLineTextView.setText(model.dateline);
        mContentTextView.setText(model.content);
    }

    @Override
    public void onGetWarningSuccess(WarningDetailModel model) {
        this.model = model;
        setViews();

        SVProgressHUD.dismiss(this);
    }

    @Override
    public void onGetWarningFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }
}
