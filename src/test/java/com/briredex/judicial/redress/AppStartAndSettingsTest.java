/*
 * Drives the app under Robolectric against the loopback stub server that AppTestBase starts,
 * covering start-up and login, the main grid, the settings version check, the study SDK calls and
 * the last-location store. SDK listeners in these tests append what they receive to got. next()
 * runs the main looper until an entry arrives and removes the oldest one, so results are read in
 * the order they arrive. Failures are recorded as "failure " plus the message, so a null message
 * reads as "failure null".
 */
package com.briredex.judicial.redress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.briredex.judicial.redress.activity.LeaveActivity;
import com.briredex.judicial.redress.activity.MainActivity;
import com.briredex.judicial.redress.activity.MedicalParoleActivity;
import com.briredex.judicial.redress.activity.ResidenceActivity;
import com.briredex.judicial.redress.activity.login.LoginActivity;
import com.briredex.judicial.redress.activity.message.MessageActivity;
import com.briredex.judicial.redress.activity.recorder.RecorderMsgActivity;
import com.briredex.judicial.redress.activity.setting.SettingActivity;
import com.briredex.judicial.redress.adapter.EducationAdapter;
import com.briredex.judicial.redress.db.model.Recorder;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.judicial.redress.manager.location.LocationManager;
import com.baidu.location.BDLocation;
import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.api.study.GetStudyAPI;
import com.example.zhangyue.sdk.api.study.GetStudyListAPI;
import com.example.zhangyue.sdk.api.study.StudyAPI;
import com.example.zhangyue.sdk.model.study.StudyDetailModel;
import com.example.zhangyue.sdk.model.study.StudyModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartAndSettingsTest extends AppTestBase {

    /** What the SDK listeners reported, in order. */
    private final List<Object> got = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T next() {
        waitFor(() -> !got.isEmpty());
        return (T) got.remove(0);
    }

    @Test
    public void appStartsAtLoginWithImageLoaderAndDatabase() {
        // The SDKs are process-wide: drop what earlier tests set up, as a fresh process would have.
        ImageLoader.getInstance().destroy();
        ActiveAndroid.dispose();
        // Rerunning onCreate lets the app's own start-up set up both SDKs again, which the asserts
        // below check.
        app.onCreate();

        assertTrue(app instanceof MyApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertTrue(texts(login.getWindow().getDecorView()).contains("登录"));
        assertTrue(ImageLoader.getInstance().isInited());
        // A positive id from save shows the database takes writes after the restart.
        assertTrue(new Recorder().save() > 0);
    }

    @Test
    public void loginNeedsNameAndPassword() {
        LoginActivity login = launch(LoginActivity.class);
        EditText name = login.findViewById(R.id.user_name);
        EditText password = login.findViewById(R.id.pass_word);

        // The name is checked before the password, so the password message only appears once a
        // name is filled in.
        login.findViewById(R.id.login_button).performClick();
        assertTrue(hud().contains(login.getString(R.string.username_cannot_empty)));
        name.setText("zhangwei");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(hud().contains(login.getString(R.string.password_cannot_empty)));
        // Neither rejected attempt started a screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        password.setText("123456");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenIdentifiesOpensEachScreenAndShowsVoiceDot() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AuthManager auth = AuthManager.getInstance(app);
        // The uid is stored only after the server answers the IMEI lookup, so the test waits until
        // it is non-zero.
        waitFor(() -> auth.getUid() != 0);
        assertEquals(PRISONER, auth.getUid());
        // The joined fields are compared in one assert; the values come from the server's data for
        // prisoner 1001.
        assertEquals("张伟 杭州市 西湖区 西湖区司法局北山司法所 1", auth.getUserName() + " " + auth.getCity() + " "
                + auth.getDisctrict() + " " + auth.getUnit() + " " + auth.getIsMedical());

        MainActivity main = controller.get();
        GridView grid = main.findViewById(R.id.activity_main_gridView);
        // At a phone size the six features show below the title bar.
        View decor = main.getWindow().getDecorView();
        // Forces a measure and layout pass at 480 by 800 pixels so the positions checked next are
        // real.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        View title = main.findViewById(R.id.title_bar);
        assertTrue(title.getHeight() > 0 && grid.getTop() >= title.getBottom() && grid.getHeight() > title.getHeight());
        assertEquals(6, grid.getChildCount());
        Class<?>[] screens = {LeaveActivity.class, ResidenceActivity.class, MedicalParoleActivity.class,
                MessageActivity.class, RecorderMsgActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Grid item i must start screens[i]; a null view still reaches the grid's item click
            // listener.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Position 4 is the voice-record item, whose unread dot stays hidden until a Recorder row
        // for this prisoner exists.
        assertEquals(View.GONE, voiceDot(grid));
        Recorder received = new Recorder();
        received.uid = PRISONER;
        received.save();
        // Pausing and resuming makes the screen check again, so the dot shows the new row without
        // a relaunch.
        controller.pause().resume();
        assertEquals(View.VISIBLE, voiceDot(grid));
    }

    private static int voiceDot(GridView grid) {
        return grid.getAdapter().getView(4, null, grid).findViewById(R.id.unread_imageView).getVisibility();
    }

    @Test
    public void unknownDeviceShowsServerMessageAndStoresNoUid() {
        // An IMEI unknown to the server's data: its message is shown and no uid is stored.
        setImei("000");
        launch(MainActivity.class);
        waitFor(() -> hud().contains("该设备未登记"));
        assertEquals(0, AuthManager.getInstance(app).getUid());
    }

    @Test
    public void settingsShowVersionAndFindNewerOne() {
        SettingActivity setting = launch(SettingActivity.class);
        // 1.0 is the installed version shown; the stub's update answer offers 1.1.
        assertTrue(texts(setting.getWindow().getDecorView()).contains("1.0"));
        setting.findViewById(R.id.activity_setting_check_version).performClick();
        waitFor(() -> hud().contains("1.1"));
    }

    @Test
    public void settingsSayLatestWhenServerIsNotNewer() throws Exception {
        // Raising the installed versionCode to 2 means the server's offer is not newer, so a toast
        // is expected and no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.activity_setting_check_version).performClick();
        waitFor(() -> setting.getString(R.string.is_latest_version_label).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void studyCallsListDetailRecordAndRows() {
        // The detail is fetched before the list; the row status check below depends on it.
        studyDetail(2);
        assertEquals("法律常识讲座", this.<StudyDetailModel>next().title);

        studyList(PRISONER).refreshStudyList();
        List<StudyModel> studies = next();
        // The stub's data holds four studies for this prisoner.
        assertEquals(4, studies.size());
        ListView listView = new ListView(app);
        EducationAdapter adapter = new EducationAdapter(app, studies);
        View newest = adapter.getView(0, null, listView);
        assertTrue(texts(newest).contains("公民道德规范"));
        // Row 0 holds the newest study, which is unread, so its status image is hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.activity_education_status).getVisibility());
        // study 2 was just read, so its row carries the status image
        assertEquals(View.VISIBLE, adapter.getView(2, null, listView)
                .findViewById(R.id.activity_education_status).getVisibility());

        StudyAPI study = new StudyAPI();
        study.prisoner = PRISONER;
        study.studyid = 2;
        // study_time goes as text; the recorded request below must carry it unchanged.
        study.study_time = "30";
        study.listener = new StudyAPI.StudyAPIListener() {
            public void onStudySuccess(String message) {
                got.add(message);
            }

            public void onStudyFailure(String message) {
                got.add("failure " + message);
            }
        };
        study.study();
        assertEquals("学习记录已提交", next());
        // records("study") lists the parameters each study request carried; this is the first one.
        Map<String, String> record = server.records("study").get(0);
        assertEquals("1001 2 30", record.get("prisoner") + " " + record.get("studyid") + " " + record.get("study_time"));
    }

    @Test
    public void otherStatusGivesServerMessageAndMissingKeyGivesNull() {
        // 99 matches no study, so the server's message reaches the failure callback.
        studyDetail(99);
        assertEquals("failure 未找到该学习内容", next());
        // an unknown prisoner's answer has no "page"
        studyList(9999).refreshStudyList();
        assertEquals("failure null", next());
    }

    @Test
    public void studyPageThatFailedIsAskedForAgain() throws Exception {
        GetStudyListAPI api = studyList(PRISONER);
        // This server answers HTTP 500 with the message "failing", so onFailure runs and page is
        // stepped back.
        RestClient.url = failingUrl();
        // On this new instance page goes from 0 to 1, the request fails, and page drops back to 0.
        api.loadMoreStudyList();
        assertEquals("failure failing", next());
        RestClient.url = server.apiUrl();
        // Nothing has loaded yet, so the next page asked for is page 1 again.
        api.loadMoreStudyList();
        // Page 1 comes through the refresh callback, which records the list itself; load-more
        // would record only "more".
        assertEquals(4, this.<List<StudyModel>>next().size());
    }

    private void studyDetail(int id) {
        GetStudyAPI api = new GetStudyAPI();
        api.prisoner = PRISONER;
        api.studyid = id;
        api.listener = new GetStudyAPI.GetStudyAPIListener() {
            public void onGetStudySuccess(StudyDetailModel studyDetail) {
                got.add(studyDetail);
            }

            public void onGetStudyFailure(String message) {
                got.add("failure " + message);
            }
        };
        api.getStudy();
    }

    private GetStudyListAPI studyList(int prisoner) {
        GetStudyListAPI api = new GetStudyListAPI();
        api.prisoner = prisoner;
        api.listener = new GetStudyListAPI.GetStudyListAPIListener() {
            // Refresh records the list itself, while load-more records only a marker, so a test
            // can tell which callback ran.
            public void onGetStudyListRefresh(List<StudyModel> studys) {
                got.add(studys);
            }

            public void onGetStudyListLoadMore(List<StudyModel> studys) {
                got.add("more");
            }

            public void onGetStudyListFailure(String message) {
                got.add("failure " + message);
            }
        };
        return api;
    }

    @Test
    public void lastLocationKeepsOnlyLocatedFixes() {
        LocationManager locations = LocationManager.getInstance(app);
        // The second fix, of type 62, must not replace the first: latitude, longitude and city
        // stay those of the type-161 fix.
        locations.setLastLocation(fix(161, 30.25, 120.15, "杭州市"));
        locations.setLastLocation(fix(62, 39.9, 116.4, "北京市"));
        // getLastLocation fills the array with latitude at index 0 and longitude at index 1.
        double[] last = new double[2];
        locations.getLastLocation(last);
        assertEquals(30.25, last[0], 1e-5);
        assertEquals(120.15, last[1], 1e-5);
        assertEquals("杭州市", locations.getLocationCity());
    }

    private static BDLocation fix(int type, double latitude, double longitude, String city) {
        // Sets only the fields LocationManager is checked on here: type, position and city.
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCity(city);
        return location;
    }
}
