/*
 * Fills the four view fields of a WarningAdapter.ViewHandler from a warning row found by id under
 * source, and returns an unbinder that nulls the same fields. No click listeners are attached, so
 * unbinding only clears references. The unbinder works once: after the first unbind its target is
 * null and a repeat call throws IllegalStateException.
 */
package com.briredex.judicial.redress.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class WarningAdapter$ViewHandler$$ViewBinder<T extends WarningAdapter.ViewHandler> implements ViewBinder<T> {
  /**
   * Each required lookup throws with the quoted field description when the id is missing, and
   * castView fails in the same way if the widget type does not match the field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_warning_type_TextView, "field 'mTypeTextView'");
    target.mTypeTextView = finder.castView(view, R.id.item_warning_type_TextView, "field 'mTypeTextView'");
    view = finder.findRequiredView(source, R.id.item_warning_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.item_warning_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.item_warning_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.item_warning_content_TextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.item_warning_ImageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.item_warning_ImageView, "field 'mImageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WarningAdapter.ViewHandler> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the fields through the overridable unbind(T) before dropping target, so a subclass
     * hook still sees the bound holder.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTypeTextView = null;
      target.mDateTextView = null;
      target.mContentTextView = null;
      target.mImageView = null;
    }
  }
}
