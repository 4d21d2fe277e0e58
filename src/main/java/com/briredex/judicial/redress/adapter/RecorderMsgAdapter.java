/*
 * Adapts a list of Recorder items to chat-style voice message rows. Each row holds both a send
 * bubble and a receive bubble, and getView shows one of them by the item's sender. The bubble
 * width grows with the recording time from a base taken from the screen width. A date line appears
 * only when an item's minute differs from the minute of the item before it. Clicks on a bubble or
 * on the failure button reach the ViewHolder, which reads the row position from the view tag
 * written in getView and forwards it to the OnRecorderListener, if one was set.
 */
package com.briredex.judicial.redress.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.db.model.Recorder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecorderMsgAdapter extends ArrayAdapter<Recorder>{

	private LayoutInflater mLayoutInflater;
	private int mMaxItemWidth;
	private int mMinItemWidth;
	private SimpleDateFormat mSdf;

	public RecorderMsgAdapter(Context context, List<Recorder> datas) {
		// Passes -1 as the layout resource because getView inflates item_recorder itself.
		super(context, -1, datas);
		mLayoutInflater = LayoutInflater.from(context);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Example: a screen 1080 pixels wide gives a maximum of 756 and a minimum of 216 pixels.
		mMaxItemWidth = (int) (dm.widthPixels * 0.7f);
		mMinItemWidth = (int) (dm.widthPixels * 0.2f);
		// Minute precision also decides date-line grouping, since two items in the same minute
		// format to equal strings.
		mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * Callbacks for row clicks, where position is the adapter index of the clicked item.
	 */
	public interface OnRecorderListener {
		void onRecorderPlayClickListener(View view, int position);
		void onRecorderResendClickListener(int position);
	}

	private OnRecorderListener mOnRecorderListener;

	public void setOnRecorderListener(OnRecorderListener onRecorderListener) {
		mOnRecorderListener = onRecorderListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row carries its holder as its tag, so the views are found and bound only once
		// per inflated row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_recorder, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Recorder item = getItem(position);
		// sender 0 shows the receive bubble and 1 shows the send bubble; any other value hides
		// both, while the else branch below still fills the receive views.
		viewHolder.receiveView.setVisibility(item.sender==0?View.VISIBLE:View.GONE);
		viewHolder.sendView.setVisibility(item.sender==1?View.VISIBLE:View.GONE);

		if (item.sender==1) {
			viewHolder.sendTimeTextView.setText(Math.round(getItem(position).time) + "\"");
			ViewGroup.LayoutParams lp = viewHolder.sendLengthView.getLayoutParams();
			// Width rises by a sixtieth of the maximum per unit of time. With the 1080-pixel
			// example, time 30 gives 216 + 12.6 times 30 = 594 pixels.
			float itemWidth =  mMinItemWidth + (mMaxItemWidth / 60f) * (getItem(position).time);
			lp.width = (int) itemWidth;
			// 发送失败
			viewHolder.sendFailureButton.setVisibility(item.status==3?View.VISIBLE:View.GONE);
			// 重发
			viewHolder.sendFailureButton.setTag(position);
			// Positions are rewritten on every call because recycled rows keep the tags of their
			// earlier item, and the click handlers read them back.
			viewHolder.sendLengthView.setTag(position);
		}else {
			viewHolder.receiveTimeTextView.setText(Math.round(getItem(position).time) + "\"");
			ViewGroup.LayoutParams lp = viewHolder.receiveLengthView.getLayoutParams();
			float itemWidth =  mMinItemWidth + (mMaxItemWidth / 60f) * (getItem(position).time);
			lp.width = (int) itemWidth;
			// 是否已读
			viewHolder.receiveUnreadImageView.setVisibility(item.read==0?View.VISIBLE:View.GONE);

			// Only the receive length view gets a position here; the send views keep whatever tags
			// they already held while they stay hidden.
			viewHolder.receiveLengthView.setTag(position);
		}

		// Position 0 leaves datetime2 null, so equals fails and the first row always shows its
		// date line.
		String datetime = mSdf.format(new Date(item.timestamp));
		String datetime2 = null;
		if (position!=0) {
			Recorder item2 = getItem(position - 1);
			datetime2 = mSdf.format(new Date(item2.timestamp));
		}
		// A row in the same minute as its predecessor hides the line: 10:05 after 10:05 is hidden,
		// but 10:06 after 10:05 is shown.
		viewHolder.datetimeTextView.setVisibility(datetime.equals(datetime2)?View.GONE:View.VISIBLE);
		viewHolder.datetimeTextView.setText(datetime);

		return convertView;
	}

	// 获取动画View
	public View getAnimView(View convertView, int sender) {
		// The anim view is searched for inside the row, so a row view is required and null is
		// rejected at once.
		if (convertView == null) {
			throw new NullPointerException();
		}
		View animView;
		if (sender == 1) {
			// 发送
			animView = convertView.findViewById(R.id.item_recorder_send_anim_view);
			animView.setBackgroundResource(R.drawable.send_play_anim);
			// The view's tag holds the resource id of a mipmap image, set together with the
			// animation background.
			animView.setTag(R.mipmap.ic_send_voice_three);
		}else {
			// 接受
			animView = convertView.findViewById(R.id.item_recorder_receive_anim_view);
			animView.setBackgroundResource(R.drawable.receive_play_anim);
			animView.setTag(R.mipmap.ic_receive_voice_three);
		}
		return animView;
	}

	/**
	 * Without a listener, resend clicks are ignored, and playVoice below behaves the same way.
	 */
	private void resendVoice(int position) {
		if (mOnRecorderListener != null) {
			mOnRecorderListener.onRecorderResendClickListener(position);
		}
	}

	private void playVoice(View v, int position) {
		if (mOnRecorderListener != null) {
			mOnRecorderListener.onRecorderPlayClickListener(v, position);
		}
	}

	class ViewHolder {
		@BindView(R.id.item_recorder_send_layout)
		View sendView;
		@BindView(R.id.item_recorder_send_imageView)
		ImageView sendAvatarImageView;
		@BindView(R.id.item_recorder_send_length_layout)
		View sendLengthView;	// 长度布局
		@BindView(R.id.item_recorder_send_time_textView)
		TextView sendTimeTextView;	// 时长
		@BindView(R.id.item_recorder_send_failure_imageButton)
		ImageButton sendFailureButton;	// 发送失败

		@BindView(R.id.item_recorder_receive_layout)
		View receiveView;
		@BindView(R.id.item_recorder_receive_imageView)
		ImageView receiveAvatarImageView;
		@BindView(R.id.item_recorder_receive_length_layout)
		View receiveLengthView;
		@BindView(R.id.item_recorder_receive_time_textView)
		TextView receiveTimeTextView;
		@BindView(R.id.item_recorder_receive_unread_imageView)
		ImageView receiveUnreadImageView;

		@BindView(R.id.item_recorder_date_time_textView)
		TextView datetimeTextView;

		@OnClick(R.id.item_recorder_send_failure_imageButton)
		void resendAction(View view) {
			// Reads the position set in getView.
			int position = (Integer) view.getTag();
			resendVoice(position);
		}

		/**
		 * Serves both length layouts and passes the clicked view on together with the position
		 * taken from its tag.
		 */
		@OnClick({R.id.item_recorder_send_length_layout, R.id.item_recorder_receive_length_layout})
		void playAction(View view) {
			int position = (Integer) view.getTag();
			playVoice(view, position);
		}

		/**
		 * Runs once per inflated row and fills every annotated field through the matching
		 * ViewBinder.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
