package com.torvolio.app02.module.videolist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.BaseStepActivity;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.module.main.ProductTagsFragment;
import com.torvolio.app02.module.main.ProductTagsPresenter;

import java.util.List;

/**
 * 视频列表: one VideoListItemFragment per tag; the extra "arg_tagid" opens that tag's tab.
 */
public class VideoListActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected String getStepTitle() {
        return "精选视频";
    }

    public static class VideoListFragment extends ProductTagsFragment {

        @Override
        protected int getProductTagType() {
            return ProductTagsPresenter.TYPE_VIDEO;
        }

        @Override
        protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int pos, CurrPosition currPosition) {
            return VideoListItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(), pos, currPosition);
        }

        @Override
        public void showProductTags(List<ProductTagBean.TagList> tagList) {
            super.showProductTags(tagList);
            Bundle args = getArguments();
            for (int i = 0; args != null && i < this.tagList.size(); i++) {
                if (this.tagList.get(i).getITagId() == args.getInt("arg_tagid")) {
                    getViewPager().setCurrentItem(i);
                }
            }
        }
    }
}
