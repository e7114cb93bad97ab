// Stand-in for the Xiaomi push SDK's message handling service (com.xiaomi.mipush.sdk.MessageHandleService).
// It is a component the app keeps enabled; with no push service behind it, it has no work to do.
package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

public class MessageHandleService extends IntentService {

    public MessageHandleService() {
        super("MessageHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
