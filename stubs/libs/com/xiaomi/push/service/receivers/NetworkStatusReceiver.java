// Stand-in for the Xiaomi push SDK's network change receiver (com.xiaomi.push.service.receivers.NetworkStatusReceiver).
// There is no push connection to restore on network change; the receiver only exists so the app can enable it.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
