/*
 * Shows a full-screen privacy-password check over the running app. start launches it from the
 * current top activity unless it is already on top. onCreate reads the request code and the stored
 * privacy password from PrivacyUtils and installs the input listener. That listener compares each
 * completed entry with the stored password, records the result with PrivacyUtils.privacyVerify,
 * drops the "cache_home" cache entry when the mode changes, and may restart the app at the main or
 * guidance screen. Pressing Back twice within 2000 ms exits the app.
 */
package com.torvolio.app02.module.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.toastcompat.UGToast;
import com.torvolio.app02.data.local.RxAcache;
import com.torvolio.app02.module.main.MainActivity02;
import com.torvolio.app02.module.splash.GuidanceActivity;

public class InputPasswordActivity extends BaseActivity {

    @BindView(R.id.password_title)
    TextView mPasswordTitle;
    @BindView(R.id.input_layout)
    PrivacyInputLayout mInputLayout;
    @BindView(R.id.bottom_tip_1)
    TextView mBottomTip1;
    /**
     * Read from the launching intent, with 0 as the default. Values above 0 select the
     * record-and-finish branch of the listener.
     */
    private int requestCode;    //传值标志
    private String verifyText;
    /**
     * Time in ms of the last Back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast.
     */
    private long CTTFtime = 0;

    public static void start(Context context, int requestCode) {
        BaseActivity activity = AppManager.getInstance().getTopActivity();
        // Returns without launching when there is no top activity, so the screen is not stacked on
        // itself.
        if (null == activity || activity.getClass() == InputPasswordActivity.class) {
            return;
        }
        Intent intent = new Intent(activity, InputPasswordActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the passed context start the activity even when it is not
        // itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("requestCode", requestCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "输入隐私密码";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.privacy_password_layout);
        ButterKnife.bind(this);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        // The stored password is read once here, so a password changed while this screen is open
        // is not seen.
        verifyText = PrivacyUtils.getInstance().getPrivacyPassword();
        mBottomTip1.setVisibility(View.GONE);
        mPasswordTitle.setText("请输入数字密码");
        mInputLayout.clearInput();
        mInputLayout.setInputListener(new PrivacyInputLayout.InputListener() {
            @Override
            public void onTextFinish(String text) {
                // Read before any privacyVerify call in this callback, so it holds the state from
                // before this entry.
                boolean isVerified = PrivacyUtils.getInstance().isPrivacyVerifySuccess();
                boolean textConsistent = text.equals(verifyText);
                // With a request code, the result is only recorded and the screen closes; a wrong
                // entry also drops the cached home page.
                if (requestCode > 0) {
                    if (!textConsistent) {      //密码错误时清除首页缓存
                        RxAcache.getInstance().remove("cache_home");
                    }
                    //申请隐私模式授权
                    PrivacyUtils.getInstance().privacyVerify(textConsistent);
                    finish();
                } else {
                    // Without a request code, the app is restarted only when the state flips.
                    // Example: isVerified is true and the entry is wrong, so the cache is removed,
                    // gotoMain runs, and finishError records false.
                    if (textConsistent) {
                        PrivacyUtils.getInstance().privacyVerify(true);
                        if (!isVerified) {      //进入后是绿色版状态的，输入密码正确后，记录密码正确信息，再进入真版状态
                            RxAcache.getInstance().remove("cache_home");
                            gotoMain();
                        }
                        finish();
                    } else {    /*密码错误，进入绿色版*/
                        if (isVerified) {
                            RxAcache.getInstance().remove("cache_home");
                            gotoMain();
                        }
                        finishError();
                    }
                }
                // Posted after every completed entry in both branches. The finish() calls above do
                // not stop the rest of this method from running.
                RxBus.$().post("rxbus_splash_over", "");    //通知闪屏页结束
            }
        });


    }

    /**
     * Picks GuidanceActivity when SystemUtil.prefFirst("pref_guidance_activity") returns true,
     * otherwise MainActivity02.
     */
    private void gotoMain() {
        Intent intent = new Intent();
        if (SystemUtil.prefFirst("pref_guidance_activity")) {
            intent.setClass(this, GuidanceActivity.class);
        } else {
            intent.setClass(this, MainActivity02.class);
        }
        // NEW_TASK combined with CLEAR_TASK removes the existing task, so the started screen
        // becomes its only root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);    //启动应用
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this)
                .showBottomLine()
                .setBgColor(Color.parseColor("#FDFDFD"))
                .setTitleText("输入密码")
                .build();
    }


    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast and stores t. A press at t+1500 exits. A
        // press at t+2500 shows the toast again and stores the new time.
        if ((System.currentTimeMillis() - CTTFtime) < 2000) {
            exitApp();
        } else {
            UGToast.makeText(this, "再按一次退出程序", 3000).show();
            CTTFtime = System.currentTimeMillis();
        }
    }

    /**
     * Records a failed verification and closes the screen after showing the error indicator.
     */
    private void finishError() {
        UGIndicatorManager.showError("绿尤果圈已打开");
        PrivacyUtils.getInstance().privacyVerify(false);
        finish();
    }

}
