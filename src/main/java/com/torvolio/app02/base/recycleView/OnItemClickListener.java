package com.torvolio.app02.base.recycleView;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a row of a BaseRecycleViewAdapter. position is the index of t in the adapter's data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);
}
