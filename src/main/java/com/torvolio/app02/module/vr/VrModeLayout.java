/*
 * Overlays VR playback with two mode tips and two end tips. showGlassPlayMode hides the fullscreen
 * tip and shows the glass tip with a swinging icon and a five-second countdown; when the countdown
 * finishes it hides the tip and reports onModeEnd(true). showFullScreenPlayMode hides the glass
 * tip and shows the fullscreen tip with its animation. The stop methods report onModeEnd only when
 * fromUser is true and return whether their tip was showing. onViewCreated must run before either
 * show method, since both start an animation it creates.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.module.common.UGTimer;

public class VrModeLayout extends FrameLayout {

    //眼睛
    @BindView(R.id.glass_mode_icon)
    ImageView mGlassModeIcon;
    //指示文字
    @BindView(R.id.glass_mode_tip)
    TextView mGlassModeTip;
    //眼镜tip
    @BindView(R.id.vr_glass_mode_layout)
    RelativeLayout mVrGlassModeLayout;
    @BindView(R.id.fullscreen_mode_bg)
    ImageView mFullscreenModeBg;
    @BindView(R.id.fullscreen_mode_left)
    ImageView mFullscreenModeLeft;
    @BindView(R.id.fullscreen_mode_right)
    ImageView mFullscreenModeRight;
    @BindView(R.id.fullscreen_mode_hand)
    ImageView mFullscreenModeHand;
    @BindView(R.id.fullscreen_mode_know)
    TextView mFullscreenModeKnow;
    //全屏view
    @BindView(R.id.fullscreen_layout)
    RelativeLayout mFullscreenLayout;
    @BindView(R.id.glass_mode_end_tip)
    LinearLayout mGlassModeEndTip;
    @BindView(R.id.fullscreen_mode_end_tip)
    TextView mFullscreenModeEndTip;
    @BindView(R.id.video_degree)
    RecycleSimpleDraweeView vrDegree;


    /**
     * isInGlassMode reports whether this timer is running, not whether the glass tip is visible.
     */
    private UGTimer mGlassModeTimer;

    /**
     * Set by both show methods and never cleared here; read through hasFirstShowMode.
     */
    private boolean firstShowModeTips;

    private VrFullSreenModeAnimation mVrFullSreenModeAnimation;
    private VrGlassModeAnimation mVrGlassModeAnimation;

    private VrModeListener mVrModeListener;


    /**
     * The flag is true when the glass tip ended and false when the fullscreen tip ended.
     */
    public interface VrModeListener {
        void onModeEnd(boolean isGlassMode);
    }

    public VrModeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VrModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view is inflated against this layout for its layout params but added explicitly; the
        // bind must come after it so the ids can be found.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.vr_mode_tips_layout, this, false));
        ButterKnife.bind(this);
        mGlassModeTimer = new UGTimer();
    }

    private void setGlassModeText(int sec) {
        // sec goes into the two-line tip; stopGlassPlayMode resets it to 0.
        mGlassModeTip.setText("我们将为您暂停 " + sec + " 秒" + "\n" + "点击屏幕直接播放");
    }

    private boolean stopGlassPlayMode(boolean fromUser) {
        boolean show = mVrGlassModeLayout.getVisibility() == VISIBLE;
        if (show) {
            // The countdown is stopped only while it is running, so a countdown that has already
            // finished is left alone.
            if (mGlassModeTimer.isPlaying()) {
                mGlassModeTimer.stop();
            }
            setGlassModeText(0);
            mVrGlassModeAnimation.stop();
            mVrGlassModeLayout.setVisibility(GONE);

            if (mVrModeListener != null && fromUser) {
                mVrModeListener.onModeEnd(true);
            }
        }
        return show;
    }

    public void onViewCreated() {
        mVrGlassModeAnimation = new VrGlassModeAnimation(mGlassModeIcon);
        mVrFullSreenModeAnimation = new VrFullSreenModeAnimation(mFullscreenModeHand, mFullscreenModeLeft, mFullscreenModeRight);
    }


    public boolean isInGlassMode() {
        return mGlassModeTimer.isPlaying();
    }

    public void showGlassPlayMode() {

        // If the fullscreen tip was showing, this reports onModeEnd(false) before the glass tip
        // appears.
        stopFullscreenMode(true);

        firstShowModeTips = true;
        mVrGlassModeLayout.setVisibility(VISIBLE);
        mVrGlassModeAnimation.start();
        setGlassModeText(5);

        mGlassModeTimer.start(new UGTimer.TimerListener() {
            @Override
            public void onTick(int current, int remain) {
                // Integer division: a remain of 3500 shows 3.
                int i = remain / 1000;
                setGlassModeText(i);
            }

            @Override
            public void onFinish() {
                // Passing false keeps stopGlassPlayMode silent, so this path reports
                // onModeEnd(true) once, from the line below.
                stopGlassPlayMode(false);
                if (mVrModeListener != null) {
                    mVrModeListener.onModeEnd(true);
                }
            }
        }, 5000, 1000);
    }


    public boolean hasFirstShowMode() {
        return firstShowModeTips;
    }

    public void showFullScreenPlayMode() {

        firstShowModeTips = true;

        stopGlassPlayMode(true);
        mFullscreenLayout.setVisibility(VISIBLE);
        mVrFullSreenModeAnimation.start();
    }

    public boolean isInFullScreenMode() {
        return mFullscreenLayout.getVisibility() == VISIBLE;
    }

    private boolean stopFullscreenMode(boolean fromUser) {
        boolean show = mFullscreenLayout.getVisibility() == VISIBLE;
        if (show) {
            // INVISIBLE keeps the layout's space, unlike the GONE used for the glass tip;
            // isInFullScreenMode still reads false afterwards.
            mFullscreenLayout.setVisibility(View.INVISIBLE);
            mVrFullSreenModeAnimation.stop();

            if (mVrModeListener != null && fromUser) {
                mVrModeListener.onModeEnd(false);
            }
        }
        return show;
    }


    /**
     * Exactly one of the two end tips is left visible.
     */
    public void showEndTipView(boolean glassModel) {
        if (glassModel) {
            mGlassModeEndTip.setVisibility(View.VISIBLE);
            mFullscreenModeEndTip.setVisibility(View.GONE);
        } else {
            mGlassModeEndTip.setVisibility(View.GONE);
            mFullscreenModeEndTip.setVisibility(View.VISIBLE);
        }
    }


    public boolean hideModeTips(boolean fromUser) {
        // Both stops run before the results are combined, so short-circuiting cannot skip either;
        // the result is true if either tip was showing.
        boolean b1 = stopFullscreenMode(fromUser);
        boolean b2 = stopGlassPlayMode(fromUser);
        return b2 || b1;
    }

    public void hideEndTipView() {
        mGlassModeEndTip.setVisibility(View.GONE);
        mFullscreenModeEndTip.setVisibility(View.GONE);
    }

    public void hideAll() {
        // Passes false so that hiding everything reports no onModeEnd.
        stopFullscreenMode(false);
        stopGlassPlayMode(false);
        hideEndTipView();
    }

    public void show180() {
        vrDegree.setActualImageResource(R.drawable.vr_fullscreen_mode_180);
    }

    public void show360() {
        vrDegree.setActualImageResource(R.drawable.vr_fullscreen_mode_360);
    }


    public void onDestroy() {
        hideAll();
    }

    public void setVrModeListener(VrModeListener listener) {
        mVrModeListener = listener;
    }

}
