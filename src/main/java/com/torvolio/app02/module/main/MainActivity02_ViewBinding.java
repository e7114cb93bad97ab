/*
 * Binds the five tab RelativeLayouts of MainActivity02 by id into its tabRls array and clears that
 * array on unbind. The one-argument constructor looks views up from the window's decor view, so
 * the content view must already be set.
 */
package com.torvolio.app02.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class MainActivity02_ViewBinding implements Unbinder {
  private MainActivity02 target;

  @UiThread
  public MainActivity02_ViewBinding(MainActivity02 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity02_ViewBinding(MainActivity02 target, View source) {
    this.target = target;

    // Array order is house, photo, fm, video, mine, giving the indices that selectTab uses. A
    // missing or wrongly typed view makes findRequiredViewAsType throw.
    target.tabRls = Utils.arrayOf(
        Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.tab_house, "field 'tabRls'", RelativeLayout.class), 
        Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.tab_photo, "field 'tabRls'", RelativeLayout.class), 
        Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.tab_fm, "field 'tabRls'", RelativeLayout.class), 
        Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.tab_video, "field 'tabRls'", RelativeLayout.class), 
        Utils.<RelativeLayout>findRequiredViewAsType(source, R.id.tab_mine, "field 'tabRls'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity02 target = this.target;
    // Because the first unbind nulls target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRls = null;
  }
}
