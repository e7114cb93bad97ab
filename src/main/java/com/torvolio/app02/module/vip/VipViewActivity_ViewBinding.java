/*
 * Connects VipViewActivity's annotated fields and its onClick handler to the views of its layout,
 * and undoes that on unbind. Each required view is looked up under the given root and cast to the
 * field's type. The back button and the page counter both forward clicks to onClick through
 * debouncing listeners, and both views are kept so that unbind can remove those listeners.
 */
package com.torvolio.app02.module.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.view.PhotoViewPager;

public class VipViewActivity_ViewBinding implements Unbinder {
  private VipViewActivity target;

  private View titleBackView;
  private View titleIndexView;

  @UiThread
  public VipViewActivity_ViewBinding(VipViewActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipViewActivity_ViewBinding(final VipViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every bound view.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBack' and method 'onClick'");
    target.mTitleBack = Utils.castView(view, R.id.title_back, "field 'mTitleBack'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_index, "field 'mTitleIndex' and method 'onClick'");
    target.mTitleIndex = Utils.castView(view, R.id.title_index, "field 'mTitleIndex'", TextView.class);
    titleIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.vip_title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mImgLogo1 = Utils.findRequiredViewAsType(source, R.id.vip_img_logo_l, "field 'mImgLogo1'", RecycleSimpleDraweeView.class);
    target.mImgLogo2 = Utils.findRequiredViewAsType(source, R.id.vip_img_logo_h, "field 'mImgLogo2'", RecycleSimpleDraweeView.class);
    target.mImagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'mImagePager'", PhotoViewPager.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipViewActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBack = null;
    target.mTitleIndex = null;
    target.mTitleLayout = null;
    target.mImgLogo1 = null;
    target.mImgLogo2 = null;
    target.mImagePager = null;
    target.mRootLayout = null;

    // Removing the listeners stops the views from holding the activity through their click
    // handlers.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleIndexView.setOnClickListener(null);
    titleIndexView = null;
  }
}
