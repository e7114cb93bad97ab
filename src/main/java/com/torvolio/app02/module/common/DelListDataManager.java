package com.torvolio.app02.module.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListDataManager whose items can be marked for deletion, sent for deletion by id, and then
 * removed once the server has deleted them.
 */
public class DelListDataManager<T> extends ListDataManager<T> {
    private final List<T> marked = new ArrayList<>();

    public void deleteMark(T item) {
        if (!marked.contains(item)) {
            marked.add(item);
        }
    }

    public void deleteMark(int position) {
        deleteMark(data.get(position));
    }

    public boolean hasDeleteMark(int position) {
        return marked.contains(data.get(position));
    }

    /**
     * Toggles the mark of the item at the position; returns whether it is marked now.
     */
    public boolean revertDeleteMark(int position) {
        T item = data.get(position);
        if (marked.remove(item)) {
            return false;
        }
        marked.add(item);
        return true;
    }

    /**
     * The ids of the marked items, comma-separated; "" when none is marked.
     */
    @SuppressWarnings("unchecked")
    public String startDelete() {
        StringBuilder ids = new StringBuilder();
        for (T item : marked) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(mListener.getItemId(item));
        }
        return ids.toString();
    }

    /**
     * Removes the marked items from the list; returns how many were removed.
     */
    public int delectSuccess() {
        int removed = 0;
        for (T item : marked) {
            if (data.remove(item)) {
                removed++;
            }
        }
        marked.clear();
        return removed;
    }

    public void deleteClear() {
        marked.clear();
    }
}
