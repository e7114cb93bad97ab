/*
 * Overlays the controls for a VR video and drives playback through a MediaPlayerWrapper. The host
 * calls setListener, then init, optionally showVrModeOnPrepare, then openVideo. The prepared
 * callback marks the video ready, sets the progress range, and either shows a mode tip or starts
 * playing. Every start goes through canPlay, and the play button, visibility changes and the end
 * of a mode tip each retry it. While playing, a UGRefreshTimer polls the position every 500 ms,
 * and PlayerViewController shows and hides the control layer through onShowView and onDismissView.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asha.vrlib.MDVRLibrary;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.customView.errorView.LoadingLayout;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.view.VerticalSeekBar;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.module.common.PlayerViewController;
import com.torvolio.app02.module.common.SeekWrapper;
import com.torvolio.app02.module.common.UGRefreshTimer;
import com.torvolio.app02.module.common.view.PlayIconView;

import java.util.Locale;

/**
 * Control layer of the VR player, laid over the activity's GL view: title bar (back, title,
 * share, glass mode, phone mode), play/pause, progress bar and volume bar, plus the mode tips of
 * VrModeLayout. It owns the MediaPlayerWrapper whose surface the VR library feeds. The views are
 * built in code with the ids that VrPlayerFragment_ViewBinding looks up.
 */
public class VrPlayerFragment extends BaseFragment implements PlayerViewController.PlayerEventListener,
        VrModeLayout.VrModeListener {

    @BindView(R.id.time_current)
    TextView mTimeCurrent;
    @BindView(R.id.time_progress)
    SeekBar mTimeProgress;
    @BindView(R.id.time_end)
    TextView mTimeEnd;
    @BindView(R.id.time_control)
    LinearLayout mTimeControl;
    @BindView(R.id.sound_on)
    ImageView mSoundOn;
    @BindView(R.id.sound_progress)
    VerticalSeekBar mSoundProgress;
    @BindView(R.id.sound_off)
    ImageView mSoundOff;
    @BindView(R.id.sound_control)
    LinearLayout mSoundControl;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.top_icon_1)
    ImageView mTopIcon1;
    @BindView(R.id.top_icon_2)
    ImageView mTopIcon2;
    @BindView(R.id.top_icon_3)
    ImageView mTopIcon3;
    @BindView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.next_icon)
    ImageView mNextIcon;
    @BindView(R.id.middle_control)
    RelativeLayout mMiddleControl;
    @BindView(R.id.control_view_root)
    ViewGroup mControlViewRoot;
    @BindView(R.id.vr_mode_layout)
    VrModeLayout mVrModeLayout;
    @BindView(R.id.play_icon_view)
    PlayIconView mPlayIconView;

    /**
     * Created with the fragment, so the VR library can hand over its surface before init() runs.
     */
    private MediaPlayerWrapper mMediaPlayerWrapper = new MediaPlayerWrapper();
    /**
     * Host callbacks. Without them play never starts, since canPlay requires a listener, and next,
     * back, share and mode changes do nothing.
     */
    private PlayerControlListener mListener;
    private PlayerViewController mViewController;
    /**
     * Polls refreshProgress. It is started on the first play, paused by pausePlay, and stopped at
     * the end of a video, on an error and on destroy.
     */
    private UGRefreshTimer mTimer;
    /**
     * Built with the music stream's maximum volume as its range; its increaseUnit, decreaseUnit
     * and refreshUnit results go straight to setVolume.
     */
    private SeekWrapper mSoundWrapper;
    private AudioManager mAudioManager;
    /**
     * One-shot: the prepared callback clears it after showing the tip.
     */
    private boolean showVrModeOnPrepare;
    /**
     * True from the prepared callback until the next openVideo, completion or error; canPlay
     * requires it.
     */
    private boolean mPrepared;
    /**
     * True while the user drags the progress bar, so timer ticks do not move the bar or the time
     * text meanwhile.
     */
    private boolean mSeekDragging;

    /**
     * isFragmentShowing lets canPlay skip starting when this page is not on screen; onVideoEnd
     * gets true on completion and false on error.
     */
    public interface PlayerControlListener {
        void next();

        void back();

        void showShareDialog();

        void setGlassMode(boolean isGlassMode);

        boolean isGlassMode();

        MDVRLibrary getVrLib();

        void onVideoEnd(boolean hasNext);

        boolean isFragmentShowing();
    }

    @Override
    protected int initLyaout() {
        // Not inflated: onCreateView builds the views in code.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(getActivity());
        loadingLayout.addEmptyRefreshListener(this);
        loadingLayout.addView(createContentView(getActivity()));
        loadingLayout.showContent();
        rootView = loadingLayout;
        ButterKnife.bind(this, rootView);
        isVisible = getUserVisibleHint() && !isHidden();
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        mTimer = new UGRefreshTimer();
        mViewController = new PlayerViewController();
        mViewController.setEventListener(this);
        mVrModeLayout.onViewCreated();
        mVrModeLayout.setVrModeListener(this);
        // The icon starts in the paused state until the video plays.
        mPlayIconView.pause();
        mPlayIconView.setListener(isPlay -> {
            if (isPlay) {
                startPlay();
            } else {
                pausePlay();
            }
            return true;
        });
        mNextIcon.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.next();
            }
        });
        // The share icon is hidden when this application flag is set.
        if (UGirlApplication.isScokpuppet2) {
            mTopIcon1.setVisibility(View.GONE);
        }
        // When setListener ran before the view existed, the mode icons show the host's current
        // mode.
        if (mListener != null) {
            showGlassModeIcons(mListener.isGlassMode());
        }
        initTimeProgress();
        initSound();
    }

    private void initTimeProgress() {
        mTimeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags set the text here; refreshProgress sets it itself for timer
                // updates.
                if (fromUser) {
                    mTimeCurrent.setText(stringForTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekDragging = true;
                // The controls stay up during the drag and are shown normally once it ends.
                mViewController.showViewWithoutDismiss();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekDragging = false;
                // Seeks once, on release; the bar's max is the duration, so the progress is a
                // position in milliseconds.
                mMediaPlayerWrapper.seekTo(seekBar.getProgress());
                mViewController.showView();
            }
        });
    }

    /**
     * The volume bar shows the music stream's volume, from 0 to its maximum.
     */
    private void initSound() {
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mSoundWrapper = new SeekWrapper(mSoundProgress, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mSoundWrapper.setLogicValue(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mSoundProgress.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
                mSoundWrapper.startDragging();
                mViewController.showViewWithoutDismiss();
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress) {
                // Every movement sets the stream volume to the wrapper's current unit value.
                setVolume(mSoundWrapper.refreshUnit());
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                mSoundWrapper.stopDragging();
                mViewController.showView();
            }
        });
    }

    private void setVolume(int volume) {
        // Flags 0, so no system volume panel or sound accompanies the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setListener(PlayerControlListener listener) {
        mListener = listener;
    }

    /**
     * When true, the mode tip of the current mode is shown once the video is prepared, and play
     * starts when the tip ends. Call before openVideo.
     */
    public void showVrModeOnPrepare(boolean show) {
        showVrModeOnPrepare = show;
    }

    public MediaPlayerWrapper getMediaPlayerWrapper() {
        return mMediaPlayerWrapper;
    }

    /**
     * Creates the player inside the wrapper. Must run before openVideo. The activity calls it again
     * when its video request failed; the player made the first time is kept then.
     */
    public void init() {
        if (mMediaPlayerWrapper.getPlayer() != null) {
            return;
        }
        mPrepared = false;
        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.setPreparedListener(mp -> {
            mPrepared = true;
            // The bar's max becomes the duration in milliseconds, so a 65000 ms video shows 01:05
            // at the end.
            int duration = mMediaPlayerWrapper.getDuration();
            mTimeProgress.setMax(duration);
            mTimeEnd.setText(stringForTime(duration));
            if (showVrModeOnPrepare) {
                // Cleared so that later prepares, such as the next video's, start play directly.
                showVrModeOnPrepare = false;
                // Play then waits for the tip to end, which arrives through onModeEnd.
                showModeTips();
            } else {
                startPlay();
            }
        });
        mMediaPlayerWrapper.setOnCompletionListener(mp -> {
            // Clears mPrepared so nothing restarts the finished video before the next openVideo.
            stopPlay();
            if (mListener != null) {
                mListener.onVideoEnd(true);
            }
        });
        mMediaPlayerWrapper.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            showErrorMsg("视频播放失败");
            if (mListener != null) {
                mListener.onVideoEnd(false);
            }
            // The true result is handed back to the player as the error's handled flag.
            return true;
        });
    }

    public void openVideo(String url) {
        // Reset so that no start runs against the new source before it has prepared.
        mPrepared = false;
        // The icon shows buffering until the prepared callback starts play or shows a tip.
        mPlayIconView.buffer();
        mMediaPlayerWrapper.openRemoteFile(url);
    }

    public void getVideoDetail(VideoContentBean.VideoContentList dataBean) {
        // Only the title is taken from the record.
        mTitle.setText(dataBean.getSTitle());
    }

    public void show360() {
        mVrModeLayout.show360();
    }

    public void show180() {
        mVrModeLayout.show180();
    }

    /**
     * A tap on the video: it first closes a mode tip (play then starts), otherwise it shows or
     * hides the controls.
     */
    public void checkPlayState() {
        if (mVrModeLayout == null) {
            return;
        }
        if (mVrModeLayout.hideModeTips(true)) {
            return;
        }
        mViewController.exchangeViewState();
    }

    /**
     * Play starts only when the video is prepared, this page is the one shown and no mode tip is
     * up.
     */
    private boolean canPlay() {
        // The mPlayIconView check covers calls made before the view exists.
        return mPrepared && mPlayIconView != null && mListener != null && mListener.isFragmentShowing()
                && !mVrModeLayout.isInGlassMode() && !mVrModeLayout.isInFullScreenMode();
    }

    public void startPlay() {
        if (!canPlay()) {
            return;
        }
        mMediaPlayerWrapper.start();
        mPlayIconView.start();
        mViewController.showView();
        // The first start after a stop begins polling every 500 ms; later starts resume the paused
        // timer.
        if (mTimer.hasStoped()) {
            mTimer.start(this::refreshProgress, 500);
        } else {
            mTimer.resume();
        }
    }

    public void pausePlay() {
        // Does nothing before the view exists.
        if (mPlayIconView == null) {
            return;
        }
        mMediaPlayerWrapper.pause();
        mPlayIconView.pause();
        // The timer is paused, not stopped, so the next startPlay resumes it.
        mTimer.pause();
        mViewController.showViewWithoutDismiss();
    }

    private void stopPlay() {
        // Does not call the player; it only resets state and the UI after completion or an error.
        mPrepared = false;
        mTimer.stop();
        mPlayIconView.pause();
        mViewController.showViewWithoutDismiss();
    }

    private void refreshProgress() {
        if (mSeekDragging) {
            return;
        }
        int position = mMediaPlayerWrapper.getCurrentPosition();
        mTimeProgress.setProgress(position);
        mTimeCurrent.setText(stringForTime(position));
    }

    private void showModeTips() {
        // The tip follows the host's current mode; without a listener the phone tip is used.
        if (mListener != null && mListener.isGlassMode()) {
            mVrModeLayout.showGlassPlayMode();
        } else {
            mVrModeLayout.showFullScreenPlayMode();
        }
    }

    private void setGlassMode(boolean glassMode) {
        if (mListener == null) {
            return;
        }
        mListener.setGlassMode(glassMode);
        // top_icon_2 selected marks glass mode and top_icon_3 selected marks phone mode.
        showGlassModeIcons(glassMode);
        if (glassMode) {
            // Glass mode pauses for the countdown so the phone can be put into the glasses.
            pausePlay();
            mVrModeLayout.showGlassPlayMode();
        } else {
            // Leaving glass mode closes any tip, then starts play directly.
            mVrModeLayout.hideModeTips(false);
            startPlay();
        }
    }

    private void showGlassModeIcons(boolean glassMode) {
        mTopIcon2.setSelected(glassMode);
        mTopIcon3.setSelected(!glassMode);
    }

    @Override
    public void onModeEnd(boolean isGlassMode) {
        // Both tip kinds end the same way: play starts if canPlay allows it.
        startPlay();
    }

    @OnClick({R.id.sound_on, R.id.sound_off, R.id.back, R.id.top_icon_1, R.id.top_icon_2, R.id.top_icon_3})
    public void onClick(View view) {
        // Every one of these buttons first keeps the controls shown.
        mViewController.continueShowView();
        switch (view.getId()) {
            case R.id.sound_on:
                setVolume(mSoundWrapper.increaseUnit());
                break;
            case R.id.sound_off:
                setVolume(mSoundWrapper.decreaseUnit());
                break;
            case R.id.back:
                if (mListener != null) {
                    mListener.back();
                }
                break;
            case R.id.top_icon_1:
                // Playback pauses before the share dialog opens.
                pausePlay();
                if (mListener != null) {
                    mListener.showShareDialog();
                }
                break;
            case R.id.top_icon_2:
                setGlassMode(true);
                break;
            case R.id.top_icon_3:
                setGlassMode(false);
                break;
        }
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        // Becoming visible retries play, still subject to canPlay; becoming invisible pauses.
        startPlay();
    }

    @Override
    protected void onInVisiable() {
        super.onInVisiable();
        pausePlay();
    }

    @Override
    public void onShowView() {
        mControlViewRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismissView() {
        mControlViewRoot.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before its view was built.
        if (mTimer != null) {
            mTimer.stop();
        }
        if (mVrModeLayout != null) {
            mVrModeLayout.onDestroy();
        }
        // The wrapper is cleared after the timer has stopped polling it.
        mMediaPlayerWrapper.clear();
        super.onDestroy();
    }

    /**
     * 3725000 ms gives "1:02:05", 65000 ms gives "01:05".
     */
    private static String stringForTime(int timeMs) {
        // Integer division drops the milliseconds. Below one hour the result is mm:ss; from one
        // hour on it is h:mm:ss, with unpadded hours.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * The mode tips fill the screen; above them sit the title bar, the play button with the next
     * button, the volume bar on the right and the progress bar at the bottom.
     */
    private View createContentView(Context context) {
        // dp sizes are converted to pixels; barColor is black at about half opacity.
        int dp8 = SystemUtil.dip2px(context, 8);
        int dp40 = SystemUtil.dip2px(context, 40);
        int barColor = Color.parseColor("#80000000");

        FrameLayout content = new FrameLayout(context);

        VrModeLayout vrModeLayout = new VrModeLayout(context);
        // Each id matches a @BindView field, and changing one breaks binding in onCreateView.
        vrModeLayout.setId(R.id.vr_mode_layout);
        content.addView(vrModeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout controlRoot = new FrameLayout(context);
        controlRoot.setId(R.id.control_view_root);
        // Added after the mode layout, so the controls lie above it. Only this root is toggled by
        // onShowView and onDismissView.
        content.addView(controlRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // title bar
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setId(R.id.title_layout);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundColor(barColor);
        titleLayout.addView(icon(context, R.id.back, R.drawable.back_white), new LinearLayout.LayoutParams(dp40, dp40));
        TextView title = new TextView(context);
        title.setId(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        title.setPadding(dp8, 0, dp8, 0);
        // Width 0 with weight 1 gives the title the free width between back and the three icons.
        titleLayout.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleLayout.addView(icon(context, R.id.top_icon_1, android.R.drawable.ic_menu_share), new LinearLayout.LayoutParams(dp40, dp40));
        titleLayout.addView(icon(context, R.id.top_icon_2, android.R.drawable.ic_menu_view), new LinearLayout.LayoutParams(dp40, dp40));
        titleLayout.addView(icon(context, R.id.top_icon_3, android.R.drawable.ic_menu_gallery), new LinearLayout.LayoutParams(dp40, dp40));
        controlRoot.addView(titleLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // play / pause and next
        RelativeLayout middle = new RelativeLayout(context);
        middle.setId(R.id.middle_control);
        PlayIconView playIconView = new PlayIconView(context);
        playIconView.setId(R.id.play_icon_view);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        middle.addView(playIconView, playParams);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(dp40, dp40);
        // The next button sits 24dp to the right of the play icon, centred vertically.
        nextParams.addRule(RelativeLayout.RIGHT_OF, R.id.play_icon_view);
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextParams.leftMargin = dp8 * 3;
        middle.addView(icon(context, R.id.next_icon, android.R.drawable.ic_media_next), nextParams);
        controlRoot.addView(middle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // volume
        LinearLayout soundControl = new LinearLayout(context);
        soundControl.setId(R.id.sound_control);
        soundControl.setOrientation(LinearLayout.VERTICAL);
        soundControl.setGravity(Gravity.CENTER_HORIZONTAL);
        soundControl.setBackgroundColor(barColor);
        soundControl.addView(icon(context, R.id.sound_on, android.R.drawable.ic_lock_silent_mode_off), new LinearLayout.LayoutParams(dp40, dp40));
        VerticalSeekBar soundProgress = new VerticalSeekBar(context);
        soundProgress.setId(R.id.sound_progress);
        // The volume bar is 120dp tall, between the two speaker icons.
        soundControl.addView(soundProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp40 * 3));
        soundControl.addView(icon(context, R.id.sound_off, android.R.drawable.ic_lock_silent_mode), new LinearLayout.LayoutParams(dp40, dp40));
        FrameLayout.LayoutParams soundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        soundParams.rightMargin = dp8;
        controlRoot.addView(soundControl, soundParams);

        // progress
        LinearLayout timeControl = new LinearLayout(context);
        timeControl.setId(R.id.time_control);
        timeControl.setOrientation(LinearLayout.HORIZONTAL);
        timeControl.setGravity(Gravity.CENTER_VERTICAL);
        timeControl.setBackgroundColor(barColor);
        timeControl.setPadding(dp8, dp8, dp8, dp8);
        timeControl.addView(timeText(context, R.id.time_current));
        SeekBar timeProgress = new SeekBar(context);
        timeProgress.setId(R.id.time_progress);
        // Weight 1 lets the progress bar fill the space between the two time texts.
        timeControl.addView(timeProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeControl.addView(timeText(context, R.id.time_end));
        controlRoot.addView(timeControl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return content;
    }

    private static ImageView icon(Context context, int id, int drawable) {
        ImageView view = new ImageView(context);
        view.setId(id);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(drawable);
        return view;
    }

    private static TextView timeText(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextColor(Color.WHITE);
        // Both time texts start at 00:00.
        view.setText(stringForTime(0));
        return view;
    }
}
