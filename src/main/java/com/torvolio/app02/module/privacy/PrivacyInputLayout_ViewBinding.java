/*
 * Connects PrivacyInputLayout's EditText and four indicator views, and clears them again. The
 * EditText is checked for type, while the four indicators are plain Views found with
 * findRequiredView. Butterknife's lookups throw when an id is missing. After unbind nulls the
 * target, any later unbind throws IllegalStateException.
 */
package com.torvolio.app02.module.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class PrivacyInputLayout_ViewBinding implements Unbinder {
  private PrivacyInputLayout target;

  @UiThread
  public PrivacyInputLayout_ViewBinding(PrivacyInputLayout target) {
    // The layout serves as its own root, so the ids are searched among the children it inflated in
    // init.
    this(target, target);
  }

  @UiThread
  public PrivacyInputLayout_ViewBinding(PrivacyInputLayout target, View source) {
    this.target = target;

    // The description strings only label the field in the exception thrown when a lookup fails.
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
    target.mPaswordInputIcon1 = Utils.findRequiredView(source, R.id.pasword_input_icon_1, "field 'mPaswordInputIcon1'");
    target.mPaswordInputIcon2 = Utils.findRequiredView(source, R.id.pasword_input_icon_2, "field 'mPaswordInputIcon2'");
    target.mPaswordInputIcon3 = Utils.findRequiredView(source, R.id.pasword_input_icon_3, "field 'mPaswordInputIcon3'");
    target.mPaswordInputIcon4 = Utils.findRequiredView(source, R.id.pasword_input_icon_4, "field 'mPaswordInputIcon4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyInputLayout target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdit = null;
    target.mPaswordInputIcon1 = null;
    target.mPaswordInputIcon2 = null;
    target.mPaswordInputIcon3 = null;
    target.mPaswordInputIcon4 = null;
  }
}
