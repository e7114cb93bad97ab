/*
 * A small play-control widget that inflates a layout holding a pause icon, a play icon and a
 * progress spinner, and shows one of them through pause(), start() and buffer(). Taps on the two
 * icons are throttled and passed to a single PlayListener, with false meaning pause and true
 * meaning play. The widget does not switch its own icons on a tap, so the caller must call pause()
 * or start() after handling the event. isInBuff() reads the spinner's visibility, so it reflects
 * whichever state method ran last.
 */
package com.torvolio.app02.module.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;

import java.util.concurrent.TimeUnit;

public class PlayIconView extends FrameLayout{

    /**
     * The boolean this returns is ignored by this view's click handlers.
     */
    public interface PlayListener {
        boolean onPlayStateChange(boolean isPlay);
    }

    @BindView(R.id.pause_icon) ImageView mPauseIcon;
    @BindView(R.id.play_icon) ImageView mPlayIcon;
    @BindView(R.id.progress) ProgressBar mProgress;

    public PlayIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PlayIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private PlayListener mListener;
    private void init(Context context){
        addView(LayoutInflater.from(getContext()).inflate(R.layout.play_icon_layout,this,false));
        ButterKnife.bind(this);
        // throttleFirst passes the first tap and drops further taps on the same icon for the next
        // two seconds, so a quick double tap is reported once.
        RxView.clicks(mPauseIcon).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(mListener != null) mListener.onPlayStateChange(false);
                });
        RxView.clicks(mPlayIcon).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(mListener != null) mListener.onPlayStateChange(true);
                });
    }

    public void pause(){
        mPauseIcon.setVisibility(GONE);
        mPlayIcon.setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
    }

    public void start(){
        mPauseIcon.setVisibility(VISIBLE);
        mPlayIcon.setVisibility(GONE);
        mProgress.setVisibility(GONE);
    }

    private boolean isPauseBeforeBuffer;
    public void buffer(){
        // This must be read before the icons are hidden below, because afterwards the pause icon
        // is always GONE.
        isPauseBeforeBuffer = mPauseIcon.getVisibility() == VISIBLE;
        mPauseIcon.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    public boolean isInBuff(){
        return mProgress.getVisibility() == VISIBLE;
    }

    public void setListener(PlayListener listener){
        mListener = listener;
    }
}
