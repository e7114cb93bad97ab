/*
 * Binds VrVideoHeaderView's fields to views found under a source view, and clears them again. The
 * one-argument constructor uses the header itself as the source. The banner pager and both tiles
 * are looked up by id, and the tiles are packed into imgs in img_1, img_2 order. unbind nulls the
 * fields and succeeds only once.
 */
package com.torvolio.app02.module.vrvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.view.MyViewPagerBanners;

public class VrVideoHeaderView_ViewBinding implements Unbinder {
  private VrVideoHeaderView target;

  @UiThread
  public VrVideoHeaderView_ViewBinding(VrVideoHeaderView target) {
    this(target, target);
  }

  @UiThread
  public VrVideoHeaderView_ViewBinding(VrVideoHeaderView target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the string names the field in
    // the error reported when it does not.
    target.banners = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banners'", MyViewPagerBanners.class);
    target.imgs = Utils.arrayOf(
        Utils.<RecycleSimpleDraweeView>findRequiredViewAsType(source, R.id.img_1, "field 'imgs'", RecycleSimpleDraweeView.class)
        , Utils.<RecycleSimpleDraweeView>findRequiredViewAsType(source, R.id.img_2, "field 'imgs'", RecycleSimpleDraweeView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VrVideoHeaderView target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banners = null;
    target.imgs = null;
  }
}
