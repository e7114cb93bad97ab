/*
 * Shows a long text in white, centred on a dark full-screen veil. The root and the text view each
 * close the window on tap, because taps on the text land on the text view and not on the root.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Full-screen preface of a magazine: the product's description in white on a dark veil. Any tap
 * closes it.
 */
public class PopupPreface extends PopupWindow {
    /**
     * Kept only so show can anchor the popup to this activity's decor view.
     */
    private final Activity activity;

    public PopupPreface(Activity activity, String preface) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));

        FrameLayout root = new FrameLayout(activity);
        root.setOnClickListener(v -> dismiss());
        ScrollView scrollView = new ScrollView(activity);
        TextView textView = new TextView(activity);
        int pad = SystemUtil.dip2px(activity, 24);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(2, 15);
        // Line spacing of 1.4 times the font height.
        textView.setLineSpacing(0, 1.4f);
        textView.setText(preface);
        textView.setOnClickListener(v -> dismiss());
        scrollView.addView(textView);
        // With wrap-content height and centre gravity, a short preface sits in the middle of the
        // screen, while a long one fills it and scrolls.
        root.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
