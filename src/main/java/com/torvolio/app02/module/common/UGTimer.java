/*
 * A countdown wrapper over CountDownTimer that can be paused and resumed. It records elapsed time
 * in mCurTime on each tick and starts a new CountDownTimer for the remaining time on resume. On
 * finish it calls the listener and then stop, which clears the timer, so resume then has nothing
 * to continue.
 */
package com.torvolio.app02.module.common;

import android.os.CountDownTimer;

/**
 * 计时器
 */
public class UGTimer {
    private CountDownTimer mTimer;
    private boolean isPlaying;
    private int mDuration;
    private int mCurTime;
    private int mInterval;
    private UGTimer.TimerListener mListener;

    public UGTimer() {
    }

    public void start(UGTimer.TimerListener l, int max, int inreval) {
        this.stop();
        this.mListener = l;
        this.mInterval = inreval;
        this.mDuration = max;
        this.mCurTime = 0;
        this.startTimer();
    }

    private void startTimer() {
        // The countdown covers only the remaining time. With a max of 10000 that was paused at
        // 4000 elapsed, it runs for 6000 ms.
        this.mTimer = new CountDownTimer((long)(this.mDuration - this.mCurTime), (long)this.mInterval) {
            public void onTick(long millisUntilFinished) {
                // Elapsed time is rebuilt from the remaining time, so pause and resume keep their
                // place.
                UGTimer.this.mCurTime = UGTimer.this.mDuration - (int)millisUntilFinished;
                if(UGTimer.this.mListener != null) {
                    // Because the countdown was started for the remaining time,
                    // millisUntilFinished here is also the time left overall.
                    UGTimer.this.mListener.onTick(UGTimer.this.mDuration, (int)millisUntilFinished);
                }

            }

            public void onFinish() {
                if(UGTimer.this.mListener != null) {
                    UGTimer.this.mListener.onFinish();
                }

                UGTimer.this.stop();
            }
        };
        this.mTimer.start();
        this.isPlaying = true;
    }

    public void stop() {
        if(this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }

        this.mCurTime = 0;
        this.isPlaying = false;
    }

    public void setListener(UGTimer.TimerListener listener) {
        this.mListener = listener;
    }

    public void pause() {
        if(this.mTimer != null) {
            // The timer object is kept and mCurTime is left as it is, so resume can pick up from
            // the same point.
            this.mTimer.cancel();
        }

        this.isPlaying = false;
    }

    public void resume() {
        // This only acts while paused; once stopped, either by stop or on finish, mTimer is null
        // and nothing happens.
        if(this.mTimer != null && !this.isPlaying()) {
            this.startTimer();
        }

    }

    public void restart() {
        // The reset only causes a full rerun when the timer is paused. While it is still running,
        // resume does nothing, and the next tick sets mCurTime again.
        this.mCurTime = 0;
        this.resume();
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public static interface TimerListener {
        void onTick(int duration, int millisUntilFinished);

        void onFinish();
    }
}
