/*
 * Binds the views of a MedicalParoleActivity layout into the activity's fields and routes clicks
 * on the date row to its dateAction method. bind looks up each view by id through the Finder,
 * casts it into the matching field, and hands the date row to the returned unbinder. unbind on
 * that unbinder nulls the fields and detaches the click listener, and may be called only once.
 */
package com.briredex.judicial.redress.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class MedicalParoleActivity$$ViewBinder<T extends MedicalParoleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so a renamed id fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.fragment_warning_description_EditText, "field 'mDescriptionEditText'");
    target.mDescriptionEditText = finder.castView(view, R.id.fragment_warning_description_EditText, "field 'mDescriptionEditText'");
    view = finder.findRequiredView(source, R.id.fragment_warning_photo_upload_max_prompt_textView, "field 'mPromptTextView'");
    target.mPromptTextView = finder.castView(view, R.id.fragment_warning_photo_upload_max_prompt_textView, "field 'mPromptTextView'");
    view = finder.findRequiredView(source, R.id.fragment_warning_photo_gridView, "field 'mPhotoGridView'");
    target.mPhotoGridView = finder.castView(view, R.id.fragment_warning_photo_gridView, "field 'mPhotoGridView'");
    view = finder.findRequiredView(source, R.id.activity_medical_parole_date_TextView, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.activity_medical_parole_date_TextView, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.activity_medical_parole_date_ll, "method 'dateAction'");
    // The date row has no field on the activity, so the unbinder keeps it to remove the listener
    // later.
    unbinder.dateLlView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a quick double tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.dateAction();
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MedicalParoleActivity> implements Unbinder {
    private T target;

    View dateLlView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and the click listener so the views no longer point at the
     * activity.
     */
    protected void unbind(T target) {
      target.titleBar = null;
      target.mDescriptionEditText = null;
      target.mPromptTextView = null;
      target.mPhotoGridView = null;
      target.mDateTextView = null;

      dateLlView.setOnClickListener(null);
    }
  }
}
