package com.torvolio.app02.common.customView.recycleView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Staggered grid that accepts a GridLayoutManager.SpanSizeLookup: every item for which the lookup
 * returns the span count or more is laid out across the full width (e.g. headers and footers).
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;
    private RecyclerView mRecyclerView;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mSpanSizeLookup != null && !state.isPreLayout()) {
            markFullSpanItems(recycler, state);
        }
        super.onLayoutChildren(recycler, state);
    }

    /**
     * The full-span flag is read from an item's layout params when the item is placed, so it is
     * set here, before the layout pass.
     */
    private void markFullSpanItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int spanCount = getSpanCount();
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            boolean fullSpan = mSpanSizeLookup.getSpanSize(i) >= spanCount;
            if (!fullSpan) {
                continue;
            }
            View view = findViewByPosition(i);
            if (view == null) {
                // A header or footer has one view for good: after a data change it may still be
                // attached at its old position, and asking the recycler for it would build a
                // second holder around that attached view.
                view = findChildOfType(mRecyclerView.getAdapter().getItemViewType(i));
                int childPosition = view == null
                        ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(view);
                if (childPosition != i && childPosition != RecyclerView.NO_POSITION) {
                    // That attached view belongs to another item of the same type.
                    view = null;
                }
            }
            if (view != null) {
                setFullSpan(view);
            } else {
                view = recycler.getViewForPosition(i);
                setFullSpan(view);
                // Back into the recycler, where the layout pass picks it up for position i.
                recycler.recycleView(view);
            }
        }
    }

    private View findChildOfType(int viewType) {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            if (getItemViewType(child) == viewType) {
                return child;
            }
        }
        return null;
    }

    private static void setFullSpan(View view) {
        if (view.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (!lp.isFullSpan()) {
                lp.setFullSpan(true);
            }
        }
    }
}
