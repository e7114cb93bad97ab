// Stand-in for the Xiaomi push SDK's connection service (com.xiaomi.push.service.XMPushService).
// There is no push server to connect to; the service only exists so the app can enable it.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
