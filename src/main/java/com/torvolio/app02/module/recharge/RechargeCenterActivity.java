/*
 * Shows the recharge center as two swipeable tabs, member and gold, each backed by a fragment.
 * start passes the first tab to show. initView uses that index to pick the page, and index 1 makes
 * the gold fragment go straight to recharging.
 */
package com.torvolio.app02.module.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心
 */

public class RechargeCenterActivity extends BaseActivity {

    /**
     * The tab titles; their count is also the pager's page count, so it must match mFragments.
     */
    private String[] mTitles = {"会员", "金币"};

    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * pos is the tab index: 0 for RechargeCenterFragment, 1 for RechargeUGGoldFragment.
     */
    public static void start(Context context, int pos) {
        Intent starter = new Intent(context, RechargeCenterActivity.class);
        starter.putExtra("pos", pos);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_already_buy);
        initView();
    }

    private void initView() {
        RechargeCenterFragment rechargeFragment = new RechargeCenterFragment();
        RechargeUGGoldFragment goldFragment = new RechargeUGGoldFragment();
        mFragments.add(rechargeFragment);
        mFragments.add(goldFragment);

        SlidingTabLayout mTabLayout = getViewById(R.id.pager_strip);
        ViewPager mViewPager = getViewById(R.id.view_pager);
        ContentAdapter adapter = new ContentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two fragments the limit is 2, so both pages stay alive while swiping.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        int pos = getIntent().getIntExtra("pos", 0);
        //打开金币页时直接进入充值
        goldFragment.setRechargeDirect(pos==1);
        // Any pos other than 1 leaves the direct-recharge flag false.
        mViewPager.setCurrentItem(pos);
        mTabLayout.setViewPager(mViewPager);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置头部TitleBar
     */
    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this).setTitleText("充值").setLeftFinishListener().showBottomLine().build();
    }


    private class ContentAdapter extends FragmentPagerAdapter {

        ContentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances made in initView, in tab order.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

    }
}
