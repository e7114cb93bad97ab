/*
 * The private constructor builds a full-screen pager with an index label above it, and only
 * popupShowImg creates and shows it. The pager gets both URL lists. Its page-change listener keeps
 * the label in step with the current page, and its click hook closes the viewer.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.view.PhotoViewPager;

import java.util.List;

/**
 * Full-screen viewer for a list of images: zoomable pages with their thumbnails as previews and
 * an "n / N" counter. A tap on an image closes it.
 */
public class PopupShowImg extends PopupWindow {

    private PopupShowImg(Activity activity, List<String> images, List<String> thumbnails, int position) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        FrameLayout root = new FrameLayout(activity);
        PhotoViewPager pager = new PhotoViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indexView = new TextView(activity);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(2, 15);
        FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexLp.topMargin = SystemUtil.dip2px(activity, 24);
        root.addView(indexView, indexLp);
        setContentView(root);

        // The count comes from images alone, so the label's total follows that list even if
        // thumbnails differ in length.
        final int count = images.size();
        pager.setUrls(images, thumbnails);
        pager.mOnClickerListener = v -> dismiss();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The page index starts at 0, so page 2 of five reads "3 / 5".
                indexView.setText((i + 1) + " / " + count);
            }
        });
        // No scroll animation. For position 0 the current page doesn't change and the listener
        // doesn't fire, so the label is also set directly below.
        pager.setCurrentItem(position, false);
        indexView.setText((position + 1) + " / " + count);
    }

    /**
     * The only way to open the viewer. It is anchored to the activity's decor view, so callers
     * don't need a view of their own.
     */
    public static void popupShowImg(Activity activity, List<String> images, List<String> thumbnails, int position) {
        new PopupShowImg(activity, images, thumbnails, position)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
