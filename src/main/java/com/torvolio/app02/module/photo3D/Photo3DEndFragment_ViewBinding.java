/*
 * Binds the end fragment's views for ButterKnife. The constructor looks up the two item layouts
 * and the background by id and sends back-icon clicks through a debouncing listener to onClick.
 * unbind reverses all of it and may run only once.
 */
package com.torvolio.app02.module.photo3D;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.module.vr.VrShareItemLayout;

public class Photo3DEndFragment_ViewBinding implements Unbinder {
  private Photo3DEndFragment target;

  private View backIconView;

  @UiThread
  public Photo3DEndFragment_ViewBinding(final Photo3DEndFragment target, final View source) {
    this.target = target;

    View view;
    target.mLeftItemLayout = Utils.findRequiredViewAsType(source, R.id.left_item_layout, "field 'mLeftItemLayout'", VrShareItemLayout.class);
    target.mRightItemLayout = Utils.findRequiredViewAsType(source, R.id.right_item_layout, "field 'mRightItemLayout'", VrShareItemLayout.class);
    target.mVideoBg = Utils.findRequiredViewAsType(source, R.id.video_bg, "field 'mVideoBg'", RecycleSimpleDraweeView.class);
    // The back icon is kept only here, not on the fragment, so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Photo3DEndFragment target = this.target;
    // A second unbind fails fast, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftItemLayout = null;
    target.mRightItemLayout = null;
    target.mVideoBg = null;

    // Removing the click listener stops the view from holding a reference back to the fragment.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
