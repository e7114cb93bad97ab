/*
 * A FrameLayout built in code, with a thumbnail filling the view and a single-line white caption
 * on a translucent dark strip along the bottom. All three constructors lead to init, which creates
 * both children once. setData then fills them from a product bean and keeps its id, which
 * getProductId returns.
 */
package com.torvolio.app02.common.customView.videoView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvolio.app02.data.bean.VideoBean;

/**
 * One recommended video on the end panel of the player: its thumbnail with the title along the
 * bottom. It remembers the product id of the video it shows.
 */
public class VideoEndMore extends FrameLayout {
    private SimpleDraweeView mThumbnail;
    private TextView mTitle;
    /**
     * Stays 0 until setData is called.
     */
    private int mProductId;

    public VideoEndMore(Context context) {
        this(context, null);
    }

    public VideoEndMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEndMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mThumbnail = new SimpleDraweeView(context);
        // Added first, so the title added after it is drawn on top.
        addView(mThumbnail, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setSingleLine(true);
        // ARGB with alpha 0x66, so black at about 40% opacity.
        mTitle.setBackgroundColor(0x66000000);
        // Four density-independent pixels in pixels: 8 at density 2.0, and 6 at density 1.5, since
        // the cast drops any fraction.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(padding, padding, padding, padding);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The bean must not be null; each call replaces the id, the image and the title together.
     */
    public void setData(VideoBean.ProductListBean bean) {
        mProductId = bean.getIProductId();
        mThumbnail.setImageURI(bean.getSThumbnail());
        mTitle.setText(bean.getSProductName());
    }

    public int getProductId() {
        return mProductId;
    }
}
