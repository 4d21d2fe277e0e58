/*
 * Exercises the leave, residence-change and medical-parole forms under Robolectric against the
 * local API server, which keeps each request it accepts under its API name in server.records(...).
 * Tests fill text fields with fill(), set dates through the DatePickerDialog a row tap opens with
 * pick(), submit, then wait for the HUD text and compare the recorded fields. After a successful
 * submit, 2 s of idling must leave the form finishing. submit() captures the HUD right after a
 * click, which lets the leave test walk the local checks in order. The medical tests also drive
 * the photo grid: the add cell, the source dialog, then a photo selector result or a camera result
 * backed by MediaStoreProvider.
 */
package com.briredex.judicial.redress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.briredex.judicial.redress.activity.LeaveActivity;
import com.briredex.judicial.redress.activity.MedicalParoleActivity;
import com.briredex.judicial.redress.activity.ResidenceActivity;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.example.zhangyue.sdk.api.live.ChangeLiveadrAPI;
import com.photoselector.model.PhotoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** Leave, change of residence, medical parole: the forms, their checks and what reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormsTest extends AppTestBase {

    @Test
    public void leaveIsSentForThePrisonerAndClosesTheForm() {
        identify();
        LeaveActivity leave = launch(LeaveActivity.class);
        fill(leave, R.id.activity_leave_destination_ClearEditText, "宁波市");
        fill(leave, R.id.activity_leave_reason_ClearEditText, "探望父母");
        pick(leave, R.id.activity_leave_start_date_ll, 2016, 6, 1);
        pick(leave, R.id.activity_leave_end_date_ll, 2016, 6, 3);
        leave.findViewById(R.id.activity_leave_submit).performClick();
        waitFor(() -> hud().contains("请假申请已提交"));

        // records("leave") lists the leave requests the server accepted; this is the only one.
        Map<String, String> sent = server.records("leave").get(0);
        // The prisoner field is sent as text.
        assertEquals("1001", sent.get("prisoner"));
        assertEquals("宁波市", sent.get("destination"));
        assertEquals("探望父母", sent.get("reason"));
        // The form sends the month 1-based and without padding: June 1 goes out as "2016-6-1".
        assertEquals("2016-6-1", sent.get("starttime"));
        assertEquals("2016-6-3", sent.get("endtime"));
        // The form closes after a delay, which 2000 ms of idling covers.
        idleFor(2000);
        assertTrue(leave.isFinishing());
    }

    @Test
    public void leaveChecksStopAtTheFirstFailureAndARefusalKeepsTheForm() {
        identify();
        LeaveActivity leave = launch(LeaveActivity.class);
        // With every field empty, the destination check comes first; each following step fixes one
        // field so the next check shows, proving the order destination, reason length, start date,
        // start after end.
        assertEquals("目的地不能为空", submit(leave, R.id.activity_leave_submit));
        fill(leave, R.id.activity_leave_destination_ClearEditText, "宁波市");
        // A char array of 201 zeros turned into 201 copies of one character, one over the 200
        // limit.
        fill(leave, R.id.activity_leave_reason_ClearEditText, new String(new char[201]).replace('\0', '事'));
        assertEquals("请假事由最多200个字", submit(leave, R.id.activity_leave_submit));
        fill(leave, R.id.activity_leave_reason_ClearEditText, "探望父母");
        assertEquals("开始时间不能为空", submit(leave, R.id.activity_leave_submit));
        pick(leave, R.id.activity_leave_start_date_ll, 2016, 6, 10);
        // The end date is one day before the start date.
        pick(leave, R.id.activity_leave_end_date_ll, 2016, 6, 9);
        assertEquals("开始时间不能晚于结束时间", submit(leave, R.id.activity_leave_submit));

        // The server knows no such prisoner: its message shows and the form stays open.
        pick(leave, R.id.activity_leave_end_date_ll, 2016, 6, 10);
        // Uid 9999 is unknown to the server, which answers with its refusal message.
        AuthManager.getInstance(app).setUid(9999);
        leave.findViewById(R.id.activity_leave_submit).performClick();
        waitFor(() -> hud().contains("未找到该矫正人员"));
        idleFor(2000);
        assertFalse(leave.isFinishing());
        // A refused request is not kept, so the list stays empty.
        assertTrue(server.records("leave").isEmpty());
    }

    @Test
    public void residenceChangeIsSentAndClosesTheForm() {
        identify();
        ResidenceActivity residence = launch(ResidenceActivity.class);
        fill(residence, R.id.activity_residence_destination_ClearEditText, "宁波市海曙区中山路1号");
        fill(residence, R.id.activity_residence_reason_ClearEditText, "工作调动");
        residence.findViewById(R.id.activity_residence_submit).performClick();
        waitFor(() -> hud().contains("异地居住申请已提交"));

        // The residence form posts to change_liveadr with the address and reason fields.
        Map<String, String> sent = server.records("change_liveadr").get(0);
        assertEquals("1001", sent.get("prisoner"));
        assertEquals("宁波市海曙区中山路1号", sent.get("address"));
        assertEquals("工作调动", sent.get("reason"));
        idleFor(2000);
        assertTrue(residence.isFinishing());
    }

    @Test
    public void residenceDateGivenToTheCallIsSent() {
        // Calls the API object directly, without the form, to check that a dateline set on it
        // reaches the server unchanged.
        ChangeLiveadrAPI api = new ChangeLiveadrAPI();
        api.prisoner = PRISONER;
        api.dateline = "2016-07-01";
        api.address = "宁波市海曙区中山路1号";
        api.reason = "工作调动";
        api.changeLiveadr();
        waitFor(() -> !server.records("change_liveadr").isEmpty());
        assertEquals("2016-07-01", server.records("change_liveadr").get(0).get("dateline"));
    }

    @Test
    public void medicalResultIsSentWithThePickedPhoto() throws Exception {
        identify();
        MedicalParoleActivity medical = launch(MedicalParoleActivity.class);
        GridView grid = medical.findViewById(R.id.fragment_warning_photo_gridView);
        // Before any photo is added, the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());

        // The add cell -> photo source -> the photo selector, which returns two photos.
        grid.performItemClick(null, 0, 0);
        // Item 1 of the source dialog opens the photo selector; item 0 opens the camera, as the
        // next test shows.
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(source).clickOnItem(1);
        // The selector's intent is taken only so that the result can be matched to it.
        Intent selector = shadowOf(medical).getNextStartedActivityForResult().intent;
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(jpeg()));
        photos.add(new PhotoModel(jpeg()));
        // Two photos plus the add cell make 3 cells.
        shadowOf(medical).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // Also waits until the latest dialog has closed before using the grid.
        waitFor(() -> grid.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());

        // Deleting the first photo leaves one.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_create_photo_album_photo_delete_imageButton)
                .performClick();
        // One photo and the add cell remain.
        assertEquals(2, grid.getAdapter().getCount());

        fill(medical, R.id.fragment_warning_description_EditText, "病情稳定");
        pick(medical, R.id.activity_medical_parole_date_ll, 2016, 6, 8);
        report(medical);
        waitFor(() -> hud().contains("保外就医病检结果已上传"));

        Map<String, String> sent = server.records("upload_medical_result").get(0);
        assertEquals("1001", sent.get("prisoner"));
        assertEquals("2016-6-8", sent.get("dateline"));
        assertEquals("病情稳定", sent.get("result"));
        // photo0 holds the path where the server put the uploaded file; a non-empty file shows
        // content arrived. photo1 is absent because only one photo was left.
        assertTrue(new File(sent.get("photo0")).length() > 0);
        assertFalse(sent.containsKey("photo1"));
        idleFor(2000);
        assertTrue(medical.isFinishing());
    }

    @Test
    public void medicalPhotoTakenWithTheCameraIsSent() throws Exception {
        // Registers MediaStoreProvider under the media store authority, so the camera flow's
        // insert and query reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        identify();
        MedicalParoleActivity medical = launch(MedicalParoleActivity.class);
        GridView grid = medical.findViewById(R.id.fragment_warning_photo_gridView);
        grid.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(medical).getNextStartedActivityForResult().intent;
        // Item 0 of the source dialog starts an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its photo where the media store row points.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG at the file the provider maps that row to, where the app will read it.
        writeJpeg(MediaStoreProvider.file(app, output));
        // The camera result carries no data intent, so the app must rely on the EXTRA_OUTPUT uri.
        shadowOf(medical).receiveResult(camera, Activity.RESULT_OK, null);
        // One photo plus the add cell.
        waitFor(() -> grid.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());

        fill(medical, R.id.fragment_warning_description_EditText, "病情稳定");
        pick(medical, R.id.activity_medical_parole_date_ll, 2016, 6, 8);
        report(medical);
        waitFor(() -> hud().contains("保外就医病检结果已上传"));
        assertTrue(new File(server.records("upload_medical_result").get(0).get("photo0")).length() > 0);
    }

    /** The device's media store, as far as the camera needs it: a row's file is in the cache folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The row's last path segment names the file: a row uri ending in /1 maps to media1.jpg in
         * the cache folder.
         */
        static File file(Context context, Uri row) {
            return new File(context.getCacheDir(), "media" + row.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets row id 1, whatever the values.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs one value per projection column, so the query only works for a
            // one-column projection; that column gets the row's file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file(getContext(), uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type is known; delete and update below report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void medicalReportIsRefusedToAPrisonerWithoutMedicalParole() {
        // This IMEI identifies a prisoner without medical parole.
        setImei("860000000000002");
        identify();
        MedicalParoleActivity medical = launch(MedicalParoleActivity.class);
        fill(medical, R.id.fragment_warning_description_EditText, "病情稳定");
        pick(medical, R.id.activity_medical_parole_date_ll, 2016, 6, 8);
        report(medical);
        // Checked at once, with no wait, because the refusal comes before any request; after 2 s,
        // nothing has been recorded.
        assertTrue(hud().contains("您不是保外就医人员,不能报告"));
        idleFor(2000);
        assertTrue(server.records("upload_medical_result").isEmpty());
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a date row and sets the date in the picker it opens (month 1-based). */
    private static void pick(Activity activity, int row, int year, int month, int day) {
        // The row tap opens the picker, which becomes the latest dialog.
        activity.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, hence month - 1.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, so the form holds the date before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits and returns what the HUD shows at once, then lets it go. */
    private static String submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Removes hud()'s " |" separators, so a one-line message compares as plain text.
        String shown = hud().replace(" |", "");
        // Idles 2 s so this message has gone before the next submit reads the HUD.
        idleFor(2000);
        return shown;
    }

    /** Taps the title bar's 报告 action (its last view is the actions row). */
    private static void report(Activity activity) {
        // The actions row is the title bar's last child; its first child is the report button.
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
    }

    private String jpeg() throws Exception {
        // createTempFile gives each picked photo its own name in the cache folder.
        return writeJpeg(File.createTempFile("picked", ".jpg", app.getCacheDir()));
    }

    private static String writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap at JPEG quality 90 gives a small non-empty file; try-with-resources
            // closes the stream before the path is returned.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
