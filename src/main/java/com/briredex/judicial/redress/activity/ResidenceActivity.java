/*
 * Collects a destination and a reason for a change of residence and sends them with the user's id
 * through ChangeLiveadrAPI. setView binds the views and only then builds the validators over them.
 * submitAction validates both fields, and residence shows a masking HUD and starts the request.
 * The success callback finishes the activity once its message is dismissed. The failure callback
 * shows the error and keeps the form for another try.
 */
package com.briredex.judicial.redress.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.live.ChangeLiveadrAPI;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

public class ResidenceActivity extends BaseActivity implements ChangeLiveadrAPI.ChangeLiveadrAPIListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_residence_destination_ClearEditText)
    EditText mDestinationEditText;
    @BindView(R.id.activity_residence_reason_ClearEditText)
    EditText mReasonEditText;

    private Validators mValidators;

    /**
     * Character caps for the destination (50) and the reason (200), also written into their error
     * messages.
     */
    private int MAX_NAME_LENGTH = 50;
    private int MAX_REASON_LENGTH = 200;

    @Override
    protected void setView() {
        super.setView();

        setContentView(R.layout.activity_residence);

        ButterKnife.bind(this);

        // Validators are built after binding because they register the bound EditTexts.
        initValidators();
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        mTitleBar.setTitle(R.string.residence_move);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Each field must hold 1 up to its cap in characters. Errors are not shown on the fields;
     * submitAction shows the last one in a HUD.
     */
    private void initValidators() {
        mValidators = new Validators();
        mValidators.setShowError(false);

        mValidators.put(mDestinationEditText, new Validator[]{
                new MaxLengthValidator(MAX_NAME_LENGTH, String.format(getString(R.string.something_most_chars_format), getString(R.string.residence_destination), MAX_NAME_LENGTH)),
                new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.residence_destination)))
        });

        mValidators.put(mReasonEditText, new Validator[]{
                new MaxLengthValidator(MAX_REASON_LENGTH, String.format(getString(R.string.something_most_chars_format), getString(R.string.residence_reason), MAX_REASON_LENGTH)),
                new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.residence_reason)))
        });
    }

    /**
     * Hides the keyboard and clears earlier errors before validating, so the message shown comes
     * from this attempt.
     */
    @OnClick(R.id.activity_residence_submit)
    void submitAction() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);

        mValidators.clearError();
        if (mValidators.isValid()) {
            String destination = mDestinationEditText.getText().toString();
            String reason = mReasonEditText.getText().toString();
            residence(destination, reason);
        }  else {
            SVProgressHUD.showErrorWithStatus(this, mValidators.getLastError());
        }
    }

    private void residence(String destination, String reason) {
        // The masking HUD goes up before the request starts and blocks input until a callback
        // replaces it.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);

        ChangeLiveadrAPI changeLiveadrAPI = new ChangeLiveadrAPI();
        changeLiveadrAPI.listener = this;
        changeLiveadrAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
        changeLiveadrAPI.address = destination;
        changeLiveadrAPI.reason = reason;
        changeLiveadrAPI.changeLiveadr();
    }

    @Override
    public void onChangeLiveadrSuccess(String message) {
        // The activity closes only after the success message has been dismissed. The isFinishing
        // check skips the HUD when the screen is already closing.
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            SVProgressHUD.setListener(this, new SVProgressHUD.SVProgressHUDListener() {
                @Override
                public void onSVProgressHUDDismissed() {
                    finish();
                }
            });

        }
    }

    @Override
    public void onChangeLiveadrFailure(String message) {
        // A failure leaves both fields filled so the user can submit again.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }
}
