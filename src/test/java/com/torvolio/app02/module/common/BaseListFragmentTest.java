/*
 * Checks that a paged list fetches pages of 20 and stops once a page comes back short. The test
 * opens the albums tab and taps the tag label's clickable ancestor. It then waits for the tag's
 * SpecialItemFragment to hold 20 rows on page 1. A scroll to the end loads 5 more on page 2, and a
 * second scroll leaves both the page and the count unchanged. scrollToEnd advances the main looper
 * until the smooth scroll settles, tagFragment finds the tag's child fragment, and find finds a
 * text view by its text.
 */
package com.torvolio.app02.module.common;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.magazinelist.MagazineListFragment;
import com.torvolio.app02.module.special.SpecialItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** Albums tab, tag 清新 (25 albums on the server): a page of 20, then 5, then no more requests. */
    @Test
    public void pagedListEndsWhenAPageComesBackShort() throws InterruptedException {
        Activity main = AppHost.startMain();
        Thread.sleep(150);
        main.findViewById(R.id.tab_photo).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> find(root, "清新") != null, 10000));
        View tab = find(root, "清新");
        // The label itself has no click listener, so the test climbs its parents to the first one
        // that has one, which is the tab.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();

        SpecialItemFragment[] tag = new SpecialItemFragment[1];
        // Polls for the child fragment whose tag id argument is 11 and whose data manager already
        // holds the first page of 20 rows.
        assertTrue(AppHost.waitFor(() -> (tag[0] = tagFragment((FragmentActivity) main, 11)) != null
                && tag[0].getListDataManager().getCount() == 20, 10000));
        ListDataManager<?> pages = tag[0].getListDataManager();
        assertEquals(1, pages.getCurPage());

        scrollToEnd(tag[0].getRecyclerView());
        // 20 + 5 = 25 rows, which is now page 2.
        assertTrue(AppHost.waitFor(() -> pages.getCount() == 25, 10000));
        assertEquals(2, pages.getCurPage());

        scrollToEnd(tag[0].getRecyclerView());
        // A second scroll to the end after the short page of 5 sends no request: after a real
        // second and an idle pass, the page stays 2 and the count stays 25.
        Thread.sleep(1000);
        AppHost.idle();
        assertEquals(2, pages.getCurPage());
        assertEquals(25, pages.getCount());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Smooth-scrolls to the adapter's last item.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Because && binds tighter than ||, the body runs at least once (i == 0) and then only
        // while i < 20 and the scroll is not idle. That is at most 20 steps of 200 ms, or 4 s of
        // looper time.
        for (int i = 0; i < 20 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static SpecialItemFragment tagFragment(FragmentActivity main, int tagId) {
        // Looks only one level down, at the children of the MagazineListFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineListFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof SpecialItemFragment
                            && child.getArguments().getInt(SpecialItemFragment.ARG_TAGID) == tagId) {
                        return (SpecialItemFragment) child;
                    }
                }
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // contentEquals compares the text as a CharSequence, with no toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
