package com.torvolio.app02.common.customView.recycleView;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets header and footer rows of a HeaderAndFooterRecyclerViewAdapter take the full width of a
 * grid, while the other rows take one span each.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final HeaderAndFooterRecyclerViewAdapter adapter;
    private final int spanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean fullRow = adapter.isHeader(position) || adapter.isFooter(position);
        return fullRow ? spanSize : 1;
    }
}
