/*
 * Wraps either a UGMediaPlayer or an IjkMediaPlayer behind IMediaPlayer, picked by
 * Settings.getPlayer(), and tracks its own lifecycle state in mStatus so prepare, start and pause
 * are only passed on when that state allows them. init must run first: it builds the player and
 * installs inner listeners that update mStatus, send analytics and then forward to the optional
 * listeners set through the setters. openRemoteFile records the URL and start time, sets the data
 * source and surface, then prepares; the prepared and error callbacks measure elapsed time from
 * that start. clear detaches the player so later calls see null and return early, and releases the
 * old one inside an Rx chain.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.ijkplayer.Settings;
import com.torvolio.app02.common.utils.LogUtils;
import com.torvolio.app02.common.utils.RxUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器封装类
 */

public class MediaPlayerWrapper {
    private static final String TAG = "MediaPlayerWrapper";
    /**
     * Null before init and again right after clear; every public method checks it before use.
     */
    protected IMediaPlayer mPlayer;


    private Surface surface;
    private Settings mSettings;


    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private IMediaPlayer.OnCompletionListener mCompletionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnPreparedListener mPreparedListener;

    /**
     * Kept by the wrapper itself rather than read from the player, so it only changes through the
     * transitions coded in this class.
     */
    private int mStatus = STATE_IDLE;
    private static final int STATE_ERROR = 6;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private String mUrl;//当前播放地址
    private long mOpenStartTime;//开始打开视频时间
    /**
     * Sent as "contenttype" in each analytics map.
     */
    private int mPlayType;


    public MediaPlayerWrapper() {

    }


    public void init() {
        mStatus = STATE_IDLE;
        mSettings = new Settings();
        // A value of 1 selects UGMediaPlayer; any other value builds and configures an
        // IjkMediaPlayer.
        if (mSettings.getPlayer() == 1) {
            mPlayer = new UGMediaPlayer();
        } else {
            // The native libraries are loaded before the first IjkMediaPlayer is constructed.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            IjkMediaPlayer ijkMediaPlayer = null;

            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared off, a prepared stream waits for start(), which the wrapper
            // only allows once mStatus is PREPARED.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            mPlayer = ijkMediaPlayer;
        }
        // Runs for both player kinds, so the listeners below are installed no matter which one was
        // built.
        getPlayer().setScreenOnWhilePlaying(true);

        getPlayer().setOnPreparedListener((mp) -> {
            LogUtils.d(TAG, "OnPreparedListener");
            // Moving to PREPARED is what lets isInPlaybackState pass, enabling start and pause.
            mStatus = STATE_PREPARED;
            // Elapsed time runs from mOpenStartTime, e.g. opened at 1000 ms and prepared at 3500
            // ms reports 2500.
            reportPlaySuccess();
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(mp);
            }

        });

        getPlayer().setOnSeekCompleteListener((mp) -> {
            LogUtils.d(TAG, "OnSeekCompleteListener");
            if (mSeekCompleteListener != null)
                mSeekCompleteListener.onSeekComplete(mp);
        });

        getPlayer().setOnCompletionListener((mp) -> {
            LogUtils.d(TAG, "OnCompletionListener");
            // STOPPED lets prepare run again on the same player.
            mStatus = STATE_STOPPED;
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(mp);
            }
        });


        getPlayer().setOnErrorListener((mp, what, extra) -> {
            LogUtils.e(TAG, String.format("Play Error what=%d extra=%d", what, extra));
            // Reported before mStatus becomes ERROR, so the report carries the state the player
            // was in when the error arrived.
            reportPlayError(what, extra);
            mStatus = STATE_ERROR;
            if (errorListener != null) {
                return errorListener.onError(mp, what, extra);
            }
            // With no outer listener the error is still reported as handled.
            return true;
        });
        getPlayer().setOnInfoListener((mp, arg1, arg2) -> {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(mp, arg1, arg2);
            }
            // Returning false marks the info event as not handled when no outer listener is set.
            return false;
        });
    }

    public void setPlayType(int type) {
        this.mPlayType = type;
    }

    public void setSurface(Surface surface) {
        // Stored so openRemoteFile can apply it again after setting a new data source.
        this.surface = surface;
        if (getPlayer() != null)
            getPlayer().setSurface(surface);
    }

    /**
     * 打开远程文件
     */
    public void openRemoteFile(String url) {
        // Any exception from setDataSource or prepare is caught and reported, not rethrown, and
        // mStatus is left unchanged.
        try {
            if (getPlayer() != null) {
                // Taken before setDataSource so the prepare time reported later includes the whole
                // open.
                mOpenStartTime = System.currentTimeMillis();
                LogUtils.e(TAG, "url=" + url);
                mUrl = url;
                getPlayer().setDataSource(url);
                if (surface != null)
                    getPlayer().setSurface(surface);
                // Only takes effect when the state is IDLE or STOPPED.
                prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportPlayException(e);

        }
    }

    /**
     * 播放成功上报
     */
    private void reportPlaySuccess() {
        // No report is sent until a URL has been opened.
        if (mUrl != null) {
            Map<String, String> map = new HashMap<>();
            map.put("contenttype", String.valueOf(mPlayType));
            // Logged with a fixed code of 200, keyed by the URL with a "ijkmediaplayer:" prefix.
            EAUtil.sendInterfaceTime("ijkmediaplayer:" + mUrl, System.currentTimeMillis() - mOpenStartTime, 200, map);
        }

    }

    /**
     * 异常上报
     */
    private void reportPlayException(Exception e) {
        if (mUrl != null) {
            Map<String, String> map = new HashMap<>(16);
            // Thrown exceptions always use error code 0; the message goes in errorInfo.
            map.put("stacktrace.errorCode", String.valueOf(0));
            map.put("stacktrace.errorInfo", e.getMessage());
            map.put("stacktrace.state", getCurrentState());
            map.put("contenttype", String.valueOf(mPlayType));
            EAUtil.tranceTDException("ijkmediaplayer:" + mUrl, System.currentTimeMillis() - mOpenStartTime, e, map);
        }
    }

    /**
     * 错误回调上报
     */
    private void reportPlayError(int what, int extra) {
        if (mUrl != null) {
            Map<String, String> map = new HashMap<>(16);
            map.put("stacktrace.errorCode", String.valueOf(what));
            map.put("stacktrace.errorInfo", String.valueOf(extra));
            map.put("stacktrace.state", getCurrentState());
            map.put("contenttype", String.valueOf(mPlayType));
            // No exception object exists here, so what and extra travel only in the map.
            EAUtil.tranceTDException("ijkmediaplayer:" + mUrl, System.currentTimeMillis() - mOpenStartTime, null, map);
        }
    }

    /**
     * 获取当前播放器状态
     */
    private String getCurrentState() {
        // Stays empty for a value matching no known state.
        String state = "";
        switch (mStatus) {
            case STATE_IDLE:
                state = "STATE_IDLE";
                break;
            case STATE_PREPARING:
                state = "STATE_PREPARING";
                break;
            case STATE_PREPARED:
                state = "STATE_PREPARED";
                break;
            case STATE_STARTED:
                state = "STATE_STARTED";
                break;
            case STATE_STOPPED:
                state = "STATE_STOPPED";
                break;
            case STATE_PAUSED:
                state = "STATE_PAUSED";
                break;
            case STATE_ERROR:
                state = "STATE_ERROR";
                break;
        }
        return state;
    }


    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public void prepare() {
        if (getPlayer() == null) {
            return;
        }
        // Re-preparing is allowed after completion (STOPPED); from PREPARED, STARTED, PAUSED or
        // ERROR the call does nothing.
        if (mStatus == STATE_IDLE || mStatus == STATE_STOPPED) {
            getPlayer().prepareAsync();
            // Set after prepareAsync returns; the prepared callback later moves it to PREPARED.
            mStatus = STATE_PREPARING;
        }
    }

    public void pause() {
        if (getPlayer() == null) {
            return;
        }
        if (isInPlaybackState()) {
            // Only a player that is really playing is paused, so mStatus only becomes PAUSED when
            // a pause was issued.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mStatus = STATE_PAUSED;
            }
        }
    }

    public void start() {
        if (getPlayer() == null) {
            return;
        }
        if (isInPlaybackState()) {
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
            // Marked STARTED even when the player was already playing.
            mStatus = STATE_STARTED;
        }
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener mPreparedListener) {
        this.mPreparedListener = mPreparedListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.mSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.mCompletionListener = onCompletionListener;
    }

    public int getDuration() {
        if (getPlayer() == null) {
            return 0;
        }
        // Negative values become 0, and the long is narrowed to int.
        if (getPlayer().getDuration() >= 0) {
            return (int) (getPlayer().getDuration());
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        if (getPlayer() == null) {
            return 0;
        }
        if (getPlayer().getCurrentPosition() >= 0) {
            return (int) (getPlayer().getCurrentPosition());
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (getPlayer() != null) {
            return getPlayer().isPlaying();
        }
        return false;
    }

    public void seekTo(int mesc) {
        // Unlike start and pause, seeking has no state check and goes through whenever a player
        // exists.
        if (getPlayer() != null) {
            getPlayer().seekTo(mesc);
            LogUtils.d(TAG, "seekTo->" + mesc);
        }
    }

    public void clear() {
        LogUtils.d(TAG, "clear");
        if (getPlayer() == null) {
            return;
        }
        if (getPlayer() != null) {
            // The old player is held in a local so the field can be cleared at once; callers then
            // see null, and init can build a fresh player.
            final IMediaPlayer released = mPlayer;
            mStatus = STATE_STOPPED;
            mPlayer = null;
            // 在后台线程释放旧播放器
            Observable.just("1").map((loginbean) -> {
                released.stop();
                released.release();
                released.setSurface(null);
                boolean isIjkPlayer = released instanceof IjkMediaPlayer;
                if (isIjkPlayer) {
                    // Ends the profiling begun with native_profileBegin in init.
                    IjkMediaPlayer.native_profileEnd();
                }
                AudioManager am = (AudioManager) UGirlApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);
                return loginbean;
            }).compose(RxUtil.io_main()).subscribe((t) -> {
            }, (e) -> {
            });
        }
    }

    private boolean isInPlaybackState() {
        // True only for PREPARED, STARTED and PAUSED.
        return (getPlayer() != null && mStatus != STATE_ERROR && mStatus != STATE_IDLE && mStatus != STATE_PREPARING && mStatus != STATE_STOPPED);
    }
}
