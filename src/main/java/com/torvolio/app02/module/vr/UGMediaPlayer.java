/*
 * Adapts android.media.MediaPlayer to ijk's IMediaPlayer interface, so callers can drive either
 * player through one type. Every call forwards to the single MediaPlayer made in the constructor,
 * so the system player's state rules apply unchanged: setDataSource, then prepareAsync, then
 * start, and no use after release. Each listener setter wraps the ijk listener in a system
 * listener lambda, and passing null clears the system listener.
 */
package com.torvolio.app02.module.vr;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The system player behind the IMediaPlayer interface, chosen by MediaPlayerWrapper when the
 * player setting is 1. It does not start on its own once prepared: start() has to be called, for
 * example from the prepared listener. Listeners receive this player, not the MediaPlayer inside.
 */
public class UGMediaPlayer implements IMediaPlayer {
    /**
     * Created once per instance and never replaced; after release() this wrapper cannot be reused.
     */
    private final MediaPlayer mPlayer;

    public UGMediaPlayer() {
        mPlayer = new MediaPlayer();
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // MediaPlayer.seekTo takes int milliseconds, so the long position is narrowed.
        mPlayer.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // Widened from MediaPlayer's int milliseconds; getDuration below works the same way.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // The what and extra codes pass through unchanged, and the listener's boolean is returned
        // to MediaPlayer, where false makes the completion listener run after the error.
        mPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
