/*
 * Runs the two-step privacy password setup in a two-page pager: page 0 takes the password, page 1
 * asks for it again. The first listener stores the entry and moves to page 1. The second compares
 * it with the stored text and either saves it through PrivacyUtils and finishes with
 * RESULT_CODE_SUCCESS, or flags an error on page 0 and goes back there. Leaving by the back key or
 * the title bar's left button finishes with RESULT_CODE_ERROR. The adapter keeps the fragment
 * fields pointing at the live fragments, so both listeners and refreshUi reach them.
 */
package com.torvolio.app02.module.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.customView.TitleBarBuilder;

public class SetPasswordActivity extends BaseActivity {


    public static final int RESULT_CODE_SUCCESS = 9;
    public static final int RESULT_CODE_ERROR = 10;

    @BindView(R.id.set_password_layout)
    MyViewPager mSetPasswordLayout;

    private PasswordPageAdapter mAdapter;
    private FirstSetFragment mFirstSetFragment;
    private SecondSetFragment mSecondSetFragment;
    private String mVerifyText;

    /**
     * A requestCode above zero starts for a result, so the caller receives one of the RESULT_CODE
     * values; zero or less starts without one.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SetPasswordActivity.class);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "设置隐私密码";
        super.onCreate(savedInstanceState);
        this.setBaseContentView(R.layout.privacy_set_password_layout);
        ButterKnife.bind(this);

        mAdapter = new PasswordPageAdapter(getSupportFragmentManager());

        mSetPasswordLayout.setAdapter(mAdapter);
        // With only two pages, this limit keeps both fragments alive while the other is shown.
        mSetPasswordLayout.setOffscreenPageLimit(2);
        mSetPasswordLayout.setCanScroll(false);
        mSetPasswordLayout.setChangeDuration(700);
        mSetPasswordLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page change resets the page now shown through its refreshUi, for example
            // clearing and focusing the second input.
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    mFirstSetFragment.refreshUi();
                }else{
                    mSecondSetFragment.refreshUi();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts empty so the comparison in the second listener has a non-null value.
        mVerifyText ="";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The parameter shares the field's name, so this. is needed to store it. The field initializer
     * runs before onCreate, but the pager is read only when a password arrives.
     */
    private FirstSetFragment.PasswordListener mFirstSetListener= mVerifyText -> {
            this.mVerifyText=mVerifyText;
        mSetPasswordLayout.setCurrentItem(1,true);
    };
    private SecondSetFragment.PasswordListener mSecondSetListener = s-> {
        // For example, "1234" then "1234" saves the password and finishes, while "1234" then
        // "1243" returns to page 0 with the error flag set.
        if(s.equals(mVerifyText)){
            PrivacyUtils.getInstance().setPrivacy(s);
            setResult(RESULT_CODE_SUCCESS);
            finish();
        }else{
            mFirstSetFragment.setIsError(true);
            mSetPasswordLayout.setCurrentItem(0,true);
        }
    };

    @Override
    protected void setTopBar() {
        new TitleBarBuilder(this)
                .setTitleText("设置隐私密码")
                .showBottomLine()
                .setLeftOnClickListener(view -> {
                    finishError();
                })
                .setBgColor(Color.parseColor("#FDFDFD"))
                .build();
    }

    @Override
    public void onBackPressed() {
        finishError();
    }
    /**
     * Used by both back paths: it marks privacy as not set and reports RESULT_CODE_ERROR to the
     * caller.
     */
    private void finishError(){
        PrivacyUtils.getInstance().setNotPrivacy();
        setResult(RESULT_CODE_ERROR);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
    }

    public class PasswordPageAdapter extends FragmentStatePagerAdapter {

        public PasswordPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                mFirstSetFragment = new FirstSetFragment();
                mFirstSetFragment.setListener(mFirstSetListener);
                return mFirstSetFragment;
            } else {
                mSecondSetFragment = new SecondSetFragment();
                mSecondSetFragment.setListener(mSecondSetListener);
                return mSecondSetFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the FragmentManager can hand back an existing fragment without
            // calling getItem, so the fields and listeners are reattached here as well.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mFirstSetFragment = (FirstSetFragment) fragment;
                mFirstSetFragment.setListener(mFirstSetListener);
            } else {
                mSecondSetFragment = (SecondSetFragment) fragment;
                mSecondSetFragment.setListener(mSecondSetListener);
            }
            return fragment;
        }
    }
}
