/*
 * Clears the Weibo SDK's stored authorization by emptying its private preferences file. A null
 * context does nothing.
 */
package com.torvolio.app02.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存微博授权信息的偏好文件
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * 清空微博授权信息
     */
    public static void clear(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }
}
