package com.torvolio.app02.recevier;

import android.content.Context;
import android.util.Log;

import com.torvolio.app02.service.MessageService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives Xiaomi push broadcasts. A pushed message means new messages are waiting on the server,
 * so the message count is refreshed.
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaoMiPush";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MessageService.refreshMessage();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "register result " + message.getResultCode() + " " + message.getCommandArguments());
    }
}
