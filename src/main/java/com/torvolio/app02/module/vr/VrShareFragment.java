/*
 * Shows an overlay page for a VR video with a background image, share icons and up to three
 * recommended videos, and hands all navigation back to a host-supplied VrShareListener. Clicking a
 * share icon builds a ShareBean from the listener's current video and sends it through
 * ThirdRepository, and PopupSubscriber reports the result. When enableNextTimer is set, the first
 * recommended item shows a countdown whose completion plays that item. The fragment's start, stop,
 * visibility and destroy callbacks pause, restart or stop that shared UGTimer. setListener must be
 * called before the view is created, since onViewCreated reads from the listener directly.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.RecyclerViewSpacesItemDecoration;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.ShareBean;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.data.remote.repository.ThirdRepository;
import com.torvolio.app02.module.common.ListDataManager;
import com.torvolio.app02.module.common.UGTimer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VrShareFragment extends BaseFragment {
    @BindView(R.id.replay_icon)
    TextView mReplayIcon;
    @BindView(R.id.friendcloud_icon)
    TextView mFriendcloudIcon;
    @BindView(R.id.qq_icon)
    TextView mQqIcon;
    @BindView(R.id.wechat_icon)
    TextView mWechatIcon;
    @BindView(R.id.sina_icon)
    TextView mSinaIcon;
    @BindView(R.id.qqspace_icon)
    TextView mQqspaceIcon;
    @BindView(R.id.share_icon_layout)
    LinearLayout mShareIconLayout;
    @BindView(R.id.recommend_content)
    RecyclerView mRecommendContent;
    @BindView(R.id.video_bg)
    RecycleSimpleDraweeView mVideoBg;


    /**
     * Adapter bound to mListDataManager's backing list; it is refreshed with notifyDataSetChanged
     * after the list or enableNextTimer changes.
     */
    private RecyclerView.Adapter mAdapter;
    private ListDataManager mListDataManager;
    private VrShareListener mListener;
    private UGCallback<Boolean> shareCallback;
    /**
     * Shared countdown used by the first recommended item; created in initView and created again
     * in convert if still null.
     */
    private UGTimer mNextPlayTimer;
    /**
     * Set by the host through setEnableNextTimer and cleared when the page becomes invisible. It
     * decides whether item 0 counts down and whether the share icons may be hidden in glass mode.
     */
    private boolean enableNextTimer;

    /**
     * The callback receives true after a successful share response and is never called with false
     * here; returns this for chaining.
     */
    public VrShareFragment setShareCallback(UGCallback<Boolean> shareCallback) {
        this.shareCallback = shareCallback;
        return this;
    }

    public static VrShareFragment instance() {
        return new VrShareFragment();
    }

    public interface VrShareListener {
        void back();

        void onVrItemClick(VideoBean.ProductListBean item);

        VideoContentBean.VideoContentList getVideoBean();

        List<VideoBean.ProductListBean> getMoreVideoList();

        void replay();

        boolean isInGlassMode();
    }

    public VrShareFragment setListener(VrShareListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected int initLyaout() {
        return R.layout.vr_share_layout;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The horizontal layout puts the recommended videos in one row, spaced 8dp apart by the
        // item decoration added below.
        mRecommendContent.setLayoutManager(linearLayoutManager);
        mListDataManager = new ListDataManager<VideoBean.ProductListBean>();
        mNextPlayTimer = new UGTimer();
        // The adapter is given the manager's own data list, so loading into mListDataManager and
        // then notifying the adapter is enough to update the row.
        mAdapter = new ShareItemAdapter(getActivity(), mListDataManager.getData());
        mRecommendContent.setAdapter(mAdapter);
        mRecommendContent.addItemDecoration(new RecyclerViewSpacesItemDecoration(SystemUtil.dip2px(getActivity(), 8.0F)));

        // throttleFirst forwards the first replay click and drops any others for the next two
        // seconds, so a double tap calls replay only once.
        RxView.clicks(mReplayIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (mListener != null) {
                mListener.replay();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // swallow clicks so they do not reach views underneath
        getView().setOnClickListener(v -> {

        });
        // Share icon visibility is set first; then the background image and the recommended list
        // are loaded from the listener's current data.
        initViewAndData();
        getVideoDetail(mListener.getVideoBean());
        getRelativeVideoInfo(mListener.getMoreVideoList());
    }

    public void getVideoDetail(VideoContentBean.VideoContentList videoContentList) {
        // Skips when there is no video or the background view is not bound.
        if (videoContentList == null || mVideoBg == null) {
            return;
        }

        mVideoBg.setImageUrl(videoContentList.getSVagueImg());
    }

    public void getRelativeVideoInfo(List<VideoBean.ProductListBean> list) {
        if (mAdapter == null || list == null) {
            return;
        }
        mListDataManager.refreshAllDatas();
        // Only the first three videos are shown. A list of 5 loads subList(0, 3), items 0 to 2,
        // while a list of 2 or an empty list loads as is; both count as page 1.
        if (list.size() <= 3) {
            mListDataManager.onGetListComlete(list, 1);
        } else {
            mListDataManager.onGetListComlete(list.subList(0, 3), 1);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the share request result; onSubscribe and onComplete do nothing because the outcome
     * is handled entirely in onNext and onError.
     */
    private class PopupSubscriber implements Observer<BaseBean> {

        @Override
        public void onSubscribe(@NonNull Disposable d) {
        }

        @Override
        public void onNext(BaseBean baseBean) {
            if (shareCallback != null) {
                shareCallback.callback(true);
            }
            UGIndicatorManager.showSuccess(baseBean.getMsg());
        }

        @Override
        public void onError(Throwable e) {
            // Shows the exception message, falling back to a fixed text when the message is null
            // or empty.
            if (TextUtils.isEmpty(e.getMessage())) {
                UGIndicatorManager.showError("分享失败");
            } else {
                UGIndicatorManager.showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * sharePlatform is the code onClick chose for the tapped icon; the share is silently skipped
     * when the listener has no current video.
     */
    private void startShare(int sharePlatform) {
        VideoContentBean.VideoContentList contentBean = mListener.getVideoBean();
        if (contentBean == null) {
            return;
        }
        ShareBean shareItem = new ShareBean();
        shareItem.setProductId(contentBean.getIProductId());
        shareItem.setCategoryId(1006);
        shareItem.setTargetId(contentBean.getIVideoId());
        shareItem.setTitle(contentBean.getSTitle());
        shareItem.setMessage(contentBean.getSDesp());
        shareItem.setImgUrl(contentBean.getSImg());
        shareItem.setTarget(sharePlatform);
        ThirdRepository.getInstance().shareTo(getActivity(), shareItem, new PopupSubscriber());
    }

    @Override
    public void onStop() {
        super.onStop();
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
        enableNextTimer = false;
        stopTimer();
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        // Re-applies share icon visibility and rebinds the items, which calls start on the
        // countdown again if enableNextTimer was set before this call.
        initViewAndData();

    }

    private void initViewAndData() {
        // Hiding needs all three conditions; otherwise the icons are made visible, clickable and
        // enabled, so an earlier hide is undone on the next call.
        if (enableNextTimer && mListener.isInGlassMode() && mShareIconLayout != null) {//全景分享页在眼镜模式下不显示分享信息
            mShareIconLayout.setVisibility(View.INVISIBLE);
            mShareIconLayout.setClickable(false);
            mShareIconLayout.setEnabled(false);
        } else {
            mShareIconLayout.setVisibility(View.VISIBLE);
            mShareIconLayout.setClickable(true);
            mShareIconLayout.setEnabled(true);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.back_icon, R.id.friendcloud_icon, R.id.qq_icon, R.id.qqspace_icon, R.id.wechat_icon, R.id.sina_icon})
    public void onClick(View view) {
        // Each share icon maps to a fixed target code from 1 to 5 passed to startShare, back goes
        // to the listener, and any other id does nothing.
        switch (view.getId()) {
            case R.id.back_icon:
                if (mListener != null) {
                    mListener.back();
                }
                break;
            case R.id.friendcloud_icon:
                startShare(1);
                break;
            case R.id.wechat_icon:
                startShare(2);
                break;
            case R.id.sina_icon:
                startShare(3);
                break;
            case R.id.qq_icon:
                startShare(4);
                break;
            case R.id.qqspace_icon:
                startShare(5);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown that convert may have started, since its callbacks update an item
        // view and call the listener.
        stopTimer();
    }

    public void setEnableNextTimer(boolean enableNextTimer) {
        this.enableNextTimer = enableNextTimer;
    }

    /**
     * Reads enableNextTimer, so the page counts as an end page exactly when the countdown is
     * enabled.
     */
    public boolean isEndPage() {
        return enableNextTimer;
    }

    public class ShareItemAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {

        protected ShareItemAdapter(Context context, List<VideoBean.ProductListBean> data) {
            super(context, data);
        }

        @Override
        public void convert(ViewHolder holder, VideoBean.ProductListBean news, int position) {
            VrShareItemLayout mItem = holder.getView(R.id.item);
            // the first item counts down and then starts playing automatically
            if (position == 0 && enableNextTimer) {
                // Progress resets to 0 on each bind because every rebind of position 0 calls start
                // again on the one shared timer.
                mItem.setTimerItem(news);
                mItem.setProgress(0.0F);
                if (mNextPlayTimer == null) {
                    mNextPlayTimer = new UGTimer();
                }
                mNextPlayTimer.start(new UGTimer.TimerListener() {
                    @Override
                    public void onTick(int duration, int millisUntilFinished) {
                        // Elapsed time divided by 90 maps a 9000 ms span onto 0 to 100. If
                        // duration is the 9000 passed below, then with 4500 ms left the value is
                        // (9000 - 4500) / 90 = 50.
                        mItem.setProgress((duration - millisUntilFinished) / 90f);
                    }

                    @Override
                    public void onFinish() {
                        // Stopping before the callback makes the auto-play follow the same steps
                        // as a tap on the item, which also stops the timer first.
                        stopTimer();
                        if (mListener != null) {
                            mListener.onVrItemClick(news);
                        }
                    }
                }, 9000, 30);

            } else {
                mItem.setNormalItem(news);
            }
            // The tag carries the bound item to noDoubleClickListener, which ignores views without
            // one.
            mItem.setTag(news);
            mItem.setOnClickListener(noDoubleClickListener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.share_vr_list_item;
        }
    }

    /**
     * Shared by all item views: it reads the item from the tag and stops the countdown before
     * handing the tapped item to the listener, mirroring the timer's onFinish.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener(3500) {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof VideoBean.ProductListBean)) {
                return;
            }
            VideoBean.ProductListBean item = (VideoBean.ProductListBean) v.getTag();
            stopTimer();
            if (mListener != null) {
                mListener.onVrItemClick(item);
            }
        }
    };

}
