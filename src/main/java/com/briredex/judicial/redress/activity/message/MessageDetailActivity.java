/*
 * Shows the full text of one reminder. setView binds the views, shows a progress overlay with a
 * clear mask, and reads the reminder id from the launching Intent. initData then sends a
 * GetRemindAPI request for that id under the current user id from AuthManager. On success,
 * onGetRemindSuccess dismisses the overlay and fills the content and dateline views. On failure,
 * onGetRemindFailure shows the message as an error unless the activity is finishing.
 */
package com.briredex.judicial.redress.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.notice.GetRemindAPI;
import com.example.zhangyue.sdk.model.remind.RemindDetailModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;

public class MessageDetailActivity extends BaseActivity implements GetRemindAPI.GetRemindAPIListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_message_content_TextView)
    TextView mContentTextView;
    @BindView(R.id.activity_message_detail_dateline_TextView)
    TextView mDateLineTextView;

    /**
     * Taken from the "remind_id" extra, which MessageFragment puts in when a list row is tapped.
     */
    private int remindId;

    @Override
    protected void setView() {
        super.setView();
        setContentView(R.layout.activity_message_detail);
        // Must follow setContentView so that the ids resolve in this layout.
        ButterKnife.bind(this);
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);

        Intent intent = getIntent();
        // getIntExtra gives 0 when "remind_id" is missing, so such a launch requests the reminder
        // with id 0.
        remindId = intent.getIntExtra("remind_id", 0);
    }

    @Override
    protected void initData() {
        super.initData();

        GetRemindAPI getRemindAPI = new GetRemindAPI();
        // The user id held by AuthManager goes into the request's prisoner field. remindId must
        // already have been set by setView.
        getRemindAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
        getRemindAPI.remindid = remindId;
        getRemindAPI.listener = this;
        getRemindAPI.getRemind();
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitle(R.string.message_detail);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onGetRemindSuccess(RemindDetailModel model) {
        // The overlay is dismissed only on this success path.
        SVProgressHUD.dismiss(this);

        mContentTextView.setText(model.message);
        mDateLineTextView.setText(model.dateline);
    }

    @Override
    public void onGetRemindFailure(String msg) {
        // On failure the two text views keep whatever the layout gave them.
        if (!this.isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }
}
