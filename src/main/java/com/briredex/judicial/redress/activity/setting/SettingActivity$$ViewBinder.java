/*
 * Binds the settings screen: the title bar and version text go into the activity's fields, and the
 * check-version row gets a click listener that calls checkNewVersionAction. The unbinder keeps
 * that row view, so unbind can remove the listener as well as null the two fields. A second unbind
 * throws, because the target is already cleared.
 */
package com.briredex.judicial.redress.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.briredex.judicial.redress.R;
import com.briredex.library.widget.TitleBar;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.activity_setting_version_TextView, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.activity_setting_version_TextView, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.activity_setting_check_version, "method 'checkNewVersionAction'");
    // The clickable row is stored on the unbinder rather than the target, because no activity
    // field holds it and unbind needs it to detach the listener.
    unbinder.checkVersionView = view;
    // DebouncingOnClickListener ignores further clicks until the first one is handled, so a quick
    // double tap runs one version check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkNewVersionAction();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View checkVersionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any later call fail here instead of touching
      // the row view again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mVersionTextView = null;

      // Removing the listener drops the anonymous listener's reference to the target.
      checkVersionView.setOnClickListener(null);
    }
  }
}
