/*
 * A RelativeLayout that forwards changes in its own scroll offset to one optional listener,
 * passing the new and old offsets.
 */
package com.torvolio.app02.module.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ScrollLayout extends RelativeLayout {
    private OnScrollEventChangeListener mOnScrollChangeListener;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // This fires only when this view's own scroll position changes, as through scrollTo or
        // scrollBy, and not when a child scrolls internally.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollEventChangeListener(OnScrollEventChangeListener l) {
        // Only one listener is held; a new call replaces it and null stops the callbacks.
        mOnScrollChangeListener = l;
    }

    public interface OnScrollEventChangeListener  {
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }
}
