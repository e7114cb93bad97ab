/*
 * Reports the device's connection type through ConnectivityManager. getNetType does the work and
 * returns a two-slot array whose first slot is "2" for connected Wi-Fi, "1" for connected mobile,
 * or "Unknown". isWifi, isMobile and isNetAvailable only test that first slot. isNetworkConnected
 * instead checks the active network, using the application singleton's context, so it takes no
 * context argument.
 */
package com.torvolio.app02.common.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvolio.app02.application.UGirlApplication;

/**
 * Description: 网路状态工具类
 */
public class NetworkUtils {
    public static boolean isWifi(Context context) {
        return "2".equals(getNetType(context)[0]);
    }

    public static boolean isMobile(Context context) {
        return "1".equals(getNetType(context)[0]);
    }

    public static boolean isNetAvailable(Context context) {
        // True for either connected Wi-Fi or connected mobile; "Unknown" covers a failed
        // permission check as well as having no connection.
        return "1".equals(getNetType(context)[0]) || "2".equals(getNetType(context)[0]);
    }

    /**
     * 0执行网络类型，1表示返回sub类型
     *
     * @param context
     * @return
     */
    public static String[] getNetType(Context context) {
        // Slot 1 stays "Unknown" unless mobile is the result, in which case it holds the subtype
        // name that NetworkInfo reports.
        String[] netTypeSubTypeString = new String[]{"Unknown", "Unknown"};
        if (!SystemUtil.checkPermissions(context,
                Manifest.permission.ACCESS_NETWORK_STATE)) {
            netTypeSubTypeString[0] = "Unknown";
            return netTypeSubTypeString;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            netTypeSubTypeString[0] = "Unknown";
        } else {
            // Wi-Fi is checked before mobile, so when both report CONNECTED the result is "2" and
            // the subtype slot stays "Unknown".
            NetworkInfo info = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    netTypeSubTypeString[0] = "2";
                    return netTypeSubTypeString;
                }
            }

            info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    netTypeSubTypeString[0] = "1";
                    netTypeSubTypeString[1] = info.getSubtypeName();
                    return netTypeSubTypeString;
                }
            }
        }
        return netTypeSubTypeString;
    }

    public static boolean isNetworkConnected() {
        Context context = UGirlApplication.getInstance().getApplicationContext();

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        // Checks that an active network exists and that it is connected.
        return ni != null && ni.isConnected();
    }
}
