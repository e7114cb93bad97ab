package com.torvolio.app02.base.recycleView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that lays its items out like text: left to right, starting a new line when the next
 * item does not fit. Meant for short lists such as tags, so all items are laid out and the view does
 * not scroll.
 */
public class FlowRecyclerView extends RecyclerView {
    private final FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();

    public FlowRecyclerView(Context context) {
        this(context, null);
    }

    public FlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(mFlowLayoutManager);
    }

    /**
     * With true the view's size follows its items, e.g. a wrap_content height grows by one line for
     * each line of items.
     */
    @SuppressWarnings("deprecation")
    public void setAutoMeasureEnabled(boolean enabled) {
        mFlowLayoutManager.setAutoMeasureEnabled(enabled);
        requestLayout();
    }

    private static class FlowLayoutManager extends RecyclerView.LayoutManager {

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            detachAndScrapAttachedViews(recycler);
            int count = getItemCount();
            if (count == 0 || state.isPreLayout()) {
                return;
            }
            int left = getPaddingLeft();
            int right = getWidth() - getPaddingRight();
            int x = left;
            int y = getPaddingTop();
            int lineHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                // A new line starts when the item would cross the right edge, unless the line is
                // still empty.
                if (x + w > right && x > left) {
                    x = left;
                    y += lineHeight;
                    lineHeight = 0;
                }
                layoutDecoratedWithMargins(child, x, y, x + w, y + h);
                x += w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }
}
