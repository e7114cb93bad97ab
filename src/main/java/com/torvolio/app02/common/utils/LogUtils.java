/*
 * Passes debug and error messages to android.util.Log under the caller's tag, unchanged.
 */
package com.torvolio.app02.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
