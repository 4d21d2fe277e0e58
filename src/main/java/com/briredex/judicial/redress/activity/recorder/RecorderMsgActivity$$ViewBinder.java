/*
 * Connects the recorder screen's three view fields to their layout views, and clears them again
 * later. bind looks up each required view by id through the Finder and casts it into the matching
 * field of the target. It then returns an unbinder that holds that target. unbind nulls the same
 * three fields and may be called only once per bind, because a second call finds the target
 * already cleared and throws.
 */
package com.briredex.judicial.redress.activity.recorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.judicial.redress.R;
import com.briredex.judicial.redress.library.recorder.AudioRecorderButton;
import com.briredex.library.widget.TitleBar;

public class RecorderMsgActivity$$ViewBinder<T extends RecorderMsgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that it holds the target. A view that is
    // missing or of the wrong type makes the lookup fail, and the error carries the quoted field
    // description.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_bar, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.activity_recorder_msg_listView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.activity_recorder_msg_listView, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.activity_recorder_msg_recorder_button, "field 'mAudioRecorderButton'");
    target.mAudioRecorderButton = finder.castView(view, R.id.activity_recorder_msg_recorder_button, "field 'mAudioRecorderButton'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return its own InnerUnbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RecorderMsgActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after clearing marks the bindings as released, so this guard turns
      // a repeated unbind into an IllegalStateException instead of a second pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind set, which drops the activity's references to its views.
     */
    protected void unbind(T target) {
      target.mTitle = null;
      target.mPullToRefreshListView = null;
      target.mAudioRecorderButton = null;
    }
  }
}
