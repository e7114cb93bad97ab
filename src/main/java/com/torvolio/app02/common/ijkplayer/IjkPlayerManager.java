package com.torvolio.app02.common.ijkplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.torvolio.app02.common.analytics.EAUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video or audio stream in the view with the given id, drives its media controller and
 * reports the player's state to a PlayerStateListener. Playback runs on Android's VideoView. The
 * view with that id is either a VideoView or a container (a FrameLayout) into which one is put; the
 * controller is anchored to the container.
 */
public class IjkPlayerManager {

    /**
     * Player state changes, delivered on the main thread.
     */
    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }

    /**
     * Touch gestures of the player screen: a tap shows or hides the controller.
     */
    public GestureDetector gestureDetector;

    private final VideoView videoView;
    private final ViewGroup container;
    private PlayerStateListener playerStateListener;
    private BaseMediaController mediaController;
    private String url;
    private int playerType;
    private boolean completed;
    private boolean playingBeforePause;
    private int positionBeforePause;
    private int seekOnPrepared;
    private long openStartTime;
    private boolean playReported;

    public IjkPlayerManager(Activity activity, int videoViewId) {
        View view = activity.findViewById(videoViewId);
        if (view instanceof VideoView) {
            videoView = (VideoView) view;
            container = (ViewGroup) view.getParent();
        } else {
            container = (ViewGroup) view;
            videoView = new VideoView(activity);
            container.addView(videoView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        videoView.setOnPreparedListener(mp -> {
            if (seekOnPrepared > 0) {
                mp.seekTo(seekOnPrepared);
                seekOnPrepared = 0;
            }
            if (!playReported) {
                playReported = true;
                reportPlaySuccess();
                notifyPlay();
            }
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyLoading();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                    || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyPlay();
            }
            return false;
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            if (playerStateListener != null) {
                playerStateListener.onComplete();
            }
            if (mediaController != null) {
                mediaController.onComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            reportPlayError(what, extra);
            if (playerStateListener != null) {
                playerStateListener.onError();
            }
            if (mediaController != null) {
                mediaController.onError();
            }
            // Handled here, so VideoView shows no dialog of its own.
            return true;
        });
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mediaController == null) {
                    return false;
                }
                mediaController.toggleMediaControlsVisiblity();
                return true;
            }
        });
    }

    /**
     * The content type sent with the playback reports (for example 301 video, 303 audio book).
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * "fillParent" lets the video view take the whole container; anything else sizes it to the
     * video, centred. The picture keeps its aspect ratio either way.
     */
    public void setScaleType(String scaleType) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
            boolean fill = "fillParent".equals(scaleType);
            frameParams.width = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            frameParams.height = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            frameParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(frameParams);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.playerStateListener = listener;
    }

    /**
     * Lets the controller drive this player and anchors it over the video.
     */
    public void setMediaController(BaseMediaController controller) {
        this.mediaController = controller;
        controller.setMediaPlayer(videoView);
        controller.setAnchorView(container);
    }

    /**
     * Opens url and starts playing once it is prepared.
     */
    public void play(String url) {
        this.url = url;
        completed = false;
        openStartTime = System.currentTimeMillis();
        playReported = false;
        notifyLoading();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * Changes to another quality of the same stream and goes on from the current position.
     */
    public void switchBdHd(String url) {
        int position = videoView.getCurrentPosition();
        play(url);
        seekOnPrepared = position;
    }

    public void start() {
        if (completed) {
            completed = false;
        }
        videoView.start();
        notifyPlay();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void onPause() {
        playingBeforePause = videoView.isPlaying();
        positionBeforePause = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onResume() {
        if (playingBeforePause) {
            if (positionBeforePause > 0) {
                videoView.seekTo(positionBeforePause);
            }
            videoView.start();
            playingBeforePause = false;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    private void notifyLoading() {
        if (playerStateListener != null) {
            playerStateListener.onLoading();
        }
        if (mediaController != null) {
            mediaController.onLoading();
        }
    }

    private void notifyPlay() {
        if (playerStateListener != null) {
            playerStateListener.onPlay();
        }
        if (mediaController != null) {
            mediaController.onPlay();
        }
    }

    private void reportPlaySuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("contenttype", String.valueOf(playerType));
        EAUtil.sendInterfaceTime("ijkmediaplayer:" + url, System.currentTimeMillis() - openStartTime, 200, map);
    }

    private void reportPlayError(int what, int extra) {
        Map<String, String> map = new HashMap<>();
        map.put("stacktrace.errorCode", String.valueOf(what));
        map.put("stacktrace.errorInfo", String.valueOf(extra));
        map.put("contenttype", String.valueOf(playerType));
        EAUtil.tranceTDException("ijkmediaplayer:" + url, System.currentTimeMillis() - openStartTime, null, map);
    }
}
