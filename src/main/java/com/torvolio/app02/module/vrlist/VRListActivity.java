package com.torvolio.app02.module.vrlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.BaseStepActivity;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.module.main.ProductTagsFragment;
import com.torvolio.app02.module.main.ProductTagsPresenter;

import java.util.List;

/**
 * VR列表: one VRListItemFragment per tag; the extra "arg_tagid" opens that tag's tab.
 */
public class VRListActivity extends BaseStepActivity {

    @Override
    protected Fragment createStep(int step) {
        VRListFragment fragment = new VRListFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected String getStepTitle() {
        return "精选VR";
    }

    public static class VRListFragment extends ProductTagsFragment {

        @Override
        protected int getProductTagType() {
            return ProductTagsPresenter.TYPE_VR;
        }

        @Override
        protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int pos, CurrPosition currPosition) {
            return VRListItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(), pos, currPosition);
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
