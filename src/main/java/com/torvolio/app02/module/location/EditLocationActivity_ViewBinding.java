/*
 * Assigns the activity's five EditText fields from a view tree and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view, so the content layout must
 * already be set. The field name strings are used only in the error reported when a view is
 * missing or has the wrong type.
 */
package com.torvolio.app02.module.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class EditLocationActivity_ViewBinding implements Unbinder {
  private EditLocationActivity target;

  @UiThread
  public EditLocationActivity_ViewBinding(EditLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLocationActivity_ViewBinding(EditLocationActivity target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhone'", EditText.class);
    target.mPhoneConfirm = Utils.findRequiredViewAsType(source, R.id.et_phone_confirm, "field 'mPhoneConfirm'", EditText.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mLocation'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditLocationActivity target = this.target;
    // Unbind is allowed once: the first call nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mPhoneConfirm = null;
    target.mLocation = null;
    target.mCode = null;
  }
}
