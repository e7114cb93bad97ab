package com.torvolio.app02.module.common;

import android.os.Handler;

/**
 * Tracks whether player controls are shown or hidden and tells the listener only on a real change.
 * showView also schedules an automatic hide after dissmissViewInterval milliseconds on a Handler
 * bound to the constructing thread's Looper. Any later show or dismiss call cancels or restarts
 * that timer. While disableHideView is set, every hide, timed or explicit, is ignored.
 */
public class PlayerViewController {
    private static final int VIEW_STATE_HIDE = 3;
    private static final int VIEW_STATE_IN_HIDDING = 2;
    private static final int VIEW_STATE_IN_SHOWING = 4;
    private static final int VIEW_STATE_SHOW = 1;
    private PlayerEventListener mEventListener;
    private int mViewState = VIEW_STATE_SHOW;
    /**
     * In milliseconds; with the default, controls shown by showView hide 4 seconds later.
     */
    private int dissmissViewInterval = 4000;
    private boolean disableHideView = false;

    public boolean isViewShow() {
        return mViewState == VIEW_STATE_SHOW;
    }

    public interface PlayerEventListener {
        void onShowView();

        void onDismissView();
    }

    public void setEventListener(PlayerEventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setDissmissInterval(int dissmissViewInterval) {
        this.dissmissViewInterval = dissmissViewInterval;
    }

    public void showView() {
        innerShowView();
        startAutoDismiss();
    }

    public void showViewWithoutDismiss() {
        innerShowView();
        stopAutoDismiss();
    }

    public void dismissView() {
        innerDismissView();
        stopAutoDismiss();
    }

    /**
     * Restarts the countdown only while shown; for example, calling it on each user touch keeps
     * controls up a further interval.
     */
    public void continueShowView() {
        if (mViewState == VIEW_STATE_IN_SHOWING || mViewState == VIEW_STATE_SHOW) {
            startAutoDismiss();
        }
    }

    public void disableHideView(boolean disabled) {
        disableHideView = disabled;
    }

    /**
     * Toggles between shown and hidden; any other state is ignored.
     */
    public void exchangeViewState() {
        switch (mViewState) {
            case VIEW_STATE_HIDE:
                showView();
                break;
            case VIEW_STATE_SHOW:
                dismissView();
                break;
        }
    }

    private void innerShowView() {
        // Returning early means repeated show calls notify the listener only once.
        if (mViewState == VIEW_STATE_SHOW || mViewState == VIEW_STATE_IN_SHOWING) {
            return;
        }
        if (mEventListener != null) {
            mEventListener.onShowView();

        }
        mViewState = PlayerViewController.VIEW_STATE_SHOW;
    }

    private void innerDismissView() {
        if (mViewState == VIEW_STATE_HIDE || mViewState == VIEW_STATE_IN_HIDDING) {
            return;
        }
        // Checked after the state test, so with hiding disabled the state stays shown and the
        // listener is not called.
        if (disableHideView) return;
        if (mEventListener != null) {
            mEventListener.onDismissView();

        }
        mViewState = PlayerViewController.VIEW_STATE_HIDE;
    }


    private Handler mHandler;

    /**
     * new Handler() needs a Looper on the calling thread, so this must be constructed on such a
     * thread, such as the main thread.
     */
    public PlayerViewController() {
        mHandler = new Handler();
    }

    private Runnable hideViewRunner = () -> innerDismissView();

    private void stopAutoDismiss() {
        mHandler.removeCallbacks(hideViewRunner);
    }

    private void startAutoDismiss() {
        // Removing before posting keeps at most one pending hide, so each showView restarts the
        // full interval.
        mHandler.removeCallbacks(hideViewRunner);
        mHandler.postDelayed(hideViewRunner, dissmissViewInterval);
    }


}
