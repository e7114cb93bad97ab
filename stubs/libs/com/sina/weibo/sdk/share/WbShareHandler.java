// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler), which no registry serves.
// No Weibo client exists here. A result intent that comes back to the activity is read for its
// result code and reported to the callback: 0 success, 1 cancel, anything else failure.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;

public class WbShareHandler {
    /** Intent extra holding the share result code. */
    public static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the app key given to WbSdk.install; false when install has not run. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /** Reports the result carried by the intent; an intent without a result is ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT_CODE)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_RESULT_CODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
