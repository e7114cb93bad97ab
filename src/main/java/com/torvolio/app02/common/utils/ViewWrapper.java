package com.torvolio.app02.common.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Exposes a view's layout height as a "height" property, so ObjectAnimator can animate it.
 */
public class ViewWrapper {

    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getHeight() {
        return target.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = height;
        target.setLayoutParams(params);
    }
}
