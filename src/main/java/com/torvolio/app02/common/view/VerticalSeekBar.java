/*
 * Stands SeekBar upright by handing width and height to the stock bar swapped in measuring and
 * sizing, then rotating the canvas before the stock drawing. The stock touch handling is replaced:
 * down, move and up each turn the finger's y into a progress and set it, and the start and stop
 * callbacks frame the gesture. Progress set by touch passes through the overridden setProgress,
 * which lays the bar out again each time.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: the bottom is 0 and the top is max. It reports through its own
 * OnSeekBarChangeListener, and only touches reach onProgressChanged; setProgress from code does
 * not.
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onProgressChanged(VerticalSeekBar seekBar, int progress);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    /**
     * When null, touches still move the bar but nothing is notified.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stock bar gets height as its width, so it lays its track out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The stock bar measured a horizontal bar, for example 300 wide by 40 tall; swapping gives
        // a view 40 wide and 300 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by the height puts the stock bar's left end,
        // its zero, at the bottom of the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawn thumb depends on the size swap above, so the rotated view is laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the touch goes on to the views beneath it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromY(event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel sends only the stop callback; the progress stays at the last move.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed while the bar is enabled, including actions not handled above.
        return true;
    }

    private void setProgressFromY(float y) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        // Before layout, or when the padding fills the height, there is no track, so the touch is
        // ignored.
        if (available <= 0) {
            return;
        }
        // Padding is read sideways because the bar is drawn rotated.
        float fromBottom = getHeight() - getPaddingLeft() - y;
        // With height 200 and padding 10 on each side, available is 180; y = 100 gives fromBottom
        // 90, scale 0.5, and progress 50 of max 100. A touch above the top clamps to max.
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        setProgress((int) (scale * getMax()));
        if (listener != null) {
            // The value is read back from the bar rather than taken from the computed number.
            listener.onProgressChanged(this, getProgress());
        }
    }
}
