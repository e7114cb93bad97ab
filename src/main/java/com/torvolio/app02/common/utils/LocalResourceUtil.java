/*
 * Looks up a string resource through the application instance, so callers need no Context.
 */
package com.torvolio.app02.common.utils;

import com.torvolio.app02.application.UGirlApplication;

/**
 * 读取本地资源
 */
public class LocalResourceUtil {

    public static String getLocalResource(int resId) {
        return UGirlApplication.getInstance().getString(resId);
    }
}
