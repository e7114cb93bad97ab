/*
 * Shows one video or 3D-photo item as a tile whose width is always 16:9 of its measured height.
 * Every constructor inflates the item layout into this RelativeLayout and binds the five child
 * views, so the setters can be called right after construction. The setTimerItem variants show the
 * progress frame with the thumbnail drawn inside it plus a status label. setNormalItem hides the
 * frame and the label and draws the thumbnail in the plain image view. setProgress and hideTime
 * adjust a tile that has already been filled.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.module.common.RectProgressBar;

public class VrShareItemLayout extends RelativeLayout {
    @BindView(R.id.sprogressbar)
    RectProgressBar mSprogressbar;
    @BindView(R.id.img)
    RecycleSimpleDraweeView mImg;
    @BindView(R.id.play_status)
    TextView mPlayStatus;
    @BindView(R.id.play_title)
    TextView mPlayTitle;
    @BindView(R.id.play_time)
    TextView mPlayTime;

    public VrShareItemLayout(Context context) {
        super(context);
        init(context);
    }

    public VrShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VrShareItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null parent drops the root layout params of the item XML, and addView
        // then gives the child this layout's default params. ButterKnife.bind must come after
        // addView, because it looks the views up by id under this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vr_item_layout, null);
        addView(view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int futureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int futureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth;
        // Width comes from the height alone, so the incoming width size is ignored and only its
        // mode is kept. For example, a height of 360 px gives 360*16/9 = 640 px, and integer
        // division turns 100 px into 177.
        newWidth = height * 16 / 9;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, futureWidthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, futureHeightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The video variant also fills the duration text, prefixed with "#".
     */
    public void setTimerItem(VideoBean.ProductListBean productListBean) {
        mSprogressbar.setVisibility(VISIBLE);
        mSprogressbar.setColor("#ffffff");
        mSprogressbar.setWidth(2);
        mImg.setVisibility(GONE);
        // The thumbnail is loaded into the progress bar's own image view, not into mImg, which is
        // hidden just above.
        ImageLoader.getInstance().displayImage(productListBean.getSThumbnail(), mSprogressbar.getImageView());
        mPlayStatus.setVisibility(VISIBLE);
        mPlayStatus.setText("即将播放");
        mPlayTitle.setText(productListBean.getSProductName());
        mPlayTime.setText("#" + productListBean.getsDuration());
    }

    /**
     * The 3D-photo variant never touches mPlayTime, so a reused tile keeps its earlier duration
     * text unless hideTime is called.
     */
    public void setTimerItem(Photo3DRelativeBean.DataBean timerBean) {
        mSprogressbar.setVisibility(VISIBLE);
        mSprogressbar.setColor("#ffffff");
        mSprogressbar.setWidth(2);
        mImg.setVisibility(GONE);
        ImageLoader.getInstance().displayImage(timerBean.getSImg(), mSprogressbar.getImageView());
        mPlayStatus.setVisibility(VISIBLE);
        mPlayStatus.setText("即将播放");
        mPlayTitle.setText(timerBean.getSProductName());
    }

    /**
     * Unlike the timer variants, this one leaves the progress bar's colour and width alone. It
     * never makes mPlayTime visible again once hideTime has hidden it.
     */
    public void setNormalItem(VideoBean.ProductListBean normalBean) {
        mSprogressbar.setVisibility(GONE);
        mImg.setImageUrl(normalBean.getSThumbnail());
        mImg.setVisibility(VISIBLE);
        mPlayStatus.setVisibility(GONE);
        mPlayTitle.setText(normalBean.getSProductName());
        mPlayTime.setText("#" + normalBean.getsDuration());
    }

    public void setProgress(float progress) {
        mSprogressbar.setProgress(progress);
    }

    public void hideTime() {
        mPlayTime.setVisibility(GONE);
    }

}
