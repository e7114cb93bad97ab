/*
 * Binds the settings page's views from the activity's decor view and wires click handling for ten
 * of them. Each of the ten clickable views, the nine rows plus the logout text, gets a
 * DebouncingOnClickListener that forwards to onViewClicked. Each is also kept in its own field so
 * unbind can detach the listener later. mSwitchPlayer is bound as a field only and gets no
 * listener here. unbind clears all eleven fields and the ten listeners and may be called only
 * once.
 */
package com.torvolio.app02.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolio.app02.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  /**
   * Kept so unbind can remove the listener from exactly the view that received it.
   */
  private View clearCacheView;
  private View showInWifiView;
  private View privacyPasswordView;
  private View checkUpdateView;
  private View bindPhoneView;
  private View aboutUsView;
  private View disclaimerView;
  private View helpView;
  private View environmentSelectView;
  private View loginOutView;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // The one-argument form searches the whole decor view, so it must run after the content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing and castView throws on a type mismatch, so each
    // id must exist with the declared type; the same pattern repeats for every clickable view
    // below.
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'onViewClicked'");
    target.mClearCache = Utils.castView(view, R.id.clear_cache, "field 'mClearCache'", SettingItemLayout.class);
    clearCacheView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_in_wifi, "field 'mShowInWifi' and method 'onViewClicked'");
    target.mShowInWifi = Utils.castView(view, R.id.show_in_wifi, "field 'mShowInWifi'", SettingItemLayout.class);
    showInWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_password, "field 'mPrivacyPassword' and method 'onViewClicked'");
    target.mPrivacyPassword = Utils.castView(view, R.id.privacy_password, "field 'mPrivacyPassword'", SettingItemLayout.class);
    privacyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "field 'mCheckUpdate' and method 'onViewClicked'");
    target.mCheckUpdate = Utils.castView(view, R.id.check_update, "field 'mCheckUpdate'", SettingItemLayout.class);
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'mBindPhone' and method 'onViewClicked'");
    target.mBindPhone = Utils.castView(view, R.id.bind_phone, "field 'mBindPhone'", SettingItemLayout.class);
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'mAboutUs' and method 'onViewClicked'");
    target.mAboutUs = Utils.castView(view, R.id.about_us, "field 'mAboutUs'", SettingItemLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disclaimer, "field 'mDisclaimer' and method 'onViewClicked'");
    target.mDisclaimer = Utils.castView(view, R.id.disclaimer, "field 'mDisclaimer'", SettingItemLayout.class);
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onViewClicked'");
    target.mHelp = Utils.castView(view, R.id.help, "field 'mHelp'", SettingItemLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.environment_select, "field 'mEnvironmentSelect' and method 'onViewClicked'");
    target.mEnvironmentSelect = Utils.castView(view, R.id.environment_select, "field 'mEnvironmentSelect'", SettingItemLayout.class);
    environmentSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener; its click handling comes from setItemListener in initView.
    target.mSwitchPlayer = Utils.findRequiredViewAsType(source, R.id.switch_player, "field 'mSwitchPlayer'", SettingItemLayout.class);
    view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onViewClicked'");
    target.mLoginOut = Utils.castView(view, R.id.login_out, "field 'mLoginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws instead of repeating the work.
    this.target = null;

    target.mClearCache = null;
    target.mShowInWifi = null;
    target.mPrivacyPassword = null;
    target.mCheckUpdate = null;
    target.mBindPhone = null;
    target.mAboutUs = null;
    target.mDisclaimer = null;
    target.mHelp = null;
    target.mEnvironmentSelect = null;
    target.mSwitchPlayer = null;
    target.mLoginOut = null;

    // Listeners are removed so the held views no longer call into the activity after unbind.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    showInWifiView.setOnClickListener(null);
    showInWifiView = null;
    privacyPasswordView.setOnClickListener(null);
    privacyPasswordView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    environmentSelectView.setOnClickListener(null);
    environmentSelectView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
