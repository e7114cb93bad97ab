/*
 * Binds the six annotated views of VideoActivity2 by id and clears them again on unbind.
 */
package com.torvolio.app02.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.danmaku.DanmakuView;
import com.torvolio.app02.common.view.RechargeVipItem;

public class VideoActivity2_ViewBinding implements Unbinder {
  private VideoActivity2 target;

  @UiThread
  public VideoActivity2_ViewBinding(VideoActivity2 target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity2_ViewBinding(VideoActivity2 target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong class fails with an exception
    // naming the field.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
    target.videoViewContianer = Utils.findRequiredViewAsType(source, R.id.main_videoview_contianer, "field 'videoViewContianer'", FrameLayout.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'danmakuView'", DanmakuView.class);
    target.endRlView = Utils.findRequiredViewAsType(source, R.id.end_rl, "field 'endRlView'", RelativeLayout.class);
    target.replayButton = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replayButton'", RechargeVipItem.class);
    target.vipButton = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipButton'", RechargeVipItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity2 target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object is still held elsewhere.
    target.frameLayout = null;
    target.videoViewContianer = null;
    target.danmakuView = null;
    target.endRlView = null;
    target.replayButton = null;
    target.vipButton = null;
  }
}
