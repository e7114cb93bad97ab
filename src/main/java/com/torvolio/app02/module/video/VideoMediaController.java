/*
 * Extends the base media controller with favorite, HD and danmaku buttons and forwards their
 * clicks to a VideoMediaCallBack, which VideoActivity2 implements. initControllerView binds the
 * views and wires listeners only if the callback is already set, which the activity does before
 * handing the controller to the player. The HD choice is kept in isHd, so setBdHd can be called
 * before the views exist. While a quality switch is in progress the HD button is disabled; it is
 * re-enabled when bdhdChange returns false or on onPlay.
 */
package com.torvolio.app02.module.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.common.ijkplayer.BaseMediaController;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.data.bean.ProductIdBean;

public class VideoMediaController extends BaseMediaController {

    @BindView(R.id.favorite)
    Button favoriteButton;
    @BindView(R.id.bdhd)
    ImageClick bdhdButton;

    @BindView(R.id.chat_live)
    ImageClick danmakuButton;

    private VideoMediaCallBack videoMediaCallBack;

    /**
     * Last HD choice, reapplied to the button whenever the controller view is bound.
     */
    private boolean isHd;

    @Override
    protected View makeControllerView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.video_media_controller, null);
    }


    @Override
    protected void initControllerView(View v) {
        ButterKnife.bind(this, v);
        super.initControllerView(v);
        // Without a callback no button listeners are attached.
        if (videoMediaCallBack != null) {
            favoriteButton.setOnClickListener(v1 -> videoMediaCallBack.favorite());
            bdhdButton.setOnClickCallback(isHd -> {
                // Disabled so repeated clicks cannot start overlapping switches.
                bdhdButton.setClickable(false);
                if (!videoMediaCallBack.bdhdChange(isHd)) {
                    bdhdButton.setClickable(true);
                }
            });
            danmakuButton.setOnClickCallback(hide -> videoMediaCallBack.danmukuChange(hide));
        }
        bdhdButton.setSelected(isHd);
    }

    public void setVideoMediaCallBack(VideoMediaCallBack videoMediaCallBack) {
        this.videoMediaCallBack = videoMediaCallBack;
    }

    @Override
    public void screenSwitch(boolean isFullScreen) {
        super.screenSwitch(isFullScreen);
    }

    public VideoMediaController(Context context, ProductIdBean productIdBean) {
        super(context);
    }

    public void setBdHd(boolean isHd) {
        this.isHd = isHd;
        // Before binding, only the field is set; initControllerView applies it later.
        if (bdhdButton != null) {
            bdhdButton.setSelected(isHd);
        }
    }

    @Override
    public void onPlay() {
        super.onPlay();
        if (bdhdButton != null) {
            bdhdButton.setClickable(true);
        }
    }

    interface VideoMediaCallBack {

        void favorite();

        /**
         * Returns false when the switch was refused, so the button is made clickable again at
         * once.
         */
        boolean bdhdChange(boolean isHd);

        void danmukuChange(boolean hide);
    }

}
