/*
 * Checks voice messages against the local API server. identify() starts the fetch of the server's
 * two incoming voices; each is stored as a Recorder row through ActiveAndroid and acknowledged
 * through downloaded_callback. Holding the record button in RecorderMsgActivity creates an
 * outgoing row, which is uploaded through upload_callback_answer. As the assertions use them,
 * sender is 0 for incoming and 1 for outgoing rows, status goes from 1 to 2 after a successful
 * upload or to 3 after a failed one, and read goes from 0 to 1 when a voice is played. Helpers
 * read rows back with Select queries, so the checks see the database as well as the screen.
 */
package com.briredex.judicial.redress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.briredex.judicial.redress.activity.recorder.RecorderMsgActivity;
import com.briredex.judicial.redress.db.model.Recorder;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.judicial.redress.manager.recorder.VoiceManager;
import com.example.zhangyue.sdk.api.RestClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Voice visit and incoming voice against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends AppTestBase {

    @Test
    public void incomingVoiceIsStoredAndAcknowledged() {
        identifyAndFetch();
        // rows() orders by url, so voice 1 comes before voice 2.
        List<Recorder> rows = rows();
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++) {
            Recorder row = rows.get(i);
            assertEquals(0, row.sender);
            assertEquals(0, row.read);
            // Incoming rows keep the server's relative url; filePath points at the downloaded
            // file.
            assertEquals("./upload/voice/" + (i + 1) + ".amr", row.url);
            assertTrue(new File(row.filePath).length() > 0);
        }
        Set<String> acks = new HashSet<>();
        for (Map<String, String> ack : server.records("downloaded_callback")) {
            // Acknowledgements are compared as "prisoner:cid" strings in a set, so their order
            // does not matter.
            acks.add(ack.get("prisoner") + ":" + ack.get("cid"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1001:1", "1001:2")), acks);
        assertTrue(VoiceManager.getInstance(app).hasUnreadVoice());
    }

    @Test
    public void voicesAreFetchedForThePrisonerWhoLoggedInLast() {
        // Another prisoner's uid is stored when the main screen first makes the voice manager.
        AuthManager.getInstance(app).setUid(1002);
        // identify() then stores the current prisoner; rows under PRISONER show that the fetch
        // used that later uid.
        identify();
        waitFor(() -> rows().size() == 2);
    }

    @Test
    public void voiceThatFailsToDownloadIsTriedAFewTimesOnly() throws Exception {
        // Only the voice downloads use baseUrl, so the voice list still arrives and each download
        // fails.
        RestClient.baseUrl = failingUrl();
        identify();
        // Alternates a short real sleep, for background threads, with a second of main-looper
        // time, so retries have room to run.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(20);
            idleFor(1000);
        }
        // Each of the 2 voices: the first try and 3 more.
        assertEquals(8, failedRequests.get());
        // A voice that never downloads leaves neither a row nor an acknowledgement.
        assertTrue(rows().isEmpty() && server.records("downloaded_callback").isEmpty());
    }

    @Test
    public void voiceWhoseUrlIsStoredIsSkipped() throws Exception {
        // A stored row with voice 1's url makes the fetch skip that voice, so only voice 2 is
        // downloaded and acknowledged, which still makes 2 rows.
        Recorder stored = new Recorder();
        stored.uid = PRISONER;
        stored.url = "./upload/voice/1.amr";
        stored.save();
        identify();
        waitFor(() -> rows().size() == 2);
        waitFor(() -> server.records("downloaded_callback").size() == 1);
        // The sleep and idle give a late second acknowledgement time to show before the count is
        // checked.
        Thread.sleep(300);
        idleFor(100);
        assertEquals(1, server.records("downloaded_callback").size());
        assertEquals("2", server.records("downloaded_callback").get(0).get("cid"));
        assertEquals(2, rows().size());
    }

    @Test
    public void recordingIsSavedAndUploaded() {
        identifyAndFetch();
        RecorderMsgActivity activity = launch(RecorderMsgActivity.class);
        // The file is kept, so the upload can succeed; right after release the row is outgoing
        // with status 1.
        Recorder sent = record(activity, false);
        assertEquals(1, sent.sender);
        assertEquals(1, sent.status);
        waitFor(() -> reload(sent).status == 2);
        Map<String, String> upload = server.records("upload_callback_answer").get(0);
        // The upload's mark field carries the row's database id.
        assertEquals(String.valueOf(sent.getId()), upload.get("mark"));
        assertEquals("1001", upload.get("prisoner"));
        assertTrue(new File(upload.get("file")).exists());
        // Two fetched voices plus the new recording.
        assertEquals(3, count(activity));
        // The button was held for 3 s, so the sent row shows 3".
        assertEquals("3\"", texts(row(activity, 2).findViewById(R.id.item_recorder_send_layout)).replace(" |", ""));
    }

    @Test
    public void failedUploadShowsResendAndResendSucceeds() throws Exception {
        identifyAndFetch();
        RecorderMsgActivity activity = launch(RecorderMsgActivity.class);
        // The recording's file is deleted before release, so the upload fails and status becomes
        // 3.
        Recorder sent = record(activity, true);
        waitFor(() -> reload(sent).status == 3);
        assertTrue(server.records("upload_callback_answer").isEmpty());
        View failure = row(activity, 2).findViewById(R.id.item_recorder_send_failure_imageButton);
        assertEquals(View.VISIBLE, failure.getVisibility());

        // An empty file at the same path gives the resend something to upload.
        new FileOutputStream(sent.filePath).close();
        failure.performClick();
        waitFor(() -> reload(sent).status == 2);
        assertEquals(String.valueOf(sent.getId()), server.records("upload_callback_answer").get(0).get("mark"));
    }

    @Test
    public void uploadWithServerUnreachableShowsResendAndResendSucceeds() throws Exception {
        identifyAndFetch();
        RecorderMsgActivity activity = launch(RecorderMsgActivity.class);
        int closedPort;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the upload cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RestClient.url = "http://127.0.0.1:" + closedPort + "/sifaju/index.php/Api/";
        Recorder sent = record(activity, false);
        waitFor(() -> reload(sent).status == 3);
        View failure = row(activity, 2).findViewById(R.id.item_recorder_send_failure_imageButton);
        assertEquals(View.VISIBLE, failure.getVisibility());

        // The server address is restored before the resend.
        RestClient.url = server.apiUrl();
        failure.performClick();
        waitFor(() -> reload(sent).status == 2);
    }

    @Test
    public void olderRowsPagedByPullDownAndPlayingMarksRead() {
        identifyAndFetch();
        // Ten outgoing rows with timestamps later than the two fetched voices, and an empty url.
        for (int i = 0; i < 10; i++) {
            Recorder r = new Recorder();
            r.uid = PRISONER;
            r.timestamp = System.currentTimeMillis() + i;
            r.sender = 1;
            r.url = "";
            r.save();
        }
        RecorderMsgActivity activity = launch(RecorderMsgActivity.class);
        // The first page shows only the ten newest rows; onRefresh loads the older two, making 12.
        assertEquals(10, count(activity));
        activity.onRefresh(list(activity));
        assertEquals(12, count(activity));

        ListView list = list(activity).getRefreshableView();
        // After paging, the two fetched voices are the oldest and sit first, voice 1 then voice 2.
        Recorder first = (Recorder) list.getItemAtPosition(list.getHeaderViewsCount());
        Recorder second = (Recorder) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
        assertEquals("./upload/voice/1.amr./upload/voice/2.amr", first.url + second.url);
        // Tapping the first row's length area plays it, which marks only that row as read.
        row(activity, 0).findViewById(R.id.item_recorder_receive_length_layout).performClick();
        assertEquals(1, reload(first).read);
        assertEquals(0, reload(second).read);
    }

    /** identify() starts the fetch of the stand-in's 2 voices; waits until both are acknowledged. */
    private void identifyAndFetch() {
        identify();
        waitFor(() -> server.records("downloaded_callback").size() == 2);
    }

    /** Presses the record button for 3 s; deleteFile removes the recording before release. */
    private Recorder record(RecorderMsgActivity activity, boolean deleteFile) {
        View button = activity.findViewById(R.id.activity_recorder_msg_recorder_button);
        // The up event reuses this time as its downTime, which keeps both events in one gesture.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Three seconds of main-looper time pass with the button held down.
        idleFor(3000);
        if (deleteFile) {
            File dir = new File(app.getExternalFilesDir(null), "recorder");
            for (File f : dir.listFiles()) {
                // Each delete is asserted, so a file left behind fails at this point.
                assertTrue(f.delete());
            }
        }
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Exactly one outgoing row must exist, so this is the recording just made.
        List<Recorder> sent = new Select().from(Recorder.class).where("sender = ?", 1).execute();
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    private static List<Recorder> rows() {
        // Only rows for PRISONER, ordered by url.
        return new Select().from(Recorder.class).where("uid = ?", PRISONER).orderBy("url").execute();
    }

    private static Recorder reload(Recorder r) {
        // Reads the row again by id, so status and read changes stored since are seen.
        return new Select().from(Recorder.class).where("_id = ?", r.getId()).executeSingle();
    }

    private static PullToRefreshListView list(RecorderMsgActivity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.activity_recorder_msg_listView);
    }

    private static int count(RecorderMsgActivity activity) {
        ListView list = list(activity).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list shows at position, scrolled into view. */
    private static View row(RecorderMsgActivity activity, int position) {
        ListView list = list(activity).getRefreshableView();
        // setSelection scrolls the row into view; the idle lets the list lay it out.
        list.setSelection(list.getHeaderViewsCount() + position);
        idleFor(100);
        // Children are indexed from the first visible position, headers included. Example: with
        // one header, position 2 and first visible 0, the child is 3.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }
}
