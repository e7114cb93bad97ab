/*
 * Fills VrModeLayout's twelve @BindView fields by id and sets them back to null in unbind. No
 * click listeners are attached.
 */
package com.torvolio.app02.module.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class VrModeLayout_ViewBinding implements Unbinder {
  private VrModeLayout target;

  @UiThread
  public VrModeLayout_ViewBinding(VrModeLayout target) {
    // With only a target, the layout itself is the root searched for the child ids; VrModeLayout
    // inflates its children into itself before binding, so they are found there.
    this(target, target);
  }

  @UiThread
  public VrModeLayout_ViewBinding(VrModeLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if an id is absent or has another
    // type. Every lookup here is required, so vr_mode_tips_layout must contain all twelve ids.
    target.mGlassModeIcon = Utils.findRequiredViewAsType(source, R.id.glass_mode_icon, "field 'mGlassModeIcon'", ImageView.class);
    target.mGlassModeTip = Utils.findRequiredViewAsType(source, R.id.glass_mode_tip, "field 'mGlassModeTip'", TextView.class);
    target.mVrGlassModeLayout = Utils.findRequiredViewAsType(source, R.id.vr_glass_mode_layout, "field 'mVrGlassModeLayout'", RelativeLayout.class);
    target.mFullscreenModeBg = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_bg, "field 'mFullscreenModeBg'", ImageView.class);
    target.mFullscreenModeLeft = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_left, "field 'mFullscreenModeLeft'", ImageView.class);
    target.mFullscreenModeRight = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_right, "field 'mFullscreenModeRight'", ImageView.class);
    target.mFullscreenModeHand = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_hand, "field 'mFullscreenModeHand'", ImageView.class);
    target.mFullscreenModeKnow = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_know, "field 'mFullscreenModeKnow'", TextView.class);
    target.mFullscreenLayout = Utils.findRequiredViewAsType(source, R.id.fullscreen_layout, "field 'mFullscreenLayout'", RelativeLayout.class);
    target.mGlassModeEndTip = Utils.findRequiredViewAsType(source, R.id.glass_mode_end_tip, "field 'mGlassModeEndTip'", LinearLayout.class);
    target.mFullscreenModeEndTip = Utils.findRequiredViewAsType(source, R.id.fullscreen_mode_end_tip, "field 'mFullscreenModeEndTip'", TextView.class);
    target.vrDegree = Utils.findRequiredViewAsType(source, R.id.video_degree, "field 'vrDegree'", RecycleSimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VrModeLayout target = this.target;
    // The target is cleared before the fields, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, no VrModeLayout method that touches these views may be called, since none of
    // them checks for null.
    target.mGlassModeIcon = null;
    target.mGlassModeTip = null;
    target.mVrGlassModeLayout = null;
    target.mFullscreenModeBg = null;
    target.mFullscreenModeLeft = null;
    target.mFullscreenModeRight = null;
    target.mFullscreenModeHand = null;
    target.mFullscreenModeKnow = null;
    target.mFullscreenLayout = null;
    target.mGlassModeEndTip = null;
    target.mFullscreenModeEndTip = null;
    target.vrDegree = null;
  }
}
