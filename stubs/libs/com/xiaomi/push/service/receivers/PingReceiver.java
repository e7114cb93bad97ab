// Stand-in for the Xiaomi push SDK's heartbeat receiver (com.xiaomi.push.service.receivers.PingReceiver).
// There is no push connection to ping; the receiver only exists so the app can enable it.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
