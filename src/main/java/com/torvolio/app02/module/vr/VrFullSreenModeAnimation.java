/*
 * Swings one view horizontally back and forth between two side views. The side it moves away from
 * dims to 0.5 alpha, and the side it moves toward brightens to 0.9. The first leg starts at the
 * midpoint of the gap and lasts 1000 ms. Each later leg crosses the whole span in 2000 ms and is
 * chained from the end of the previous leg for as long as isPlaying holds. stop() cancels the
 * current move and the most recent fade. Positions come from layout values, so start() must be
 * called after the three views are laid out.
 */
package com.torvolio.app02.module.vr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.easyandroidanimations.library.AnimationListener;

public class VrFullSreenModeAnimation {
    private ObjectAnimator mCurrentAnimator;
    private ObjectAnimator mFadeAnimator;
    private int initPosition;
    private boolean isPlaying;
    /**
     * Half the gap between the side views minus 60 px. It is recomputed on the first leg of every
     * run.
     */
    private int offset = 280;
    private int duration;
    private int fromPosition;
    private int targetPosition;
    View view;
    View left, right;
    TimeInterpolator interpolator;
    AnimationListener listener;

    public VrFullSreenModeAnimation(View animateView, View left, View right) {
        this.view = animateView;
        animateView.post(() -> {
            // Records the view's x once layout runs, but animate() overwrites it on the first leg.
            initPosition = (int) animateView.getX();
        });
        this.left = left;
        // Both sides start half transparent, matching the faded-out level.
        this.left.setAlpha(.5f);
        this.right = right;
        this.right.setAlpha(.5f);

        this.interpolator = new AccelerateDecelerateInterpolator();
        this.listener = null;
    }

    public void start() {
        if (isPlaying) {
            return;
        }
        // isPlaying is set only after animate() has checked it, so the first run sees false and
        // computes the positions. Swapping these two lines would skip that setup.
        animate();
        isPlaying = true;
    }

    public void stop() {
        if (isPlaying) {
            // Resetting isPlaying makes a later start() recompute every position from the current
            // layout.
            isPlaying = false;
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
                mCurrentAnimator = null;
                view.clearAnimation();
            }
            if (mFadeAnimator != null) {
                mFadeAnimator.cancel();
                left.clearAnimation();
                right.clearAnimation();
            }
        }
    }

    private void animate() {
        if (!isPlaying) {
            // first run: center between left and right, then swing back and forth
            offset = (right.getLeft() - left.getRight()) / 2 - 60;
            // Example: with left.getRight()=100 and right.getLeft()=500 the gap is 400, so offset
            // is 200-60=140. With a view 80 wide, initPosition is 200+100-40=260, and the first
            // leg runs from 260 to 400.
            initPosition = (right.getLeft() - left.getRight()) / 2 + left.getRight() - view.getWidth() / 2;
            fromPosition = initPosition;
            targetPosition = fromPosition + offset;
            duration = 1000;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.X, fromPosition, targetPosition);
        translate.setDuration(duration).setInterpolator(interpolator);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isPlaying) {
                    // Heading toward initPosition+offset fades left down and right up, and heading
                    // toward initPosition-offset does the reverse. The first leg falls under the
                    // first case.
                    if (targetPosition == initPosition + offset) {
                        fadeOut(left);
                        fadeIn(right);
                    } else if (targetPosition == initPosition - offset) {
                        fadeOut(right);
                        fadeIn(left);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isPlaying) {
                    // Continuing the example: after reaching 400, the next leg runs from 400 to
                    // 120 over 2000 ms, then from 120 to 400, and so on.
                    fromPosition = targetPosition;

                    if (targetPosition == initPosition + offset) {
                        duration = 2000;
                        targetPosition = initPosition - offset;
                    } else if (targetPosition == initPosition - offset) {
                        duration = 2000;
                        targetPosition = initPosition + offset;
                    }
                    animate();
                }
            }
        });
        // Set here as well, so chained calls from onAnimationEnd skip the first-leg setup.
        isPlaying = true;
        translate.start();
        mCurrentAnimator = translate;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    private void fadeOut(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f);
        fadeOut.setInterpolator(interpolator);
        fadeOut.setDuration(300);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        fadeOut.start();
        // Only the most recently started fade is kept, and that is the one stop() cancels.
        mFadeAnimator = fadeOut;
    }


    private void fadeIn(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0.9f);
        fadeOut.setInterpolator(interpolator);
        fadeOut.setDuration(300);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        fadeOut.start();
        mFadeAnimator = fadeOut;
    }
}
