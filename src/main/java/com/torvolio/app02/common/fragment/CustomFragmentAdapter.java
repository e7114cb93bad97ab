package com.torvolio.app02.common.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter for a fixed set of fragments; subclasses create a page's fragment in getItem and
 * give the page count.
 */
public abstract class CustomFragmentAdapter extends FragmentPagerAdapter {

    public CustomFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
