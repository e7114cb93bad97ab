/*
 * Rotates a view back and forth until it is stopped. start plays a 1000 ms turn from 0 to 45
 * degrees. Each finished animator then starts the next one, alternating between 45 and -45 degrees
 * over 2000 ms, for as long as isPlaying stays true; stop clears the flag and cancels the running
 * animator.
 */
package com.torvolio.app02.module.vr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.easyandroidanimations.library.AnimationListener;

/**
 * 眼镜模式图标左右摆动动画
 */
public class VrGlassModeAnimation {

    View view;
    TimeInterpolator interpolator;
    AnimationListener listener;

    //动画
    private ObjectAnimator mCurrentAnimator;
    /**
     * Guards against a second start, and ends the chain of animators in onAnimationEnd once it is
     * cleared.
     */
    private boolean isPlaying;
    private int fromDegree;
    private int targetDegree;
    private int duration;

    public VrGlassModeAnimation(View view) {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        listener = null;
    }

    public void start() {
        if (isPlaying) {
            return;
        }
        // animate runs before isPlaying is set, so its !isPlaying branch resets the angles and
        // duration for a fresh start.
        animate();
        isPlaying = true;

    }

    public void stop() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        if (mCurrentAnimator != null) {
            // cancel also delivers onAnimationEnd, which returns at once because isPlaying was
            // cleared just above; that keeps the chain from continuing.
            mCurrentAnimator.cancel();
            mCurrentAnimator = null;
            view.clearAnimation();
        }

    }

    private void animate() {
        if (!isPlaying) {
            fromDegree = 0;
            targetDegree = 45;
            duration = 1000;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, View.ROTATION, fromDegree, targetDegree);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isPlaying) {
                    return;
                }
                // Trace: the first turn 0→45 ends, giving from 45, target -45 and 2000 ms. The
                // next turn gives from -45, target 45, and the two keep alternating.
                fromDegree = targetDegree;
                if (targetDegree == 45) {
                    duration = 2000;
                    targetDegree = -45;
                } else if (targetDegree == -45) {
                    duration = 2000;
                    targetDegree = 45;
                }
                animate();
            }
        });
        animator.start();
        mCurrentAnimator = animator;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

}
