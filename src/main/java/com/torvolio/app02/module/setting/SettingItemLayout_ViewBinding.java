/*
 * Fills the six view fields of a SettingItemLayout by looking up each id under a source view and
 * casting it, and clears them again on unbind. The one-argument constructor searches the row
 * itself. unbind may run only once; a second call throws IllegalStateException because target is
 * nulled first.
 */
package com.torvolio.app02.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class SettingItemLayout_ViewBinding implements Unbinder {
  private SettingItemLayout target;

  @UiThread
  public SettingItemLayout_ViewBinding(SettingItemLayout target) {
    this(target, target);
  }

  @UiThread
  public SettingItemLayout_ViewBinding(SettingItemLayout target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an exception that
    // names the field, so the row layout must contain all six ids.
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mItemEnter = Utils.findRequiredViewAsType(source, R.id.item_enter, "field 'mItemEnter'", ImageView.class);
    target.mItemSwitch = Utils.findRequiredViewAsType(source, R.id.item_switch, "field 'mItemSwitch'", ImageView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mItemSubTitle = Utils.findRequiredViewAsType(source, R.id.item_sub_title, "field 'mItemSubTitle'", TextView.class);
    target.mItemNewCri = Utils.findRequiredViewAsType(source, R.id.item_new_cri, "field 'mItemNewCri'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at once instead of nulling
    // the fields twice.
    this.target = null;

    target.mItemTitle = null;
    target.mItemEnter = null;
    target.mItemSwitch = null;
    target.mItemLayout = null;
    target.mItemSubTitle = null;
    target.mItemNewCri = null;
  }
}
