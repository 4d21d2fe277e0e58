/*
 * Shows grid buttons whose list entries are drawable resource ids, each set as the image of an
 * item_main_click_button cell. setRecorderHasUnread sets a flag that decides whether the voice
 * visit cell shows its unread dot. setView reads the flag each time it fills a cell, so a change
 * appears once cells are drawn again.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.base.MyBaseAdapter;

import java.util.List;

public class MainGridViewAdapter extends MyBaseAdapter {
    /**
     * False by default, so no dot shows until this is set true.
     */
    private boolean mRecorderHasUnread;

    public MainGridViewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        ViewHandler handler;
        if (view == null) {
            handler = new ViewHandler();
            view = inflater.inflate(R.layout.item_main_click_button, null);
            handler.imageView = (ImageView) view.findViewById(R.id.show);
            handler.unreadImageView = (ImageView) view.findViewById(R.id.unread_imageView);
            view.setTag(handler);
        } else {
            handler = (ViewHandler) view.getTag();
        }
        // Each list element must be an Integer resource id; the cast fails for any other type, and
        // the value is unboxed again for the comparison below.
        handler.imageView.setImageResource((Integer) list.get(position));
        // Only the voice visit button can show the unread dot, and only while the flag is set.
        if ((Integer) list.get(position) == R.mipmap.ic_voice_visit && mRecorderHasUnread) {
            handler.unreadImageView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the dot in every other case clears it on a recycled cell that showed it
            // before.
            handler.unreadImageView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHandler {
        ImageView imageView;
        ImageView unreadImageView;
    }

    public void setRecorderHasUnread(boolean hasNews) {
        mRecorderHasUnread = hasNews;
    }
}
