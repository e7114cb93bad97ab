package com.torvolio.app02.module.main;

import android.os.Bundle;

import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.module.videolist.VideoListItemFragment;
import com.torvolio.app02.module.vrlist.VRListItemFragment;

import java.util.List;

/**
 * The tag tabs of the VR list or the video list, one list page per tag; the argument "arg_tagid"
 * opens that tag's tab once the tags are loaded.
 */
public class TagListFragment extends ProductTagsFragment {
    private static final String ARG_TYPE = "arg_type";

    public static TagListFragment newInstance(int type, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putInt(ARG_TYPE, type);
        TagListFragment fragment = new TagListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getProductTagType() {
        return getArguments().getInt(ARG_TYPE);
    }

    @Override
    protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int pos, CurrPosition currPosition) {
        if (getProductTagType() == ProductTagsPresenter.TYPE_VR) {
            return VRListItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(), pos, currPosition);
        }
        return VideoListItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(), pos, currPosition);
    }

    @Override
    public void showProductTags(List<ProductTagBean.TagList> tagList) {
        super.showProductTags(tagList);
        for (int i = 0; i < this.tagList.size(); i++) {
            if (this.tagList.get(i).getITagId() == getArguments().getInt("arg_tagid")) {
                getViewPager().setCurrentItem(i);
            }
        }
    }
}
