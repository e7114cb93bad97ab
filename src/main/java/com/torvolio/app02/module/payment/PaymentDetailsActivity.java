/*
 * Hosts two pages of payment details in a ViewPager. Each page is a PaymentDetailsFragment given
 * the same crowId from the launching intent but a different type: 1 for the first page and 2 for
 * the second. The left and right text views act as tabs: clicking one jumps to its page, and
 * selecting a page disables the tab that points to it. The title bar's left action finishes the
 * activity.
 */
package com.torvolio.app02.module.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;
import com.torvolio.app02.common.fragment.CustomFragmentAdapter;

public class PaymentDetailsActivity extends BaseActivity implements View.OnClickListener {

    int mCrowId;

    @BindView(R.id.txt_left)
    TextView mLeft;
    @BindView(R.id.txt_right)
    TextView mRight;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    DataPagerAdapter mPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // crowId defaults to 0 when the extra is absent, and that value is passed to both pages.
        if (getIntent() != null) {
            mCrowId = getIntent().getIntExtra("crowId", 0);
        }

        // The content layout must be set before ButterKnife.bind, because binding looks up mLeft,
        // mRight and mViewPager inside it.
        setBaseContentView(R.layout.activity_payment_details);
        ButterKnife.bind(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        mPageAdapter = new DataPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 disables the left tab and page 1 disables the right one, so the tab for
                // the visible page cannot be clicked again.
                mLeft.setEnabled(position != 0);
                mRight.setEnabled(position != 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showBaseContent();
    }


    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this)
                .setTitleText(getResources().getString(R.string.payment_details_003))
                .showBottomLine()
                .setLeftOnClickListener(view -> finish())
                .build();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_left) {
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.txt_right) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * getItem builds a new fragment for the requested position. The fragment also saves type and
     * crowId in its own state, so a restored instance keeps them without another setType call.
     */
    private class DataPagerAdapter extends CustomFragmentAdapter {

        DataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PaymentDetailsFragment fragment = new PaymentDetailsFragment();
            // Any position other than 0 or 1 would leave the fragment with type 0, but getCount
            // limits positions to these two.
            if (position == 0) {
                fragment.setType(mCrowId, 1);
            } else if (position == 1) {
                fragment.setType(mCrowId, 2);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
