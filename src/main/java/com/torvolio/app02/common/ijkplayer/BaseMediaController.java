/*
 * Implements a video player's control overlay that attaches to an anchor view and shows
 * play/pause, seek bars, time labels, a title bar, a lock button and brightness/volume panels. It
 * is bound to its child views in one of two ways: from XML, where the controller itself is the
 * root and onFinishInflate binds it, or from code, where setAnchorView inflates a layout, binds it
 * and adds itself to the anchor. Player state callbacks (onLoading, onPlay, onComplete, onError)
 * toggle the loading indicator and start or stop a refresh timer. Each timer tick, while the
 * controller is shown, copies the player position into the seek bars and time labels. Dragging
 * either seek bar maps its 0..1000 range onto the duration and seeks the player, and a Handler
 * posts delayed messages that hide the whole controller or the brightness/volume panels.
 * setMediaPlayer must be called before any control is used, because most paths dereference mPlayer
 * without a check.
 */
package com.torvolio.app02.common.ijkplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.ScreenSwitchHelper;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.VerticalSeekBar;
import com.torvolio.app02.common.view.ViewHolder;
import com.torvolio.app02.module.common.UGRefreshTimer;

import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseMediaController extends FrameLayout implements IMediaController, IjkPlayerManager.PlayerStateListener {

    /**
     * Both flags are set from the landscape flag in screenSwitch, and
     * setLightProgress/setSoundProgress act only while the matching flag is true.
     */
    private boolean hasLight;//顶部是否包含了音频和亮度的调节
    private boolean hasSound;
    private TextView titleText;
    private ImageView backButton;
    private ProgressBar loadding;
    private String title;
    private LinearLayout soundLL;
    private LinearLayout lightLL;
    private VerticalSeekBar soundProgress;
    private VerticalSeekBar lightProgress;
    private View.OnClickListener backListener;
    private RelativeLayout topRL;
    private ImageClick lockButton;
    /**
     * Drives the periodic progress refresh. It is stopped on loading, completion, error, drag
     * start and onDestroy, and it is restarted only through startRefreshTimer.
     */
    private UGRefreshTimer mRefreshTimer;
    private RefreshListener mRefreshListener;
    private ScreenSwitchHelper screenSwitchHelper;

    /**
     * Message codes handled by mHandler: FADE_OUT hides the whole controller, and 3 and 4 hide the
     * light and sound panels.
     */
    private static final int FADE_OUT = 1;
    private static final int HIDE_LIGHTPROGRESS = 3;
    private static final int HIDE_SOUNDPROGRESS = 4;
    /**
     * Both objects share one buffer, so stringForTime clears the builder before each format;
     * without that, each call would append to the previous text.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    protected MediaController.MediaPlayerControl mPlayer;
    protected ViewGroup controlBar;//控制栏
    protected ImageClick mPauseButton;
    private static final int sDefaultTimeout = 3000;
    private boolean mShowing;
    /**
     * True from the start to the end of a seek-bar drag; setProgress returns early while it is
     * set, so refresh ticks don't move the thumb under the finger.
     */
    private boolean mDragging;
    private boolean mListenersSet;//是否已为按钮设置了监听
    private View mAnchor;
    private SeekBar mProgress;
    private VerticalSeekBar mVerticalSeekBar;
    private TextView mEndTime, mCurrentTime;
    private ImageButton mPrevButton;
    private ImageButton mNextButton;
    private ImageButton mFfwdButton;
    private ImageButton mRewButton;
    private ImageView mFullscreenButton;
    private Context mContext;
    /**
     * Show and hide toggle this view's visibility, so for a code-created controller it is null
     * until setAnchorView runs.
     */
    private View mRoot;//本类的最外层布局
    private boolean mUseFastForward;
    /**
     * Read only by setPrevNextListeners, which forces the prev/next buttons visible only when this
     * is false.
     */
    private boolean mFromXml;//是否是在xml中使用的mediacontroller，否侧就是代码中创建的
    private ImageView mPauseBackgroundImage;
    private View.OnClickListener mNextListener;
    private View.OnClickListener mPrevListener;

    /**
     * Receives true on every show call and false on every hide call that has an anchor, even when
     * the visibility did not actually change.
     */
    private Consumer<Boolean> controlPanelVisibilityChangeListener;

    private AlphaAnimation mAlphaAnimation;//淡入淡出效果
    private static final int ALPHA_ANIMATIONS_DURATION = 300;

    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case FADE_OUT:
                    // FADE_OUT is queued only by show with a nonzero timeout.
                    hide();
                    break;
                case HIDE_SOUNDPROGRESS:
                    if(soundLL!=null){
                        soundLL.setVisibility(View.GONE);
                    }
                    break;
                case HIDE_LIGHTPROGRESS:
                    if(lightLL!=null){
                        lightLL.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Children declared in XML don't exist yet at construction, so view binding is deferred to
     * onFinishInflate.
     */
    public BaseMediaController(Context context, AttributeSet attrs) {//必须有这个构造方法，因为在layout文件中直接使用该类时，是在此构造方法中初始化的
        super(context, attrs);
        this.mRoot = this;
        this.mContext = context;
        this.mUseFastForward = true;
        this.mFromXml = true;
        this.mRefreshTimer = new UGRefreshTimer();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (this.mRoot != null) {
            initControllerView(this.mRoot);//初始化必要的view和listener
        }
    }

    //代码中单独创建时调用
    public BaseMediaController(Context context, boolean useFastForward) {
        super(context);
        this.mContext = context;
        this.mUseFastForward = useFastForward;
        initView();
    }

    private void initView() {
        //获取焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        //仅当后代都不获取焦点时才由本视图获取焦点
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        //播放进度刷新
        mRefreshTimer = new UGRefreshTimer();
        //第一次使用该Controller时就请求焦点
        requestFocus();
    }

    /**
     * Delegates with fast-forward enabled.
     */
    public BaseMediaController(Context context) {
        this(context, true);
    }

    /**
     * 切换控制器的显示与隐藏
     */
    public void toggleMediaControlsVisiblity() {
        // The choice follows mShowing, not the actual view visibility.
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Once the pause button is bound, the following call reads player.isPlaying(), so the player
     * must not be null at that point.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.mPlayer = player;
        updatePausePlay();
    }

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAnchorView(View view) {
        // Passing the same anchor again is a no-op, so the layout is not re-inflated on repeated
        // calls.
        if (view == this.mAnchor) {
            return;
        }
        // Moves the layout-change listener from the old anchor to the new one; the listener is
        // null below Honeycomb, hence the version check.
        boolean useListeners = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (useListeners && this.mAnchor != null) {
            this.mAnchor.removeOnLayoutChangeListener(this.mLayoutChangeListener);
        }
        this.mAnchor = view;
        if (useListeners && this.mAnchor != null) {
            this.mAnchor.addOnLayoutChangeListener(this.mLayoutChangeListener);
        }
        // Drops any previous children, inflates a fresh layout, binds it, and adds it filling this
        // frame.
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = makeControllerView();//使用自定义的Controller
        this.mRoot = v;
        initControllerView(this.mRoot);
        addView(v, frameParams);
        // A view can have only one parent, so the controller detaches before being added to the
        // new anchor; the anchor must be a ViewGroup for the cast below.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) this.mAnchor).addView(this);//添加控制器
    }

    /**
     * Subclasses may override this to supply another layout. It inflates with a null root, so
     * setAnchorView provides the MATCH_PARENT params.
     */
    protected View makeControllerView() {
        return ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.base_media_controller, null);
    }

    /**
     * Each lookup may return null when the layout lacks that id, and most later uses check for
     * null before touching the field.
     */
    protected void initControllerView(View v) {
        mPauseButton = v.findViewById(R.id.pause);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            // A click toggles playback and calls show() with no timeout; the button's selected
            // state is refreshed later by updatePausePlay.
            mPauseButton.setOnClickCallback(value -> {
                doPauseResume();
                show();
            });
        }

        // Both seek bars use a 0..1000 scale, that is, per-mille of the duration, which
        // setProgress and the seek listeners convert to and from milliseconds.
        mProgress = v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            mProgress.setMax(1000);
        }
        mVerticalSeekBar = v.findViewById(R.id.mediacontroller_progress_vertical);
        if (mVerticalSeekBar != null) {
            mVerticalSeekBar.setOnSeekBarChangeListener(mVerticalSeekListener);
            mVerticalSeekBar.setMax(1000);
        }

        mEndTime = v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        this.mFormatBuilder = new StringBuilder();
        this.mFormatter = new Formatter(this.mFormatBuilder, Locale.getDefault());

        // Fullscreen clicks are forwarded to the screen helper and ignored when none is set.
        mFullscreenButton = v.findViewById(R.id.fullscreen_bt);
        if (mFullscreenButton != null) {
            mPauseButton.requestFocus();
            mFullscreenButton.setOnClickListener(view -> {
                if (null != screenSwitchHelper)
                    screenSwitchHelper.toggleScreen();
            });
        }
        topRL = (RelativeLayout) ViewHolder.get(v,R.id.top_menu);
        lockButton = (ImageClick) ViewHolder.get(v,R.id.always_on_top);
        if(lockButton!=null){
            // The lock state from the button is passed straight to the helper.
            lockButton.setOnClickCallback(value -> {
                if (null != screenSwitchHelper)
                    screenSwitchHelper.setLock(value);
            });
        }
        lightProgress = (VerticalSeekBar) ViewHolder.get(v,R.id.light_progress);
        soundProgress = (VerticalSeekBar) ViewHolder.get(v,R.id.sound_progress);
        backButton = (ImageView) ViewHolder.get(v,R.id.back);
        // The back listener is attached only if setBackListener ran before binding; setting it
        // afterwards leaves the button without a listener.
        if(backButton!=null&&backListener!=null){
            backButton.setOnClickListener(backListener);
        }
        titleText = (TextView) ViewHolder.get(v,R.id.title);
        loadding = (ProgressBar) ViewHolder.get(v,R.id.loadding);
        soundLL = (LinearLayout) ViewHolder.get(v,R.id.sound_ll);
        lightLL = (LinearLayout) ViewHolder.get(v,R.id.light_ll);
        controlBar = (ViewGroup) ViewHolder.get(v,R.id.control_bar);
        mPauseBackgroundImage = (ImageView) ViewHolder.get(v,R.id.alter_background_image);
        // The control bar starts hidden, and show() makes it visible.
        if(controlBar!=null){
            controlBar.setVisibility(GONE);
        }

        // Reapplies prev/next listeners that may have been set before the views were bound.
        installPrevNextListeners();
        // Syncs the top bar, lock and fullscreen buttons to the current orientation, treating a
        // missing helper as portrait.
        if(screenSwitchHelper!=null)
            screenSwitch(screenSwitchHelper.isLand());
        else
            screenSwitch(false);
        // Applies a title stored by setTitle before the views existed.
        if(titleText!=null){
            titleText.setText(title);
        }
    }
    //隐藏控制栏
    public void hideControlBar(){
        if(controlBar!=null)
            controlBar.setVisibility(GONE);
    }
    //显示控制栏
    public void showControlBar(){
        if(controlBar!=null)
            controlBar.setVisibility(VISIBLE);
    }


    /**
     * A timeout of 0 schedules no fade-out, so the controller stays until hide is called.
     */
    public void show() {
        show(0);
    }

    /**
     * Only ever disables buttons, never re-enables them, and it needs mPlayer whenever a rewind or
     * forward button is bound. An IncompatibleClassChangeError from the player, such as
     * AbstractMethodError, is swallowed and leaves the buttons as they were.
     */
    private void disableUnsupportedButtons() {
        try {
            if ((this.mRewButton != null) && (!this.mPlayer.canSeekBackward())) {
                this.mRewButton.setEnabled(false);
            }
            if ((this.mFfwdButton != null) && (!this.mPlayer.canSeekForward())) {
                this.mFfwdButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError localIncompatibleClassChangeError) {
        }
    }

    /**
     * The first-time work runs only when the controller is not yet shown and has an anchor, while
     * the control bar is made visible on every call.
     */
    public void show(int timeout) {
        if (!this.mShowing && this.mAnchor != null) {
            setProgress();
            if (this.mPauseButton != null) {
                this.mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            this.mRoot.setVisibility(VISIBLE);
            this.mShowing = true;
        }
        if (controlBar != null) {
            controlBar.setVisibility(VISIBLE);
        }

        // With show(3000), any pending FADE_OUT is cleared and a new one hides the controller 3 s
        // later. With show(0), a fade already scheduled is left in place and still fires.
        Message msg = this.mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            this.mHandler.removeMessages(FADE_OUT);
            this.mHandler.sendMessageDelayed(msg, timeout);
        }
        // Listener exceptions are printed and swallowed so they can't interrupt showing.
        if(this.controlPanelVisibilityChangeListener !=null) {
            try {
                controlPanelVisibilityChangeListener.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return this.mShowing;
    }

    /**
     * Without an anchor this returns before notifying the listener.
     */
    public void hide() {
        if (this.mAnchor == null) {
            return;
        }
        if (this.mShowing) {
            this.mRoot.setVisibility(GONE);
            this.mShowing = false;
        }
        if(this.controlPanelVisibilityChangeListener !=null) {
            try {
                controlPanelVisibilityChangeListener.accept(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Truncates to whole seconds. For example, 3725000 ms gives 3725 s, which splits into 1 h, 2
     * min and 5 s and formats as "1:02:05", while 65000 ms formats as "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return this.mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return this.mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * update the progress
     * @return position
     */
    private int setProgress() {
        // Returns 0 without touching any view when there is no player or a drag is in progress.
        if ((this.mPlayer == null) || this.mDragging) {//拖动时不刷新进度，
            return 0;
        }
        int position = this.mPlayer.getCurrentPosition();
        int duration = this.mPlayer.getDuration();
        if (this.mProgress != null) {
            // A duration of 0 or less (not yet known) leaves the primary progress where it was,
            // which also avoids dividing by zero.
            if (duration > 0) {
                // The long arithmetic keeps 1000 * position from overflowing int past about 35.8
                // minutes. For example, position 30000 and duration 120000 give 250.
                long l = 1000L * position / duration;
                this.mProgress.setProgress((int) l);
            }
            // The buffer percentage 0..100 is scaled by 10 to match the 0..1000 bar range.
            int percent = this.mPlayer.getBufferPercentage();
            this.mProgress.setSecondaryProgress(percent * 10);
        }
        if (this.mVerticalSeekBar != null) {
            if (duration > 0) {
                long l = 1000L * position / duration;
                this.mVerticalSeekBar.setProgress((int) l);
            }
            int percent = this.mPlayer.getBufferPercentage();
            this.mVerticalSeekBar.setSecondaryProgress(percent * 10);
        }
        if (this.mEndTime != null) {
            this.mEndTime.setText(stringForTime(duration));
        }
        if (this.mCurrentTime != null) {
            this.mCurrentTime.setText(stringForTime(position));
        }
        return position;
    }

    /**
     * In landscape the top bar and lock button are shown and the fullscreen button is hidden.
     * Portrait reverses this and, when the lock button is bound, also clears the lock in both the
     * button and the helper and hides the light and sound panels.
     */
    public void screenSwitch(boolean land) {
        this.hasSound = land;
        this.hasLight = land;
        if(topRL!=null){
            topRL.setVisibility(land?VISIBLE:GONE);
        }
        if(mFullscreenButton!=null){
            mFullscreenButton.setVisibility(land?GONE:VISIBLE);
        }
        if(lockButton!=null){
            lockButton.setVisibility(land?VISIBLE:GONE);
            if(!land){
                lockButton.setSelected(false);
                if(null!=screenSwitchHelper){
                    screenSwitchHelper.setLock(false);
                }
                if(lightLL!=null)
                    lightLL.setVisibility(GONE);
                if(soundLL!=null)
                    soundLL.setVisibility(GONE);
            }
        }
    }


    /**
     * The title is stored so that a later initControllerView can apply it.
     */
    public void setTitle(String title){
        this.title = title;
        if(titleText!=null){
            titleText.setText(title);
        }
    }

    /**
     * Returns false when the helper is locked, when not in landscape, or when the bar is absent.
     * Otherwise it shows the value and, by replacing any pending message 3, hides the light panel
     * 3000 ms after the last call.
     */
    public boolean setLightProgress(int num) {
        if (null != screenSwitchHelper && screenSwitchHelper.isLock()) {
            return false;
        }
        if(lightProgress!=null&&hasLight){
            show();
            lightProgress.setProgress(num);
            lightLL.setVisibility(View.VISIBLE);
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3,3000);
            return true;
        }
        return false;
    }

    /**
     * Falls back to 50 when the layout has no sound bar.
     */
    public int getSoundProgress(){
        if(soundProgress!=null){
            return soundProgress.getProgress();
        }
        return 50;
    }

    /**
     * Falls back to 50 when the layout has no light bar.
     */
    public int getLightprogress(){
        if(lightProgress!=null){
            return  lightProgress.getProgress();
        }
        return 50;
    }

    /**
     * Follows the same rules as setLightProgress, using message 4 and the sound panel.
     */
    public boolean setSoundProgress(int num) {
        if (null != screenSwitchHelper && screenSwitchHelper.isLock()) {
            return false;
        }
        if(soundProgress!=null&&hasSound){
            show();
            soundProgress.setProgress(num);
            soundLL.setVisibility(View.VISIBLE);
            mHandler.removeMessages(4);
            mHandler.sendEmptyMessageDelayed(4,3000);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the layout has no loading view.
     */
    public void showLoadding(boolean show){
        if(loadding!=null){
            loadding.setVisibility(show?VISIBLE:GONE);
        }
    }

    /**
     * Needs both mRoot and the pause button, then reads mPlayer, so the player must already be
     * set.
     */
    public void updatePausePlay() {
        if ((this.mRoot == null) || (this.mPauseButton == null)) {
            return;
        }
        updatePausePlay(this.mPlayer.isPlaying(), this.mPauseButton);
    }

    /**
     * 更新停止、播放按钮的状态
     *
     * @param isPlaying
     * @param pauseButton
     */
    protected void updatePausePlay(boolean isPlaying, ImageClick pauseButton) {
        if (isPlaying) {
            pauseButton.setSelected(true);
        } else {
            pauseButton.setSelected(false);
        }
    }

    /**
     * 根据播放器当前状态进行暂停或播放操作
     */
    public void doPauseResume() {
        // Does not update the button itself; the state is picked up by a later updatePausePlay,
        // such as on the next timer tick while shown.
        if (this.mPlayer.isPlaying()) {
            this.mPlayer.pause();
        } else {
            this.mPlayer.start();
        }
    }

    /**
     * Stops the refresh timer so its callbacks stop touching the player and views.
     */
    public void onDestroy() {
        this.mRefreshTimer.stop();
    }

    /**
     * Prev/next stay disabled without a listener even when enabling. The rewind and forward
     * buttons are then re-disabled if the player can't seek that way, which needs mPlayer set.
     */
    public void setEnabled(boolean enabled) {
        if (this.mPauseButton != null) {
            this.mPauseButton.setEnabled(enabled);
        }
        if (this.mFfwdButton != null) {
            this.mFfwdButton.setEnabled(enabled);
        }
        if (this.mRewButton != null) {
            this.mRewButton.setEnabled(enabled);
        }
        if (this.mNextButton != null) {
            this.mNextButton.setEnabled((enabled) && (this.mNextListener != null));
        }
        if (this.mPrevButton != null) {
            this.mPrevButton.setEnabled((enabled) && (this.mPrevListener != null));
        }
        if (this.mProgress != null) {
            this.mProgress.setEnabled(enabled);
        }
        if (this.mVerticalSeekBar != null) {
            this.mVerticalSeekBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * The image is replaced only when the requested visibility differs from the current one, so a
     * call with the same visibility keeps the old bitmap.
     */
    public void setBackgroundImage(int viewStatus, Bitmap bitmap) {
        if (this.mPauseBackgroundImage == null) {
            return;
        }
        if (viewStatus != this.mPauseBackgroundImage.getVisibility()) {
            this.mPauseBackgroundImage.setVisibility(viewStatus);
            this.mPauseBackgroundImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Reports this class name to accessibility services.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(BaseMediaController.class.getName());
    }

    /**
     * Reports this class name in the accessibility node info.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(BaseMediaController.class.getName());
    }

    /**
     * 给上一个、下一个按钮添加监听器
     */
    private void installPrevNextListeners() {
        // A null listener leaves the button disabled.
        if (this.mNextButton != null) {
            this.mNextButton.setOnClickListener(this.mNextListener);
            this.mNextButton.setEnabled(this.mNextListener != null);
        }
        if (this.mPrevButton != null) {
            this.mPrevButton.setOnClickListener(this.mPrevListener);
            this.mPrevButton.setEnabled(this.mPrevListener != null);
        }
    }

    /**
     * Must be called before the views are bound to take effect.
     */
    public void setBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Stores the listeners and, if the views are already bound, installs them at once;
     * code-created controllers also force both buttons visible.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
        this.mNextListener = next;
        this.mPrevListener = prev;
        this.mListenersSet = true;
        if (this.mRoot != null) {
            installPrevNextListeners();
            if ((this.mNextButton != null) && (!this.mFromXml)) {
                this.mNextButton.setVisibility(VISIBLE);
            }
            if ((this.mPrevButton != null) && (!this.mFromXml)) {
                this.mPrevButton.setVisibility(VISIBLE);
            }
        }
    }

    public ScreenSwitchHelper getScreenSwitchHelper() {
        return screenSwitchHelper;
    }

    /**
     * The helper must not be null. Each call registers another orientation listener that runs
     * screenSwitch.
     */
    public void setScreenSwitchHelper(ScreenSwitchHelper screenSwitchHelper) {
        this.screenSwitchHelper = screenSwitchHelper;
        screenSwitchHelper.addScreenSwitchListener(screenSwitch -> screenSwitch(screenSwitch));
    }

    /**
     * 控制面板可用性监听器，返回true时可用（控制面板显示）
     * @param controlPanelVisibilityChangeListener
     */
    public void setControlPanelVisibilityChangeListener(Consumer<Boolean> controlPanelVisibilityChangeListener) {
        this.controlPanelVisibilityChangeListener = controlPanelVisibilityChangeListener;
    }

    /**
     * Called on every timer tick, whether or not the controller is showing.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    // 下面是对IjkPlayerManager.PlayerStateListener的实现
    @Override
    public void onComplete() {
        // 播放完成，隐藏loadding并更新控制面板，停止定时刷新进度
        this.showLoadding(false);
        this.updatePausePlay();
        this.mRefreshTimer.stop();
    }

    @Override
    public void onError() {
        // 播放出错时停止定时刷新，更新控制面板，隐藏loadding
        this.showLoadding(false);
        this.updatePausePlay();
        this.mRefreshTimer.stop();
    }

    @Override
    public void onLoading() {
        // 开始稳定播放之前显示loadding，更新控制面板，停止定时刷新进度
        this.showLoadding(true);
        this.updatePausePlay();
        this.mRefreshTimer.stop();
    }

    @Override
    public void onPlay() {
        // Hides the loading view and starts the refresh timer if it is not already running.
        this.showLoadding(false);
        this.startRefreshTimer();
    }

    private void startRefreshTimer() {
        // Starting only when stopped keeps repeated onPlay or drag-end calls from stacking timers;
        // 700 is the interval passed to the timer.
        if (this.mRefreshTimer.hasStoped()) {
            // 定时器已停止时才开启刷新
            this.mRefreshTimer.start(() -> {
                if (isShowing()) {
                    // Controller显示时刷新进度和控制面板
                    setProgress();
                    updatePausePlay();
                }
                if (this.mRefreshListener != null) {
                    // 任务回调
                    this.mRefreshListener.onRefresh();
                }
            }, 700);
        }
    }

    /**
     * Callback run on every refresh-timer tick.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Hides a shown controller on ACTION_DOWN and returns false, so the touch still reaches other
     * handlers.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mShowing) {
                    hide();
                }
            }
            return false;
        }
    };

    /**
     * Starting a drag shows the controller, marks dragging and stops the timer, so refresh ticks
     * don't overwrite the thumb.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            show();
            BaseMediaController.this.mDragging = true;
            mRefreshTimer.stop();
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Calls from setProgress arrive with fromuser false, so programmatic updates don't
            // trigger a seek back into the player.
            if (!fromuser) {
                return;
            }
            // For example, a duration of 120000 ms and a progress of 250 give 30000 ms; the long
            // cast avoids int overflow on long media.
            long newposition = ((long) BaseMediaController.this.mPlayer.getDuration() * progress) / 1000L;
            BaseMediaController.this.mPlayer.seekTo((int) newposition);
            if (BaseMediaController.this.mCurrentTime != null) {
                BaseMediaController.this.mCurrentTime.setText(stringForTime((int) newposition));
            }
        }

        // Dragging is cleared before setProgress so that it can run and snap the bar to the
        // player's real position.
        public void onStopTrackingTouch(SeekBar bar) {
            BaseMediaController.this.mDragging = false;
            setProgress();
            updatePausePlay();
            show();

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            startRefreshTimer();
        }
    };

    /**
     * This callback carries no from-user flag, so each reported change seeks the player.
     */
    private VerticalSeekBar.OnSeekBarChangeListener mVerticalSeekListener = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            show();
            BaseMediaController.this.mDragging = true;
            mRefreshTimer.stop();
        }

        @Override
        public void onProgressChanged(VerticalSeekBar seekBar, int progress) {
            long newposition = ((long) BaseMediaController.this.mPlayer.getDuration() * progress) / 1000L;
            BaseMediaController.this.mPlayer.seekTo((int) newposition);
            if (BaseMediaController.this.mCurrentTime != null) {
                BaseMediaController.this.mCurrentTime.setText(stringForTime((int) newposition));
            }
        }

        @Override
        public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            // Clears dragging first, then refreshes from the real position and restarts the timer,
            // as the horizontal listener does.
            BaseMediaController.this.mDragging = false;
            setProgress();
            updatePausePlay();
            show();

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            startRefreshTimer();
        }
    };

    /**
     * Moves 5000 ms back from the current position, refreshes the bars, and shows the controller.
     */
    private View.OnClickListener mRewListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = BaseMediaController.this.mPlayer.getCurrentPosition();
            pos -= 5000;
            BaseMediaController.this.mPlayer.seekTo(pos);
            setProgress();
            show();
        }
    };

    /**
     * Moves 15000 ms forward from the current position, refreshes the bars, and shows the
     * controller.
     */
    private View.OnClickListener mFfwdListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = BaseMediaController.this.mPlayer.getCurrentPosition();
            pos += 15000;
            BaseMediaController.this.mPlayer.seekTo(pos);
            setProgress();
            show();
        }
    };

    /**
     * Registered on the anchor by setAnchorView; its body takes no action on layout changes.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? null : new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        }
    };

}
