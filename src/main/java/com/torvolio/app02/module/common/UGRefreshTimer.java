/*
 * Runs a repeating callback on the main thread using delayed Handler messages, with one message in
 * flight at a time. start discards any old handler, creates a new one and schedules the first tick
 * after the delay. Each tick calls the listener and then queues the next one after mInterval.
 * pause keeps the handler so resume can restart it, while stop drops the handler.
 */
package com.torvolio.app02.module.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UGRefreshTimer {
    private Handler mHandler;
    private boolean isPlaying;
    private int mInterval = 2000;
    private TimerListener mListener;

    private static final int MESSAGE_REFRESH = 1001;

    public UGRefreshTimer() {
    }

    public void start(TimerListener l, int inreval) {
        start(l, inreval, 0);
    }

    public void start(TimerListener l, int inreval, int delay) {
        stop();
        initHandler();
        mListener = l;
        mInterval = inreval;
        startTimer(delay);
    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MESSAGE_REFRESH) {
                        // A message that arrives after pause or stop has set the flag is ignored,
                        // and the chain of ticks ends here.
                        if (!isPlaying()) {
                            return;
                        }
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                        // Clearing pending refresh messages first keeps a single tick queued, even
                        // if one was posted by another path.
                        removeMessages(MESSAGE_REFRESH);
                        sendMessageDelayed(obtainMessage(MESSAGE_REFRESH), mInterval);
                    }
                }
            };
        }
    }

    private void startTimer(int delay) {
        isPlaying = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, delay);
    }


    public void resume() {
        if (mHandler != null) {
            // After a resume, the first tick comes a full interval later rather than right away.
            // Without a handler, which means before start or after stop, resume does nothing.
            startTimer(mInterval);
        }

    }

    public void pause() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        isPlaying = false;

    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        isPlaying = false;
    }

    public boolean hasStoped() {
        // This is true only before the first start or after stop; pause keeps the handler and so
        // leaves this false.
        return mHandler == null && !isPlaying;
    }

    public void setListener(TimerListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public interface TimerListener {
        void onRefresh();
    }
}
