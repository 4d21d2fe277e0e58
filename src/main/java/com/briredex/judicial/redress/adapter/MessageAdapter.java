/*
 * Lists RemindModel messages in item_message rows. setView takes a recycled row and its holder
 * from the tag, or inflates a row and binds a new ViewHandler. It then fills the message text and
 * date and shows the image only for unread entries.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhangyue.sdk.model.remind.RemindModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.base.MyBaseAdapter;

import java.util.List;

public class MessageAdapter extends MyBaseAdapter<RemindModel> {
    public MessageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        ViewHandler handler;
        // With no row to recycle, a new row is inflated and its holder is saved as the tag for
        // later reuse of this view.
        if (view == null) {
            view = inflater.inflate(R.layout.item_message, null);
            handler = new ViewHandler(view);
            view.setTag(handler);
        } else {
            handler = (ViewHandler) view.getTag();
        }
        // The position must be within the list passed to the constructor.
        RemindModel model = list.get(position);
        handler.mContentTextView.setText(model.message);
        handler.mDateTextView.setText(model.dateline);
        // Only readed equal to 0 shows the image; every other value hides it, and setting both
        // cases keeps recycled rows from showing a stale state.
        if (model.readed == 0) {//0未读
            handler.mImageView.setVisibility(View.VISIBLE);
        } else {
            handler.mImageView.setVisibility(View.GONE);
        }
        return view;
    }


    class ViewHandler {
        @BindView(R.id.item_message_date)
        TextView mDateTextView;
        @BindView(R.id.item_message_content_TextView)
        TextView mContentTextView;
        @BindView(R.id.item_message_ImageView)
        ImageView mImageView;

        public ViewHandler(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
