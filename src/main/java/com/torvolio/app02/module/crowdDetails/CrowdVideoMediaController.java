/*
 * A media controller for project videos that adds a back button and restarts playback once the
 * video has ended. onComplete and onError set isEnd. The next tap on the pause button then asks
 * the PlayListener to play from the start instead of toggling pause. onLoading hides that button
 * and onPlay shows it again.
 */
package com.torvolio.app02.module.crowdDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.common.ijkplayer.BaseMediaController;

public class CrowdVideoMediaController extends BaseMediaController {

    private View.OnClickListener listener;
    private View backBtn;
    private boolean isEnd;
    private PlayListener playListener;

    public CrowdVideoMediaController(Context context) {
        super(context);
    }

    @Override
    protected View makeControllerView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.crowd_media_controller, null);
    }

    @Override
    protected void initControllerView(View view) {
        super.initControllerView(view);
        backBtn = view.findViewById(R.id.back);
        // listener is read when the controller view is built, so setOnBackClickListener has to be
        // called before then for the back button to respond.
        backBtn.setOnClickListener(listener);
        if(mPauseButton != null){
            mPauseButton.setOnClickCallback(play -> {
                show();
                if(isEnd){
                    // setPlayListener must have been called first, as playListener is used here
                    // without a null check.
                    playListener.play();
                    isEnd = false;
                }else {
                    doPauseResume();
                }
            });
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        mPauseButton.setVisibility(VISIBLE);
        isEnd = true;
    }

    @Override
    public void onError() {
        super.onError();
        mPauseButton.setVisibility(VISIBLE);
        isEnd = true;
    }

    @Override
    public void onLoading() {
        super.onLoading();
        mPauseButton.setVisibility(GONE);
    }

    @Override
    public void onPlay() {
        super.onPlay();
        mPauseButton.setVisibility(VISIBLE);
    }

    public void setOnBackClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener{
        void play();
    }
}
