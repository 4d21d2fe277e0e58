/*
 * Fills five NoticeDetailActivity fields by id: the title bar and the title, content, type and
 * dateline TextViews. It returns an Unbinder that sets all five back to null. Each lookup uses
 * findRequiredView, so every id must exist in the source, and castView converts each view to its
 * field's type. The InnerUnbinder keeps the target only until its first unbind call; any later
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

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears in the error raised when this id is not found in source.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    // The title and content views share the activity_message_ ids with the message detail layout,
    // but each one is still found in this activity's own layout.
    view = finder.findRequiredView(source, R.id.activity_message_title_TextView, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.activity_message_title_TextView, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.activity_message_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.activity_message_content_TextView, "field 'mContentTextView'");
    // The type and dateline lookups follow the same pattern, and each must be present.
    view = finder.findRequiredView(source, R.id.activity_notice_detail_type_TextView, "field 'mTypeTextView'");
    target.mTypeTextView = finder.castView(view, R.id.activity_notice_detail_type_TextView, "field 'mTypeTextView'");
    view = finder.findRequiredView(source, R.id.activity_notice_detail_dateline_TextView, "field 'mDateLineTextView'");
    target.mDateLineTextView = finder.castView(view, R.id.activity_notice_detail_dateline_TextView, "field 'mDateLineTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NoticeDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a null here means the bindings were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mTitleTextView = null;
      target.mContentTextView = null;
      target.mTypeTextView = null;
      target.mDateLineTextView = null;
    }
  }
}
