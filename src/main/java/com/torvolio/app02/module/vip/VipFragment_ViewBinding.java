/*
 * Butter Knife binding for VipFragment. The constructor looks up the close button and top bar in
 * the inflated view and assigns them to the fragment's fields; unbind nulls those fields and drops
 * the fragment reference.
 */
package com.torvolio.app02.module.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  @UiThread
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the requested type.
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBt'", Button.class);
    target.topLL = Utils.findRequiredViewAsType(source, R.id.top, "field 'topLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.topLL = null;
  }
}
