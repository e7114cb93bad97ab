/*
 * A tab-pager fragment that loads product tags of type 1 and builds one SpecialItemFragment page
 * per tag. A bus event calls setLazyLoad(true), and onHiddenChanged reloads the tags when the
 * fragment is shown again with isLazyLoad set. After new tags arrive it re-selects the current
 * pager page so the tab layout matches it.
 */
package com.torvolio.app02.module.magazinelist;

import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.module.main.ProductTagsFragment;
import com.torvolio.app02.module.special.SpecialItemFragment;

import java.util.List;

/**
 * 杂志类fragment.
 */
public class MagazineListFragment extends ProductTagsFragment {

    public MagazineListFragment() {
        mPageName = "主界面.专辑列表";
    }

    @Override
    protected void initView() {
        super.initView();
        // The subscription is keyed by this event name and is dropped only in onDestroy, which
        // unregisters the same key.
        RxBus.$().register("rxbus_privatcy_refreshe").subscribe(o -> {
            setLazyLoad(true);
        });
    }

    /**
     * Each tag page gets the tag's name, its id, its index i and the shared position holder.
     */
    protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int i, CurrPosition position) {
        return SpecialItemFragment.newInstance(tagList.getSTagName(), tagList.getITagId(),
                        i, 3, 1000, position);
    }

    @Override
    protected int getProductTagType() {
        return 1;
    }

    @Override
    public void showProductTags(List<ProductTagBean.TagList> taglist) {
        super.showProductTags(taglist);
        // A null or empty tag list has no pages, so the pager is not re-selected.
        if (null == taglist || taglist.isEmpty()) {
            return;
        }
        // Setting the same item again and passing it to the tab layout keeps the tab selection in
        // line with the rebuilt pages.
        getViewPager().setCurrentItem(getViewPager().getCurrentItem());
        getTabLayoutr().onPageSelected(getViewPager().getCurrentItem());
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the view exists there is nothing to reload into.
        if (rootView == null) {
            return;
        }

        // Tags are reloaded only when the fragment becomes visible and the lazy-load flag is set.
        if (hidden == false && isLazyLoad) {
            presenter.loadProductTags(getProductTagType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.$().unregister("rxbus_privatcy_refreshe");
    }
}
