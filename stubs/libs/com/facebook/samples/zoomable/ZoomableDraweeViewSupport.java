// Stand-in for Fresco's sample zoomable view (com.facebook.samples.zoomable.ZoomableDraweeViewSupport),
// which is not published to any registry. A Fresco DraweeView that shows its image fitted to the
// view and drawn through the zoom/pan transform of its AnimatedZoomableControllerSupport. Taps go to
// the tap listener (single tap, double tap); touches then go to Fresco (tap-to-retry) and to the
// zoom controller. While zoomed in it reports it can scroll horizontally, so a ViewPager lets it pan.
package com.facebook.samples.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

public class ZoomableDraweeViewSupport extends DraweeView<GenericDraweeHierarchy> {
    private final AnimatedZoomableControllerSupport zoomableController;
    private GestureDetector tapDetector;

    public ZoomableDraweeViewSupport(Context context) {
        this(context, null);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
        zoomableController = new AnimatedZoomableControllerSupport(this);
    }

    public AnimatedZoomableControllerSupport getZoomableController() {
        return zoomableController;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        tapDetector = tapListener == null ? null : new GestureDetector(getContext(), tapListener);
        if (tapDetector != null) {
            tapDetector.setOnDoubleTapListener(tapListener);
        }
    }

    /** A new image starts unzoomed. */
    @Override
    public void setController(DraweeController controller) {
        super.setController(controller);
        if (zoomableController != null) {
            zoomableController.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        super.onTouchEvent(event);
        return zoomableController.onTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoomableController.canScrollHorizontally(direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
