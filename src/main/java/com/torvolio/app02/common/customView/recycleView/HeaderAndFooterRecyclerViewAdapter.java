/*
 * Shows header views, then the rows of a wrapped adapter, then footer views, as one list, and maps
 * each combined position back to its part. Positions below the header count are headers, the next
 * getItemCount() of the inner adapter are its rows, and the rest are footers. Each header or
 * footer keeps a view type of its own in a list parallel to its views, and onCreateViewHolder uses
 * that type to hand back the exact view that was added. An observer registered on the inner
 * adapter passes its changes on here, so the inner adapter is the one to notify about row changes.
 */
package com.torvolio.app02.common.customView.recycleView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. Changes
 * the inner adapter reports are passed on with positions shifted by the header count.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header and footer view types count down from these values, each view gets a type of its
    // own, so a replaced view is never shown in the holder of the old one.
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    // Footer types start halfway between Integer.MIN_VALUE and zero, so header types would collide
    // with them only after about 2^30 header additions.
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter mInnerAdapter;
    // Each view list and its type list stay in step: index i of the type list is the type of view
    // i, because adds and removes change both lists at the same index.
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final List<Integer> mFooterTypes = new ArrayList<>();
    // Types are never handed out twice, even after a removal, so a new view always gets an unseen
    // type; the first header gets Integer.MIN_VALUE, the second Integer.MIN_VALUE + 1.
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private int mNextFooterType = TYPE_FOOTER_BASE;

    // Registered only on the current inner adapter; each callback reads the header count at the
    // moment of the change.
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // One move is reported per row; with 2 headers, moving 3 rows from 4 to 0 reports 6 to
            // 2, 7 to 3 and 8 to 4.
            int headers = getHeaderViewsCount();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    // The old rows are reported removed while the old adapter can still give their count, and only
    // then is the observer taken off; the new rows are then reported inserted after the headers.
    // Passing null leaves just the headers and footers.
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        // Null and a view that is already a header are ignored, so a view appears at most once.
        if (header == null || mHeaderViews.contains(header)) {
            return;
        }
        mHeaderViews.add(header);
        mHeaderTypes.add(mNextHeaderType++);
        // A full refresh, since a new header shifts the position of every row and footer after it.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null || mFooterViews.contains(footer)) {
            return;
        }
        mFooterViews.add(footer);
        mFooterTypes.add(mNextFooterType++);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // An unknown view gives -1 and nothing changes; removing by index keeps the type list in
        // step with the view list.
        int index = mHeaderViews.indexOf(view);
        if (index >= 0) {
            mHeaderViews.remove(index);
            mHeaderTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public View getHeaderView() {
        // Only the first header is returned, or null when there is none.
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    private int getInnerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers, 5 inner rows and 1 footer, footerStart is 7, so only position 7 is a
        // footer.
        int footerStart = mHeaderViews.size() + getInnerCount();
        return position >= footerStart && position < footerStart + mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Inner types are passed on unchanged; an inner type equal to a header or footer type
        // would be built as that view, because onCreateViewHolder searches those lists first.
        int headers = getHeaderViewsCount();
        if (position < headers) {
            return mHeaderTypes.get(position);
        }
        int inner = getInnerCount();
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        return mFooterTypes.get(position - headers - inner);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header types are looked up before footer types; any type in neither list belongs to the
        // inner adapter.
        int index = mHeaderTypes.indexOf(viewType);
        if (index >= 0) {
            // The added view itself becomes the holder's item view, so a header is never inflated
            // again and keeps any state it holds.
            return new FixedViewHolder(prepare(mHeaderViews.get(index)));
        }
        index = mFooterTypes.indexOf(viewType);
        if (index >= 0) {
            return new FixedViewHolder(prepare(mFooterViews.get(index)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View prepare(View view) {
        // A header or footer spans the whole width unless it brought its own layout params.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view moved here from another parent is taken out of it first; a RecyclerView parent
        // is left alone, since it manages its children itself.
        if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders have nothing to bind; their views are shown as they were
        // added.
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attach and detach are passed on so the inner adapter sees the RecyclerView as if it were
        // attached to it directly.
        super.onAttachedToRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Holders built around header or footer views are skipped, so the inner adapter only ever
        // receives holders it created.
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    // Marks a holder that wraps a header or footer view, which is how the lifecycle callbacks tell
    // it apart from inner rows.
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
