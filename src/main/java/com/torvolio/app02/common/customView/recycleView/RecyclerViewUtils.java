package com.torvolio.app02.common.customView.recycleView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets or removes the header of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. Other adapters are left unchanged.
 */
public class RecyclerViewUtils {

    /**
     * Makes view the list's only header, replacing any header shown before.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        View old;
        while ((old = headerAndFooterAdapter.getHeaderView()) != null) {
            headerAndFooterAdapter.removeHeaderView(old);
        }
        headerAndFooterAdapter.addHeaderView(view);
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        View header = headerAndFooterAdapter.getHeaderView();
        if (header != null) {
            headerAndFooterAdapter.removeHeaderView(header);
        }
    }
}
