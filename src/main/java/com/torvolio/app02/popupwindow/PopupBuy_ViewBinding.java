/*
 * Wires each view of the buy popup layout into the matching field of a PopupBuy, then clears those
 * fields again. The constructor looks up fifteen views by id in the source view. Each one is
 * required and cast to its widget type before it is assigned to the target. unbind nulls the same
 * fields and drops the reference to the target, so the binding no longer holds the popup's views.
 */
package com.torvolio.app02.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;

public class PopupBuy_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; once it is null, the binding is spent.
   */
  private PopupBuy target;

  @UiThread
  public PopupBuy_ViewBinding(PopupBuy target, View source) {
    this.target = target;

    target.buyBt = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buyBt'", Button.class);
    target.favoriteBt = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'favoriteBt'", Button.class);
    target.vipBt = Utils.findRequiredViewAsType(source, R.id.vip_bt, "field 'vipBt'", Button.class);
    target.cancleBt = Utils.findRequiredViewAsType(source, R.id.notyet, "field 'cancleBt'", Button.class);
    target.balanceBt = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balanceBt'", Button.class);
    target.topImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImg'", RecycleSimpleDraweeView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.moreLL = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreLL'", LinearLayout.class);
    target.mainLL = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLL'", LinearLayout.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.downloading, "field 'download'", LinearLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressBar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.topFL = Utils.findRequiredViewAsType(source, R.id.top, "field 'topFL'", FrameLayout.class);
    target.loadding = Utils.findRequiredViewAsType(source, R.id.pop_buy_loadding, "field 'loadding'", ProgressBar.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  /**
   * Works once per binding: a second call finds target already null and throws. An override must
   * call this version because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    PopupBuy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the already-cleared check
    // above.
    this.target = null;

    target.buyBt = null;
    target.favoriteBt = null;
    target.vipBt = null;
    target.cancleBt = null;
    target.balanceBt = null;
    target.topImg = null;
    target.tips = null;
    target.moreLL = null;
    target.mainLL = null;
    target.download = null;
    target.progressWheel = null;
    target.text = null;
    target.topFL = null;
    target.loadding = null;
    target.main = null;
  }
}
