/*
 * Plays a product's photo set as a timed slideshow with looping background music, driven by a
 * refresh timer that advances the pager one page per tick and hands control to the listener after
 * the last page. showProductDetail loads the image URLs and then starts either the slideshow or a
 * five-step glass-mode countdown whose finish, or a tap or swipe, starts it. pausePlay is the
 * shared stop path used by lifecycle, visibility, share and end-of-set events, and it pauses the
 * timer and the audio together. A PlayerViewController decides when the control layout is shown or
 * hidden and reports back through onShowView and onDismissView.
 */
package com.torvolio.app02.module.photo3D;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.module.common.PlayerViewController;
import com.torvolio.app02.module.common.UGRefreshTimer;
import com.torvolio.app02.module.common.UGTimer;
import com.torvolio.app02.module.vr.MediaPlayerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Photo3DPlayFragment extends BaseFragment implements PlayerViewController.PlayerEventListener {

    @BindView(R.id.image_pager)
    PhotoViewPager2 mImagePager;
    @BindView(R.id.icon_play)
    ImageClick mIconPlay;
    @BindView(R.id.title_back)
    ImageView mTitleBack;
    @BindView(R.id.title_index)
    TextView mTitleIndex;
    @BindView(R.id.vip_title_layout)
    RelativeLayout mVipTitleLayout;
    @BindView(R.id.glass_mode_end_tip)
    LinearLayout mGlassModeEndTip;
    @BindView(R.id.control_layout)
    RelativeLayout mControlLayout;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.glass_mode_icon)
    ImageView mGlassModeIcon;
    @BindView(R.id.glass_mode_tip)
    TextView mGlassModeTip;
    @BindView(R.id.vr_glass_mode_layout)
    ViewGroup mVrGlassModeLayout;
    @BindView(R.id.buffer_icon)
    ProgressBar mBufferIcon;
    private Photo3DContentBean.DataBean mDataBean;
    private Photo3DPlayListener mListener;
    /**
     * Created in initView and tested by cannotPlay, so no playback can start before the view is
     * initialised.
     */
    private UGRefreshTimer mTimer;

    /**
     * One-shot flag set by the host before data arrives; showGlassPlayMode clears it so the
     * countdown runs at most once per flag.
     */
    private boolean needShowGlassMode;

    private UGTimer mGlassModeTimer;

    @Override
    protected int initLyaout() {
        return R.layout.photo_3d_play_layout;
    }

    @Override
    protected void initView() {
        mTimer = new UGRefreshTimer();
        mViewController = new PlayerViewController();
        mViewController.setEventListener(this);
        // The callback value is the new state of the play icon: true resumes the slideshow and
        // keeps the controls visible, false pauses.
        mIconPlay.setOnClickCallback(isPlaying -> {
            if (isPlaying) {
                startPlay();
                mViewController.continueShowView();
            } else {
                pausePlay();
            }
        });
        initPhotoPager();
        // throttleFirst drops further long clicks for two seconds after one is handled.
        RxView.longClicks(mTitleIndex)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mDataBean == null) {
                        return;
                    }
                    mViewController.continueShowView();
                    // Jumps to the last preview page, for example a preview count of 3 gives index
                    // 2, used only when the pager holds more than 2 items.
                    int idx = mDataBean.getPrivewCount() - 1;
                    if (idx >= 0 && mImagePager.getCount() > idx) {
                        if (mImagePager.getCurrentItem() != idx) {
                            mImagePager.setCurrentItem(idx);
                        }
                    }
                });
    }

    /**
     * Called by the activity once detail data arrives; this also sets mDataBean, which every play
     * path needs before it does anything.
     */
    public void showProductDetail(Photo3DContentBean.DataBean data) {
        this.mDataBean = data;
        List<String> imgUrlList = new ArrayList<>();
        // A null or empty content list leaves the pager with an empty URL list, and the timer
        // callback then returns early on a count of 0.
        if (data.getMagazineContentList() != null && !data.getMagazineContentList().isEmpty()) {
            for (Photo3DContentBean.DataBean.MagazineContentListBean item : data.getMagazineContentList()) {
                imgUrlList.add(item.getSImg());
            }
        }
        // Resets to the first page before the new URLs are set, so a reload starts from the
        // beginning.
        mImagePager.setCurrentItem(0);
        mImagePager.setUrls(imgUrlList, null);
        showTitleTip();
        mTitle.setText(data.getProductDetail().getSProductName());
        mBufferIcon.setVisibility(View.GONE);
        if (UGirlApplication.isScokpuppet2) {
            mShareIcon.setVisibility(View.GONE);
        } else {
            mShareIcon.setVisibility(View.VISIBLE);
        }

        mIconPlay.setVisibility(View.VISIBLE);
        // While the countdown runs, playback is left to its onFinish, and the first-run preference
        // is not cleared on this pass.
        if (isInGlassMode()) {
            return;
        }

        if (needShowGlassMode) {
            showGlassPlayMode();
        } else {
            startPlay();
        }
        PreferencesUtils.cancleFirst(getActivity(), "pref_photo_3d_first");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }

    public void needShowGlassMode(boolean need) {
        needShowGlassMode = need;
    }

    /**
     * 用户切换走时的操作
     */
    @Override
    protected void onInVisiable() {
        super.onInVisiable();
        pausePlay();
    }

    private boolean cannotPlay() {
        // isVisible and hasPaused() come from BaseFragment; any one of the four conditions blocks
        // both starting and resuming.
        return mTimer == null || !isVisible || hasPaused() || mDataBean == null;
    }

    private void startPlay() {
        if (cannotPlay()) {
            return;
        }

        // A stopped timer gets a fresh schedule; otherwise the existing one is resumed, keeping a
        // single callback for the whole slideshow.
        if (mTimer.hasStoped()) {
            mTimer.start(() -> {
                int count = mImagePager.getCount();
                int current = mImagePager.getCurrentItem();
                if (count == 0) {
                    return;
                }

                // With 4 pages, ticks on pages 0, 1 and 2 smooth-scroll forward, and the tick on
                // page 3 ends the set.
                if (current < count - 1) {
                    mImagePager.setCurrentItem(current + 1, true);
                } else {
                    stopPlayerAndStartNext();
                }
            }, 7000, 7000);
        } else {
            mTimer.resume();
        }
        mIconPlay.setSelected(true);
        // Started after the icon is selected so the audio prepared listener, which checks the
        // timer, sees playback as running.
        playTipsAudio();
    }

    private boolean isInGlassMode() {
        return mGlassModeTimer != null && mGlassModeTimer.isPlaying();
    }

    private void showGlassPlayMode() {
        needShowGlassMode = false;
        // The timer is never reset to null, so once created the countdown cannot be shown again
        // for this fragment.
        if (mGlassModeTimer == null) {
            mGlassModeTimer = new UGTimer();
            mVrGlassModeLayout.setVisibility(View.VISIBLE);
            setGlassModeText(5);
            mGlassModeTimer.start(new UGTimer.TimerListener() {
                @Override
                public void onTick(int tick, int millisUntilFinished) {
                    // Integer division turns the remaining value into whole seconds, for example
                    // 3999 / 1000 shows 3.
                    setGlassModeText(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    hideGlassPlayMode();
                    startPlay();
                }
            }, 5000, 1000);
        }
    }

    /**
     * Returns true only when a running countdown was cancelled here, letting the caller start
     * playback in its place.
     */
    private boolean hideGlassPlayMode() {
        if (isInGlassMode()) {
            mVrGlassModeLayout.setVisibility(View.GONE);
            mGlassModeTimer.stop();
            return true;
        }
        return false;
    }

    private void setGlassModeText(int time) {
        mGlassModeTip.setText("我们将为您暂停 " + time + " 秒\n点击屏幕直接播放");
    }

    public void pausePlay() {
        // Without detail data nothing has been started, so there is nothing to pause.
        if (mDataBean != null) {
            mTimer.pause();
            mIconPlay.setSelected(false);
            pauseTipsAudio();
            // Keeps the controls on screen while paused instead of letting them auto-hide.
            mViewController.showViewWithoutDismiss();
        }
    }

    private void stopPlayerAndStartNext() {
        pausePlay();
        // mListener must be set through setListener before the slideshow can reach its last page.
        mListener.playEnd();
    }

    private PlayerViewController mViewController;

    public interface Photo3DPlayListener {
        void backClick();

        void startShare();

        void playEnd();

        boolean hasNextPhotoToPlay();
    }

    private void initPhotoPager() {
        mImagePager.setPageMargin(0);
        mImagePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mImagePager.setPageTransformer(true, new ZoomOutPageTransformer());
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean onEnd = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                showTitleTip();
                // Resumes only while the slideshow is playing, so swiping while paused does not
                // restart it.
                if (mTimer.isPlaying()) {
                    mTimer.resume();
                }
                // The end tip shows only on the last picture and only when the host has a next
                // product to move on to.
                if (mDataBean != null && mImagePager.getCurrentItem() == mDataBean.getPictureCount() - 1
                        && mListener.hasNextPhotoToPlay()) {
                    mGlassModeEndTip.setVisibility(View.VISIBLE);
                } else {
                    mGlassModeEndTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any scroll state change during the countdown cancels it and starts playback at
                // once.
                if (hideGlassPlayMode()) {
                    startPlay();
                }
                //开始拖拽(DRAGGING)
                if (i == 1) {
                    // Records, when the drag starts, whether the pager already could not scroll
                    // further forward, meaning the drag began on the last page.
                    onEnd = !mImagePager.canScrollHorizontally(10);
                    LogUtils.d(TAG, "SCROLL_STATE_DRAGGING, position is: " + i);
                }
                //拖拽后放开(SETTLING)
                else if (i == 2) {
                    LogUtils.d(TAG, "SCROLL_STATE_SETTLING, position is: " + i);
                }
                //滑动停止(IDLE)
                else if (i == 0) {
                    // Both checks must hold: the drag began at the end and still could not move,
                    // so the user swiped past the last page.
                    if (onEnd && !mImagePager.canScrollHorizontally(10)) {
                        stopPlayerAndStartNext();
                    }
                    LogUtils.d(TAG, "SCROLL_STATE_IDLE, position is: " + i);
                }

            }
        });
        // A tap first cancels a running countdown; otherwise it toggles the controls through the
        // view controller.
        mImagePager.mOnClickerListener = v -> {
            if (hideGlassPlayMode()) {
                startPlay();
            } else {
                mViewController.exchangeViewState();
            }
        };
    }

    private void showTitleTip() {
        if (mDataBean != null) {
            mTitleIndex.setVisibility(View.VISIBLE);
            int count = mDataBean.getPictureCount();
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            // For current item 2 and 10 pictures this builds "3 / 10", with "3" pink and " / 10"
            // white, the two spans split at endIdx.
            builder.append((mImagePager.getCurrentItem() + 1) + "");
            int endIdx = builder.length();
            ForegroundColorSpan pinkSpan = new ForegroundColorSpan(Color.parseColor("#FF39A4"));
            builder.setSpan(pinkSpan, 0, endIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" / " + count);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            builder.setSpan(whiteSpan, endIdx, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleIndex.setText(builder);
        }
    }


    @OnClick({R.id.title_back, R.id.share_icon})
    public void onClick(View view) {
        // Any button click keeps the controls visible before the action runs.
        mViewController.continueShowView();
        switch (view.getId()) {
            case R.id.title_back:
                mListener.backClick();
                break;

            case R.id.share_icon:
                // Pauses first so the slideshow and music stop while the share screen is shown.
                pausePlay();
                mListener.startShare();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mImagePager != null) {
            // The pager is cleared and nulled before the timers stop, so later uses of the field
            // must check for null.
            mImagePager.clear();
            mImagePager = null;
        }

        if (mTimer != null) {
            mTimer.stop();
        }

        if (mGlassModeTimer != null) {
            mGlassModeTimer.stop();
        }

        // Clearing the audio player can throw; the exception is logged so super.onDestroy still
        // runs.
        try {
            if (audioPlayer != null) {
                audioPlayer.clear();
                audioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setListener(Photo3DPlayListener listener) {
        mListener = listener;
    }

    /**
     * Created lazily by playTipsAudio and reused while the background music URL stays the same.
     */
    private MediaPlayerWrapper audioPlayer;

    private String audioUrl;

    private void pauseTipsAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        // Audio focus is given up whenever a player exists, even if it had already stopped.
        if (audioPlayer != null) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
    }

    private void playTipsAudio() {
        // Products without background music play silently, and no player is created.
        if (TextUtils.isEmpty(mDataBean.getBackgroundMusic())) {
            return;
        }
        // A different music URL means the old player is cleared and replaced, not reused.
        if (audioPlayer != null && !TextUtils.equals(audioUrl, mDataBean.getBackgroundMusic())) {
            try {
                audioPlayer.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioPlayer = null;
        }
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayerWrapper();
            audioUrl = mDataBean.getBackgroundMusic();
            try {
                audioPlayer.init();
                audioPlayer.setPlayType(202);
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                audioPlayer.getPlayer().setLooping(true);
                // Starts the music only if the slideshow is still playing when preparation
                // completes, so a pause during loading keeps it silent.
                audioPlayer.setPreparedListener(mediaPlayer -> {
                    if (mTimer != null && mTimer.isPlaying()) {
                        mediaPlayer.start();
                    }
                });
                audioPlayer.openRemoteFile(mDataBean.getBackgroundMusic());
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the player is cleared and nulled so the next startPlay tries to set
                // it up again from scratch.
                try {
                    audioPlayer.clear();
                } catch (Exception ignored) {
                }
                audioPlayer = null;
            }
        } else if (!audioPlayer.isPlaying()) {
            ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            audioPlayer.start();
        }
    }

    @Override
    public void onShowView() {
        mControlLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismissView() {
        mControlLayout.setVisibility(View.GONE);
    }
}
