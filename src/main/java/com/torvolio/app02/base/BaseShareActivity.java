/*
 * Adds Weibo sharing: getShareHandler creates the handler on first use and registers the app on
 * each call. Share results come back through onNewIntent to doResultIntent, which calls back into
 * this class. Success goes to ThirdRepository; cancel and failure show an error, and failure also
 * clears the stored access token.
 */
package com.torvolio.app02.base;

import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.AccessTokenKeeper;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.remote.repository.ThirdRepository;

public class BaseShareActivity extends BaseActivity implements WbShareCallback {
    private WbShareHandler shareHandler;

    public WbShareHandler getShareHandler() {
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(this);
        }
        // Runs on every call, not only when the handler is created.
        shareHandler.registerApp();
        return shareHandler;
    }

    @Override
    public void onWbShareSuccess() {
        ThirdRepository.getInstance().onSinaResponse();
    }

    @Override
    public void onWbShareCancel() {
        UGIndicatorManager.showError("取消分享");
    }

    @Override
    public void onWbShareFail() {
        UGIndicatorManager.showError("分享失败");
        // Clears the token with the application context, which outlives this activity.
        AccessTokenKeeper.clear(UGirlApplication.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Result intents that arrive before any handler exists are ignored.
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, this);
        }
    }
}
