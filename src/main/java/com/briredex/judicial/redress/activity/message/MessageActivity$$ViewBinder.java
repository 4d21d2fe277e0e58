/*
 * Fills MessageActivity's mNavigateTabBar field from the view with id activity_home_tabbar, and
 * returns an Unbinder that sets the field back to null. bind uses findRequiredView to look the
 * view up in the given source and castView to convert it to the field's type. The InnerUnbinder
 * keeps the target until its first unbind call.
 */
package com.briredex.judicial.redress.activity.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;
import com.briredex.library.widget.MainNavigateTabBar;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears in the error that is raised when no view with this id exists
    // in source.
    view = finder.findRequiredView(source, R.id.activity_home_tabbar, "field 'mNavigateTabBar'");
    target.mNavigateTabBar = finder.castView(view, R.id.activity_home_tabbar, "field 'mNavigateTabBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so any later call throws instead of clearing fields
      // a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Called by unbind() with the still-held target; it clears only the one field that bind set.
     */
    protected void unbind(T target) {
      target.mNavigateTabBar = null;
    }
  }
}
