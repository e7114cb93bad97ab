package com.torvolio.app02.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a fixed list of fragments in one container of an activity. Fragments are numbered in the
 * order they are added; start(index) decides which are shown.
 * <p>
 * By default a fragment is added to the FragmentManager as soon as addFragment is called. After
 * setAttackToActivityAfterCreate(), they are all added together in onStart(), which the activity
 * calls from its own onStart.
 */
public abstract class FragmentController {
    protected final FragmentManager mFragmentManager;
    protected final int mContainerId;
    protected final List<Fragment> mFragments = new ArrayList<>();
    protected int mShowing;
    private boolean mAttachAfterCreate;
    private boolean mAttached = true;

    public FragmentController(FragmentManager fragmentManager, int defaultIndex, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mShowing = defaultIndex;
        this.mContainerId = containerId;
    }

    /**
     * Creates the fragment, or takes the one the FragmentManager restored for this index, and
     * returns it. Only the fragment at the showing index is visible.
     */
    public <T extends Fragment> T addFragment(Class<T> clazz) {
        int index = mFragments.size();
        Fragment restored = mFragmentManager.findFragmentByTag(getTag(index));
        T fragment;
        if (clazz.isInstance(restored)) {
            fragment = clazz.cast(restored);
        } else {
            try {
                fragment = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create fragment " + clazz.getName(), e);
            }
        }
        mFragments.add(fragment);
        if (mAttached) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            addToTransaction(transaction, index);
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    private void addToTransaction(FragmentTransaction transaction, int index) {
        Fragment fragment = mFragments.get(index);
        if (!fragment.isAdded()) {
            transaction.add(mContainerId, fragment, getTag(index));
        }
        if (index == mShowing) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
    }

    protected String getTag(int index) {
        return "FragmentController:" + mContainerId + ":" + index;
    }

    /**
     * Fragments added from now on wait for onStart() before they go into the activity.
     */
    public void setAttackToActivityAfterCreate() {
        mAttachAfterCreate = true;
        mAttached = false;
    }

    public void onStart() {
        if (mAttachAfterCreate && !mAttached) {
            mAttached = true;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                addToTransaction(transaction, i);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The fragment the activity's FragmentManager holds for index, or null.
     */
    public Fragment getFragmentFromActivity(int index) {
        return mFragmentManager.findFragmentByTag(getTag(index));
    }

    public int getShowing() {
        return mShowing;
    }

    protected boolean isAttached() {
        return mAttached;
    }

    /**
     * Shows the fragment at index.
     */
    public abstract void start(int index);

    /**
     * Drops the references; the activity's FragmentManager destroys the fragments itself.
     */
    public void onDestroy() {
        mFragments.clear();
    }
}
