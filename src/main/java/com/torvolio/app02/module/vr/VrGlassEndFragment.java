/*
 * Shows an end screen for a VR video: a background image from the host's current video, and two
 * item layouts that both show the first related video. A countdown fills both layouts with its
 * progress and, when it finishes, opens that video through VrGlassEndListener. onViewCreated pulls
 * the video and the list from the listener. The timer is created in initView and started in
 * onVisiable. onStop pauses it and onStart restarts it, and it is stopped when the fragment is
 * hidden, when an item is tapped and in onDestroyView.
 */
package com.torvolio.app02.module.vr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.module.common.UGTimer;

import java.util.List;

public class VrGlassEndFragment extends BaseFragment {

    /**
     * VrGlassEndFragment_ViewBinding fills these and nulls them in unbind, which is why
     * getVideoDetail and getRelativeVideoInfo check for null.
     */
    @BindView(R.id.left_item_layout)
    VrShareItemLayout mLeftItemLayout;
    @BindView(R.id.right_item_layout)
    VrShareItemLayout mRightItemLayout;
    @BindView(R.id.video_bg)
    RecycleSimpleDraweeView mVideoBg;

    /**
     * The host implements this to supply the current video and the related list, and to handle
     * back and the chosen related item.
     */
    public interface VrGlassEndListener {

        VideoContentBean.VideoContentList getVideoBean();

        void back();

        List<VideoBean.ProductListBean> getMoreVideoList();

        void onVrItemClick(VideoBean.ProductListBean itemInfo);
    }


    private UGTimer mNextPlayTimer;
    private VrGlassEndListener mListener;

    public static VrGlassEndFragment instance() {
        return new VrGlassEndFragment();
    }

    public VrGlassEndFragment setListener(VrGlassEndListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void initView() {
        mNextPlayTimer = new UGTimer();
        mLeftItemLayout.setOnClickListener(noDoubleClickListener);
        mRightItemLayout.setOnClickListener(noDoubleClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // instead of reaching views underneath.
        getView().setOnClickListener(v -> {
        });

        // mListener is used here without a check, so setListener must be called before the view is
        // created.
        getVideoDetail(mListener.getVideoBean());

        getRelativeVideoInfo(mListener.getMoreVideoList());
    }


    public void getVideoDetail(VideoContentBean.VideoContentList videoBean) {
        if (videoBean == null || mVideoBg == null) {
            return;
        }
        mVideoBg.setImageUrl(videoBean.getSVagueImg());
    }

    public void getRelativeVideoInfo(List<VideoBean.ProductListBean> data) {
        if (data == null || mLeftItemLayout == null) {
            return;
        }
        // Only the first related video is used, on both layouts. With an empty list nothing
        // changes, and itemInfo keeps its earlier value, which is null on first use.
        if (data.size() > 0) {
            VideoBean.ProductListBean relativeVideoBean = data.get(0);
            itemInfo = relativeVideoBean;
            mLeftItemLayout.setTimerItem(relativeVideoBean);
            mLeftItemLayout.setProgress(0f);
            mRightItemLayout.setTimerItem(relativeVideoBean);
            mRightItemLayout.setProgress(0f);
            if (mNextPlayTimer == null) {
                mNextPlayTimer = new UGTimer();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop pauses the same timer that onStart restarts; both skip it if initView has not
        // run.
        if (mNextPlayTimer != null) {
            mNextPlayTimer.pause();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mNextPlayTimer != null) {
            mNextPlayTimer.restart();
        }
    }

    private void stopTimer() {
        if (mNextPlayTimer != null) {
            mNextPlayTimer.stop();
        }
    }

    @Override
    protected void onInVisiable() {
        super.onInVisiable();
        stopTimer();
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        if (mNextPlayTimer != null) {
            // Each tick sends (current - remain) / 90 to both layouts, which reaches 100 when the
            // difference equals 9000, the first number passed to start below.
            mNextPlayTimer.start(new UGTimer.TimerListener() {
                @Override
                public void onTick(int current, int remain) {
                    float progress = (current - remain) / 90f;
                    mLeftItemLayout.setProgress(progress);
                    mRightItemLayout.setProgress(progress);
                }

                @Override
                public void onFinish() {
                    // The countdown is stopped before the hand-off, in the same order as the tap
                    // path in noDoubleClickListener.
                    stopTimer();
                    if (mListener != null) {
                        mListener.onVrItemClick(itemInfo);
                    }
                }
            }, 9000, 30);
        }
    }

    /**
     * Set by getRelativeVideoInfo and passed to onVrItemClick by both the timer finish and an item
     * tap.
     */
    private VideoBean.ProductListBean itemInfo;

    @OnClick({R.id.back_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                if (mListener != null) {
                    mListener.back();
                }
                break;
        }
    }

    /**
     * Built with 3500 (500 * 7); NoDoubleClickListener decides which repeat taps reach
     * onNoDoubleClick.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(500 * 7) {
        @Override
        public void onNoDoubleClick(View v) {
            stopTimer();
            if (mListener != null) {
                mListener.onVrItemClick(itemInfo);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no later tick writes to layouts whose fields unbind has nulled.
        stopTimer();
    }

    @Override
    protected int initLyaout() {
        return R.layout.vr_share_glass_end_layout;
    }
}
