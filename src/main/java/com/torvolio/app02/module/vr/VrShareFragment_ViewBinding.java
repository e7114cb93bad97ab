/*
 * Connects a VrShareFragment to its layout. The constructor looks up each required view in source
 * and assigns nine fragment fields. It gives the five share icons and the back icon a debouncing
 * click listener that forwards to the fragment's onClick. The back icon is found only for its
 * listener and has no fragment field. unbind may run once; it nulls the fields and removes the six
 * listeners kept in this object.
 */
package com.torvolio.app02.module.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class VrShareFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private VrShareFragment target;

  /**
   * Each of these six fields holds a view given a click listener here, kept only so unbind can
   * remove that listener.
   */
  private View view2131231259;

  private View view2131231542;

  private View view2131231368;

  private View view2131231260;

  private View view2131230775;

  private View view2131230958;

  @UiThread
  public VrShareFragment_ViewBinding(final VrShareFragment target, View source) {
    this.target = target;

    View view;
    target.mRecommendContent = Utils.findRequiredViewAsType(source, R.id.recommend_content, "field 'mRecommendContent'", RecyclerView.class);
    // mReplayIcon gets no listener here; its clicks are handled by the fragment's own throttled
    // subscription in initView.
    target.mReplayIcon = Utils.findRequiredViewAsType(source, R.id.replay_icon, "field 'mReplayIcon'", TextView.class);
    // The lookup and the cast are split so one View serves both the field and the listener; a
    // missing id throws IllegalStateException naming the field and the method.
    view = Utils.findRequiredView(source, R.id.friendcloud_icon, "field 'mFriendcloudIcon' and method 'onClick'");
    target.mFriendcloudIcon = Utils.castView(view, R.id.friendcloud_icon, "field 'mFriendcloudIcon'", TextView.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_icon, "field 'mQqIcon' and method 'onClick'");
    target.mQqIcon = Utils.castView(view, R.id.qq_icon, "field 'mQqIcon'", TextView.class);
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_icon, "field 'mWechatIcon' and method 'onClick'");
    target.mWechatIcon = Utils.castView(view, R.id.wechat_icon, "field 'mWechatIcon'", TextView.class);
    view2131231542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina_icon, "field 'mSinaIcon' and method 'onClick'");
    target.mSinaIcon = Utils.castView(view, R.id.sina_icon, "field 'mSinaIcon'", TextView.class);
    view2131231368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqspace_icon, "field 'mQqspaceIcon' and method 'onClick'");
    target.mQqspaceIcon = Utils.castView(view, R.id.qqspace_icon, "field 'mQqspaceIcon'", TextView.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mShareIconLayout = Utils.findRequiredViewAsType(source, R.id.share_icon_layout, "field 'mShareIconLayout'", LinearLayout.class);
    target.mVideoBg = Utils.findRequiredViewAsType(source, R.id.video_bg, "field 'mVideoBg'", RecycleSimpleDraweeView.class);
    // back_icon is bound for its click only, so its description names just the method and no
    // fragment field receives it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VrShareFragment target = this.target;
    // Fails fast on a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendContent = null;
    target.mReplayIcon = null;
    target.mFriendcloudIcon = null;
    target.mQqIcon = null;
    target.mWechatIcon = null;
    target.mSinaIcon = null;
    target.mQqspaceIcon = null;
    target.mShareIconLayout = null;
    target.mVideoBg = null;

    // Detaching the listeners drops their captured reference to the fragment from these views.
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131231542.setOnClickListener(null);
    view2131231542 = null;
    view2131231368.setOnClickListener(null);
    view2131231368 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
  }
}
