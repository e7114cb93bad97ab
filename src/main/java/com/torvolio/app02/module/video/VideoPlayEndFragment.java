/*
 * Fragment that only inflates R.layout.video_end; initView sets up nothing.
 */
package com.torvolio.app02.module.video;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;

/**
 * 视频播放完后信息
 */
public class VideoPlayEndFragment extends BaseFragment {


    @Override
    protected int initLyaout() {
        return R.layout.video_end;
    }

    @Override
    protected void initView() {

    }

}
