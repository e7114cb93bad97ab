package com.torvolio.app02.common.customView.recycleView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;

/**
 * Reads and sets the LoadingFooter of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer's state; the footer is added on first use. Nothing happens when the adapter
     * is not a HeaderAndFooterRecyclerViewAdapter.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, LoadingFooter.State state) {
        if (instance == null || instance.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
        View footer = headerAndFooterAdapter.getFooterView();
        if (footer instanceof LoadingFooter) {
            ((LoadingFooter) footer).setState(state);
        } else if (footer == null) {
            LoadingFooter loadingFooter = new LoadingFooter(instance);
            loadingFooter.setState(state);
            headerAndFooterAdapter.addFooterView(loadingFooter);
        }
    }

    /**
     * The footer's state, or Normal when the list has no LoadingFooter.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return LoadingFooter.State.Normal;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return ((LoadingFooter) footer).getState();
            }
        }
        return LoadingFooter.State.Normal;
    }
}
