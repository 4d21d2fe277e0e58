/*
 * Binds the views of a ResidenceActivity layout into its fields and routes clicks on the submit
 * view to submitAction. bind finds each required view by id through the Finder and casts it into
 * the field. It stores the submit view in the returned unbinder so unbind can later null the
 * fields and remove the listener. A second unbind throws.
 */
package com.briredex.judicial.redress.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;

public class ResidenceActivity$$ViewBinder<T extends ResidenceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.activity_residence_destination_ClearEditText, "field 'mDestinationEditText'");
    target.mDestinationEditText = finder.castView(view, R.id.activity_residence_destination_ClearEditText, "field 'mDestinationEditText'");
    view = finder.findRequiredView(source, R.id.activity_residence_reason_ClearEditText, "field 'mReasonEditText'");
    target.mReasonEditText = finder.castView(view, R.id.activity_residence_reason_ClearEditText, "field 'mReasonEditText'");
    // The submit view has no field on the activity, so only the unbinder holds it for later
    // cleanup.
    view = finder.findRequiredView(source, R.id.activity_residence_submit, "method 'submitAction'");
    unbinder.submitView = view;
    // Debouncing drops a second tap that arrives before the first is handled, so one quick double
    // tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitAction();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ResidenceActivity> implements Unbinder {
    private T target;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call turns a repeated unbind into an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all three bound fields and the submit listener so no view keeps the activity
     * reachable.
     */
    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mDestinationEditText = null;
      target.mReasonEditText = null;

      submitView.setOnClickListener(null);
    }
  }
}
