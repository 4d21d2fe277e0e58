package com.kanak.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for EmptyLayout (com.kanak.emptylayout): after {@link #showEmpty()} the list shows a
 * "暂无数据" view, added beside it in its parent, for as long as its adapter has no rows
 * ({@link ListView#setEmptyView}).
 */
public class EmptyLayout {

    private final Context mContext;
    private final ListView mListView;
    private TextView mEmptyView;

    public EmptyLayout(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = new TextView(mContext);
            mEmptyView.setText("暂无数据");
            mEmptyView.setGravity(Gravity.CENTER);
            if (mListView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mListView.getParent()).addView(mEmptyView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mListView.setEmptyView(mEmptyView);
        }
    }
}
