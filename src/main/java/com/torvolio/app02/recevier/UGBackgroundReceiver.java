package com.torvolio.app02.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvolio.app02.base.AppManager;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.module.privacy.PrivacyUtils;

/**
 * Hears the app leave the foreground (home key, recent apps, screen off). With a privacy password
 * set, the screen on top asks for it again when the user comes back.
 */
public class UGBackgroundReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean toBackground = false;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            toBackground = true;
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            toBackground = SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason);
        }
        if (!toBackground || !PrivacyUtils.getInstance().isPrivacy()) {
            return;
        }
        BaseActivity top = AppManager.getInstance().getTopActivity();
        if (top != null) {
            top.setNeedShowPrivatcy(true);
        }
    }
}
