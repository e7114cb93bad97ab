/*
 * Lets the user pick which server environment the app uses, then restarts the app on that choice.
 * The constructor reads the current service URL once into mEnv and titles the popup with its
 * environment. onClick checks the tapped button against mEnv, or for btn_pro against the stored
 * "pref_server_env" value. It then either calls alreadyIs, or stores the new URL and calls
 * clearCache, which wipes local data, closes every tracked activity, schedules a relaunch and ends
 * the process.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.common.app.CacheManager;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

public class PopupEnvSelect extends BasePopup implements View.OnClickListener {

    @BindView(R.id.btn_pro)
    TextView mBtnPro;
    @BindView(R.id.btn_pre)
    TextView mBtnPre;
    @BindView(R.id.btn_test)
    TextView mBtnTest;
    @BindView(R.id.btn_dev)
    TextView mBtnDev;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.btn_ali)
    TextView mBtnAli;

    /**
     * Service URL read at construction; each environment button compares against it to detect a
     * repeat choice.
     */
    private String mEnv;

    public PopupEnvSelect(Activity context) {
        super(context, R.layout.popup_env_select);
        ButterKnife.bind(this, rootView);
        mEnv = EnvironmentManager.getServiceUrl();
        if ("https://preview.service.example".equals(mEnv)) {
            this.mTitle.setText("当前环境（预发布环境）");
        } else if ("https://qa.service.example".equals(mEnv)) {
            mTitle.setText("当前环境（测试环境）");
        } else if ("https://develop.service.example".equals(mEnv)) {
            mTitle.setText("当前环境（开发环境）");
        } else if ("https://main.service.example".equals(mEnv)) {
            mTitle.setText("当前环境（阿里云环境）");
        } else {
            mTitle.setText("当前环境（正式环境）");
        }
    }

    /**
     * Each environment case follows the same compare-then-switch shape, so a new environment needs
     * a case here, a title branch in the constructor and a layout id.
     */
    @Override
    @OnClick({R.id.btn_pro, R.id.btn_pre, R.id.btn_test, R.id.btn_dev, R.id.root_layout, R.id.btn_ali})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pro:
                // Production is no chosen environment: the server resolved at start-up is used.
                if (TextUtils.isEmpty(PreferencesUtils.getString("pref_server_env"))) {
                    alreadyIs();
                } else {
                    // Production is stored as an empty string, which is what the emptiness check
                    // above tests for on the next visit.
                    mEnv = "";
                    PreferencesUtils.putString("pref_server_env", "");
                    clearCache();
                }
                break;
            case R.id.btn_pre:
                if ("https://preview.service.example".equals(mEnv)) {
                    alreadyIs();
                } else {
                    mEnv = "https://preview.service.example";
                    PreferencesUtils.putString("pref_server_env", "https://preview.service.example");
                    clearCache();
                }
                break;
            case R.id.btn_dev:
                if ("https://develop.service.example".equals(mEnv)) {
                    alreadyIs();
                } else {
                    mEnv = "https://develop.service.example";
                    PreferencesUtils.putString("pref_server_env", "https://develop.service.example");
                    clearCache();
                }
                break;
            case R.id.btn_test:
                if ("https://qa.service.example".equals(mEnv)) {
                    alreadyIs();
                } else {
                    mEnv = "https://qa.service.example";
                    PreferencesUtils.putString("pref_server_env", "https://qa.service.example");
                    clearCache();
                }
                break;
            case R.id.btn_ali:
                if ("https://main.service.example".equals(mEnv)) {
                    alreadyIs();
                } else {
                    mEnv = "https://main.service.example";
                    PreferencesUtils.putString("pref_server_env", "https://main.service.example");
                    clearCache();
                }
                break;
            case R.id.root_layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Does not return: it ends in System.exit, so the preference must be written before it is
     * called, as each branch of onClick does.
     */
    private void clearCache() {
        // 清除本地所有数据
        CacheManager.get().clear();
        UserInfoRepository.getInstance().cleanUserInfo();
        //清空应用打开所有Activity
        AppManager.getInstance().killAllActivity();

        //重新启动程序
        Intent intent = context.getBaseContext().getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        //退出程序
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Must run before System.exit, since this alarm is what starts the app again about one
        // second after the process dies; RTC does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用

        System.exit(0);
    }

    /**
     * Handles a repeat choice: shows the already-in-this-environment message and closes the popup,
     * leaving preferences and the running app untouched.
     */
    private void alreadyIs() {
        UGIndicatorManager.showMsg("已经在当前环境", true);
        this.dismiss();
    }

}
