/*
 * Tab bar whose host Activity adds tabs with addTab before the bar is attached. The host passes
 * its Bundle through onSaveInstanceState and onRestoreInstanceState. Clicks and
 * setCurrentSelectedTab both go through showTab. showTab hides every fragment already made, adds
 * or shows the chosen one, records its index and swaps every tab's icon. mViewHolders keeps the
 * per-tab state in tab order, and each holder caches its fragment after the first lookup.
 */
package com.briredex.library.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of an Activity whose layout holds a container with id android.R.id.tabcontent.
 * Each tab owns an android.app.Fragment, made from its class the first time the tab is shown and
 * then only shown or hidden in that container. The first tab (or the one restored by
 * onRestoreInstanceState) is shown once the bar is attached to the window; the
 * onTabInitCompletedListener is told right after.
 */
public class MainNavigateTabBar extends LinearLayout {

    /**
     * The saved index is stored under this key in the host's Bundle, and onRestoreInstanceState
     * reads it back.
     */
    private static final String KEY_CURRENT_TAB = "MainNavigateTabBar.currentTab";

    /**
     * A tab's index in this list equals its tabIndex and its position among the bar's children.
     */
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    // -1 until a tab has been shown.
    private int mCurrentSelectedTab = -1;
    // The tab shown first.
    private int mRestoredTab = 0;
    /**
     * Ensures the first selection and the listener call happen only once, even if the bar is
     * detached and attached again.
     */
    private boolean mInitCompleted;
    private onTabInitCompletedListener mTabInitCompletedListener;

    /**
     * A single listener serves every tab; the clicked tab's holder is read from the view's tag.
     */
    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showTab((ViewHolder) v.getTag());
        }
    };

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A tab added after the bar is attached is not picked by the first-selection step; select it
     * with setCurrentSelectedTab.
     */
    public void addTab(Class fragmentClass, TabParam tabParam) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        // Sets 4dp of padding, rounded to pixels; at density 2.0 that is 8px at the top and
        // bottom.
        int padding = Math.round(4 * density);
        tabView.setPadding(0, padding, 0, padding);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(tabParam.iconResId);
        tabView.addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setText(tabParam.title);
        tabView.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ViewHolder holder = new ViewHolder();
        // Uses the list size before adding, so the first tab gets index 0, the second 1, and so
        // on.
        holder.tabIndex = mViewHolders.size();
        holder.fragmentClass = fragmentClass;
        // The class name serves as the fragment tag, so findFragmentByTag can recover the fragment
        // after the Activity is recreated.
        holder.tag = fragmentClass.getName();
        holder.tabParam = tabParam;
        holder.iconView = iconView;
        holder.titleView = titleView;
        tabView.setTag(holder);
        tabView.setOnClickListener(mTabClickListener);
        mViewHolders.add(holder);

        // Zero width with weight 1 splits the bar's width equally among the tabs.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no tabs yet, nothing is selected, the listener is not called, and init stays
        // pending.
        if (!mInitCompleted && !mViewHolders.isEmpty()) {
            mInitCompleted = true;
            // A tab already chosen through setCurrentSelectedTab before attachment is kept.
            if (mCurrentSelectedTab < 0) {
                // A restored index past the tab count falls back to 0; for example, saved 3 with
                // only 2 tabs gives 0.
                setCurrentSelectedTab(mRestoredTab < mViewHolders.size() ? mRestoredTab : 0);
            }
            if (mTabInitCompletedListener != null) {
                mTabInitCompletedListener.onTabInitCompleted();
            }
        }
    }

    public void setCurrentSelectedTab(int index) {
        // Indexes out of range are ignored.
        if (index >= 0 && index < mViewHolders.size()) {
            showTab(mViewHolders.get(index));
        }
    }

    public void setTabInitCompletedListener(onTabInitCompletedListener listener) {
        mTabInitCompletedListener = listener;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves -1 when no tab has been shown yet.
        outState.putInt(KEY_CURRENT_TAB, mCurrentSelectedTab);
    }

    /**
     * savedInstanceState may be null (first creation); then the first tab is shown.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Negative values such as a saved -1 become 0.
            mRestoredTab = Math.max(0, savedInstanceState.getInt(KEY_CURRENT_TAB, 0));
        }
    }

    private void showTab(ViewHolder holder) {
        // Reselecting the current tab does nothing, so its fragment is neither re-added nor
        // recreated.
        if (holder.tabIndex == mCurrentSelectedTab) {
            return;
        }
        // The bar's context must be an Activity; otherwise this cast throws ClassCastException.
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides only fragments that exist, including ones the FragmentManager kept through
        // recreation.
        for (ViewHolder other : mViewHolders) {
            if (other != holder) {
                Fragment fragment = findFragment(fragmentManager, other);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = findFragment(fragmentManager, holder);
        if (fragment == null) {
            fragment = newFragment(holder.fragmentClass);
            holder.fragment = fragment;
            // On a tab's first showing, its fragment is created and added into the tabcontent
            // container under the tab's tag.
            transaction.add(android.R.id.tabcontent, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        // commit only schedules the transaction, so the fragment changes are applied after this
        // method returns.
        transaction.commit();

        // The index is recorded only after the transaction is committed.
        mCurrentSelectedTab = holder.tabIndex;
        for (ViewHolder each : mViewHolders) {
            boolean selected = each == holder;
            // Selected tabs show selectedIconResId. setSelected lets a state-list text colour on
            // the title reflect the choice.
            each.iconView.setImageResource(selected ? each.tabParam.selectedIconResId : each.tabParam.iconResId);
            each.titleView.setSelected(selected);
        }
    }

    /**
     * The tab's fragment already made, here or (after recreation) kept by the FragmentManager.
     */
    private Fragment findFragment(FragmentManager fragmentManager, ViewHolder holder) {
        // The lookup is cached once found; while none exists, it is looked up again on each call.
        if (holder.fragment == null) {
            holder.fragment = fragmentManager.findFragmentByTag(holder.tag);
        }
        return holder.fragment;
    }

    private Fragment newFragment(Class fragmentClass) {
        try {
            // Needs an accessible no-argument constructor; any failure is rethrown as
            // IllegalStateException with the cause attached.
            return (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create fragment " + fragmentClass.getName(), e);
        }
    }

    /**
     * Per-tab state: index, fragment class and tag, icons and title views, and the fragment once
     * made or found.
     */
    private static class ViewHolder {
        int tabIndex;
        Class fragmentClass;
        String tag;
        TabParam tabParam;
        ImageView iconView;
        TextView titleView;
        Fragment fragment;
    }

    /**
     * Holds the icon for the normal state, the icon for the selected state, and the title text for
     * one tab.
     */
    public static class TabParam {
        private final int iconResId;
        private final int selectedIconResId;
        private final String title;

        public TabParam(int iconResId, int selectedIconResId, String title) {
            this.iconResId = iconResId;
            this.selectedIconResId = selectedIconResId;
            this.title = title;
        }
    }

    /**
     * Called once, right after the first tab is shown in onAttachedToWindow.
     */
    public interface onTabInitCompletedListener {
        void onTabInitCompleted();
    }
}
