/*
 * Shows WarningModel items as list rows with type, date and content text, plus an image that is
 * visible only for unread warnings. setView reuses a recycled row's ViewHandler from its tag, and
 * inflates and binds a new one only when no row is passed in.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhangyue.sdk.model.warning.WarningModel;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.adapter.base.MyBaseAdapter;

import java.util.List;

public class WarningAdapter extends MyBaseAdapter<WarningModel>{

	public WarningAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected View setView(int position, View convertView, ViewGroup parent) {
		ViewHandler viewHandler;
		if (convertView == null) {
			// The row is inflated without a parent, and its holder is stored as the tag so later
			// recycling skips the lookups.
			convertView = inflater.inflate(R.layout.item_warning, null);
			viewHandler = new ViewHandler(convertView);
			convertView.setTag(viewHandler);
		}else {
			viewHandler = (ViewHandler) convertView.getTag();
		}
		WarningModel model = list.get(position);
		viewHandler.mTypeTextView.setText(model.type);
		viewHandler.mDateTextView.setText(model.dateline);
		viewHandler.mContentTextView.setText(model.content);
		// Only readed equal to 0 shows the image and any other value hides it; visibility is set
		// on every call because a recycled row keeps its last state.
		if (model.readed == 0) {
			viewHandler.mImageView.setVisibility(View.VISIBLE);
		}else {
			viewHandler.mImageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHandler {
		@BindView(R.id.item_warning_type_TextView)
		TextView mTypeTextView;
		@BindView(R.id.item_warning_date)
		TextView mDateTextView;
		@BindView(R.id.item_warning_content_TextView)
		TextView mContentTextView;
		@BindView(R.id.item_warning_ImageView)
		ImageView mImageView;

		public ViewHandler(View view){
			ButterKnife.bind(this, view);
		}
	}

}
