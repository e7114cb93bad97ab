// Stand-in for AndroidSwipeLayout's RecyclerView adapter base (com.daimajia.swipe.adapters.RecyclerSwipeAdapter),
// which no registry serves. Subclasses name the SwipeLayout of each row (getSwipeLayoutResourceId);
// mItemManger.closeAllItems() closes the SwipeLayouts of the rows currently shown, and
// mItemManger.bindView shows a row bound to another position than before closed.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManger mItemManger = new ItemManger();
    private RecyclerView recyclerView;

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public class ItemManger {
        private final Map<View, Integer> boundPositions = new WeakHashMap<>();

        /**
         * Only closes a row whose view moves to a new position and never reopens one; the
         * library's manager remembers which positions are open, restores that state on binding and
         * supports single or multiple open modes.
         */
        public void bindView(View view, int position) {
            Integer last = boundPositions.put(view, position);
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (last != null && last != position && swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).close();
            }
        }

        public void closeAllItems() {
            if (recyclerView == null) {
                return;
            }
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                int position = recyclerView.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                View swipe = child.findViewById(getSwipeLayoutResourceId(position));
                if (swipe instanceof SwipeLayout) {
                    ((SwipeLayout) swipe).close();
                }
            }
        }
    }
}
