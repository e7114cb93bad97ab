package com.torvolio.app02.module.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal RecyclerView that pages one item at a time and always settles with an item in the
 * middle; scrollToCenter brings the middle item of the list there.
 */
public class MyLoopRecyclerViewPager extends RecyclerView {

    public MyLoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public MyLoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * Centres the middle item (item 1 of 3, item 2 of 5). Needs a LinearLayoutManager and a laid
     * out first child to know the item width; before that the item is put at the left edge.
     */
    public void scrollToCenter() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int center = adapter.getItemCount() / 2;
        View child = getChildAt(0);
        int offset = child == null ? 0 : (getWidth() - child.getWidth()) / 2;
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(center, offset);
    }
}
