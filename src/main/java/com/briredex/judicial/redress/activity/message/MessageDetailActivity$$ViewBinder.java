/*
 * Fills three MessageDetailActivity fields by id: the title bar, the content TextView and the
 * dateline TextView. It returns an Unbinder that sets all three back to null. Each lookup uses
 * findRequiredView, so every id must exist in the source, and then castView converts the view to
 * the field's type. The InnerUnbinder holds the target until the first unbind call, and any later
 * call throws IllegalStateException.
 */
package com.briredex.judicial.redress.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;
import com.briredex.library.widget.TitleBar;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is put into the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The content and dateline views are looked up the same way; a missing one stops the binding
    // at that point.
    view = finder.findRequiredView(source, R.id.activity_message_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.activity_message_content_TextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.activity_message_detail_dateline_TextView, "field 'mDateLineTextView'");
    target.mDateLineTextView = finder.castView(view, R.id.activity_message_detail_dateline_TextView, "field 'mDateLineTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once, because the first call clears it below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the three fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mContentTextView = null;
      target.mDateLineTextView = null;
    }
  }
}
