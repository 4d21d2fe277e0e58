/*
 * Fills item_education rows from a list of StudyModel entries. setView reuses the holder kept in a
 * recycled row's tag, or inflates a new row and binds a ViewHandler to it. It then writes the
 * title, content and date, and shows or hides the status image from the read flag.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhangyue.sdk.model.study.StudyModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.base.MyBaseAdapter;

import java.util.List;

public class EducationAdapter extends MyBaseAdapter<StudyModel> {
    public EducationAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected View setView(int position, View view, ViewGroup parent) {
        ViewHandler handler;
        // A null view means there is no row to recycle; the new holder is stored as the tag so
        // later calls for this row view skip inflation and lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_education, null);
            handler = new ViewHandler(view);
            view.setTag(handler);
        } else {
            handler = (ViewHandler) view.getTag();
        }
        StudyModel model = list.get(position);
        handler.mTitleTextView.setText(model.title);
        handler.mContentTextView.setText(model.content);
        handler.mDateTextView.setText(model.dateline);
        // Only readed equal to 0 hides the status image, and any other value, such as 1, shows it;
        // both branches set visibility so a recycled row does not keep the previous item's state.
        if (model.readed == 0) {
            handler.mImageView.setVisibility(View.GONE);
        } else {
            handler.mImageView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHandler {
        @BindView(R.id.item_education_title)
        TextView mTitleTextView;
        @BindView(R.id.item_education_date)
        TextView mDateTextView;
        @BindView(R.id.item_education_content_TextView)
        TextView mContentTextView;
        @BindView(R.id.activity_education_status)
        ImageView mImageView;

        public ViewHandler(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
