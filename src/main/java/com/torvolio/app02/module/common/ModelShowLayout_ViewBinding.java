/*
 * Fills the two view fields of a ModelShowLayout by id, failing if either view is missing or of
 * the wrong type. unbind nulls them again and can run once; a second call throws
 * IllegalStateException.
 */
package com.torvolio.app02.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class ModelShowLayout_ViewBinding implements Unbinder {
  private ModelShowLayout target;

  @UiThread
  public ModelShowLayout_ViewBinding(ModelShowLayout target) {
    // The layout is its own view source, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public ModelShowLayout_ViewBinding(ModelShowLayout target, View source) {
    this.target = target;

    target.mImageUserIcon = Utils.findRequiredViewAsType(source, R.id.image_user_icon, "field 'mImageUserIcon'", RecycleSimpleDraweeView.class);
    target.mImageUserName = Utils.findRequiredViewAsType(source, R.id.image_user_name, "field 'mImageUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelShowLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageUserIcon = null;
    target.mImageUserName = null;
  }
}
