package com.torvolio.app02.module.videolist;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;
import com.torvolio.app02.module.main.ProductTagsPresenter;
import com.torvolio.app02.module.main.TagListFragment;

/**
 * 视频列表: the tag tabs of TagListFragment; the extra "arg_tagid" opens that tag's tab.
 */
public class VideoListActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return TagListFragment.newInstance(ProductTagsPresenter.TYPE_VIDEO, getIntent().getExtras());
    }

    @Override
    protected String getStepTitle() {
        return "精选视频";
    }
}
