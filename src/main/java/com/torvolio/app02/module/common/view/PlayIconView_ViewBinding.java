/*
 * Fills and clears PlayIconView's three child view fields. The constructor looks up each id in the
 * source view and casts it to the declared type, and unbind() sets the fields back to null.
 */
package com.torvolio.app02.module.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class PlayIconView_ViewBinding implements Unbinder {
  private PlayIconView target;

  @UiThread
  public PlayIconView_ViewBinding(PlayIconView target) {
    // The view itself is the search root, because PlayIconView adds its inflated layout as its own
    // child.
    this(target, target);
  }

  @UiThread
  public PlayIconView_ViewBinding(PlayIconView target, View source) {
    this.target = target;

    target.mPauseIcon = Utils.findRequiredViewAsType(source, R.id.pause_icon, "field 'mPauseIcon'", ImageView.class);
    target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'mPlayIcon'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayIconView target = this.target;
    // A second unbind() throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPauseIcon = null;
    target.mPlayIcon = null;
    target.mProgress = null;
  }
}
