/*
 * Tests of the purchases screen, run in Robolectric through AppHost, which starts activities, logs
 * in against the test server and waits for work to finish. The first test reaches the screen from
 * the main drawer: logged out the tap opens nothing, and logged in it opens the tabbed screen. The
 * second test completes a crowd funding with one support payment, then starts the main screen
 * again. The tip announcing the crowd's award leads to the purchases screen on its crowd tab, and
 * from there to the album. View search and toast reading come from the recharge and crowd funding
 * tests.
 */
package com.torvolio.app02.module.alreadybuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.alreadybuy.alreadyCrowdFunding.AlreadyBuyCrowdAlbumActivity;
import com.torvolio.app02.module.selectCrowdFundingSupport.SelectCrowdFundingSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apphost.AppHost;

import static com.torvolio.app02.module.crowdfunding.CrowdFundingTest.toast;
import static com.torvolio.app02.module.recharge.RechargeCenterTest.find;
import static com.torvolio.app02.module.recharge.RechargeCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlreadyBuyTest {

    /** The showing dialog that holds the text. */
    private static Dialog dialog(String text) {
        // Looks at every dialog shown so far, not only the latest one, because the tip can sit
        // under another dialog. Only dialogs still showing count, and a text must equal the given
        // text exactly.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        // Null means the dialog is not there yet, so callers poll this inside waitFor.
        return null;
    }

    @Test
    public void drawerEntryNeedsLoginThenShowsTheTabs() {
        Activity main = AppHost.startMain();
        ListView list = main.findViewById(R.id.left).findViewById(R.id.list);
        // Row 2 of the drawer list is the entry being tested. The adapter builds a fresh view for
        // that row, and the click passes 2 as both its position and its id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // While logged out, the tap starts no activity within 1000 ms.
        assertNull(AppHost.next(1000));
        AppHost.logIn("13800000030", "secret");
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity bought = AppHost.next();
        assertTrue(bought instanceof AlreadyBuyActivity);
        // All four tab titles must be among the texts of the screen; the fourth, at index 3, is
        // the crowd tab.
        assertTrue(AppHost.texts(bought.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("私照", "视频/VR", "mini剧", "众筹")));
    }

    @Test
    public void finishedCrowdTipLeadsToItsAwardAndTheAlbumTab() {
        AppHost.startMain();
        AppHost.logIn("13800000031", "secret");
        // Crowd 2 lacks 5 of 500 gold: the first support completes it.
        Activity support = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SelectCrowdFundingSupportActivity.class)
                .putExtra("crowdId", 2));
        View root = support.getWindow().getDecorView();
        // The support button appears only after the support options load, so the test waits for it
        // before tapping.
        assertTrue(AppHost.waitFor(() -> !find(root, v -> v.getId() == R.id.support_now).isEmpty(), 10000));
        find(root, v -> v.getId() == R.id.support_now).get(0).performClick();
        AppHost.idle();
        // The confirm dialog's button carries the same support_now string as the button that
        // opened it.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), support.getString(R.string.support_now)).performClick();
        assertTrue(AppHost.waitFor(() -> toast().contains("支持成功"), 10000));

        // The next start compares the crowd states with the one kept at login. Its tip may sit
        // under the main screen's own start dialog, whichever answer comes first.
        AppHost.startMain();
        // The tip's dialog is polled because it and the main screen's start dialog can appear in
        // either order.
        assertTrue(AppHost.waitFor(() -> dialog("众筹“苏晴舞蹈专辑”的回报已发放") != null, 10000));
        text(dialog("众筹“苏晴舞蹈专辑”的回报已发放").getWindow().getDecorView(), "去查收").performClick();
        Activity bought = AppHost.next();
        assertTrue(bought instanceof AlreadyBuyActivity);
        ViewPager pager = bought.findViewById(R.id.view_pager);
        // The tip opens the pager on index 3, the crowd tab, as its fourth title.
        assertEquals(3, pager.getCurrentItem());
        View broot = bought.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(broot).contains("清新写真 第21期"), 10000));
        // The first image view in the screen is the album entry.
        find(broot, v -> v.getId() == R.id.img).get(0).performClick();
        assertTrue(AppHost.next() instanceof AlreadyBuyCrowdAlbumActivity);

        // After switching to the first tab, the album title must still be found among the screen's
        // texts.
        pager.setCurrentItem(0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(broot).contains("清新写真 第21期"), 10000));
    }
}
