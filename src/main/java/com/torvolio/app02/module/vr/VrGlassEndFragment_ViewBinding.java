/*
 * Connects VrGlassEndFragment to its layout with ButterKnife. The constructor finds the two item
 * layouts and the background by id, stores them in the fragment's fields, and routes back_icon
 * clicks to the fragment's onClick; unbind reverses all of it.
 */
package com.torvolio.app02.module.vr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class VrGlassEndFragment_ViewBinding implements Unbinder {
  private VrGlassEndFragment target;

  private View view2131230775;

  @UiThread
  public VrGlassEndFragment_ViewBinding(final VrGlassEndFragment target, View source) {
    this.target = target;

    View view;
    target.mLeftItemLayout = Utils.findRequiredViewAsType(source, R.id.left_item_layout, "field 'mLeftItemLayout'", VrShareItemLayout.class);
    target.mRightItemLayout = Utils.findRequiredViewAsType(source, R.id.right_item_layout, "field 'mRightItemLayout'", VrShareItemLayout.class);
    target.mVideoBg = Utils.findRequiredViewAsType(source, R.id.video_bg, "field 'mVideoBg'", RecycleSimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
    // view2131230775 keeps the back icon so unbind can remove its listener later.
    view2131230775 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to onClick.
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
    VrGlassEndFragment target = this.target;
    // A second unbind fails fast instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftItemLayout = null;
    target.mRightItemLayout = null;
    target.mVideoBg = null;

    view2131230775.setOnClickListener(null);
    view2131230775 = null;
  }
}
