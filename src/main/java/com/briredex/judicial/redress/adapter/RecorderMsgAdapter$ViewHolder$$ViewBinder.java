/*
 * Wires a RecorderMsgAdapter.ViewHolder to one recorder row. bind looks up each required view by
 * id under source and stores it in the matching holder field. It also attaches click listeners
 * that call playAction on both length layouts and resendAction on the failure button. The returned
 * InnerUnbinder keeps the three clicked views so unbind can detach their listeners and then null
 * every holder field. Unbinding works only once, because a second call finds target already
 * cleared and throws.
 */
package com.briredex.judicial.redress.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class RecorderMsgAdapter$ViewHolder$$ViewBinder<T extends RecorderMsgAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup throws when its id is absent from source and puts the quoted description in the
   * message, so the row layout must contain all eleven ids.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_recorder_send_layout, "field 'sendView'");
    target.sendView = (View) view;
    view = finder.findRequiredView(source, R.id.item_recorder_send_imageView, "field 'sendAvatarImageView'");
    // castView casts the found view to the field's declared type and fails with the same
    // description if the layout holds a different kind of widget.
    target.sendAvatarImageView = finder.castView(view, R.id.item_recorder_send_imageView, "field 'sendAvatarImageView'");
    view = finder.findRequiredView(source, R.id.item_recorder_send_length_layout, "field 'sendLengthView' and method 'playAction'");
    target.sendLengthView = (View) view;
    // The view is also kept on the unbinder, because unbind must remove this listener later and
    // the holder field is nulled alongside it.
    unbinder.sendLengthClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession and forwards the rest
    // to doClick; target is final so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_recorder_send_time_textView, "field 'sendTimeTextView'");
    target.sendTimeTextView = finder.castView(view, R.id.item_recorder_send_time_textView, "field 'sendTimeTextView'");
    view = finder.findRequiredView(source, R.id.item_recorder_send_failure_imageButton, "field 'sendFailureButton' and method 'resendAction'");
    target.sendFailureButton = finder.castView(view, R.id.item_recorder_send_failure_imageButton, "field 'sendFailureButton'");
    unbinder.sendFailureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resendAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_recorder_receive_layout, "field 'receiveView'");
    target.receiveView = (View) view;
    view = finder.findRequiredView(source, R.id.item_recorder_receive_imageView, "field 'receiveAvatarImageView'");
    target.receiveAvatarImageView = finder.castView(view, R.id.item_recorder_receive_imageView, "field 'receiveAvatarImageView'");
    // Both length layouts call the same playAction, and the clicked view is passed through so the
    // listener receives the bubble that was tapped.
    view = finder.findRequiredView(source, R.id.item_recorder_receive_length_layout, "field 'receiveLengthView' and method 'playAction'");
    target.receiveLengthView = (View) view;
    unbinder.receiveLengthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_recorder_receive_time_textView, "field 'receiveTimeTextView'");
    target.receiveTimeTextView = finder.castView(view, R.id.item_recorder_receive_time_textView, "field 'receiveTimeTextView'");
    view = finder.findRequiredView(source, R.id.item_recorder_receive_unread_imageView, "field 'receiveUnreadImageView'");
    target.receiveUnreadImageView = finder.castView(view, R.id.item_recorder_receive_unread_imageView, "field 'receiveUnreadImageView'");
    view = finder.findRequiredView(source, R.id.item_recorder_date_time_textView, "field 'datetimeTextView'");
    target.datetimeTextView = finder.castView(view, R.id.item_recorder_date_time_textView, "field 'datetimeTextView'");
    return unbinder;
  }

  /**
   * Overridable hook through which a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RecorderMsgAdapter.ViewHolder> implements Unbinder {
    private T target;

    View sendLengthClickView;

    View sendFailureClickView;

    View receiveLengthClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: nulling it after the clear makes a second call throw
     * instead of touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored click views, which are the only references this
     * unbinder holds to those views apart from the holder fields it nulls.
     */
    protected void unbind(T target) {
      target.sendView = null;
      target.sendAvatarImageView = null;
      sendLengthClickView.setOnClickListener(null);
      target.sendLengthView = null;
      target.sendTimeTextView = null;
      sendFailureClickView.setOnClickListener(null);
      target.sendFailureButton = null;
      target.receiveView = null;
      target.receiveAvatarImageView = null;
      receiveLengthClickView.setOnClickListener(null);
      target.receiveLengthView = null;
      target.receiveTimeTextView = null;
      target.receiveUnreadImageView = null;
      target.datetimeTextView = null;
    }
  }
}
