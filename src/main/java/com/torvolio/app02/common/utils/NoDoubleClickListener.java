package com.torvolio.app02.common.utils;

import android.view.View;

/**
 * Click listener that drops clicks arriving within the interval after the last accepted one.
 * Subclasses handle the accepted clicks in onNoDoubleClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL = 1000;

    /**
     * Minimum time between two accepted clicks, in milliseconds.
     */
    private final long interval;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public NoDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
