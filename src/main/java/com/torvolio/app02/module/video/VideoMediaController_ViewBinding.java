/*
 * Binds the favorite, HD and danmaku buttons of VideoMediaController by id and clears them on
 * unbind.
 */
package com.torvolio.app02.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.view.ImageClick;

public class VideoMediaController_ViewBinding implements Unbinder {
  private VideoMediaController target;

  @UiThread
  public VideoMediaController_ViewBinding(VideoMediaController target) {
    // The controller is itself a View, so it serves as the root searched for its own buttons.
    this(target, target);
  }

  @UiThread
  public VideoMediaController_ViewBinding(VideoMediaController target, View source) {
    this.target = target;

    // Required lookups: a missing view or one of the wrong class raises an exception naming the
    // field.
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favoriteButton'", Button.class);
    target.bdhdButton = Utils.findRequiredViewAsType(source, R.id.bdhd, "field 'bdhdButton'", ImageClick.class);
    target.danmakuButton = Utils.findRequiredViewAsType(source, R.id.chat_live, "field 'danmakuButton'", ImageClick.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMediaController target = this.target;
    // Unbinding twice throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoriteButton = null;
    target.bdhdButton = null;
    target.danmakuButton = null;
  }
}
