package com.briredex.judicial.redress.activity.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class WarningDetailActivity$$ViewBinder<T extends WarningDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.activity_warning_detail_type_TextView, "field 'mTypeTextView'");
    target.mTypeTextView = finder.castView(view, R.id.activity_warning_detail_type_TextView, "field 'mTypeTextView'");
    view = finder.findRequiredView(source, R.id.activity_warning_detail_dateline_TextView, "field 'mDateLineTextView'");
    target.mDateLineTextView = finder.castView(view, R.id.activity_warning_detail_dateline_TextView, "field 'mDateLineTextView'");
    view = finder.findRequiredView(source, R.id.activity_warning_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.activity_warning_content_TextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WarningDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTypeTextView = null;
      target.mDateLineTextView = null;
      target.mContentTextView = null;
      target.titleBar = null;
    }
  }
}
