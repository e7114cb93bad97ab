/*
 * Audiobook tab host that reuses the tag-tab logic of ProductTagsFragment with tag type 2 and
 * gives each tag its own FMListItemFragment. A privacy-refresh bus event sets the lazy-load mark.
 * The next time the fragment is unhidden with that mark set, it asks the presenter to load the
 * tags again.
 */
package com.torvolio.app02.module.audiolist;

import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.module.main.ProductTagsFragment;

public class FMListFragment extends ProductTagsFragment {

    public FMListFragment() {
        mPageName = "主界面.有声读物列表";
    }

    @Override
    protected void initView() {
        super.initView();

        // Registered in initView and released by name in onDestroy, which keeps the subscription
        // tied to the fragment's life.
        RxBus.$()
                .register("rxbus_privatcy_refreshe")
                .subscribe(o -> {
                    setLazyLoad(true);
                });
    }

    @Override
    protected int getProductTagType() {
        return 2;
    }

    @Override
    protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int selectPosition, CurrPosition currPosition) {
        return FMListItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(), selectPosition, currPosition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skips the reload when the view has not been built yet.
        if (rootView == null) return;
        if (!hidden && isLazyLoad) {
            presenter.loadProductTags(getProductTagType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.$().unregister("rxbus_privatcy_refreshe");
    }
}
