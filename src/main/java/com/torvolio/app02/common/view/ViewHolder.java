package com.torvolio.app02.common.view;

import android.view.View;

/**
 * Typed child lookup: ViewHolder.get(root, R.id.x) returns the child as the type the caller
 * needs.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        return (T) view.findViewById(id);
    }
}
