// Stand-in for Fresco's sample zoom controller (com.facebook.samples.zoomable.AnimatedZoomableControllerSupport),
// which is not published to any registry. Keeps the zoom/pan transform of a ZoomableDraweeViewSupport:
// pinch to zoom between 1 and the max scale factor, drag to pan while zoomed, and animated
// zoomToPoint. The image never leaves the view: when smaller than the view it is centred, when
// larger it covers the view. Image points are image-relative: (0,0) top left, (1,1) bottom right.
package com.facebook.samples.zoomable;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class AnimatedZoomableControllerSupport {
    private static final long ZOOM_DURATION = 300;
    /**
     * The minimum scale is fixed at 1 here, whereas the library's controller lets
     * setMinScaleFactor change it.
     */
    private static final float MIN_SCALE = 1f;

    private final ZoomableDraweeViewSupport view;
    private final Matrix transform = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private float maxScaleFactor = 2f;
    private ValueAnimator animator;

    AnimatedZoomableControllerSupport(ZoomableDraweeViewSupport view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScaleFactor();
                float target = Math.max(MIN_SCALE, Math.min(maxScaleFactor, scale * detector.getScaleFactor()));
                float ratio = target / scale;
                transform.postScale(ratio, ratio, detector.getFocusX(), detector.getFocusY());
                limit(transform);
                view.invalidate();
                return true;
            }
        });
        panDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleFactor() <= MIN_SCALE || scaleDetector.isInProgress()) {
                    return false;
                }
                transform.postTranslate(-distanceX, -distanceY);
                limit(transform);
                view.invalidate();
                return true;
            }
        });
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public float getScaleFactor() {
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Maps a point of the view to the image-relative point shown there. */
    public PointF mapViewToImage(PointF viewPoint) {
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        float[] point = {viewPoint.x, viewPoint.y};
        inverse.mapPoints(point);
        RectF image = getImageBounds();
        return new PointF((point[0] - image.left) / image.width(), (point[1] - image.top) / image.height());
    }

    /** Animates to the given scale with the image-relative imagePoint shown at viewPoint. */
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint) {
        scale = Math.max(MIN_SCALE, Math.min(maxScaleFactor, scale));
        RectF image = getImageBounds();
        float x = image.left + imagePoint.x * image.width();
        float y = image.top + imagePoint.y * image.height();
        Matrix target = new Matrix();
        target.setScale(scale, scale);
        target.postTranslate(viewPoint.x - x * scale, viewPoint.y - y * scale);
        limit(target);
        animateTo(target);
    }

    void reset() {
        if (animator != null) {
            animator.cancel();
        }
        transform.reset();
        view.invalidate();
    }

    Matrix getTransform() {
        return transform;
    }

    boolean onTouchEvent(MotionEvent event) {
        if (animator != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animator.cancel();
        }
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        return true;
    }

    /** Whether panning in the given horizontal direction (negative: towards the left edge) can move the image. */
    boolean canScrollHorizontally(int direction) {
        RectF shown = new RectF(getImageBounds());
        transform.mapRect(shown);
        float width = view.getWidth();
        if (direction < 0) {
            return shown.left < -0.5f;
        }
        return shown.right > width + 0.5f;
    }

    private RectF getImageBounds() {
        RectF bounds = new RectF();
        if (view.hasHierarchy()) {
            view.getHierarchy().getActualImageBounds(bounds);
        }
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            bounds.set(0, 0, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        }
        return bounds;
    }

    private void limit(Matrix matrix) {
        RectF shown = new RectF(getImageBounds());
        matrix.mapRect(shown);
        float dx = offset(shown.left, shown.right, view.getWidth());
        float dy = offset(shown.top, shown.bottom, view.getHeight());
        matrix.postTranslate(dx, dy);
    }

    private static float offset(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void animateTo(final Matrix target) {
        if (animator != null) {
            animator.cancel();
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        transform.getValues(from);
        target.getValues(to);
        final float[] current = new float[9];
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ZOOM_DURATION);
        animator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                current[i] = from[i] + (to[i] - from[i]) * f;
            }
            transform.setValues(current);
            view.invalidate();
        });
        animator.start();
    }
}
