package com.torvolio.app02.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvolio.app02.R;

/**
 * Looks up tabLayout in the inflated view. findRequiredViewAsType throws if the id is missing or
 * is of another type.
 */
public class ProductTagsFragment_ViewBinding implements Unbinder {
  private ProductTagsFragment target;

  @UiThread
  public ProductTagsFragment_ViewBinding(ProductTagsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mtablayout, "field 'tabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTagsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
