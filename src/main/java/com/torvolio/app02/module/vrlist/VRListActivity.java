package com.torvolio.app02.module.vrlist;

import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseStepActivity;
import com.torvolio.app02.module.main.ProductTagsPresenter;
import com.torvolio.app02.module.main.TagListFragment;

/**
 * VR列表: the tag tabs of TagListFragment; the extra "arg_tagid" opens that tag's tab.
 */
public class VRListActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        return TagListFragment.newInstance(ProductTagsPresenter.TYPE_VR, getIntent().getExtras());
    }

    @Override
    protected String getStepTitle() {
        return "精选VR";
    }
}
