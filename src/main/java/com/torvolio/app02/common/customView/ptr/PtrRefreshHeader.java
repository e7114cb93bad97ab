/*
 * Serves as the frame's UI handler: reset and prepare show the pull note, refresh begin shows the
 * spinner with the refreshing note, and refresh complete hides the spinner and shows the done
 * note. While the finger drags, onUIPositionChange swaps the note as the pull crosses the frame's
 * refresh offset. startTextAnim() is not one of these callbacks; it sets the same done note with
 * an animation, and onUIReset clears that animation so the next pull starts plain.
 */
package com.torvolio.app02.common.customView.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolio.app02.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a note that follows the pull ("pull", "release", "refreshing") with a
 * spinner while refreshing. When the refresh is done, startTextAnim() plays a short animation of
 * the "done" note; screens close the header ANIM_TEXT_RESUME ms later.
 */
public class PtrRefreshHeader extends LinearLayout implements PtrUIHandler {

    /**
     * Length of the "done" animation in ms.
     */
    public static final int ANIM_TEXT_RESUME = 800;

    /**
     * Both views come from view_progress_note by the ids progress and note; init inflates it
     * before anything touches them.
     */
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public PtrRefreshHeader(Context context) {
        this(context, null);
    }

    public PtrRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Full width and only as tall as its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_progress_note, this);
        mProgressBar = findViewById(R.id.progress);
        mTextView = findViewById(R.id.note);
        showPull();
    }

    private void showPull() {
        mProgressBar.setVisibility(GONE);
        mTextView.setText("下拉刷新");
    }

    /**
     * Shows the "done" note with a short zoom-in and fade-in.
     */
    public void startTextAnim() {
        // Clearing first restarts the animation cleanly if this is called while one is still
        // running.
        mTextView.clearAnimation();
        mProgressBar.setVisibility(GONE);
        mTextView.setText("刷新完成");
        // With true the set shares one interpolator, and the duration set on the set applies to
        // both parts: 800 / 2 = 400 ms.
        AnimationSet set = new AnimationSet(true);
        // Grows from 60% to full size about the note's own centre while fading in from 20%
        // opacity.
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0.2f, 1f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(ANIM_TEXT_RESUME / 2);
        mTextView.startAnimation(set);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Stops a done animation that may still be running, so the pull note shows at full size
        // and opacity.
        mTextView.clearAnimation();
        showPull();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(GONE);
        mTextView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a drag under the finger before the refresh starts changes the note; in other states
        // the note stays as the other callbacks set it.
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        // Positions are pull distances in pixels: with an offset of 100, moving from 95 to 105
        // shows the release note, and from 105 back to 95 the pull note.
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // The note changes as the pull crosses the refresh line, in either direction.
        if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            // When the frame is in pull-to-refresh mode the note is left unchanged on the way
            // down.
            if (!frame.isPullToRefresh()) {
                mTextView.setText("释放刷新");
            }
        } else if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mTextView.setText("下拉刷新");
        }
    }
}
