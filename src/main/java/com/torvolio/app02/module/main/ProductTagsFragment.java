/*
 * Abstract host for a tab strip over a ViewPager, with one child fragment per product tag.
 * initView creates the presenter, adapter and pager, binds the tab layout and asks for tags of the
 * type a subclass returns. The presenter answers through showProductTags, which refills tagList
 * and refreshes both the adapter and the tabs. Subclasses supply the tag type and build each page
 * fragment, and each page receives a CurrPosition callback that reports the pager's current item.
 * For the album type, the tag with id -1007 gets a one-time red dot, tracked by redPos and a
 * boolean preference.
 */
package com.torvolio.app02.module.main;

import android.graphics.Color;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseFragment;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.data.bean.ProductTagBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductTagsFragment extends BaseFragment implements ProductTagsPresenter.ProductTagsView {
    protected ViewPager mPager;
    protected ProductTagsTagAdapter mAdapter;
    @BindView(R.id.mtablayout)
    SlidingTabLayout tabLayout;
    protected ProductTagsPresenter presenter;
    protected List<ProductTagBean.TagList> tagList = new ArrayList<>();
    /**
     * Index of the tab that carries the red dot, or -1 when no tag matches; it is reset on every
     * refresh.
     */
    int redPos = -1;

    //fragment回调当前的页面
    public interface CurrPosition {
        int getCurrPosition();
    }

    @Override
    protected int initLyaout() {
        return R.layout.page_magazine_list;
    }

    @Override
    protected void initView() {
        presenter = new ProductTagsPresenter();
        presenter.attachView(this);
        mAdapter = new ProductTagsTagAdapter(getChildFragmentManager());
        mPager = getViewById(R.id.id_stickynavlayout_viewpager);
        mPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // while swiping.
        mPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mPager);
        // Loading starts after the adapter and tab layout are bound, so the refresh in
        // showProductTags updates views that already exist.
        presenter.loadProductTags(getProductTagType());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //点击了3D写真，其他情况不管
                if (redPos == position) {
                    PreferencesUtils.putBoolean("pref_3dphoto_taba_first", false);
                    tabLayout.hideMsg(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Reads the pager live on each call, so child fragments get the page that is current at call
     * time, not at creation time.
     */
    private CurrPosition currPosition = new CurrPosition() {
        @Override
        public int getCurrPosition() {
            return mPager.getCurrentItem();
        }
    };

    //返回当前类型，专辑，广播，视频。。。
    abstract protected int getProductTagType();

    //返回当前的fragment，专辑，广播，视频。。。
    abstract protected BaseFragment getItemFragment(ProductTagBean.TagList tagList, int pos, CurrPosition currPosition);


    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
        presenter.loadProductTags(getProductTagType());
    }

    @Override
    public void showProductTags(List<ProductTagBean.TagList> tagList) {
        this.tagList.clear();
        redPos = -1;
        // A null list leaves tagList empty, so both the adapter and the tabs show no pages.
        if (tagList != null) {
            if (getProductTagType() == ProductTagsPresenter.TYPE_ALBUM) {
                // If several tags carry -1007, the last one wins, because the loop keeps
                // overwriting redPos.
                for (int i = 0; i < tagList.size(); i++) {
                    if (-1007 == tagList.get(i).getITagId()) {
                        redPos = i;
                    }
                }
            }
            this.tagList.addAll(tagList);
        }
        mAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // The dot is shown only while the preference is still true, which is its default; for
        // example, on a first visit with the tag at index 3 this calls showDot(3).
        if (getProductTagType() == ProductTagsPresenter.TYPE_ALBUM) {
            boolean pref_3dphoto_first = PreferencesUtils.getBoolean("pref_3dphoto_taba_first", true);
            if (!pref_3dphoto_first) {
                return;
            }
            //第一次进来时需要显示红点，之后都不显示
            if (redPos >= 0) {
                tabLayout.showDot(redPos);
            }


        }
    }


    public class ProductTagsTagAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.CustomTabProvider {

        ProductTagsTagAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reads the shared tagList by position, so it must stay consistent with getCount after
            // each notifyDataSetChanged.
            ProductTagBean.TagList tagList = ProductTagsFragment.this.tagList.get(i);
            return ProductTagsFragment.this.getItemFragment(tagList, i, currPosition);
        }

        @Override
        public int getCount() {
            return ProductTagsFragment.this.tagList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ProductTagsFragment.this.tagList.get(position).getSTagName();
        }

        @Override
        public void tabSelect(View tabView) {

        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View view = View.inflate(getActivity(), R.layout.mag_list_item_tab, null);
            // The position is stored as the view's tag so that tabUnselect can compare it with
            // redPos.
            view.setTag(position);
            return view;
        }

        @Override
        public void tabUnselect(View tabView) {
            // An unselected marked tab has its title text set to red; other tabs are left as the
            // tab layout styles them.
            if (tabView.getTag() != null && tabView.getTag() instanceof Integer
                    && ((Integer) tabView.getTag()).intValue() == redPos) {
                TextView line = ((TextView) tabView.findViewById(R.id.tv_tab_title));
                line.setTextColor(Color.parseColor("#ff0000"));
            }
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
         * is how a new tag list replaces the old fragments.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            //此处一定要返回这个  刷新界面
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returning null here and ignoring restored state means page fragments are rebuilt from
         * tagList instead of being restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            //不恢复状态
        }

    }


    protected ViewPager getViewPager() {
        return mPager;
    }

    protected SlidingTabLayout getTabLayoutr() {
        return tabLayout;
    }

    protected int getRedPos() {
        return redPos;
    }

    /**
     * The empty-state refresh retries the same tag request as startEmptyReresh.
     */
    @Override
    public void emptyReresh(PtrClassicFrameLayout frame) {
        presenter.loadProductTags(getProductTagType());
    }

}
