/*
 * Builds an icon-over-label item from the src and text attributes of its layout tag. Both values
 * are read once in the constructor and are not kept afterwards. The press state drives the alpha
 * of the whole item.
 */
package com.torvolio.app02.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.app02.common.utils.SystemUtil;

/**
 * Button-like item: the icon given as android:src above the label given as android:text. The
 * whole item takes the click and dims while pressed.
 */
public class RechargeVipItem extends LinearLayout {
    /** Framework attributes read from the layout, in ascending id order as TypedArray needs. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public RechargeVipItem(Context context) {
        // The code path passes null attrs, which leaves the item with no icon and an empty label.
        this(context, null);
    }

    public RechargeVipItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable lets the item get the press state that setPressed dims below.
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The indexes 0 and 1 refer to positions in ATTRS, not to the attribute ids.
        Drawable icon = a.getDrawable(0);
        CharSequence text = a.getText(1);
        // The TypedArray is recycled once both values are read; nothing reads it afterwards.
        a.recycle();

        // With no src only the label is added, and it becomes the first and only child.
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(icon);
            addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView textView = new TextView(context);
        textView.setTextSize(2, 12);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SystemUtil.dip2px(context, 4);
        addView(textView, lp);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha on the layout dims the icon and the label together, and a release sets it back to
        // full.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
