/*
 * Sets its stacking axis from the danmaku orientation code, so an item lines up its image and text
 * along the direction it moves.
 */
package com.torvolio.app02.common.danmaku;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Description: 弹幕 LinearLayout
 */
public class DanmukuLinearLayout extends LinearLayout {
    private int danmuOrientation;
    public DanmukuLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmuOrientation(int orientation) {
        this.danmuOrientation = orientation;
        int or;
        // 弹幕方向2为横向
        if(orientation==2){
            or = HORIZONTAL;
        }else {
            or = VERTICAL;
        }
        setOrientation(or);
    }
}
