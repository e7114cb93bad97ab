/*
 * Expandable panel that lists the benefits for one membership type. Each constructor inflates the
 * panel's layout into this view and binds its fields. show fills the benefit texts for a type code
 * and shows or hides three extra rows, and hide collapses the whole panel.
 */
package com.torvolio.app02.module.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;

public class RechargeVipDetailLayout extends RelativeLayout {
    /**
     * Each text field is paired with its container row; show changes the visibility of only the
     * gift, card and web containers.
     */
    @BindView(R.id.photo)
    TextView mPhoto;
    @BindView(R.id.photo_rl)
    RelativeLayout mPhotoRl;
    @BindView(R.id.video)
    TextView mVideo;
    @BindView(R.id.video_rl)
    RelativeLayout mVideoRl;
    @BindView(R.id.fm)
    TextView mFm;
    @BindView(R.id.fm_rl)
    RelativeLayout mFmRl;
    @BindView(R.id.vr)
    TextView mVr;
    @BindView(R.id.vr_rl)
    RelativeLayout mVrRl;
    @BindView(R.id.gift)
    TextView mGift;
    @BindView(R.id.gift_rl)
    RelativeLayout mGiftRl;
    @BindView(R.id.card)
    TextView mCard;
    @BindView(R.id.card_rl)
    RelativeLayout mCardRl;
    @BindView(R.id.web)
    TextView mWeb;
    @BindView(R.id.web_rl)
    RelativeLayout mWebRl;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;

    public RechargeVipDetailLayout(Context context) {
        super(context);
        init(context);
    }

    public RechargeVipDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeVipDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must run after the inflated layout is added, because the generated binding searches
     * this view's children by id.
     */
    private void init(Context context) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.recharge_vip_detail_layout, null));
        ButterKnife.bind(this);
    }

    /**
     * Type codes 3, 2, 1 and 0 each set their own texts, and any other code leaves the texts from
     * the previous call. Codes 1 and 0 do not touch the gift, card or web texts, so if hasExtra is
     * true those rows show the text they already had.
     */
    public void show(int vipType, boolean hasExtra) {
        setVisibility(View.VISIBLE);
        switch (vipType) {
            case 1: // 包月会员
                mPhoto.setText("任意看60期尤果高清图片专辑");
                mFm.setText("任意看8期精美制作独家呈现的mini剧");
                mVideo.setText("良心出品，模特专辑拍摄高清花絮任性看");
                mVr.setText("国内独家模特VR全景内容，360°随心观看");
                break;
            case 2: // 白金会员
                mPhoto.setText("任意看尤果全部高清图片专辑");
                mFm.setText("任意看全部精美制作独家呈现的mini剧");
                mVideo.setText("良心出品，模特专辑拍摄高清花絮任性看");
                mVr.setText("国内独家模特VR全景内容，360°随心观看");
                mGift.setText("VIP会员独享电脑端支持下载300dpi高清经典期刊专辑");
                mCard.setText("优先申请参加尤果圈线上活动，可申请参加线下摄影及交流");
                mWeb.setText("白金VIP会员有效期为半年");
                break;
            case 0:
                mPhoto.setText("任意看30期尤果高清图片专辑");
                mFm.setText("任意看4期精美制作独家呈现的mini剧");
                mVideo.setText("良心出品，模特专辑拍摄高清花絮任性看");
                mVr.setText("国内独家模特VR全景内容，360°随心观看");
                break;
            case 3: // VIP会员
                mPhoto.setText("任意看尤果全部高清图片专辑");
                mFm.setText("任意看全部精美制作独家呈现的mini剧");
                mVideo.setText("良心出品，模特专辑拍摄高清花絮任性看");
                mVr.setText("国内独家模特VR全景内容，360°随心观看");
                mGift.setText("VIP会员独享电脑端支持下载300dpi高清经典期刊专辑");
                mCard.setText("VIP会员优先申请参加尤果圈线上活动，可申请参加线下摄影及交流");
                mWeb.setText("钻石VIP会员有效期为一年");
                break;
        }

        // These three rows follow hasExtra alone, whatever the type code.
        if (hasExtra) {
            mGiftRl.setVisibility(View.VISIBLE);
            mCardRl.setVisibility(View.VISIBLE);
            mWebRl.setVisibility(View.VISIBLE);
        } else {
            mGiftRl.setVisibility(View.GONE);
            mCardRl.setVisibility(View.GONE);
            mWebRl.setVisibility(View.GONE);
        }
    }

    /**
     * Only the panel's visibility changes, so its texts stay as set until the next call to show.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
