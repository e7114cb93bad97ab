/*
 * Keeps an activity's requested orientation in step with how the device is held, and lets a manual
 * toggle override the sensor. start() builds one OrientationEventListener and enables it; stop()
 * disables it. Each reading falls into a portrait or landscape band and requests PORTRAIT or
 * SENSOR_LANDSCAPE, unless a click is pending. The activity must forward onConfigurationChanged,
 * which either forces landscape when locked or passes mIsLand to the registered listeners.
 */
package com.torvolio.app02.common.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ScreenSwitchHelper{
    //这个 boolean 表示 当前方向 mIsLand 为 true 的时候 为横屏
    private boolean mIsLand = false;
    //这个是手动点击的以后 设置为 true
    private boolean mClick = false;

    /**
     * False after a click into landscape until the device is physically turned to landscape; while
     * it is false, portrait readings are ignored.
     */
    private boolean mClickLand = true;

    /**
     * The same rule as mClickLand, for a click into portrait.
     */
    private boolean mClickPort = true;
    //判断正在播放的 Activity
    private Activity mActivity;
    //屏幕方向改变监听器
    private OrientationEventListener mOrientationListener;

    private boolean isLock = false;
    List<Consumer<Boolean>> screenSwitchListeners = new ArrayList<>();

    //这段代码 用来 传入 当前 播放的
    public ScreenSwitchHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 开启与关闭 横竖屏切换的监听
     */
    public void start() {
        //正常的 得到 方向 盛情的监听
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mActivity) {
                @Override
                //重写屏幕方向改变回掉方法
                public void onOrientationChanged(int rotation) {
                    // 0–45, 315–359 and 135–225 degrees count as portrait, and 46–134 and 226–314
                    // count as landscape. The -1 the listener sends when the device lies flat
                    // matches neither band and changes nothing.
                    if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315) || ((rotation >= 135) && (rotation <= 225))) {
                        //INFO : 设置竖屏
                        //<editor-fold desc="设置竖屏">
                        if (mClick) {
                            // Example: after toggleScreen() from portrait, mIsLand is true and
                            // mClickLand is false. A portrait reading while the phone is still
                            // upright returns here, so the clicked landscape stays. The first
                            // landscape reading then clears mClick and restores mClickLand.
                            if (mIsLand) {
                                if (!mClickLand) {
                                    return;
                                }
                            }
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        } else {
                            // Sensor path: the activity is asked to change only when the band
                            // differs from mIsLand, so repeated readings in one band do nothing.
                            if (mIsLand) {
                                //竖屏为正向
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                mIsLand = false;
                                mClick = false;
                            }
                        }
                        //</editor-fold>
                    } else if (((rotation > 45) && (rotation < 135)) || ((rotation > 225) && (rotation < 315))) {
                        //INFO : 设置横屏/反向横屏
                        //<editor-fold desc="设置横屏/反向横屏">
                        if (mClick) {
                            if (!mIsLand) {
                                if (!mClickPort) {
                                    return;
                                }
                            }
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            if (!mIsLand) {
                                //设置横屏，正向  检测竖直旋转的
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                mIsLand = true;
                                mClick = false;
                            }
                        }
                        //</editor-fold>
                    }
                }
            };
        }
        mOrientationListener.enable();
    }

    public void stop() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * 点击之后切换屏幕方向
     */
    public void toggleScreen() {
        //两者是不一样的 if 里面 穿的 是当前的状态
        mClick = true;
        // mClick stays true until the sensor confirms the new band, so the configuration change
        // this request causes goes to the listeners rather than the lock path.
        if (!mIsLand) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mIsLand = true;
            mClickLand = false;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = false;
            mClickPort = false;
        }
    }

    public boolean isLand() {
        return mIsLand;
    }

    public void addScreenSwitchListener(Consumer<Boolean> listener) {
        screenSwitchListeners.add(listener);
    }

    private void tiggerScreenSwitch(boolean val) {
        for (Consumer<Boolean> callback : screenSwitchListeners) {
            try {
                // Each listener runs in its own try, so one that throws is logged and the rest
                // still get the value.
                callback.accept(val);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * activity状态-进入全屏
     */
    public static void enterFullScreen(Activity act) {
        if (act == null) return;
        WindowManager.LayoutParams attr = act.getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        act.getWindow().setAttributes(attr);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 当前activity状态-退出全屏
     */
    public static void exitFullScreen(Activity act) {
        if (act == null) return;
        WindowManager.LayoutParams attr = act.getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().setAttributes(attr);
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void onConfigurationChanged(Configuration newConfig) {

        // mIsLand is cleared first so that toggleScreen() always takes its landscape branch; a
        // lock therefore pins landscape on any change that a click did not cause.
        if (isLock && !mClick){
            mIsLand = false;
            toggleScreen();
        }else {
            tiggerScreenSwitch(mIsLand);
        }

    }
}
