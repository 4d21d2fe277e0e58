/*
 * Lists the current user's reminders in a pull-to-refresh list. Pulling down asks GetRemindListAPI
 * for a fresh list, and pulling up asks for more. The API's callbacks replace or extend the list
 * that MessageAdapter was given, and then notify the adapter. The root view is inflated and wired
 * only once, on the first onCreateView. That first setup binds the views, sets the title, sets up
 * the list and empty layout, and starts a refresh after 300 ms. Tapping an unread reminder marks
 * it read, lowers the reminder count held by AuthManager, recomputes the total and posts an
 * EventBus event. Every tap then opens MessageDetailActivity.
 */
package com.briredex.judicial.redress.activity.message;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.notice.GetRemindListAPI;
import com.example.zhangyue.sdk.model.remind.RemindModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.MessageAdapter;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, GetRemindListAPI.GetRemindListAPIListener {


    @BindView(R.id.activity_message_ListView)
    PullToRefreshListView mListView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Kept across onCreateView calls, so the view tree and the loaded list are built once per
     * fragment instance.
     */
    private View mRootView;
    private MessageAdapter adapter;
    /**
     * Handed to MessageAdapter in initView; the callbacks only clear and add to it and never
     * assign a new list.
     */
    private List<RemindModel> list = new ArrayList<>();
    private GetRemindListAPI getRemindListAPI;
    private EmptyLayout mEmptyLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_message, container, false);
            initView(mRootView);
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binding must come first, because initTitle and initView use the bound titleBar and
     * mListView. initView must create the adapter before initGetRemind starts the first request.
     */
    private void initView(View mRootView) {
        ButterKnife.bind(this, mRootView);

        initTitle();

        initView();

        initGetRemind();
    }

    private void initTitle() {
        titleBar.setTitle(R.string.message);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole hosting activity, not just this fragment.
                MessageFragment.this.getActivity().finish();
            }
        });
    }

    private void initView() {
        adapter = new MessageAdapter(this.getActivity(), list);
        mListView.setAdapter(adapter);
        // BOTH turns on pull-down refresh, which maps to onPullDownToRefresh, and pull-up load,
        // which maps to onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // Wraps the inner ListView; showEmpty is called when a refresh returns no items or a
        // failure comes without a message.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView.getRefreshableView());
    }

    private void initGetRemind() {
        getRemindListAPI = new GetRemindListAPI();
        getRemindListAPI.listener = this;
        // Every list request is made for the user id held by AuthManager.
        getRemindListAPI.prisoner = AuthManager.getInstance(getActivity().getApplicationContext()).getUid();

        // After a 300 ms delay, the refreshing indicator is shown and the first page is requested.
        // Handler() posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
                // PullToRefresh 2.1.1 calls the refresh listener only on a user's pull
                onPullDownToRefresh(mListView);
            }
        }, 300);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 如果position是1,就捕捉到的是数据为list[0],所以应该减去1
        int countPosition = position - 1;
        RemindModel model = list.get(countPosition);
        // Only unread items, with readed 0, change the counts, so tapping an already read item
        // again only reopens its detail. Example: with remind 5, info 2 and warning 1, remind
        // becomes 4 and the total becomes 2 + 4 + 1 = 7.
        if (model.readed == 0) {
            model.readed = 1;
            adapter.notifyDataSetChanged();

            AuthManager authManager = AuthManager.getInstance(getActivity().getApplicationContext());
            int remindNum = authManager.getRemindNum();
            remindNum--;
            authManager.setRemindNum(remindNum);
            authManager.setTotleNum(authManager.getInfoNum() + remindNum + authManager.getWarningNum());

            // Posts the string "lookremind" with the tag "notify", so EventBus subscribers
            // registered for that tag receive it.
            EventBus.getDefault().post("lookremind", "notify");
        }
        clickItemAction(model);
    }

    private void clickItemAction(RemindModel remindModel) {
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        // The id is stored under "remind_id", the key that MessageDetailActivity reads.
        intent.putExtra("remind_id", remindModel.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Also called directly by the delayed runnable for the first load.
        getRemindListAPI.refreshRemindList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getRemindListAPI.loadMoreRemindList();
    }

    @Override
    public void onGetRemindListRefresh(List<RemindModel> list) {
        // Clearing first and then adding makes the refreshed page replace the old items.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();

        // The empty layout is shown here but never hidden by this class.
        if (this.list.isEmpty()) {
            mEmptyLayout.showEmpty();
        }
        // onRefreshComplete is called only while a refresh is in progress; this covers both the
        // first automatic load and a user's pull.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onGetRemindListLoadMore(List<RemindModel> list) {
        // Appends to the end of the list; an empty page leaves the list as it was.
        this.list.addAll(list);
        adapter.notifyDataSetChanged();

        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onGetRemindListFailure(String msg) {
        // A null message is treated as "no data", so the empty layout is shown and no error is
        // displayed.
        if (msg == null) {
            mEmptyLayout.showEmpty();
        } else {
            // getActivity() is null once the fragment is detached, and no error is shown in that
            // case or while the activity is finishing.
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                SVProgressHUD.showErrorWithStatus(this.getActivity(), msg);
            }
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }
}
