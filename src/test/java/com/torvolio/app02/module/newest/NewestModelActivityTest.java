/*
 * Robolectric tests of the newest-model feed screen. With section, category and tag extras, a
 * logged-in user gets a feed under an ad header, and the first crowd-funding card opens the crowd
 * details screen. Without extras, the screen shows 参数错误 and finishes.
 */
package com.torvolio.app02.module.newest;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewestModelActivityTest {

    @Test
    public void newestFeedShowsAndCrowdCardOpensDetails() {
        AppHost.startMain();
        AppHost.logIn("13800000056", "secret56");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewestModelActivity.class)
                .putExtra("iSectionId", 2).putExtra("iCategoryId", 7).putExtra("iTagId", 0);
        Activity newest = AppHost.start(intent);
        ListView list = newest.findViewById(R.id.listview);
        // A page of 20 rows of the feed under the ad header.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() > 20, 10000));
        // The list wraps its adapter to add the header, so view types and positions are read from
        // the wrapped adapter, where position 0 is the first feed row.
        ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int crowd = 0;
        while (adapter.getItemViewType(crowd) != 1) crowd++;
        // The row view is built with getView(crowd, null, list) instead of being taken from the
        // screen, and its image is clicked directly.
        adapter.getView(crowd, null, list).findViewById(R.id.crowd_funding_img).performClick();
        Intent details = Screens.started();
        assertEquals(CrowdDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void noExtrasIsAnError() {
        AppHost.startMain();
        Activity newest = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewestModelActivity.class));
        assertTrue(DailyUi.toastShown("参数错误"));
        assertTrue(newest.isFinishing());
    }
}
