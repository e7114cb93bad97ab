/*
 * Shows the end page of a 3D photo view. Two item layouts show the first related item and fill a
 * progress bar from a countdown. When the countdown finishes or either item is tapped, that item
 * goes to the EndPageListener, and the back icon calls its back(). The countdown starts each time
 * the page becomes visible, pauses and resumes with onStop and onStart, and stops when the page is
 * hidden, on an item tap or when the view is destroyed. The host must call
 * onGetRelativeDataSuccess to fill itemInfo; until then the listener receives null.
 */
package com.torvolio.app02.module.photo3D;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.module.common.UGTimer;
import com.torvolio.app02.module.vr.VrShareItemLayout;

import java.util.List;

public class Photo3DEndFragment extends BaseFragment {

    /**
     * Receives item choices and back presses; every use is null-checked, so the fragment runs
     * without one.
     */
    private EndPageListener mListener;
    private UGTimer mNextPlayTimer;

    @BindView(R.id.left_item_layout)
    VrShareItemLayout mLeftItemLayout;

    @BindView(R.id.right_item_layout)
    VrShareItemLayout mRightItemLayout;

    @BindView(R.id.video_bg)
    RecycleSimpleDraweeView mVideoBg;

    /**
     * First related item; it stays null until a non-empty list arrives, and it is what both the
     * timer end and item taps report.
     */
    private Photo3DRelativeBean.DataBean itemInfo;
    public static Photo3DEndFragment instance() {
        return new Photo3DEndFragment();
    }

    public Photo3DEndFragment setListener(final EndPageListener listener) {
        this.mListener = listener;
        return this;
    }


    @Override
    protected int initLyaout() {
        return R.layout.vr_share_glass_end_layout;
    }

    @Override
    protected void initView() {
        // Created here so onStart and onStop have a timer to resume or pause; onVisiable recreates
        // it only if it is null.
        mNextPlayTimer = new UGTimer();
        mLeftItemLayout.setOnClickListener(noDoubleClickListener);
        mRightItemLayout.setOnClickListener(noDoubleClickListener);

    }


    public void onGetRelativeDataSuccess(List<Photo3DRelativeBean.DataBean> vrRelativeData) {
        // A null or empty list leaves the layouts and itemInfo untouched.
        if(vrRelativeData == null || vrRelativeData.isEmpty()) {
            return;
        }
        itemInfo = vrRelativeData.get(0);
        mLeftItemLayout.setTimerItem(itemInfo);
        // Both sides show the same item, reset to zero progress with the time hidden.
        mLeftItemLayout.setProgress(0.0F);
        mLeftItemLayout.hideTime();

        mRightItemLayout.setTimerItem(itemInfo);
        mRightItemLayout.setProgress(0.0F);
        mRightItemLayout.hideTime();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // A no-op click listener makes the root view clickable, so taps on blank areas are
        // consumed here instead of reaching views behind the fragment.
        getView().setOnClickListener((v)->{});
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mNextPlayTimer != null) {
            mNextPlayTimer.pause();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if(mNextPlayTimer != null) {
            mNextPlayTimer.resume();
        }
    }

    private void stopTimer(){
        if(mNextPlayTimer != null) {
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
        if(mNextPlayTimer == null) {
            mNextPlayTimer = new UGTimer();
        }
        mNextPlayTimer.start(new UGTimer.TimerListener() {
            @Override
            public void onTick(final int total, final int remain) {
                // Progress is elapsed (total minus remain) divided by 90, e.g. 45 elapsed gives
                // 0.5 and 90 gives 1.0; both sides get the same value.
                float progress = ((float)(total - remain))/90;
                mLeftItemLayout.setProgress(progress);
                mRightItemLayout.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Stops the timer, then reports itemInfo the same way an item tap does.
                stopTimer();
                if(mListener != null) {
                    mListener.onVrItemClick(itemInfo);
                }
            }
        }, 9000, 30);
    }

    @OnClick(R.id.back_icon)
    public void onClick(final View v) {
        if(v.getId() == R.id.back_icon) {
            if(mListener != null) {
                mListener.back();
            }
        }
    }

    /**
     * Shared by both item layouts and built with 3500; a tap stops the countdown first, then
     * reports itemInfo to the listener as onFinish does.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(3500) {
        @Override
        public void onNoDoubleClick(final View v) {
            stopTimer();
            if(mListener != null) {
                mListener.onVrItemClick(itemInfo);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view goes away; the timer object is kept, so a later
        // onStart can still call resume on it.
        stopTimer();
    }

    /**
     * Implemented by the host: onVrItemClick gets the chosen item, which may be null, and back()
     * handles the back icon.
     */
    public interface EndPageListener {
        void onVrItemClick(Photo3DRelativeBean.DataBean clickItemInfo);
        void back();
    }
}
