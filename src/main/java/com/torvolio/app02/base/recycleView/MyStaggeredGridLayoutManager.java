package com.torvolio.app02.base.recycleView;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for a list nested inside another list's row: it measures to fit all its items
 * and leaves scrolling to the outer list.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
