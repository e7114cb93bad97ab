/*
 * Runs a background service holding one non-blocking StatsD client, reachable through a static
 * instance, for recording execution times. getIntance starts or stops the service by
 * UmsConstants.iUdp and returns the current instance. The client is built on a worker thread with
 * a prefix chosen from the service URL, rebuilt when the network returns and stopped when it drops
 * or the service ends. The destroyed flag and the locks keep a client finished after onDestroy
 * from being kept.
 */
package com.torvolio.app02.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.timgroup.statsd.NonBlockingStatsDClient;
import com.timgroup.statsd.StatsDClient;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.broadcast.NetworkBroadCast;
import com.torvolio.app02.common.app.EnvironmentManager;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.wbtech.ums.UmsConstants;

public class StatsdSerivice extends Service implements NetworkBroadCast.NetEventHandler {

    private static StatsdSerivice instance;

    private StatsDClient statsd;

    private boolean destroyed;

    private static final String HOST = "203.0.113.10";
    private static final int PORT = 8125;
    private static final String PROD_PREFIX = "prod";
    private static final String TEST_PREFIX = "test";
    private static final String DEV_PREFIX = "dev";
    private static final String ALI_PREFIX = "ali";
    private static final String PRE_PREFIX = "pre";

    /**
     * startService runs asynchronously, so the first call returns null until onCreate has set the
     * instance; with UDP off the running service is asked to stop.
     */
    public static synchronized StatsdSerivice getIntance() {
        if (!UmsConstants.iUdp) {
            if (instance != null){
                instance.stopSelf();
            }
        } else {
            if (instance == null) {
                Intent startIntent = new Intent(UGirlApplication.getInstance(), StatsdSerivice.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UGirlApplication.getInstance().startService(startIntent);
            }
        }
        return instance;
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // Stops any older instance so only the newest service keeps a client and a network
        // listener.
        if (instance!=null){
            instance.stopSelf();
        }
        instance = this;
        NetworkBroadCast.mListeners.add(this);
        startStatsd();
    }

    /**
     * Maps the configured service URL to a metric prefix; an unrecognised URL falls back to the
     * test prefix.
     */
    private String getPrefix(){
        String domain = EnvironmentManager.getServiceUrl();

        if("https://api.service.example".equals(domain)){
            return PROD_PREFIX;
        }
        if("https://app-pre.service.example".equals(domain)){
            return PRE_PREFIX;
        }
        if("https://app-testing.service.example".equals(domain)){
            return TEST_PREFIX;
        }
        if("https://app-dev.service.example".equals(domain)){
            return DEV_PREFIX;
        }
        if("https://api.service.example".equals(domain)){
            return ALI_PREFIX;
        }
        return TEST_PREFIX;
    }

    private void startStatsd() {
        new Thread(){

            @Override
            public void run() {
                // The address is a setting, so a run on this machine can point it at 127.0.0.1.
                StatsDClient client = new NonBlockingStatsDClient(getPrefix(),
                        PreferencesUtils.getString("pref_statsd_host", HOST), PORT);
                // Under the lock the previous client is stopped first, so rebuilding on each
                // network change never leaves two running; a client finished after onDestroy is
                // stopped at once.
                synchronized (StatsdSerivice.this) {
                    stopStatsd();
                    if (destroyed) {
                        client.stop();
                    } else {
                        statsd = client;
                    }
                }
            }
        }.start();
    }

    private synchronized void stopStatsd(){
        if (statsd !=null){
            statsd.stop();
            statsd = null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        NetworkBroadCast.mListeners.remove(this);
        // Set under the same lock as the worker, so a client still being built is stopped rather
        // than stored.
        synchronized (this) {
            destroyed = true;
        }
        if (instance!=null){
            instance = null;
            stopStatsd();
        }
    }

    public void record(String key, long value) {
        // Values are dropped while no client exists, for example during startup or while offline.
        if (statsd!=null){
            statsd.recordExecutionTime(key, value);
        }
    }

    @Override public void onNetChange(boolean enable) {
        // Reconnecting builds a new client, losing the old prefix only if the service URL has
        // changed.
        if (enable){
            startStatsd();
        } else {
            stopStatsd();
        }
    }
}
