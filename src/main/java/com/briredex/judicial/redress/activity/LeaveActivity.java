/*
 * Lets the user file a leave request. Two edit fields hold the destination and the reason, and two
 * date pickers fill the start and end labels. setView binds the views and builds the length
 * validators, and initData seeds both calendars with the current time, so each picker first opens
 * on today. leaveSubmitAction checks the text fields and then checks that both dates are set and
 * in order. leave then hands the values to LeaveAPI, whose reply comes back through onLeaveSuccess
 * or onLeaveFailure on this activity.
 */
package com.briredex.judicial.redress.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.leave.LeaveAPI;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

/**
 * 请假
 *
 */
public class LeaveActivity extends BaseActivity implements LeaveAPI.LeaveAPIListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.activity_leave_destination_ClearEditText)
    EditText mDestinationEditText;
    @BindView(R.id.activity_leave_reason_ClearEditText)
    EditText mReasonEditText;

    @BindView(R.id.activity_leave_start_date_TextView)
    TextView mStartDateTextView;
    @BindView(R.id.activity_leave_end_date_TextView)
    TextView mEndDateTextView;

    /**
     * Built in initValidators with error display turned off, so failures reach the user only
     * through the HUD message in leaveSubmitAction.
     */
    private Validators mValidators;
    /**
     * Upper bound on the destination length; the reason field uses the 200 limit below.
     */
    private int MAX_NAME_LENGTH = 50;
    private int MAX_REASON_LENGTH = 200;

    /**
     * Hold the last picked dates, so a reopened picker starts where the user left it.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    @Override
    protected void setView() {
        super.setView();
        setContentView(R.layout.activity_leave);
        // Binding must come before initValidators, which registers the bound EditTexts; in the
        // other order it would register null fields.
        ButterKnife.bind(this);

        initValidators();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitle(R.string.leave);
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
        // 请假起始日期和结束日期 Calendar 初始化
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    private void initValidators() {
        mValidators = new Validators();
        mValidators.setShowError(false);
        // Each field gets a maximum rule and a minimum of 1 character. An empty destination fails
        // with the not-empty message, and a 51-character one fails with the at-most-50 message.
        mValidators.put(mDestinationEditText,
                new Validator[]{
                        new MaxLengthValidator(MAX_NAME_LENGTH, String.format(getString(R.string.something_most_chars_format), getString(R.string.destination), MAX_NAME_LENGTH)),
                        new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.destination)))
                });
        mValidators.put(mReasonEditText,
                new Validator[]{
                        new MaxLengthValidator(MAX_REASON_LENGTH, String.format(getString(R.string.something_most_chars_format), getString(R.string.leave_reason), MAX_REASON_LENGTH)),
                        new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.leave_reason)))
                }
        );
    }

    /**
     * 设置开始时间
     */
    @OnClick(R.id.activity_leave_start_date_ll)
    void startDateAction() {
        // startCalendar is assigned in initData, which must have run before this click arrives.
        new DatePickerDialog(this, StartDateSet, startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 设置结束时间
     */
    @OnClick(R.id.activity_leave_end_date_ll)
    void endDateAction() {
        new DatePickerDialog(this, EndDateSet, endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener StartDateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months are zero-based, so monthOfYear 2 is shown as 3. The text is built
            // without zero padding and is later parsed with the yyyy-MM-dd pattern.
            mStartDateTextView.setText(year + "-" + (monthOfYear + 1) + "-"
                    + dayOfMonth);
        }
    };

    DatePickerDialog.OnDateSetListener EndDateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mEndDateTextView.setText(year + "-" + (monthOfYear + 1) + "-"
                    + dayOfMonth);
        }
    };

    /**
     * 请假
     */
    @OnClick(R.id.activity_leave_submit)
    void leaveSubmitAction() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);

        mValidators.clearError();
        if (!mValidators.isValid()) {
            SVProgressHUD.showErrorWithStatus(this, mValidators.getLastError());
        } else {
            String destination = mDestinationEditText.getText().toString();
            String reason = mReasonEditText.getText().toString();
            String startDate = mStartDateTextView.getText().toString();
            String endDate = mEndDateTextView.getText().toString();
            // The date labels are filled only by the pickers, so an empty label means that date
            // was never chosen. The start date is checked first, so when both dates are missing
            // only the start message shows.
            if (TextUtils.isEmpty(startDate)) {
                SVProgressHUD.showInfoWithStatus(this, String.format(getString(R.string.cannot_empty), getString(R.string.start_time)));
            } else if (TextUtils.isEmpty(endDate)) {
                SVProgressHUD.showInfoWithStatus(this, String.format(getString(R.string.cannot_empty), getString(R.string.end_time)));
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                Date start = null, end = null;
                try {
                    start = df.parse(startDate);
                    end = df.parse(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only a start strictly after the end is refused; equal start and end dates pass,
                // which allows a one-day leave.
                if (start.after(end)) {
                    SVProgressHUD.showInfoWithStatus(this, getString(R.string.datetime_cannot_after));
                } else {
                    // The label text is sent as typed out by the pickers, not the parsed Date
                    // objects.
                    leave(destination, reason, startDate, endDate);
                }
            }
        }
    }

    /**
     * 请假
     */
    private void leave(String destination, String reason, String startDate, String endDate) {
        // The progress HUD stays up until onLeaveSuccess or onLeaveFailure replaces it with a
        // result.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        LeaveAPI leaveAPI = new LeaveAPI();
        // Setting the listener to this routes the server's reply back to the two callbacks below.
        leaveAPI.listener = this;
        leaveAPI.destination = destination;
        leaveAPI.reason = reason;
        leaveAPI.starttime = startDate;
        leaveAPI.endtime = endDate;
        // The logged-in user's id from AuthManager fills the prisoner field.
        leaveAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
        leaveAPI.leave();
    }

    @Override
    public void onLeaveSuccess(String message) {
        // A reply can arrive after the user has left the screen; the isFinishing check skips
        // showing a HUD on a closing activity.
        if (! isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // finish waits until the success HUD is dismissed, so the user sees the message before
            // the screen closes.
            SVProgressHUD.setListener(this, new SVProgressHUD.SVProgressHUDListener() {
                @Override
                public void onSVProgressHUDDismissed() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onLeaveFailure(String message) {
        if (! isFinishing()) {
            // On failure the screen stays open, so the user can correct the input and submit
            // again.
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }
}
