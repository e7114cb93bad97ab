/*
 * Fills SecondSetFragment's three view fields from the views with the matching ids under the given
 * root, failing if one is absent or of another type, and sets them back to null on unbind.
 */
package com.torvolio.app02.module.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class SecondSetFragment_ViewBinding implements Unbinder {
  private SecondSetFragment target;

  @UiThread
  public SecondSetFragment_ViewBinding(SecondSetFragment target, View source) {
    this.target = target;

    target.mPasswordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'mPasswordTitle'", TextView.class);
    target.mBottomTip1 = Utils.findRequiredViewAsType(source, R.id.bottom_tip_1, "field 'mBottomTip1'", TextView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", PrivacyInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondSetFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordTitle = null;
    target.mBottomTip1 = null;
    target.mInputLayout = null;
  }
}
