/*
 * Wires a LeaveActivity to its layout. bind looks up each view by id and casts it into the
 * activity's fields, then attaches click listeners that call the activity's date and submit
 * handlers. The returned unbinder keeps the three clickable views so unbind can null the fields
 * and detach those listeners. bind must run before any of the fields is read, and unbind may run
 * only once.
 */
package com.briredex.judicial.redress.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;
import com.briredex.library.widget.TitleBar;

public class LeaveActivity$$ViewBinder<T extends LeaveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at bind time when the id is missing from the layout, and its error
    // carries the quoted field or method text. A renamed id therefore shows up here rather than
    // later.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.activity_leave_destination_ClearEditText, "field 'mDestinationEditText'");
    target.mDestinationEditText = finder.castView(view, R.id.activity_leave_destination_ClearEditText, "field 'mDestinationEditText'");
    view = finder.findRequiredView(source, R.id.activity_leave_reason_ClearEditText, "field 'mReasonEditText'");
    target.mReasonEditText = finder.castView(view, R.id.activity_leave_reason_ClearEditText, "field 'mReasonEditText'");
    view = finder.findRequiredView(source, R.id.activity_leave_start_date_TextView, "field 'mStartDateTextView'");
    target.mStartDateTextView = finder.castView(view, R.id.activity_leave_start_date_TextView, "field 'mStartDateTextView'");
    view = finder.findRequiredView(source, R.id.activity_leave_end_date_TextView, "field 'mEndDateTextView'");
    target.mEndDateTextView = finder.castView(view, R.id.activity_leave_end_date_TextView, "field 'mEndDateTextView'");
    view = finder.findRequiredView(source, R.id.activity_leave_start_date_ll, "method 'startDateAction'");
    unbinder.startDateLayout = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens one date dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDateAction();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_leave_end_date_ll, "method 'endDateAction'");
    unbinder.endDateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDateAction();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_leave_submit, "method 'leaveSubmitAction'");
    // Kept on the unbinder only so unbind can clear this listener later.
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveSubmitAction();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LeaveActivity> implements Unbinder {
    private T target;

    View startDateLayout;

    View endDateLayout;

    View submitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call ends up here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mDestinationEditText = null;
      target.mReasonEditText = null;
      target.mStartDateTextView = null;
      target.mEndDateTextView = null;
      startDateLayout.setOnClickListener(null);
      endDateLayout.setOnClickListener(null);
      submitView.setOnClickListener(null);
    }
  }
}
