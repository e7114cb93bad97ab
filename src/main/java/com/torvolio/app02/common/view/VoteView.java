/*
 * A vote button view that draws an enabled or disabled icon with a label and, on each tap, runs a
 * 3-second countdown shown as a pink ring filling clockwise while the button pulses.
 * showStartCountDown starts or restarts the countdown and counts taps made while one is running;
 * when a countdown reaches its end the listener receives that tap count. The icons and the ring
 * rectangle are loaded from onMeasure through BitmapUtil callbacks, and onDraw draws nothing until
 * one of them has arrived.
 */
package com.torvolio.app02.common.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.BitmapUtil;

/**
 * 投票按钮
 */
public class VoteView extends View {
    /**
     * Used as the arc sweep in degrees, so 360 is a full circle.
     */
    private static final int MAX_PROGRESS = 360;//完成进度
    private static final int DURATION = 3000;//倒计时时间
    private static final float MIN_SCALE = 0.95f;//缩放最小值
    /**
     * With one repeat the scale animation runs twice, 2 × 1500 = 3000 ms, the same as DURATION.
     */
    private static final int SCALE_DURATION = 1500;//缩放动画时间，小于倒数时间

    private float progress;
    private Bitmap iconEnable;//可以
    private Bitmap iconUnEnable;//不可以
    private Paint paint;
    private RectF rectF;

    private int borderWidth;//进度边界宽度 2dp

    private String text;
    /**
     * Taps in the current countdown run: reset to 1 by a tap when no countdown is running, raised
     * by each tap during one.
     */
    private int clickCount;//点击次数
    private float currentScale = 1.0f;//当前缩放值
    private OnCountDownListener listener;
    private AnimatorSet animatorSet;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        borderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dp_2);
        text = context.getString(R.string.vote);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        BitmapUtil.loadBitmap(R.drawable.vote_icon, getMeasuredWidth(), getMeasuredHeight()
                , iconEnable -> {
                    this.iconEnable = iconEnable;
                    if (rectF == null) rectF = new RectF();
                    // The ring box is the centred icon inset by borderWidth left, right and top
                    // and by two borderWidths at the bottom; e.g. width 100, icon 80, border 4
                    // gives left 14 and right 86 against icon edges 10 and 90.
                    int left = (getWidth() - this.iconEnable.getWidth()) / 2 + borderWidth;
                    int top = (getHeight() - this.iconEnable.getHeight()) / 2 + borderWidth;
                    rectF.set(left, top, left + this.iconEnable.getWidth() - borderWidth * 2, top +
                            this.iconEnable.getHeight() - borderWidth * 3);
                    invalidate();
                });

        BitmapUtil.loadBitmap(R.drawable.vote_icon_unenable, getMeasuredWidth(), getMeasuredHeight()
                , iconUnEnable -> {
                    this.iconUnEnable = iconUnEnable;
                    // Both callbacks write the same rectF, so the ring box follows whichever icon
                    // was delivered last.
                    if (rectF == null) rectF = new RectF();
                    int left = (getWidth() - this.iconUnEnable.getWidth()) / 2 + borderWidth;
                    int top = (getHeight() - this.iconUnEnable.getHeight()) / 2 + borderWidth;
                    rectF.set(left, top, left + this.iconUnEnable.getWidth() - borderWidth * 2, top +
                            this.iconUnEnable.getHeight() - borderWidth * 3);
                    invalidate();
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Scales around the view's centre so the pulse shrinks the button in place.
        canvas.scale(currentScale, currentScale, getWidth() / 2, getHeight() / 2);
        paint.setStyle(Paint.Style.FILL);
        // If enabled but the enabled icon is not loaded yet, this falls through to the disabled
        // icon when that is available.
        if (isEnabled() && iconEnable != null){
            int left = (getWidth() - this.iconEnable.getWidth()) / 2;
            int top = (getHeight() - this.iconEnable.getHeight()) / 2;
            canvas.drawBitmap(this.iconEnable, left, top, paint);
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#f52380"));
            // Starts at -90 degrees (twelve o'clock) and sweeps progress degrees clockwise, from 0
            // up to 360.
            canvas.drawArc(rectF, -90, progress, false, paint);
            drawVoteText(canvas);
            // Clears the style, colour, stroke and text settings so the next draw starts from the
            // flags set at the top.
            paint.reset();
        } else if (iconUnEnable != null){
            int left = (getWidth() - this.iconUnEnable.getWidth()) / 2;
            int top = (getHeight() - this.iconUnEnable.getHeight()) / 2;
            canvas.drawBitmap(this.iconUnEnable, left, top, paint);
            drawVoteText(canvas);
            paint.reset();
        }
    }

    /**
     * 开始倒计时,如果本来是倒计时的，需要做处理
     */
    public void showStartCountDown() {
        initAnimatorSet();
        // Cancelling stops the running set before its final frame, so the completion branch and
        // the listener are skipped; start() then replays from zero, restarting the full 3 seconds.
        // Three quick taps give onCountDown(3) three seconds after the last one.
        if (animatorSet.isRunning()){
            clickCount++;
            animatorSet.cancel();
        }else {
            clickCount = 1;
        }
        animatorSet.start();
    }

    private void initAnimatorSet(){
        // Builds the animators once; later calls reuse the same set.
        if (animatorSet != null) return;
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, MAX_PROGRESS)
                .setDuration(DURATION);
        progressAnimator.addUpdateListener(animation -> {
            // Every frame before the last shows the in-progress label and the current sweep; only
            // the final frame resets the ring and label and reports the tap count.
            if (animation.getAnimatedFraction() != 1.0f){
                text = getContext().getString(R.string.vote_several);
                progress = (float) animation.getAnimatedValue();
            }else {
                progress = 0;
                text = getContext().getString(R.string.vote);
                if (listener != null) listener.onCountDown(clickCount);
            }
            invalidate();
        });
        // Each 1500 ms run dips twice to 0.95 and returns to 1, ending at full size.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, MIN_SCALE, 1, MIN_SCALE, 1)
                .setDuration(SCALE_DURATION);
        scaleAnimator.setRepeatCount(1);
        scaleAnimator.addUpdateListener(animation -> {
            currentScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, scaleAnimator);
    }

    /**
     * 绘制投票文字
     */
    private void drawVoteText(Canvas canvas) {
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_22));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically in the ring box: with top 10, bottom 90 and font top -20,
        // bottom 6, baseline = (100 + 20 - 6) / 2 = 57.
        int baseline = (int) ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // rectF is set in the same callback that assigns an icon, so it exists whenever onDraw
        // reaches this call.
        canvas.drawText(text, rectF.centerX(), baseline, paint);
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public interface OnCountDownListener{
        void onCountDown(int clickCount);
    }

}
