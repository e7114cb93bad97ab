// Stand-in for the Xiaomi push SDK's message handler service (com.xiaomi.mipush.sdk.PushMessageHandler).
// It is a component the app keeps enabled; with no push service behind it, it has no work to do.
package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;

public class PushMessageHandler extends IntentService {

    public PushMessageHandler() {
        super("PushMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
