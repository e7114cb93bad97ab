package com.torvolio.app02.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment at a time: start(index) shows that fragment and hides all others.
 */
public class SingleFragmentController extends FragmentController {

    public SingleFragmentController(FragmentManager fragmentManager, int defaultIndex, int containerId) {
        super(fragmentManager, defaultIndex, containerId);
    }

    @Override
    public void start(int index) {
        if (index < 0 || index >= mFragments.size()) {
            return;
        }
        mShowing = index;
        // Before the fragments are attached only the index is kept; onStart shows it.
        if (!isAttached()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
