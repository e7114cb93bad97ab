package com.torvolio.app02.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Links to other apps: the companion social app, the browser, and launching installed apps.
 */
public class SocialUtil {

    /**
     * Package of the companion social app. A placeholder: the real package is not in the code.
     */
    public static final String SOCIAL_APP_PACKAGE = "YOUR_SOCIAL_APP_PACKAGE";

    /**
     * Extra that carries the launch parameters handed to launchApp.
     */
    public static final String EXTRA_LAUNCH_PARAMS = "launchParams";

    public static boolean hasInstallSocialApp(Context context) {
        return hasInstallApp(context, SOCIAL_APP_PACKAGE);
    }

    /**
     * Opens the social app when it is installed; otherwise opens its download address.
     */
    public static void goDownLoadSocial(Context context, String url) {
        if (hasInstallSocialApp(context)) {
            launchApp(context, SOCIAL_APP_PACKAGE, null);
        } else {
            openBrowser(context, url);
        }
    }

    /**
     * Opens the address in the system browser. An empty address does nothing.
     */
    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean hasInstallApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity; non-empty params go along as EXTRA_LAUNCH_PARAMS.
     */
    public static void launchApp(Context context, String packageName, String params) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra(EXTRA_LAUNCH_PARAMS, params);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
