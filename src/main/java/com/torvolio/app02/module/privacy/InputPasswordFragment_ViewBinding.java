/*
 * Connects InputPasswordFragment's three @BindView fields to views found under the given root, and
 * clears them again. Butterknife's findRequiredViewAsType throws when an id is missing or has the
 * wrong type. unbind nulls the target before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.torvolio.app02.module.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class InputPasswordFragment_ViewBinding implements Unbinder {
  private InputPasswordFragment target;

  @UiThread
  public InputPasswordFragment_ViewBinding(InputPasswordFragment target, View source) {
    this.target = target;

    // The description strings only label the field in the exception thrown when a lookup fails.
    target.mPasswordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'mPasswordTitle'", TextView.class);
    target.mBottomTip1 = Utils.findRequiredViewAsType(source, R.id.bottom_tip_1, "field 'mBottomTip1'", TextView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", PrivacyInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordTitle = null;
    target.mBottomTip1 = null;
    target.mInputLayout = null;
  }
}
