/*
 * Builds a dark rounded tile in code, with no layout file, holding one centred bold white label
 * that starts at "0"; setNum is the only way to change it afterwards.
 */
package com.torvolio.app02.common.customView.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One digit of a counter, shown on a dark rounded tile.
 */
public class NumberBgLayout extends FrameLayout {
    private TextView mNumText;

    public NumberBgLayout(Context context) {
        this(context, null);
    }

    public NumberBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Sizes here are in dp turned into pixels with the screen density; at a density of 2 the
        // corner radius is 8 px and the padding 12 px across.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xff333333);
        background.setCornerRadius(4 * density);
        setBackgroundDrawable(background);
        int padding = (int) (6 * density);
        // Vertical padding is half the horizontal one, and the int cast drops fractions: at a
        // density of 1.5 that gives 9 px across and 4 px down.
        setPadding(padding, padding / 2, padding, padding / 2);

        mNumText = new TextView(context);
        mNumText.setTextColor(Color.WHITE);
        mNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mNumText.setTypeface(Typeface.DEFAULT_BOLD);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setText("0");
        addView(mNumText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The text is shown as given; nothing limits it to one digit, and longer text widens the tile
     * since the label wraps its content.
     */
    public void setNum(String num) {
        mNumText.setText(num);
    }
}
