// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe.SwipeLayout), which no registry
// serves. The first child is the bottom view (the actions), the last child the surface. Dragging the
// surface away from the drag edge reveals the bottom view lying at that edge; on release it settles
// open when dragged past half the bottom view's width (or flung), otherwise closed.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.Right;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getDragDistance(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Once the row moves sideways, the list must not take the gesture over.
                if (dx != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int dragged = getPaddingLeft() - releasedChild.getLeft();
                boolean open = xvel < -dragHelper.getMinVelocity() * 4
                        || (xvel <= dragHelper.getMinVelocity() * 4 && dragged > getDragDistance() / 2);
                settle(open, true);
            }
        });
    }

    public void setDragEdge(DragEdge edge) {
        this.dragEdge = edge;
        requestLayout();
    }

    /** Slides the surface back over the bottom view. */
    public void close() {
        settle(false, true);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void settle(boolean open, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int left = open ? getPaddingLeft() - getDragDistance() : getPaddingLeft();
        if (smooth && isAttachedToWindow() && dragHelper.smoothSlideViewTo(surface, left, getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View surface = getSurfaceView();
        int surfaceOffset = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
        super.onLayout(changed, l, t, r, b);
        View bottom = getBottomView();
        if (bottom != null) {
            // The bottom view sits at the right edge, as wide as it measured.
            int right = r - l - getPaddingRight();
            bottom.layout(right - bottom.getMeasuredWidth(), getPaddingTop(), right, getPaddingTop() + bottom.getMeasuredHeight());
        }
        if (surface != null && surfaceOffset != 0) {
            // Keep an open surface where it was across layouts.
            surface.offsetLeftAndRight(Math.max(-getDragDistance(), surfaceOffset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
