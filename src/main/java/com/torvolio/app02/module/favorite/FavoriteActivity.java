/*
 * Shows the user's favorites as four tabs in a ViewPager driven by a TabPageIndicator, with one
 * fragment per tab. Each tab title is CONTENT[i] formatted with COUNT[i]; fragments report their
 * item counts through updateTitleTextCallbacl, which writes COUNT and schedules a delayed
 * indicator refresh. The title bar's right button toggles selection mode in the current tab's
 * FavoriteItemFragment, and fragments set that button's text back through updateRightTextCallbacl.
 * The adapter records each fragment it creates in fragments so the activity can reach the current
 * page.
 */
package com.torvolio.app02.module.favorite;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.utils.UGCallback;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity {
    private FavoriteFragmentAdapter mAdapter;
    private ViewPager mPager;
    private TabPageIndicator mIndicator;
    private TitleBarBuilder titleBarBuilder;
    /**
     * Tab i's title is CONTENT[i] with COUNT[i] filled in; COUNT is static, so its values are
     * shared by every instance of this activity in the process.
     */
    public static final String[] CONTENT = new String[]{"美图(%d)", "专辑(%d)", "尤果VC(%d)","尤果VR(%d)"};
    public static final int[] COUNT = new int[]{0, 0, 0, 0};
    private boolean notifyDataing;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate() so the value is already set while the base class runs
        // its onCreate.
        mPageName = "我的收藏";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_favorite);
        initView();
    }

    private void initView() {
        mAdapter = new FavoriteFragmentAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        setTheme(R.style.MyStyledIndicators);
        mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 3 holds FavoriteVrItemFragment, which never gets the right-text callback,
                // so the button text is blanked there; on other pages it is synced to that page's
                // selection state, and nothing happens if the fragment has not been created yet.
                if (position == 3) {
                    titleBarBuilder.setRightText("");
                }
                else {
                    Fragment fragment = mAdapter.getFragment(mPager.getCurrentItem());
                    if (fragment != null && fragment instanceof FavoriteItemFragment) {
                        updateRightText(((FavoriteItemFragment) fragment).isSelect());
                    }
                }
            }
        });
        // A limit of 4 covers the 3 other pages, so every page stays attached once created.
        mPager.setOffscreenPageLimit(4);
    }

    private void updateRightText(boolean isSelect) {
        if (isSelect) {
            titleBarBuilder.setRightText("取消");
        } else {
            titleBarBuilder.setRightText("选择");
        }
    }

    @Override
    protected void setTopBar() {
        titleBarBuilder = new TitleBarBuilder(this)
                .setTitleText("我的收藏")
                .showBottomLine()
                .setLeftFinishListener()
                .setRightText("选择")
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTitleRightClicked();
                    }
                });
        titleBarBuilder.build();
    }

    protected void onTitleRightClicked() {
        Fragment fragment = mAdapter.getFragment(mPager.getCurrentItem());
        if (fragment != null && fragment instanceof FavoriteItemFragment) {
            ((FavoriteItemFragment) fragment).onRightTitleClick();
        }
    }

    /**
     * Coalesces refreshes: the first call schedules an indicator refresh 1000 ms later, and later
     * calls within that window return at once. COUNT is updated before each call, so the single
     * refresh shows the latest counts. new Handler() binds to the calling thread's Looper.
     */
    private synchronized void notifyDataSetChanged() {
        if (notifyDataing) {
            return;
        }
        notifyDataing = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataing = false;
                mIndicator.notifyDataSetChanged();
            }
        }, 1000);
    }

    private UGCallback<String> updateRightTextCallbacl = new UGCallback<String>() {
        @Override
        public void callback(String data) {
            titleBarBuilder.setRightText(data);
        }
    };

    private UGCallback<SparseArray<Integer>> updateTitleTextCallbacl = new UGCallback<SparseArray<Integer>>() {
        @Override
        public void callback(SparseArray<Integer> data) {
            // Only the first key is read; keys are the fragment type 1 to 4 and map to COUNT[key -
            // 1], so type 2 reporting 7 sets COUNT[1] and the second tab shows 7. An unchanged
            // value triggers no refresh.
            int key = data.keyAt(0);
            int value = data.get(key);
            if (COUNT[key - 1] != value) {
                COUNT[key - 1] = value;
                notifyDataSetChanged();
            }
        }
    };

    class FavoriteFragmentAdapter extends FragmentPagerAdapter {
        private int mCount = CONTENT.length;

        public FavoriteFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            // The argument type is position + 1, so positions 0 to 3 become types 1 to 4.
            bundle.putInt(FavoriteItemFragment.ARG_TYPE, position + 1);
            // Positions 0 to 2 get a FavoriteItemFragment wired to both callbacks; position 3 gets
            // a FavoriteVrItemFragment with only the title callback.
            if (position != 3) {

                FavoriteItemFragment fragment = new FavoriteItemFragment();
                fragment.setArguments(bundle);
                // Recorded so that getFragment can return it; a page is found this way only after
                // getItem has built it.
                fragments.put(position, fragment);
                fragment.setUpdateRightTextCallbacl(updateRightTextCallbacl);
                fragment.setUpdateTitleTextCallbacl(updateTitleTextCallbacl);
                return fragment;
            } else {
                FavoriteVrItemFragment fragment = new FavoriteVrItemFragment();
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
                fragment.setUpdateTitleTextCallbacl(updateTitleTextCallbacl);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return String.format(CONTENT[position], COUNT[position]);
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter puts this id into the tag it gives each page's fragment; the ids
         * here are the positions offset by R.id.indicator.
         */
        @Override
        public long getItemId(int position) {
            return position + R.id.indicator;
        }
    }
}
