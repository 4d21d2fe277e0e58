/*
 * Shows InfoModel notices in item_notice rows. The holder is bound by its item_message ids, so the
 * layout must contain views with those ids. setView reuses a recycled row's holder or builds one,
 * then sets the title, content and date and shows the image for unread notices.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhangyue.sdk.model.info.InfoModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.base.MyBaseAdapter;

import java.util.List;

public class NoticeAdapter extends MyBaseAdapter<InfoModel> {
    public NoticeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        ViewHandler handler;
        // A fresh row gets a new holder stored in its tag, so later reuse of the row skips the
        // view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_notice, null);
            handler = new ViewHandler(view);
            view.setTag(handler);
        } else {
            handler = (ViewHandler) view.getTag();
        }
        InfoModel model = list.get(position);
        handler.mTitleTextView.setText(model.title);
        handler.mContentTextView.setText(model.content);
        handler.mDateTextView.setText(model.dateline);
        // readed equal to 0 shows the image and any other value hides it; both branches run so a
        // recycled row never keeps another notice's state.
        if (model.readed == 0) {
            handler.mImageView.setVisibility(View.VISIBLE);
        } else {
            handler.mImageView.setVisibility(View.GONE);
        }
        return view;
    }


    class ViewHandler {
        @BindView(R.id.item_message_title)
        TextView mTitleTextView;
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
