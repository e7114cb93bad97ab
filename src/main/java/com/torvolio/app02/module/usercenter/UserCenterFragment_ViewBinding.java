/*
 * Binds the fragment's mChargeImg field to the charge_img view found under the given root, and
 * clears it again on unbind; findRequiredViewAsType fails if the view is missing or of the wrong
 * type.
 */
package com.torvolio.app02.module.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    target.mChargeImg = Utils.findRequiredViewAsType(source, R.id.charge_img, "field 'mChargeImg'", RecycleSimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChargeImg = null;
  }
}
