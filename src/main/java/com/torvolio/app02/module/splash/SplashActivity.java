/*
 * Startup screen that warms up the network configuration, installs the Weibo SDK and waits for the
 * privacy check. It then hands off to either the guide or the main screen. With no stored service
 * URL it only requests the configuration; otherwise it requests the security key and the interface
 * address list. startSplash runs at once when no privacy flow starts, or later on an event on the
 * rxbus_splash_over channel; goNext then picks the next activity and finishes this one.
 */
package com.torvolio.app02.module.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.StringUtils;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.data.remote.repository.SecurityKeyRepository;
import com.torvolio.app02.module.main.MainActivity02;
import com.torvolio.app02.module.privacy.PrivacyUtils;

public class SplashActivity extends BaseActivity {


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mPageName = "启动页";
        super.onCreate(savedInstanceState);
        initView();

        // Every request below is fire-and-forget: results are discarded here and errors only
        // printed, so the splash does not wait on any of them.
        String serviceUrl = EnvironmentManager.getServiceUrl();
        // The key and address-list requests are subscribed one after the other without chaining,
        // so they run independently.
        if (StringUtils.isEmpty(serviceUrl)) {
            //请求一次获取配置的接口
            RetrofitHelper.getInstance().init()
                    .subscribe(init -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            //    先请求一次获取密钥接口
            SecurityKeyRepository.getInstance().getSecuriteKeyFromNetwork()
                    .subscribe(securiteKeyBean -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
            //    再请求一次获取接口列表接口
            InterfaceAddressRepository.getInstance().init()
                    .subscribe(interfaceAddressBean -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
        //初始化第三方类
        initThirdUtils();
        // Request code 1001 identifies the privacy flow; a false return means no flow started and
        // the splash proceeds now, otherwise startSplash waits for the bus event registered below.
        if (!PrivacyUtils.getInstance().startVerifyPrivacy(this, 1001)) {
            LogUtils.d("privacy_log", "privacy not start");
            startSplash();
        }
        //处理Spalsh结束的RxBus
        RxBus.$().register("rxbus_splash_over")
                .subscribe(o -> startSplash());

    }

    private void initThirdUtils() {
        initSinaWB();
    }

    //初始化新浪微博
    private void initSinaWB(){
        // The auth settings combine the application context, an app key, a redirect address and a
        // comma-separated scope list, and the SDK is installed with them.
        AuthInfo authInfo = new AuthInfo(UGirlApplication.getInstance(), "YOUR_SINA_WB_APP_KEY",
                "http://www.app.example/Callback/Sina",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(UGirlApplication.getInstance(), authInfo);
    }

    private void startSplash() {
        goNext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.$().unregister("rxbus_splash_over");
    }

    @Override
    public void finish() {
        super.finish();
        RxBus.$().unregister("rxbus_splash_over");
        // Finishing also drops this activity from AppManager's tracking.
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    protected void setTopBar() {
        getViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    private void initView() {

    }

    private void goNext() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The guide is shown only when both prefFirst for the pref_guidance_activity key and
        // isAuthorization return true; every other case goes straight to MainActivity02.
        if (SystemUtil.prefFirst("pref_guidance_activity") && SystemUtil.isAuthorization()) {
            intent.setClass(this, GuidanceActivity.class);
        } else {
            intent.setClass(this, MainActivity02.class);
        }
        // NEW_TASK with CLEAR_TASK clears the existing task, so the next screen becomes its root
        // and back cannot reach the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The zoom transition has to follow startActivity to apply to this switch.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying FLAG_ACTIVITY_CLEAR_TOP that reaches this instance closes it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        EAUtil.traceTDEvent("返回退出");
        super.onBackPressed();
        finish();
        // After the default back handling and finish, System.exit(0) ends the whole process, not
        // just this screen.
        System.exit(0);
    }
}
