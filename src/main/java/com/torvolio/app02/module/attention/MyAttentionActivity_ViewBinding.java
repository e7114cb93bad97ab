/*
 * Binds MyAttentionActivity's mLastVisitModel field to the view with id last_visit_model, and
 * clears it again on unbind. It is a ButterKnife Unbinder, created by ButterKnife.bind(this) in
 * the activity.
 */
package com.torvolio.app02.module.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.LastVisitModelView;

public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    // When only the activity is given, the window's decor view is the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent or the view is not a
    // LastVisitModelView.
    target.mLastVisitModel = Utils.findRequiredViewAsType(source, R.id.last_visit_model, "field 'mLastVisitModel'", LastVisitModelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionActivity target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastVisitModel = null;
  }
}
