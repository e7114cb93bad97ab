/*
 * Builds a tab screen from three hooks that subclasses supply: the titles, a factory for each page
 * and the page to open on. The number of titles sets both the page count and the tab labels, so
 * createPage must handle every position from 0 to getTitles().length - 1.
 */
package com.torvolio.app02.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.TitleBarBuilder;

/**
 * Tabs over a pager of fragments, on the activity_already_buy layout that RechargeCenterActivity
 * uses too.
 */
public abstract class BaseTabActivity extends BaseActivity {

    protected abstract String[] getTitles();

    protected abstract Fragment createPage(int position);

    protected abstract int getStartPosition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_already_buy);
        SlidingTabLayout tabLayout = getViewById(R.id.pager_strip);
        ViewPager viewPager = getViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // held by the fragment manager, so createPage should return a new fragment on each call.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                // getTitles() is called again on each count and title lookup, so it should keep
                // returning an array of the same length.
                return getTitles().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getTitles()[position];
            }
        });
        // With the limit equal to the page count, every page stays alive once created instead of
        // being destroyed as the user swipes away. With three titles, all three pages are kept.
        viewPager.setOffscreenPageLimit(getTitles().length);
        // The start page is chosen before the tab strip is linked, so the strip starts on that
        // page.
        viewPager.setCurrentItem(getStartPosition());
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText(mPageName).setLeftFinishListener().showBottomLine().build();
    }
}
