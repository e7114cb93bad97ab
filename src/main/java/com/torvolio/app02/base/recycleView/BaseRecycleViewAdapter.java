/*
 * Draws each item of mDatas with the single row layout and sends taps and long presses on a row to
 * the listeners, together with that row's data item. Positions are first corrected for header rows
 * when a HeaderAndFooterRecyclerViewAdapter wraps this adapter. setData swaps the list without
 * notifying; setList and removeAll change the current list in place and then refresh.
 */
package com.torvolio.app02.base.recycleView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout RecyclerView adapter. Subclasses give the row layout in getLayoutId() and bind a
 * row in convert(). The data list passed in is used as is, so a list shared with the caller shows
 * the caller's changes after a notify.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Set while the adapter is attached; getPosition reads its adapter to find any header wrapper.
     */
    private RecyclerView mRecyclerView;

    protected BaseRecycleViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and the click handlers never see null.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No convertView is passed, so ViewHolder.get always inflates a new row here.
        ViewHolder holder = ViewHolder.get(mContext, null, parent, getLayoutId());
        setListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /**
     * Rows whose view type returns false get no click or long-press listeners.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    /**
     * Index in this adapter's data of the row the holder shows. Header rows of a wrapping
     * HeaderAndFooterRecyclerViewAdapter are not counted.
     */
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        // The holder's position counts rows in the RecyclerView's own adapter. Behind a wrapper
        // with one header, a holder at position 3 shows data index 2.
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mRecyclerView != null
                && mRecyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            position -= ((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter()).getHeaderViewsCount();
        }
        return position;
    }

    /**
     * Sends clicks and long presses on the row to the item listeners.
     */
    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    // A position outside the data, such as NO_POSITION (-1) during a change, or a
                    // header or footer row, is ignored.
                    if (position < 0 || position >= mDatas.size()) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    int position = getPosition(viewHolder);
                    if (position < 0 || position >= mDatas.size()) {
                        return false;
                    }
                    mOnItemLongClickListener.onItemLongClick(v, position, mDatas.get(position));
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public List<T> getLists() {
        return mDatas;
    }

    /**
     * Shows the given list from now on; the caller notifies the change.
     */
    public void setData(List<T> datas) {
        // The new list is used as given, not copied.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Appends the items and refreshes.
     */
    public void setList(List<T> list) {
        if (list != null) {
            // Items are added to the current list itself, so a list that the caller passed in
            // grows as well.
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Empties the current list, including a list that the caller shares.
        mDatas.clear();
        notifyDataSetChanged();
    }
}
