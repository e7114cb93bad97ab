/*
 * Splits space evenly around each item so that two neighbours are a full space apart.
 */
package com.torvolio.app02.base.recycleView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half of space around each item, so neighbouring items are space apart.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerViewSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With an odd space the extra pixel goes right and below. For space 5, left and top get 2
        // and right and bottom get 3, so a gap between two items is 3 + 2 = 5.
        int half = space / 2;
        outRect.left = half;
        outRect.right = space - half;
        outRect.top = half;
        outRect.bottom = space - half;
    }
}
