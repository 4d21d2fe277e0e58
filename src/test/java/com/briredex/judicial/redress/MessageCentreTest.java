/*
 * Drives MessageActivity under Robolectric against the local API server: each test identifies the
 * prisoner, launches the centre and shows a tab by clicking the matching child of the tab bar.
 * tab() maps a tab index to its fragment class in TABS and its list id in LISTS, so both arrays
 * must follow the tab bar's order. The tests then check row counts, paging in both directions, the
 * detail screens a row tap starts and their intent extras, which tab the push "type" extra
 * selects, how failed requests are handled, and how the unread counters drop.
 */
package com.briredex.judicial.redress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briredex.judicial.redress.activity.message.MessageActivity;
import com.briredex.judicial.redress.activity.message.MessageFragment;
import com.briredex.judicial.redress.activity.message.NoticeFragment;
import com.briredex.judicial.redress.activity.message.WarningDetailActivity;
import com.briredex.judicial.redress.activity.message.WarningFragment;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.example.zhangyue.sdk.api.RestClient;
import com.example.zhangyue.sdk.model.info.InfoModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message centre's tabs, their lists from the API server stand-in and the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends AppTestBase {

    /**
     * Index i is the fragment behind tab bar child i; fragment() finds it by its class name used
     * as the fragment tag.
     */
    private static final Class<?>[] TABS = {NoticeFragment.class, MessageFragment.class, WarningFragment.class};
    /**
     * Notices and reminders share one list id, so the id appears twice here; tab() looks it up
     * inside the fragment's own view, where it is unique.
     */
    private static final int[] LISTS = {R.id.activity_message_ListView, R.id.activity_message_ListView,
            R.id.fragment_warning_ListView};

    /** Shows the tab (as a tap on it) and waits for the first page its fragment asks for 300 ms on. */
    private static ListView tab(Activity centre, int index) {
        ((ViewGroup) centre.findViewById(R.id.activity_home_tabbar)).getChildAt(index).performClick();
        // Idling the main looper past the fragment's delay lets the first-page request go out;
        // waitFor below then waits for its answer.
        idleFor(300);
        // The search starts at the fragment's view, not the activity, because a search from the
        // activity could return the other tab's list with the same id.
        ListView list = ((PullToRefreshListView) fragment(centre, TABS[index]).getView()
                .findViewById(LISTS[index])).getRefreshableView();
        // Waits only for at least one data row, not for a full page.
        waitFor(() -> rows(list) > 0);
        return list;
    }

    private static Fragment fragment(Activity centre, Class<?> type) {
        // Gives null when the tab's fragment was never added, which pushOpensWarningTabElseNotices
        // relies on.
        return centre.getFragmentManager().findFragmentByTag(type.getName());
    }

    private static int rows(ListView list) {
        // Counts data rows only. Example: getCount 12 with one header and one footer gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the first row and opens the detail screen it starts; waits until it shows {@code text}. */
    private static Activity openFirst(Activity centre, ListView list, String text) throws Exception {
        // Position 1 is the first data row; position 0 is the header, as getItemAtPosition(1)
        // holding the first notice in pageOneReplacesLaterPagesAppend shows.
        list.performItemClick(null, 1, 0);
        Activity detail = openStarted(centre);
        // The detail body arrives after the activity starts, so the wait is for its text.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(text));
        return detail;
    }

    @Test
    public void noticesListAndDetail() throws Exception {
        identify();
        Activity centre = launch(MessageActivity.class);
        ListView list = tab(centre, 0);
        // One page holds 10 rows; the paging test shows the second page adds 2.
        assertEquals(10, rows(list));
        assertTrue(texts(list).startsWith("夏季安全提示"));
        Activity detail = openFirst(centre, list, "汛期外出注意安全");
        // The first notice has id 12; each tab passes it under its own extra key: info_id here,
        // remind_id and warningid in the next tests.
        assertEquals(12, detail.getIntent().getIntExtra("info_id", 0));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("夏季安全提示"));
    }

    @Test
    public void remindersListAndDetail() throws Exception {
        identify();
        Activity centre = launch(MessageActivity.class);
        ListView list = tab(centre, 1);
        // texts() joins view texts with " | ", so the reminder row's time and message show up as
        // one string.
        assertTrue(texts(list).startsWith("2016-06-15 08:00:00 | 请按时提交本月思想汇报"));
        Activity detail = openFirst(centre, list, "请按时提交本月思想汇报");
        assertEquals(12, detail.getIntent().getIntExtra("remind_id", 0));
    }

    @Test
    public void warningsListAndDetail() throws Exception {
        identify();
        Activity centre = launch(MessageActivity.class);
        ListView list = tab(centre, 2);
        assertTrue(texts(list).startsWith("违规提醒"));
        Activity detail = openFirst(centre, list, "思想汇报逾期未交");
        assertEquals(12, detail.getIntent().getIntExtra("warningid", 0));
        String shown = texts(detail.getWindow().getDecorView());
        // shown is passed as the failure message, so a failed check prints what the screen held.
        assertTrue(shown, shown.contains("违规提醒") && shown.contains("2016-06-16 17:40:00"));
    }

    @Test
    public void pushOpensWarningTabElseNotices() {
        identify();
        // The "type" extra set to "warning" selects the warning tab; setup() takes the activity
        // through create, start and resume so fragment visibility is final.
        Activity pushed = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("type", "warning")).setup().get();
        assertTrue(fragment(pushed, WarningFragment.class).isVisible());
        assertFalse(fragment(pushed, NoticeFragment.class).isVisible());

        Activity plain = launch(MessageActivity.class);
        assertTrue(fragment(plain, NoticeFragment.class).isVisible());
        // A plain launch never adds the warning fragment, so the lookup yields null, not a hidden
        // fragment.
        assertNull(fragment(plain, WarningFragment.class));
    }

    @Test
    public void pageOneReplacesLaterPagesAppend() {
        identify();
        Activity centre = launch(MessageActivity.class);
        ListView list = tab(centre, 0);
        NoticeFragment notices = (NoticeFragment) fragment(centre, NoticeFragment.class);
        // Pull-up asks for page two and appends it: rows go from 10 to 12, and position 12 (header
        // plus 12 rows) holds the last notice of page two.
        notices.onPullUpToRefresh(null);
        waitFor(() -> rows(list) == 12);
        assertEquals("入矫宣告通知", ((InfoModel) list.getItemAtPosition(12)).title);
        // Pull-down asks for page one again and replaces the list, so rows fall back to 10 and
        // position 1 holds the first notice again.
        notices.onPullDownToRefresh(null);
        waitFor(() -> rows(list) == 10);
        assertEquals("夏季安全提示", ((InfoModel) list.getItemAtPosition(1)).title);
    }

    @Test
    public void warningPageThatFailedIsAskedForAgain() throws Exception {
        identify();
        Activity centre = launch(MessageActivity.class);
        ListView list = tab(centre, 2);
        WarningFragment warnings = (WarningFragment) fragment(centre, WarningFragment.class);
        // RestClient.url is static and shared by every call; it is set back right after the call,
        // so only this page-two request fails and the retry reaches the server.
        RestClient.url = failingUrl();
        warnings.onPullUpToRefresh(null);
        RestClient.url = server.apiUrl();
        // Waits until the failure is shown so the retry does not overlap the failing request.
        waitFor(() -> hud().contains("failing"));
        warnings.onPullUpToRefresh(null);
        // Reaching 12 rows shows that page two was asked for again and appended.
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void warningFailureAfterTheCentreIsLeftIsIgnored() throws Exception {
        identify();
        // Every request fails from the start, including the warning tab's first page.
        RestClient.url = failingUrl();
        ActivityController<MessageActivity> pushed = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("type", "warning")).setup();
        PullToRefreshListView list = pushed.get().findViewById(R.id.fragment_warning_ListView);
        // Runs the main thread's tasks up to the first page's request only; its answer comes later.
        while (!list.isRefreshing()) {
            // Runs queued main-thread runnables one at a time, so the loop stops as soon as the
            // list starts refreshing, before the failed answer is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Destroying the centre while the request is pending makes its failure arrive after the
        // activity is gone; the check passes if the list still leaves the refreshing state.
        pushed.destroy();
        waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void unreadCountsDropOnFirstReadOnly() {
        identify();
        AuthManager auth = AuthManager.getInstance(app);
        // Seeds the unread counts: 3 notices, 4 reminders, 5 warnings, and a total of 12 (3 + 4 +
        // 5).
        auth.setInfoNum(3);
        auth.setRemindNum(4);
        auth.setWarningNum(5);
        auth.setTotleNum(12);
        Activity centre = launch(MessageActivity.class);
        for (int i = 0; i < 3; i++) {
            ListView list = tab(centre, i);
            // The same first row is tapped twice on each tab; only the first tap may count.
            list.performItemClick(null, 1, 0);
            list.performItemClick(null, 1, 0);
        }
        // Each count drops by one (3→2, 4→3, 5→4) and the total by three (12→9); counting the
        // second taps too would give 1, 2, 3 and 6.
        assertEquals(2, auth.getInfoNum());
        assertEquals(3, auth.getRemindNum());
        assertEquals(4, auth.getWarningNum());
        assertEquals(9, auth.getTotleNum());
    }

    @Test
    public void serverMessagesReachTheHud() {
        // No prisoner identified yet: the stand-in refuses the notice list with a message.
        launch(MessageActivity.class);
        // Covers the notice tab's delayed first request.
        idleFor(300);
        waitFor(() -> hud().contains("未找到该矫正人员"));

        identify();
        // Warning id 999 matches none, so the server refuses the detail and its message must reach
        // the HUD.
        Robolectric.buildActivity(WarningDetailActivity.class,
                new Intent(app, WarningDetailActivity.class).putExtra("warningid", 999)).setup();
        waitFor(() -> hud().contains("未找到该监区提示"));
    }
}
