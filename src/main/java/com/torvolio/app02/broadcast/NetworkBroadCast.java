package com.torvolio.app02.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torvolio.app02.common.utils.NetUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives connectivity changes and tells every registered handler whether the network is now
 * connected. Handlers add and remove themselves in mListeners.
 */
public class NetworkBroadCast extends BroadcastReceiver {

    public static final List<NetEventHandler> mListeners = new CopyOnWriteArrayList<>();

    public interface NetEventHandler {
        void onNetChange(boolean status);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = NetUtil.isNetConnected(context);
        for (NetEventHandler handler : mListeners) {
            handler.onNetChange(connected);
        }
    }
}
