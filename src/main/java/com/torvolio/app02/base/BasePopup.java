package com.torvolio.app02.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base for the app's popups. The layout fills the window; subclasses find their views in rootView.
 * By default the popup takes focus, so the back key and a touch outside close it.
 */
public class BasePopup extends PopupWindow {
    protected Activity context;
    protected View     rootView;

    public BasePopup(Activity context, int layoutId) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for the back key and outside touches to reach the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * After this, neither a touch outside nor the back key closes the popup; only its own views can
     * dismiss it.
     */
    public void setCancelDismissOutSlideTouch() {
        setOutsideTouchable(false);
        setFocusable(false);
    }

    /**
     * Shows the popup over the whole activity window. Nothing happens while the activity is
     * finishing.
     */
    public void show() {
        if (context == null || context.isFinishing()) {
            return;
        }
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
