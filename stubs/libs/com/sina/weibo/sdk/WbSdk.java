// Stand-in for the Weibo SDK entry point (com.sina.weibo.sdk.WbSdk), which no registry serves.
// Keeps the app's AuthInfo; there is no Weibo client or server behind it.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The AuthInfo given to install, or null before it. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
