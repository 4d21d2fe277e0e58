/*
 * Shows one notice in full. setView binds the views, shows a progress overlay with a clear mask,
 * and reads the notice id from the launching Intent. initData then sends a GetInfoAPI request for
 * that id under the current user id from AuthManager. On success, onGetInfoSuccess dismisses the
 * overlay and fills the title, content, type and dateline. On failure, onGetInfoFailure shows the
 * message as an error unless the activity is finishing.
 */
package com.briredex.judicial.redress.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.notice.GetInfoAPI;
import com.example.zhangyue.sdk.model.info.InfoDetailModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;

public class NoticeDetailActivity extends BaseActivity implements GetInfoAPI.GetInfoAPIListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_message_title_TextView)
    TextView mTitleTextView;
    @BindView(R.id.activity_message_content_TextView)
    TextView mContentTextView;
    @BindView(R.id.activity_notice_detail_type_TextView)
    TextView mTypeTextView;
    @BindView(R.id.activity_notice_detail_dateline_TextView)
    TextView mDateLineTextView;

    /**
     * Taken from the "info_id" extra; it is 0 when the extra is missing.
     */
    private int infoId;

    @Override
    protected void setView() {
        super.setView();
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        // This overlay is dismissed only by onGetInfoSuccess; the failure path shows an error
        // status in its place.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        Intent intent = getIntent();
        infoId = intent.getIntExtra("info_id", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        GetInfoAPI getInfoAPI = new GetInfoAPI();
        // infoId must already have been read by setView, or the request goes out for id 0.
        getInfoAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
        getInfoAPI.infoid = infoId;
        getInfoAPI.listener = this;
        getInfoAPI.getInfo();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitle(R.string.notice_detail);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onGetInfoSuccess(InfoDetailModel model) {
        SVProgressHUD.dismiss(this);

        mTitleTextView.setText(model.title);
        mContentTextView.setText(model.content);
        // Type 0 shows the announcement label. Any other value, such as 1 or -1, shows the notice
        // label.
        if (model.type == 0) {
            mTypeTextView.setText(R.string.announcement);
        } else {
            mTypeTextView.setText(R.string.notice);
        }
        mDateLineTextView.setText(model.dateline);
    }

    @Override
    public void onGetInfoFailure(String msg) {
        // On failure, the title, content, type and dateline views keep what the layout gave them.
        if (!this.isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }

    }
}
