/*
 * Shows the purchased items as four tabs under BaseTabActivity. TITLES gives the tab labels,
 * createPage builds the fragment for each position in the same order, and getStartPosition picks
 * the first tab shown from the pos extra set by start.
 */
package com.torvolio.app02.module.alreadybuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvolio.app02.base.BaseTabActivity;
import com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding.AlreadyBuyCrowdFundingFragment;
import com.torvolio.app02.module.alreadybuy.alreadyFM.AlreadyBuyFmFragment;
import com.torvolio.app02.module.alreadybuy.alreadyPhoto.AlreadyBuyPhotoFragment;

/**
 * 已购买的: albums, videos and VR, audio books, and crowdfunding awards, one tab each.
 */
public class AlreadyBuyActivity extends BaseTabActivity {
    /**
     * The order must match createPage: index 0 is albums, 1 videos and VR, 2 audio books and 3
     * crowdfunding.
     */
    private static final String[] TITLES = {"私照", "视频/VR", "mini剧", "众筹"};

    /**
     * pos selects the tab; 3 is crowdfunding.
     */
    public static void start(Context context, int pos) {
        Intent starter = new Intent(context, AlreadyBuyActivity.class);
        starter.putExtra("pos", pos);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the page name is already in place while the base class's
        // onCreate runs.
        mPageName = "已购买的";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getTitles() {
        return TITLES;
    }

    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new AlreadyBuyPhotoFragment();
            case 1:
                return new AlreadyBuyFragment();
            case 2:
                return new AlreadyBuyFmFragment();
            // Any position other than 0, 1 or 2 falls through to crowdfunding.
            default:
                return new AlreadyBuyCrowdFundingFragment();
        }
    }

    @Override
    protected int getStartPosition() {
        // Falls back to the first tab, 0, when the activity is started without the extra.
        return getIntent().getIntExtra("pos", 0);
    }
}
