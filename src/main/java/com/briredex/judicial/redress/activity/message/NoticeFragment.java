package com.briredex.judicial.redress.activity.message;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.zhangyue.sdk.api.notice.GetInfolistAPI;
import com.example.zhangyue.sdk.model.info.InfoModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.NoticeAdapter;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NoticeFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, GetInfolistAPI.GetInfoListAPIListener {

    @BindView(R.id.activity_message_ListView)
    PullToRefreshListView mListView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private View mRootView;
    private GetInfolistAPI getInfolistAPI;
    private List<InfoModel> list = new ArrayList<>();
    private NoticeAdapter adapter;
    private EmptyLayout mEmptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_notice, container, false);
            initView(mRootView);
        }
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View mRootView) {

        ButterKnife.bind(this, mRootView);

        initTitle();

        initView();

        initGetInfo();
    }


    private void initTitle() {
        titleBar.setTitle(R.string.notice);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initView() {
        adapter = new NoticeAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mEmptyLayout = new EmptyLayout(getActivity(), mListView.getRefreshableView());
    }

    private void initGetInfo() {
        getInfolistAPI = new GetInfolistAPI();
        getInfolistAPI.prisoner = AuthManager.getInstance(
                getActivity().getApplicationContext()).getUid();
        getInfolistAPI.listener = this;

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
        InfoModel model = list.get(position - 1);
        if (model.readed == 0) {
            model.readed = 1;
            adapter.notifyDataSetChanged();

            // 刷新列表后更改未读数量
            AuthManager authManager = AuthManager
                    .getInstance(getActivity().getApplicationContext());
            int infoNum = authManager.getInfoNum();
            authManager.setInfoNum(--infoNum);
            authManager.setTotleNum(authManager.getRemindNum() + infoNum + authManager.getWarningNum());
            EventBus.getDefault().post("lookinfo", "notify");
        }
        clickItemAction(model.id);
    }

    private void clickItemAction(int id) {
        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
        intent.putExtra("info_id", id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getInfolistAPI.refreshInfoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getInfolistAPI.loadMoreInfoList();
    }


    @Override
    public void onGetInfoListRefresh(List<InfoModel> models) {
        list.clear();
        list.addAll(models);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            mEmptyLayout.showEmpty();
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onGetInfoListLoadMore(List<InfoModel> models) {
        list.addAll(models);
        adapter.notifyDataSetChanged();
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onGetInfoListFailure(String message) {
        if (message == null) {
            mEmptyLayout.showEmpty();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                SVProgressHUD.showErrorWithStatus(getActivity(), message);
            }
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

}
