// Stand-in for the Xiaomi push SDK's job service (com.xiaomi.push.service.XMJobService).
// There is no push server to keep alive; the service only exists so the app can enable it.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMJobService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
