package com.torvolio.app02.base.recycleView;

import android.view.View;

/**
 * Long press on a row of a BaseRecycleViewAdapter. position is the index of obj in the adapter's
 * data.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View v, int position, Object obj);
}
