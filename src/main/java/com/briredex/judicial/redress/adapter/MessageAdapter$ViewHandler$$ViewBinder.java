/*
 * Binds and clears the three view fields of a MessageAdapter.ViewHandler for ButterKnife. bind
 * finds the date, content and image views by id in the source, casts each into its holder field,
 * and returns an InnerUnbinder tied to that holder. unbind nulls the fields and forgets the
 * target, and a second call is rejected.
 */
package com.briredex.judicial.redress.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class MessageAdapter$ViewHandler$$ViewBinder<T extends MessageAdapter.ViewHandler> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is returned only after all three required views are found; a missing id makes
    // the lookup fail, naming the field in the message.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_message_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.item_message_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.item_message_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.item_message_content_TextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.item_message_ImageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.item_message_ImageView, "field 'mImageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MessageAdapter.ViewHandler> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws on a repeat call, because target was set to null once the fields were cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mDateTextView = null;
      target.mContentTextView = null;
      target.mImageView = null;
    }
  }
}
