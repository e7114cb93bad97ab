/*
 * Connects InputPasswordActivity's three @BindView fields to views in the activity's window, and
 * clears them again. Butterknife's findRequiredViewAsType throws when an id is missing or has the
 * wrong type. After unbind nulls the target, any later unbind throws IllegalStateException.
 */
package com.torvolio.app02.module.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class InputPasswordActivity_ViewBinding implements Unbinder {
  private InputPasswordActivity target;

  @UiThread
  public InputPasswordActivity_ViewBinding(InputPasswordActivity target) {
    // For an activity, the root searched for views is the window's decor view, so ids anywhere in
    // the content view are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPasswordActivity_ViewBinding(InputPasswordActivity target, View source) {
    this.target = target;

    // The description strings only appear in the exception thrown when a lookup fails.
    target.mPasswordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'mPasswordTitle'", TextView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", PrivacyInputLayout.class);
    target.mBottomTip1 = Utils.findRequiredViewAsType(source, R.id.bottom_tip_1, "field 'mBottomTip1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordTitle = null;
    target.mInputLayout = null;
    target.mBottomTip1 = null;
  }
}
