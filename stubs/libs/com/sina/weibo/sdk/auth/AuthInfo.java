// Stand-in for the Weibo SDK's app registration data (com.sina.weibo.sdk.auth.AuthInfo), which no registry serves.
// Weibo sign-in is not available here, so the app key, redirect URL and scope are not kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
