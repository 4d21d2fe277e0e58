/*
 * Collects a medical result for upload: a description of up to 200 characters, a date chosen in a
 * picker, and up to 10 photos from the camera or a photo library. Each chosen photo goes to a
 * background CompressionPhotoJob. Each completed job appends its output path to mPhotos on the UI
 * thread, and the last one to finish dismisses the progress HUD and refreshes the grid. Reporting
 * checks the user's eligibility flag and the validators, then sends the date, description and
 * photo paths through UploadMedicalResultAPI. The activity finishes after the success message is
 * dismissed. mPhotos is shared with the grid adapter and survives recreation through the saved
 * state.
 */
package com.briredex.judicial.redress.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.medical.UploadMedicalResultAPI;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.judicial.redress.adapter.PhotoAlbumUploadAdapter;
import com.briredex.judicial.redress.library.job.CompressionPhotoJob;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

import rx.functions.Action1;

public class MedicalParoleActivity extends BaseActivity implements AdapterView.OnItemClickListener, PhotoAlbumUploadAdapter.PhotoAlbumUploadListener, CompressionPhotoJob.CompressionPhotoJobListener, UploadMedicalResultAPI.UploadMedicalResultAPIListener {
    private Validators mValidators;
    private JobManager mJobManager;
    private ArrayList<PhotoModel> mPhotos = new ArrayList<>();
    private PhotoAlbumUploadAdapter mPhotoAlbumUploadAdapter;
    private Uri mPhotoUri;
    private Calendar mCalendar;
    /**
     * Upper bound for the description; also written into its error message.
     */
    private int MAX_RESULT_LENGTH = 200;

    /**
     * Photo cap: shown in the prompt, given to the adapter, and reduced by the photos already
     * attached before the library opens.
     */
    private static final int MAX_UPLOAD_LENGTH = 10;
    /**
     * Size limit handed to every CompressionPhotoJob.
     */
    private static final int PHOTO_MAX_SIZE = 1280;
    /**
     * Request codes let onActivityResult tell a library pick from a camera capture.
     */
    private static final int ALBUM_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.fragment_warning_description_EditText)
    EditText mDescriptionEditText;
    @BindView(R.id.fragment_warning_photo_upload_max_prompt_textView)
    TextView mPromptTextView;
    @BindView(R.id.fragment_warning_photo_gridView)
    GridView mPhotoGridView;

    @BindView(R.id.activity_medical_parole_date_TextView)
    TextView mDateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreInstanceState(savedInstanceState);

        // initValidators registers mDescriptionEditText, so it relies on the views already being
        // bound by setView.
        initValidators();
    }

    @Override
    protected void setView() {
        super.setView();

        setContentView(R.layout.activity_medical_parole);

        ButterKnife.bind(this);

        initJob();
    }

    @Override
    protected void initData() {
        super.initData();

        mCalendar = Calendar.getInstance();
    }

    /**
     * The description must hold 1 to MAX_RESULT_LENGTH characters. Errors are not drawn on the
     * field; uploadMedicalResult shows the last error message in a HUD instead.
     */
    private void initValidators() {
        mValidators = new Validators();
        // Disable showing all error TextViews
        mValidators.setShowError(false);

        mValidators.put(mDescriptionEditText, new Validator[]{
                new MaxLengthValidator(MAX_RESULT_LENGTH, String.format(getString(R.string.something_most_chars_format), getString(R.string.inspection_result), MAX_RESULT_LENGTH)),
                new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.inspection_result)))
        });
    }

    /**
     * The capture URI is saved because the camera result can arrive after this activity has been
     * recreated, and onActivityResult needs it to find the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("photoUri", mPhotoUri);
        outState.putSerializable("photos", mPhotos);
    }

    /**
     * On a fresh start the bundle is null and both fields keep their initial values.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
            mPhotos = (ArrayList<PhotoModel>) savedInstanceState.getSerializable("photos");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending compression jobs are dropped and the manager stopped so no job calls back into a
        // destroyed activity.
        if (mJobManager != null) {
            mJobManager.clear();
            mJobManager.stop();
        }
    }

    /**
     * Runs between 1 and 5 consumer threads, with load factor 5 and keep-alive 120, and logs every
     * job event under the tag JOBS.
     */
    private void initJob() {
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Returning true makes the job manager send its debug messages to Log.d.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(1)
                .maxConsumerCount(5)
                .loadFactor(5)
                .consumerKeepAlive(120)
                .build();
        mJobManager = new JobManager(this, configuration);
    }

    @Override
    protected void initView() {
        mPromptTextView.setText(String.format(getString(R.string.most_upload_photos_format), MAX_UPLOAD_LENGTH));
        // The adapter receives the same mPhotos list and the cap, and reports delete taps back
        // through onDeleteClick.
        mPhotoAlbumUploadAdapter = new PhotoAlbumUploadAdapter(this, mPhotos, MAX_UPLOAD_LENGTH, this);
        mPhotoGridView.setAdapter(mPhotoAlbumUploadAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        titleBar.setTitle(R.string.medical_parole);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.report)) {
            @Override
            public void performAction(View view) {
                uploadMedicalResult();
            }
        });
    }

    /**
     * Hides the keyboard first. An eligibility flag of 0 stops the report with an info message.
     * Only a valid description leads to a request, which carries the user id, the date text, the
     * description and one path per attached photo in grid order.
     */
    private void uploadMedicalResult() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);

        if (AuthManager.getInstance(getApplicationContext()).getIsMedical() == 0) {
            SVProgressHUD.showInfoWithStatus(this, getString(R.string.cannot_medical_parole));
            return;
        }

        mValidators.clearError();
        if (mValidators.isValid()){

            // The date is not validated, so if no date was picked the request sends whatever the
            // TextView holds.
            String date = mDateTextView.getText().toString();
            String content = mDescriptionEditText.getText().toString();

            UploadMedicalResultAPI uploadMedicalResultAPI = new UploadMedicalResultAPI();
            uploadMedicalResultAPI.listener = this;
            uploadMedicalResultAPI.prisoner = AuthManager.getInstance(getApplicationContext()).getUid();
            uploadMedicalResultAPI.dateline = date;
            uploadMedicalResultAPI.result = content;
            for (PhotoModel photoModel : mPhotos) {
                uploadMedicalResultAPI.photos.add(photoModel.getOriginalPath());
            }
            uploadMedicalResultAPI.uploadMedicalResult();

            // The masking HUD blocks input until a success or failure callback replaces it.
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        } else {
            SVProgressHUD.showErrorWithStatus(this, mValidators.getLastError());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions inside the list preview that photo. Any position at or past mPhotos.size()
        // opens the source chooser: with 3 photos, positions 0 to 2 preview and 3 adds.
        if (position < mPhotos.size()) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", mPhotos);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            showPhotoSourceDialog();
        }
        // The keyboard is hidden in both branches so it does not cover the preview or the dialog.
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
    }

    private void showPhotoSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_source)
                .setItems(R.array.photo_source, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 takes a photo, the other opens the photo library, once storage access is granted
                        RxPermissions.getInstance(MedicalParoleActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                // If storage access is denied, nothing opens and no message is
                                // shown.
                                if (granted) {
                                    if (which == 0) {
                                        openCamera();
                                    } else {
                                        openLibrary();
                                    }
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Inserts an empty MediaStore image row to get a URI for the camera to write into. That URI is
     * kept in mPhotoUri for onActivityResult.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();
        mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void openLibrary() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // Asks the library for only the remaining slots: with 3 photos attached it allows 7.
        intent.putExtra("key_max", MAX_UPLOAD_LENGTH - mPhotos.size());
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and captures change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {
                Bundle extras = data.getExtras();

                if (extras != null && extras.containsKey("photos")) {
                    ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) extras.getSerializable("photos");

                    // One compression job is queued per picked photo. Each job reports back
                    // through onCompressionPhotoJobCompleted.
                    for (PhotoModel model : photos) {
                        mJobManager.addJobInBackground(new CompressionPhotoJob(this, model.getOriginalPath(), PHOTO_MAX_SIZE, this));
                    }

                    // The HUD stays up until the last queued job has finished.
                    SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                if (mPhotoUri != null) {
                    // The content URI is resolved to a file path, because the compression job
                    // takes a path.
                    String photoPath = CommonUtils.query(getApplicationContext(), mPhotoUri);
                    mJobManager.addJobInBackground(new CompressionPhotoJob(this, photoPath, PHOTO_MAX_SIZE, this));
                    SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
                }
            }
        }
    }

    @Override
    public void onCompressionPhotoJobCompleted(String newPath) {
        if (!isFinishing()) {
            // A null path means that photo produced no output; it is dropped, but the queue still
            // drains. The list is changed on the UI thread only, where the grid reads it.
            if (newPath != null) {
                final PhotoModel photoModel = new PhotoModel(newPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhotos.add(photoModel);
                    }
                });
            }

            // This runs on the job's thread. Only the completion that leaves the queue empty
            // dismisses the HUD and refreshes the grid. Because the add is posted first, it runs
            // ahead of this refresh on the UI thread.
            if (mJobManager.count() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SVProgressHUD.dismiss(MedicalParoleActivity.this);

                        mPhotoAlbumUploadAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // The position comes from the adapter and indexes mPhotos directly.
        mPhotos.remove(position);
        mPhotoAlbumUploadAdapter.notifyDataSetChanged();
    }

    /**
     * Calendar months start at 0, so the display adds 1: monthOfYear 2 is shown as 3. Day and
     * month are not zero-padded.
     */
    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Storing the pick makes the next picker open at the last chosen date.
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mDateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    };

    @OnClick(R.id.activity_medical_parole_date_ll)
    void dateAction() {
        // The picker opens at mCalendar, which initData set to the current time until a date is
        // picked.
        new DatePickerDialog(MedicalParoleActivity.this, DateSet, mCalendar
                .get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onUploadMedicalResultSuccess(String message) {
        // The HUD listener finishes the activity only after the success message is dismissed, so
        // the user sees it first.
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
    public void onUploadMedicalResultFailure(String message) {
        // On failure the form and photos stay in place, so the user can report again.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }
}
