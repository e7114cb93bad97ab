/*
 * A RelativeLayout that holds a full-size ImageView and paints a rectangular border around it,
 * with the border's length set by a progress value from 0 to 100. setWidth, setColor and
 * setDerection configure the stroke. setProgress stores the target and invalidates the view, and
 * dispatchDraw then paints the border on top of the image. The perimeter is split into four edges
 * of 25 units each, and enterDraw and backDraw pick the edge order, drawing whole edges and then
 * one partial edge.
 */
package com.torvolio.app02.module.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvolio.app02.common.utils.SystemUtil;

public class RectProgressBar extends RelativeLayout {
    /**
     * Values for mDerection. DERECTION_ANTI_CLOCK_WISE makes myDraw use enterDraw, which goes top,
     * right, bottom, left. Any other value uses backDraw, which goes left, bottom, right, top.
     * Both orders start at the top-left corner.
     */
    public static final int DERECTION_ANTI_CLOCK_WISE = 2;
    public static final int DERECTION_CLOCK_WISE = 1;
    private ImageView imageView;
    private Paint linePaint;
    private Paint backPaint;
    private float mDegree;
    /**
     * The progress to draw, capped at 100 by setProgress, where each 25 units is one full edge.
     */
    private float mTargetDegree;
    private int mLeft, mTop, mRight, mBottom;
    /**
     * Stroke width in pixels, and also the inset that keeps each edge line inside the view's
     * bounds.
     */
    private int strokeWidth;
    private int mDerection;


    public RectProgressBar(Context context) {
        super(context);
        init(context);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        // The image fills the layout, and with FIT_XY it is stretched to fill whatever area the
        // padding from setWidth leaves.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        backPaint = new Paint();
        backPaint.setColor(Color.TRANSPARENT);
        // With no setDerection call, the top-right-bottom-left order of enterDraw is used.
        mDerection = DERECTION_ANTI_CLOCK_WISE;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public void setWidth(int mStrokeWidth) {
        int w = SystemUtil.dip2px(getContext(), mStrokeWidth);
        // The padding insets the image by the stroke width, so the border lies in the padding
        // rather than over the picture. strokeWidth keeps the value after the dip conversion,
        // in px.
        imageView.setPadding(w, w, w, w);
        // The same pixel value sets both the stroke and the padding, so the border fits exactly
        // into the padded band around the image.
        linePaint.setStrokeWidth(w);
        strokeWidth = w;
    }

    public void setColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        linePaint.setColor(Color.parseColor(color));
    }

    public void setDerection(int derection) {
        this.mDerection = derection;
    }

    public void setProgress(float mDegree) {
        // Only values above 100 are capped; for example, 130 becomes 100, which draws all four
        // edges. invalidate leads to dispatchDraw on the next frame.
        this.mTargetDegree = mDegree > 100 ? 100 : mDegree;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border is painted over the ImageView rather than hidden
        // by it.
        super.dispatchDraw(canvas);
        myDraw(canvas);
    }

    private void myDraw(final Canvas canvas) {
        // Drawing happens on every frame when the target is nonzero,
        // so progress 0 draws nothing. mDegree records the value last drawn.
        if (mTargetDegree != 0) {
            // The bounds are read again on every draw, so a change in the view's size is picked up
            // without other bookkeeping.
            mTop = 0;
            mLeft = 0;
            mBottom = getHeight();
            mRight = getWidth();
            if (mDerection == DERECTION_ANTI_CLOCK_WISE) {
                enterDraw(canvas, linePaint, mTargetDegree);
            } else {
                backDraw(canvas, linePaint, mTargetDegree);
            }
            mDegree = mTargetDegree;
        }
    }

    /**
     * Draws the border starting at the top-left corner: top, right, bottom, then left edge.
     */
    private void enterDraw(final Canvas canvas, Paint paint, float targetDegree) {

        // One path is shared by all edges. Each helper appends its segment and strokes the whole
        // path, so edges drawn earlier are stroked again with the same paint.
        Path path = new Path();
        // Example: a target of 60 draws the full top and right edges, then 60 - 50 = 10 units of
        // the bottom, which is 10/25 = 40% of the width measured from the bottom-right corner.
        if (targetDegree < 25) {
            drawTopFromLeft(canvas, path, paint, targetDegree);
        } else {
            drawTopFromLeft(canvas, path, paint, 25);
            if (targetDegree < 50) {
                drawRightFromTop(canvas, path, paint, targetDegree - 25);
            } else {
                drawRightFromTop(canvas, path, paint, 25);
                if (targetDegree < 75) {
                    drawBottomFromRight(canvas, path, paint, targetDegree - 50);
                } else {
                    drawBottomFromRight(canvas, path, paint, 25);
                    if (targetDegree < 100) {
                        drawLeftFromBottom(canvas, path, paint, targetDegree - 75);
                    } else {
                        // Only a target of exactly 100 reaches this branch, and it closes the loop
                        // back at the top-left corner.
                        drawLeftFromBottom(canvas, path, paint, 25);
                    }
                }
            }
        }
    }

    private void backDraw(final Canvas canvas, Paint paint, float targetDegree) {
        Path path = new Path();
        // Same banding as enterDraw, but a target of 30 here draws the whole left edge downward
        // plus 5/25 = 20% of the bottom edge from the bottom-left corner.
        if (targetDegree < 25) {
            drawLeftFromTop(canvas, path, paint, targetDegree);
        } else {
            drawLeftFromTop(canvas, path, paint, 25);
            if (targetDegree < 50) {
                drawBottomFromLeft(canvas, path, paint, targetDegree - 25);
            } else {
                drawBottomFromLeft(canvas, path, paint, 25);
                if (targetDegree < 75) {
                    drawRightFromBottom(canvas, path, paint, targetDegree - 50);
                } else {
                    drawRightFromBottom(canvas, path, paint, 25);
                    if (targetDegree < 100) {
                        drawTopFromRight(canvas, path, paint, targetDegree - 75);
                    } else {
                        drawTopFromRight(canvas, path, paint, 25);
                    }
                }
            }
        }
    }


    private void drawLeftFromTop(final Canvas canvas, Path path, Paint paint, float degree) {
        // A stroke is centred on its path, so shifting by half the stroke width keeps the whole
        // line inside the view. The division is on ints, so a 5 px stroke shifts by 2.
        path.moveTo(mLeft + strokeWidth / 2, mTop);
        // The length is degree/25 of the full height, so 25 reaches the bottom and 12.5 reaches
        // halfway.
        path.lineTo(mLeft + strokeWidth / 2, mTop + degree / 25 * getHeight());
        canvas.drawPath(path, paint);
    }

    private void drawBottomFromLeft(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mLeft, mBottom - strokeWidth / 2);
        path.lineTo(mLeft + degree / 25 * getWidth(), mBottom - strokeWidth / 2);
        canvas.drawPath(path, paint);
    }

    private void drawRightFromBottom(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mRight - strokeWidth / 2, mBottom);
        path.lineTo(mRight - strokeWidth / 2, mBottom - degree / 25 * getHeight());
        canvas.drawPath(path, paint);
    }

    private void drawTopFromRight(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mRight, mTop + strokeWidth / 2);
        // The x value shrinks as degree grows, so this edge grows leftward from the top-right
        // corner.
        path.lineTo(mRight - degree / 25 * getWidth(), mTop + strokeWidth / 2);
        canvas.drawPath(path, paint);
    }

    private void drawTopFromLeft(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mLeft, mTop + strokeWidth / 2);
        path.lineTo(mLeft + degree / 25 * getWidth(), mTop + strokeWidth / 2);
        canvas.drawPath(path, paint);
    }

    private void drawRightFromTop(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mRight - strokeWidth / 2, mTop);
        path.lineTo(mRight - strokeWidth / 2, mTop + degree / 25 * getHeight());
        canvas.drawPath(path, paint);
    }

    private void drawBottomFromRight(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mRight, mBottom - strokeWidth / 2);
        // The line starts at the right edge and grows leftward, carrying on where drawRightFromTop
        // ended.
        path.lineTo(mRight - degree / 25 * getWidth(), mBottom - strokeWidth / 2);
        canvas.drawPath(path, paint);
    }

    private void drawLeftFromBottom(Canvas canvas, Path path, Paint paint, float degree) {
        path.moveTo(mLeft + strokeWidth / 2, mBottom);
        // The y value shrinks as degree grows, so the left edge grows upward from the bottom-left
        // corner back toward the start.
        path.lineTo(mLeft + strokeWidth / 2, mBottom - degree / 25 * getHeight());
        canvas.drawPath(path, paint);
    }
}
