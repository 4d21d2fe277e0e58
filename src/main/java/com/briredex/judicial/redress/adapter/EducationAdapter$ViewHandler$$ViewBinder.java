/*
 * Binds and clears the four view fields of an EducationAdapter.ViewHandler for ButterKnife. bind
 * looks up each view by id in the source, casts it into the matching holder field, and returns an
 * InnerUnbinder that keeps the same target. Calling unbind on that object nulls all four fields
 * and drops the target, so a holder can be unbound only once after binding.
 */
package com.briredex.judicial.redress.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class EducationAdapter$ViewHandler$$ViewBinder<T extends EducationAdapter.ViewHandler> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups but returned only after all four views are found; a
    // missing id makes findRequiredView fail, and the field name in quotes goes into its message.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_education_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.item_education_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.item_education_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.item_education_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.item_education_content_TextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.item_education_content_TextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.activity_education_status, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.activity_education_status, "field 'mImageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends EducationAdapter.ViewHandler> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the first call set target to null after clearing the fields.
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
