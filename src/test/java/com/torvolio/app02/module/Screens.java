package com.torvolio.app02.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: finds the shown list screens of the app and taps their rows. */
public final class Screens {
    private Screens() {
    }

    /** The first resumed, visible fragment of the class, searched through child fragments too. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        assertNotNull("no " + cls.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded() || f.isHidden()) continue;
            if (cls.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return cls.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The list of a BaseListFragment-based screen once it holds at least n rows. */
    public static RecyclerView list(View root, int n) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        assertTrue("list has fewer than " + n + " rows", AppHost.waitFor(() -> rows(rv) >= n, 10000));
        return rv;
    }

    /** The rows of the list, headers and footers left out. */
    public static int rows(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        if (a == null) return 0;
        return a instanceof HeaderAndFooterRecyclerViewAdapter
                ? ((HeaderAndFooterRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : a.getItemCount();
    }

    /** Taps row i (headers not counted) and returns the activity intent the app started. */
    public static Intent tapRow(RecyclerView rv, int i) {
        row(rv, i).performClick();
        return started();
    }

    /** The view of row i (headers not counted), scrolled into the list. */
    public static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        int pos = i + (a instanceof HeaderAndFooterRecyclerViewAdapter
                ? ((HeaderAndFooterRecyclerViewAdapter) a).getHeaderViewsCount() : 0);
        rv.scrollToPosition(pos);
        AppHost.idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + i + " not laid out", holder);
        return holder.itemView;
    }

    /** The next activity intent the app started (waits for network work), or null. */
    public static Intent started() {
        Intent[] out = new Intent[1];
        AppHost.waitFor(() -> (out[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return out[0];
    }

    /** Drops the intents started so far. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }
}
