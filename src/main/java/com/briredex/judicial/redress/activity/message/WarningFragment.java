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
import com.example.zhangyue.sdk.api.warning.GetWarningListAPI;
import com.example.zhangyue.sdk.model.warning.WarningModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.WarningAdapter;
import com.briredex.judicial.redress.manager.auth.AuthManager;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class WarningFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, GetWarningListAPI.GetWarningListAPIListener {

    @BindView(R.id.fragment_warning_ListView)
    PullToRefreshListView mListView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private List<WarningModel> list = new ArrayList<>();
    private WarningAdapter adapter;
    private View mRootView;
    private GetWarningListAPI getWarningListAPI;
    private EmptyLayout mEmptyLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_warning, container, false);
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

    private void initView(View convertView) {
        ButterKnife.bind(this, convertView);

        initTitle();

        initView();

        initWarningAPI();
    }

    private void initView() {
        adapter = new WarningAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mEmptyLayout = new EmptyLayout(getActivity(), mListView.getRefreshableView());
    }

    private void initTitle() {
        titleBar.setTitle(R.string.warn);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initWarningAPI() {
        getWarningListAPI = new GetWarningListAPI();
        getWarningListAPI.listener = this;
        getWarningListAPI.prisoner = AuthManager
                .getInstance(getActivity().getApplicationContext()).getUid();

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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getWarningListAPI.refreshWarningList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getWarningListAPI.loadMoreWarningList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WarningModel model = list.get(position - 1);
        if (model.readed == 0) {
            model.readed = 1;
            adapter.notifyDataSetChanged();

            // 刷新列表后更改未读数量
            AuthManager authManager = AuthManager
                    .getInstance(getActivity().getApplicationContext());
            int warningNum = authManager.getWarningNum();
            authManager.setWarningNum(--warningNum);
            authManager.setTotleNum(authManager.getInfoNum() + authManager.getRemindNum() + warningNum);
            EventBus.getDefault().post("lookinfo", "notify");
        }

        clickItemAction(model.id);
    }

    private void clickItemAction(int id) {
        Intent intent = new Intent(getActivity(), WarningDetailActivity.class);
        intent.putExtra("warningid", id);
        startActivity(intent);
    }

    @Override
    public void refreshWarningList(List<WarningModel> models) {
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
    public void loadMoreWarningList(List<WarningModel> models) {
        list.addAll(models);
        adapter.notifyDataSetChanged();
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void getWarningListFailure(String message) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            SVProgressHUD.showErrorWithStatus(getActivity(), message);
            if (list.isEmpty()) {
                mEmptyLayout.showEmpty();
            }
        }
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }
}
