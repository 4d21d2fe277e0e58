/*
 * Binds and clears the four view fields of a NoticeAdapter.ViewHandler for ButterKnife. bind finds
 * the title, date, content and image views by their item_message ids in the source, casts each
 * into the holder, and returns an InnerUnbinder for that holder. unbind nulls those four fields
 * and drops the target, and a second unbind throws.
 */
package com.briredex.judicial.redress.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class NoticeAdapter$ViewHandler$$ViewBinder<T extends NoticeAdapter.ViewHandler> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Returned only after all four required lookups succeed; a missing id makes the lookup fail
    // with the quoted field name in its message.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_message_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.item_message_title, "field 'mTitleTextView'");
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

  protected static class InnerUnbinder<T extends NoticeAdapter.ViewHandler> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is nulled after the first call, so any later call reaches the throw.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleTextView = null;
      target.mDateTextView = null;
      target.mContentTextView = null;
      target.mImageView = null;
    }
  }
}
