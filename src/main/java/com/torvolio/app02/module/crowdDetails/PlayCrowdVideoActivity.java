/*
 * Builds a full-screen player in code: a black FrameLayout holding a centred VideoView, with
 * CrowdVideoMediaController anchored to it. play() puts the controller in its loading state and
 * hands the URL to VideoView. The prepared, completion and error listeners then move the
 * controller to playing, finished or failed. The controller's play listener calls play() again, so
 * a restart reloads the URL from the start.
 */
package com.torvolio.app02.module.crowdDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;

/**
 * Plays a crowdfunding video (a project's video or a video award) from its URL, with
 * CrowdVideoMediaController as controls. A tap on the screen shows or hides the controls; after
 * the end or an error the play button starts the video again.
 */
public class PlayCrowdVideoActivity extends BaseActivity {
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    private VideoView videoView;
    private CrowdVideoMediaController mediaController;
    private String url;

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, PlayCrowdVideoActivity.class);
        starter.putExtra(ARG_TITLE, title);
        starter.putExtra(ARG_URL, url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "众筹视频播放页";
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(ARG_URL);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The lambda reads mediaController at tap time; the field is assigned a few lines later,
        // before any tap can arrive.
        root.setOnClickListener(v -> mediaController.toggleMediaControlsVisiblity());
        setBaseContentView(root);

        mediaController = new CrowdVideoMediaController(this);
        // The back listener is read when the controller view is built in setAnchorView.
        mediaController.setOnBackClickListener(v -> finish());
        mediaController.setPlayListener(this::play);
        mediaController.setMediaPlayer(videoView);
        mediaController.setAnchorView(root);
        mediaController.setTitle(getIntent().getStringExtra(ARG_TITLE));

        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            mediaController.onPlay();
            // The controls are shown for 3000 ms once playback starts.
            mediaController.show(3000);
        });
        videoView.setOnCompletionListener(mp -> {
            mediaController.onComplete();
            mediaController.show();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            mediaController.onError();
            mediaController.show();
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not call the completion listener.
            return true;
        });
        play();
    }

    private void play() {
        mediaController.onLoading();
        // Setting the URI starts loading; playback begins in the prepared listener, not here.
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void setTopBar() {
        // The base layout's title bar is hidden; the controller carries the title and the back
        // action instead.
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
            // Refreshes the controller's play/pause button to match the paused state.
            mediaController.updatePausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaController.onDestroy();
        // Stops playback and releases the player after the controller has been torn down.
        videoView.stopPlayback();
    }
}
