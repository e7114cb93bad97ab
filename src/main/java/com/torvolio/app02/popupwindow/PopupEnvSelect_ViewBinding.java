/*
 * Connects PopupEnvSelect's annotated fields and click handler to the views of its inflated
 * layout, and later disconnects them. The constructor looks up each id in the source view and
 * assigns the typed view to the target's field. For the six clickable ids it also installs a
 * listener that forwards to target.onClick, and keeps each clickable view in a field so unbind can
 * remove that listener. unbind may run only once and clears both the target's fields and those
 * listeners.
 */
package com.torvolio.app02.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class PopupEnvSelect_ViewBinding implements Unbinder {
  private PopupEnvSelect target;

  /**
   * The view2131230804 field and the five like it hold the clickable views only so unbind can
   * detach their listeners; mTitle has no such field because it gets no listener.
   */
  private View view2131230804;

  private View view2131230803;

  private View view2131230806;

  private View view2131230799;

  private View view2131231312;

  private View view2131230797;

  @UiThread
  public PopupEnvSelect_ViewBinding(PopupEnvSelect target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting the description string when the layout lacks
    // the id, so every bound id must exist in popup_env_select.
    view = Utils.findRequiredView(source, R.id.btn_pro, "field 'mBtnPro' and method 'onClick'");
    target.mBtnPro = Utils.castView(view, R.id.btn_pro, "field 'mBtnPro'", TextView.class);
    view2131230804 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks on the bound view, so a fast double
    // tap calls onClick once rather than, for example, starting the restart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPre' and method 'onClick'");
    target.mBtnPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPre'", TextView.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'mBtnTest' and method 'onClick'");
    target.mBtnTest = Utils.castView(view, R.id.btn_test, "field 'mBtnTest'", TextView.class);
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dev, "field 'mBtnDev' and method 'onClick'");
    target.mBtnDev = Utils.castView(view, R.id.btn_dev, "field 'mBtnDev'", TextView.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout' and method 'onClick'");
    target.mRootLayout = Utils.castView(view, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title is only looked up and typed; it takes no click.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ali, "field 'mBtnAli' and method 'onClick'");
    target.mBtnAli = Utils.castView(view, R.id.btn_ali, "field 'mBtnAli'", TextView.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupEnvSelect target = this.target;
    // A second unbind throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPro = null;
    target.mBtnPre = null;
    target.mBtnTest = null;
    target.mBtnDev = null;
    target.mRootLayout = null;
    target.mTitle = null;
    target.mBtnAli = null;

    // Removing the listeners drops their captured references to target, so the popup can be
    // collected after unbinding.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
