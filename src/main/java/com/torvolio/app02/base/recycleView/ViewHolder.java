/*
 * Wraps one row view and caches the child views found by id. get() keeps the holder in the view's
 * tag, so a row that has been inflated once can give back the same holder later.
 */
package com.torvolio.app02.base.recycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView holder that caches the child views looked up by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keys are view ids and values are the views found for them in mConvertView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    protected Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    /**
     * Inflates layoutId into a new holder, or returns the holder kept in convertView's tag when
     * convertView is given.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A view that already carries a holder in its tag is reused without inflating again.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(context, itemView);
        itemView.setTag(holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // findViewById returns null for an id that is not in the row; a null cache entry reads
            // as missing, so that lookup is done again on each call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
