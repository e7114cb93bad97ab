/*
 * Robolectric tests of the VIP area and its preview screen. A logged-in user opens the area
 * directly, taps its first row, and waits for the preview's image pager to fill. A preview started
 * with no product shows an error toast and closes.
 */
package com.torvolio.app02.module.vip;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torvolio.app02.R;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipSpecialActivityTest {

    @Test
    public void vipAreaListsVipProductsAndPreviewsOne() {
        AppHost.startMain();
        AppHost.logIn("13800000057", "secret57");
        // The server makes no account VIP (payment stays unpaid), so the area is opened as the
        // home plate does for a VIP.
        Activity vip = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VipSpecialActivity.class));
        // The first row's intent is checked for its target, then started by hand, because tapRow
        // only returns the intent.
        Intent view = Screens.tapRow(Screens.list(Screens.fragment(vip, VipFragment.class).getView(), 1), 0);
        assertEquals(VipViewActivity.class.getName(), view.getComponent().getClassName());
        Activity preview = AppHost.start(view);
        ViewPager pager = preview.findViewById(R.id.image_pager);
        // The adapter is checked for null first, since the pager gets one only after the images
        // load.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
    }

    @Test
    public void previewWithoutProductIsAnError() {
        AppHost.startMain();
        Activity preview = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VipViewActivity.class));
        // With no product extra the preview shows the error toast and finishes itself.
        assertTrue(DailyUi.toastShown("参数错误!"));
        assertTrue(preview.isFinishing());
    }
}
