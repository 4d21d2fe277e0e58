/*
 * Hosts a navigation tab bar with three tabs, NoticeFragment, MessageFragment and WarningFragment,
 * and hands the tab bar the saved and outgoing state bundles. After inflating the layout, onCreate
 * binds the bar, lets it restore from the saved bundle, adds the tabs and registers itself as the
 * tab bar's init listener. When the bar reports that its tabs are ready, processPushNotification
 * checks the launching Intent. If it carries any extras, the tab at index 2 is selected.
 */
package com.briredex.judicial.redress.activity.message;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.activity.base.BaseActivity;
import com.briredex.library.widget.MainNavigateTabBar;

public class MessageActivity extends BaseActivity implements MainNavigateTabBar.onTabInitCompletedListener {

    @BindView(R.id.activity_home_tabbar)
    MainNavigateTabBar mNavigateTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        // Must follow setContentView, because the tab bar is looked up in the content view just
        // set.
        ButterKnife.bind(this);

        // savedInstanceState is null on a first launch and is passed on unchanged.
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);

        initTabBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    private void initTabBar() {
        mNavigateTabBar.addTab(NoticeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_notice, R.mipmap.comui_tab_notice_selected, getString(R.string.notice)));
        mNavigateTabBar.addTab(MessageFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_message, R.mipmap.comui_tab_message_selected, getString(R.string.message)));
        mNavigateTabBar.addTab(WarningFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.comui_tab_warn, R.mipmap.comui_tab_warn_selected, getString(R.string.warn)));

        // onTabInitCompleted, implemented below, is the only caller of processPushNotification.
        mNavigateTabBar.setTabInitCompletedListener(this);
    }

    private void processPushNotification() {
        Bundle bundle = getIntent().getExtras();
        // Any extras select the tab, whatever their keys are. Index 2 is the third tab added,
        // WarningFragment. Without extras the selection is left as it is.
        if (bundle != null) {
            mNavigateTabBar.setCurrentSelectedTab(2);
        }
    }

    @Override
    public void onTabInitCompleted() {
        processPushNotification();
    }

}
