/*
 * Shows the system settings page as a list of SettingItemLayout rows plus a logout button.
 * onCreate binds the views and wires the three switch rows, and onStart re-reads their state from
 * PrivacyUtils and PreferencesUtils each time the page becomes visible, along with whether the
 * logout button shows. Plain rows are routed through onViewClicked by id. Entries that need a link
 * fetch an address bean, pick one link from it and open it in WebViewActivity. Two switch states
 * are stored inverted in preferences, so the switch and the stored boolean must be kept opposite.
 */
package com.torvolio.app02.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.app.CacheManager;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.LocalResourceUtil;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.privacy.PrivacyUtils;
import com.torvolio.app02.popupwindow.PopupEnvSelect;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupUpdate;
import com.torvolio.app02.service.MessageService;

import io.reactivex.Observable;

public class SystemSettingActivity extends BaseActivity {
    @BindView(R.id.clear_cache)
    SettingItemLayout mClearCache;
    @BindView(R.id.show_in_wifi)
    SettingItemLayout mShowInWifi;
    @BindView(R.id.privacy_password)
    SettingItemLayout mPrivacyPassword;
    @BindView(R.id.check_update)
    SettingItemLayout mCheckUpdate;
    @BindView(R.id.bind_phone)
    SettingItemLayout mBindPhone;
    @BindView(R.id.about_us)
    SettingItemLayout mAboutUs;
    @BindView(R.id.disclaimer)
    SettingItemLayout mDisclaimer;
    @BindView(R.id.help)
    SettingItemLayout mHelp;
    @BindView(R.id.environment_select)
    SettingItemLayout mEnvironmentSelect;
    @BindView(R.id.login_out)
    TextView mLoginOut;

    private PopupEnvSelect mEnvSelectDialog;
    @BindView(R.id.switch_player)
    SettingItemLayout mSwitchPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place for anything the base
        // class does during creation.
        mPageName = LocalResourceUtil.getLocalResource(R.string.settings);
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_setting_new);
        // Binding must follow setBaseContentView, because the row ids only exist once that layout
        // is set; initView then uses the bound rows.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // State is re-read on every start, so changes made while this page was stopped show up
        // when it returns.
        if (PrivacyUtils.getInstance().isPrivacy()) {
            mPrivacyPassword.setSwitchEnable();
        } else {
            mPrivacyPassword.setSwitchDisable();
        }

        // The preference is stored inverted against the switch: the default true shows the switch
        // off, and false shows it on.
        if (PreferencesUtils.getBoolean(getApplicationContext(), "pref_setting_download", true)) {
            mShowInWifi.setSwitchDisable();
        } else {
            mShowInWifi.setSwitchEnable();
        }

        // Same inverted mapping: pref_use_android_player true, the default, shows the switch off.
        if (PreferencesUtils.getBoolean(getApplicationContext(), "pref_use_android_player", true)) {
            mSwitchPlayer.setSwitchDisable();
        } else {
            mSwitchPlayer.setSwitchEnable();
        }

        if (UGirlApplication.getSession().isLogined()) {
            mLoginOut.setVisibility(View.VISIBLE);
        } else {
            mLoginOut.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The environment row is hidden unconditionally when the page is created.
        mEnvironmentSelect.setVisibility(View.GONE);
        if (SystemUtil.isAuthorization()) {
            mDisclaimer.setVisibility(View.VISIBLE);
            mHelp.setVisibility(View.VISIBLE);
        } else {
            mDisclaimer.setVisibility(View.GONE);
            mHelp.setVisibility(View.GONE);
        }

        final SystemSettingActivity activity = this;
        // Flips the switch first, then stores its inverse, keeping the mapping onStart reads;
        // turning the switch on writes false.
        mShowInWifi.setItemListener(v -> {
            mShowInWifi.changeSwitchStatus();
            PreferencesUtils.putBoolean(activity, "pref_setting_download", !mShowInWifi.isSwitchEnable());
        });

        // An enabled switch is turned off and stores true, and a disabled one is turned on and
        // stores false, matching the inverse mapping onStart expects.
        mSwitchPlayer.setItemListener(v -> {
            if (mSwitchPlayer.isSwitchEnable()) {
                PreferencesUtils.putBoolean("pref_use_android_player", true);
                mSwitchPlayer.setSwitchDisable();
            } else {
                PreferencesUtils.putBoolean("pref_use_android_player", false);
                mSwitchPlayer.setSwitchEnable();
            }
        });

        // The marker on the privacy row stays visible until privacy mode is first turned on, which
        // writes pref_privacy_first false.
        if (PreferencesUtils.getBoolean("pref_privacy_first", true)) {
            mPrivacyPassword.showUnRead(true);
        }
        mPrivacyPassword.setItemListener(v -> {
            // Turning privacy off clears the privacy flag, removes the cached home data and posts
            // two RxBus events with empty payloads.
            if (mPrivacyPassword.isSwitchEnable()) {
                mPrivacyPassword.setSwitchDisable();
                PrivacyUtils.getInstance().setNotPrivacy();
                EAUtil.traceTDEvent("关闭隐私模式");
                //删除首页缓存
                RxAcache.getInstance().remove("cache_home");
                RxBus.$().post("rxbus_close_privatcy", "");
                RxBus.$().post("rxbus_privatcy_refreshe", "");
            } else {
                // Turning privacy on sets the icon and starts the privacy setup flow; onStart
                // later resets the switch from PrivacyUtils.isPrivacy, so the switch shows
                // whatever state PrivacyUtils reports once this page starts again.
                mPrivacyPassword.setSwitchEnable();
                PrivacyUtils.getInstance().startSetPrivacy(activity);
                EAUtil.traceTDEvent("开启隐私模式");
                PreferencesUtils.putBoolean("pref_privacy_first", false);
                mPrivacyPassword.showUnRead(false);
            }
        });

    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this)
                .setTitleText(LocalResourceUtil.getLocalResource(R.string.system_settings))
                .showBottomLine()
                .setLeftFinishListener()
                .build();
    }

    /**
     * Handles clicks on plain rows by id; show_in_wifi and privacy_password are listed but fall to
     * the default branch, so they do nothing here.
     */
    @OnClick({R.id.about_us, R.id.bind_phone, R.id.check_update, R.id.clear_cache, R.id.disclaimer, R.id.environment_select, R.id.help,
            R.id.login_out, R.id.show_in_wifi, R.id.privacy_password})
    public void onViewClicked(View view) {
        final SystemSettingActivity activity = this;
        switch (view.getId()) {
            case R.id.about_us:
                // Fetches the address bean, takes its ABOUT link and opens it in a web view after
                // RxUtil.io_main; errors are swallowed by the empty handler.
                InterfaceAddressRepository.getInstance()
                        .getInterfaceAddress()
                        .map(bean -> bean.getOuterLink().getABOUT())
                        .compose(RxUtil.io_main())
                        .subscribe(s -> WebViewActivity.open(activity, s, "关于我们"), e -> {
                        });
                break;
            case R.id.bind_phone:
                // Proceeds only when PopupLogin.isShowLoginView returns false; the fetched user
                // info then decides between opening the bind screen and showing an error.
                if (!PopupLogin.isShowLoginView(this)) {
                    UserInfoRepository
                            .getInstance()
                            .getUserInfo()
                            .compose(RxUtil.io_main())
                            .subscribe(info -> {
                                if (info.canBind()) {
                                    openActivity(BindPhoneActiviity.class);
                                } else {
                                    UGIndicatorManager.showError(activity, "已是本站账号登录或已经绑定,不需要再次绑定!");
                                }
                            }, e -> {
                            });
                }
                break;
            case R.id.check_update:
                PopupUpdate.doCheckUpdate(this, false);
                break;
            case R.id.clear_cache:
                UGIndicatorManager.showTips(this, "确认清除缓存?", new UGCallback<String>() {
                    @Override
                    public void callback(String o) {
                        cleanCache();
                    }
                });
                break;
            case R.id.disclaimer:
                InterfaceAddressRepository.getInstance().getInterfaceAddress()
                        .map(bean -> bean.getOuterLink().getLAW())
                        .compose(RxUtil.io_main())
                        .subscribe(s -> WebViewActivity.open(activity, s, "免责申明"), e -> {
                        });
                break;
            case R.id.environment_select:
                // The popup is created on first use and then reused; an open one is dismissed
                // before show is called again.
                if (mEnvSelectDialog == null) {
                    mEnvSelectDialog = new PopupEnvSelect(this);
                }
                if (mEnvSelectDialog.isShowing()) {
                    mEnvSelectDialog.dismiss();
                }
                mEnvSelectDialog.show();
                break;
            case R.id.help:
                InterfaceAddressRepository.getInstance()
                        .getInterfaceAddress()
                        .map(bean -> bean.getOuterLink().getHELP())
                        .subscribe(s -> WebViewActivity.open(activity, s, "帮助"), e -> {
                            // On failure an error message is shown here, whereas the about and
                            // disclaimer cases ignore errors.
                            UGIndicatorManager.showError(activity, "加载失败，请检查网络");
                        });
                break;
            case R.id.login_out:
                // Logout runs only on confirm: user info is cleared, messages are refreshed and
                // the page closes; cancel does nothing.
                UGIndicatorManager.showTips(this, "是否退出登陆", "提示", "确定", new UGCallback() {
                    @Override
                    public void callback(Object o) {
                        UserInfoRepository.getInstance().cleanUserInfo();
                        MessageService.refreshMessage();
                        activity.finish();
                    }
                }, "取消", new UGCallback() {
                    @Override
                    public void callback(Object o) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        // Shows a loading indicator, clears CacheManager in doOnNext on the schedulers
        // RxUtil.io_main sets up, then reports the result; success and failure both dismiss the
        // loading indicator.
        UGIndicatorManager.showLoading(SystemSettingActivity.this);
        final SystemSettingActivity activity = this;
        // The emitted value only carries the doOnNext work and is never read.
        Observable.just("")
                .doOnNext(s -> {
                    CacheManager.get().clear();
                })
                .compose(RxUtil.io_main())
                .subscribe(s -> {
                    UGIndicatorManager.showSuccess(activity, "清除缓存成功!");
                    EAUtil.traceTDEvent("清除缓存成功!", "缓存");
                    UGIndicatorManager.dismissLoading();
                }, e -> {
                    UGIndicatorManager.showError(activity, "清除缓存失败!");
                    UGIndicatorManager.dismissLoading();
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
