/*
 * Generic list adapter base that keeps its items in its own ArrayList. setList appends the given
 * items and setInitList clears first, and both notify the view. ViewHolder caches child views in a
 * SparseArray stored as the row view's tag, so each id is looked up only once per row.
 */
package com.torvolio.app02.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected int             id;
    protected Context         context;

    /**
     * -1 means nothing selected; this class only stores the value and leaves its meaning to
     * subclasses.
     */
    private int slectPosition = -1;

    public int getSlectPosition() {
        return slectPosition;
    }

    public void setSlectPosition(int slectPosition) {
        this.slectPosition = slectPosition;
    }

    protected List<T> list = new ArrayList<T>();

    /**
     * Instantiates a new adapter.
     *
     * @param context the context
     */
    protected BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置list数据，可以是增加，也可以是刷新
     *
     * @param list the listData.
     */
    public void setList(List<T> list) {
        // Appends rather than replaces: 10 items plus a 5-item list gives 15. A null argument
        // makes addAll throw NullPointerException.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 初始化设置list数据，直接把list的数据给清掉，再进行添加。
     *
     * @param list the listData.
     */
    public void setInitList(List<T> list) {
        this.list.clear();
        setList(list);
    }

    /**
     * Returns the internal list itself; changes made through it need notifyDataSetChanged to be
     * shown.
     */
    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Gives 0 for an empty list.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are added or removed before
        // it.
        return position;
    }

    protected LinearLayout.LayoutParams getLayoutParams(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These overwrite the WRAP_CONTENT values given to the constructor.
        params.width = width;
        params.height = height;
        return params;
    }

    public static class ViewHolder {

        public ViewHolder() {
        }

        @SuppressWarnings("unchecked")
        public static <T extends View> T getViewID(View rootView, int resID) {
            // The row's tag must be unused or this SparseArray; any other tag object makes this
            // cast fail.
            SparseArray<View> holder = (SparseArray<View>) rootView.getTag();
            if (holder == null) {
                holder = new SparseArray<>();
                rootView.setTag(holder);
            }

            View view = holder.get(resID);
            if (view == null) {
                view = rootView.findViewById(resID);
                holder.put(resID, view);
            }
            return (T) view;
        }
    }
}
