package com.torvolio.app02.common.customView.pullZoomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.torvolio.app02.R;

/**
 * ListView whose first row is a zoom header: pulling the list down while it is at the top makes
 * the header taller, so the picture in it grows; on release it springs back.
 * <p>
 * The picture is the view with id iv_zoom. When it sits in one of the list's header rows it
 * grows in place; when it sits elsewhere on the screen it is moved into a header row of its own at
 * the top of the list. Its resting size is set with setHeaderViewSize.
 */
public class PullToZoomListViewEx extends ListView implements AbsListView.OnScrollListener {

    public interface OnListScrollListener {
        /**
         * The list came to rest with its last row in view.
         */
        void onLoadMore();

        /**
         * How far the list has scrolled from the top, in pixels.
         */
        void onListScroll(float scrollY);
    }

    private static final float FRICTION = 2.0f;

    private FrameLayout mHeaderContainer;
    private View mZoomView;
    // The view whose height changes while zooming: the picture itself, or the container it was
    // moved into.
    private View mZoomTarget;
    private int mHeaderWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeaderHeight;
    private boolean isParallax = true;
    private OnListScrollListener mOnListScrollListener;
    private final List<View> mHeaders = new ArrayList<>();

    private float mLastMotionY = -1;
    private boolean isZooming;
    private ValueAnimator mResetAnimator;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(mHeaderWidth, 0));
        addHeaderView(mHeaderContainer, null, false);
        mHeaders.add(mHeaderContainer);
        setOnScrollListener(this);
    }

    /**
     * Adds a header row below the zoom header.
     */
    public void addListHeader(View header) {
        addHeaderView(header);
        mHeaders.add(header);
    }

    /**
     * Sets the resting size of the zoom picture.
     */
    public void setHeaderViewSize(int width, int height) {
        mHeaderWidth = width;
        mHeaderHeight = height;
        attachZoomView();
        setHeaderHeight(height);
    }

    public void setParallax(boolean parallax) {
        isParallax = parallax;
        if (!parallax && mZoomView != null) {
            mZoomView.setTranslationY(0);
        }
    }

    public void setOnListScrollListener(OnListScrollListener listener) {
        mOnListScrollListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachZoomView();
    }

    private void attachZoomView() {
        if (mZoomView != null) {
            return;
        }
        // findViewById of a ListView also searches its header rows.
        View zoom = findViewById(R.id.iv_zoom);
        if (zoom != null) {
            mZoomView = zoom;
            mZoomTarget = zoom;
            return;
        }
        zoom = getRootView().findViewById(R.id.iv_zoom);
        if (zoom == null) {
            return;
        }
        ViewParent parent = zoom.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(zoom);
        }
        mHeaderContainer.addView(zoom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mZoomView = zoom;
        mZoomTarget = mHeaderContainer;
    }

    private int getHeaderHeight() {
        if (mZoomTarget == null || mZoomTarget.getLayoutParams() == null) {
            return mHeaderHeight;
        }
        return mZoomTarget.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        if (mZoomTarget == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mZoomTarget.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(mHeaderWidth, height);
        } else {
            lp.width = mHeaderWidth;
            lp.height = height;
        }
        mZoomTarget.setLayoutParams(lp);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mResetAnimator != null) {
                    mResetAnimator.cancel();
                }
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastMotionY < 0) {
                    mLastMotionY = ev.getY();
                }
                float deltaY = ev.getY() - mLastMotionY;
                int current = getHeaderHeight();
                if (mZoomTarget != null && mHeaderHeight > 0 && isAtTop() && (deltaY > 0 || current > mHeaderHeight)) {
                    // The header grows by half the finger's travel and never gets smaller than
                    // its resting size.
                    int newHeight = (int) Math.max(mHeaderHeight, current + deltaY / FRICTION);
                    setHeaderHeight(newHeight);
                    isZooming = newHeight > mHeaderHeight;
                    mLastMotionY = ev.getY();
                    if (isZooming) {
                        return true;
                    }
                }
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastMotionY = -1;
                if (isZooming) {
                    isZooming = false;
                    smoothScrollToTop();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Animates the zoom header back to its resting height.
     */
    private void smoothScrollToTop() {
        int from = getHeaderHeight();
        if (from <= mHeaderHeight) {
            return;
        }
        mResetAnimator = ValueAnimator.ofInt(from, mHeaderHeight);
        mResetAnimator.setDuration(200);
        mResetAnimator.setInterpolator(new DecelerateInterpolator());
        mResetAnimator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        mResetAnimator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1 && mOnListScrollListener != null) {
            mOnListScrollListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        // Rows above the first visible one: header rows count with their own heights, list rows
        // with the height of the first visible row.
        float scrollY = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            scrollY += i < mHeaders.size() ? mHeaders.get(i).getHeight() : first.getHeight();
        }
        // With parallax the picture moves up at half the list's speed.
        if (isParallax && mZoomView != null && firstVisibleItem < mHeaders.size()) {
            mZoomView.setTranslationY(scrollY / 2);
        }
        if (mOnListScrollListener != null) {
            mOnListScrollListener.onListScroll(scrollY);
        }
    }
}
