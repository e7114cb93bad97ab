package com.torvolio.app02.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.torvolio.app02.module.message.MessageModel;

/**
 * Keeps the message count fresh while the main screen lives: it asks the server for new messages
 * when started and then every REFRESH_INTERVAL. refreshMessage asks at once, for example after a
 * login or logout.
 */
public class MessageService extends Service {
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshMessage();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * Loads new messages when logged in and posts the unread count (0 when logged out).
     */
    public static void refreshMessage() {
        MessageModel.count();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshTask);
    }
}
