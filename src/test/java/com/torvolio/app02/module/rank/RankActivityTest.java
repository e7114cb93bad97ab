/*
 * Opens the rank screen from a slot on the main screen and checks which list page it starts on,
 * which screen the first row of each page opens, and that the tab strip's underline follows the
 * chosen page. The underline is found by drawing the strip into an off-screen bitmap through a
 * Canvas subclass that records rectangle draws instead of painting them.
 */
package com.torvolio.app02.module.rank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;
import com.torvolio.app02.module.recharge.RechargeCenterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /** The middle of the underline the tab strip draws at its bottom edge. */
    private static float underlineMiddle(View strip) {
        // Stays -1 when no matching rectangle is drawn, which is left of every tab and makes the
        // check below fail.
        float[] mid = {-1};
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Only rectangles that start below the top edge count, and the last such draw
                // wins; e.g. left 120 and right 200 give 160.
                if (top > 0) mid[0] = (left + right) / 2;
            }
        });
        return mid[0];
    }

    @Test
    public void rankSlotOpensItsRankAndRowsOpenTheirItems() {
        Activity main = AppHost.startMain();
        main.findViewById(R.id.rank_head_1).performClick();
        Activity rank = AppHost.next();
        assertTrue(rank instanceof RankActivity);
        // The stored index is one higher than the value compared, so this checks that the fragment
        // got 4.
        assertEquals(3, Screens.fragment(rank, RankListItemFragment.class).getArguments().getInt(RankListItemFragment.ARG_INDEX) - 1);
        // Fever rank: a model row opens the model.
        Intent model = Screens.tapRow(Screens.list(Screens.fragment(rank, RankListItemFragment.class).getView(), 6), 0);
        assertEquals(ModelPersonInfoActivity.class.getName(), model.getComponent().getClassName());

        // Sales rank: a product row opens the album.
        ((ViewPager) rank.findViewById(R.id.view_pager)).setCurrentItem(0);
        AppHost.idle();
        // The underline moves under the chosen tab with its title.
        View strip = rank.findViewById(R.id.pager_strip);
        // The tab is the parent of the title's TextView, so its left and right bound the whole
        // tab.
        View tab = (View) RechargeCenterTest.text(strip, "专辑周榜").getParent();
        float mid = underlineMiddle(strip);
        // On failure the message shows the measured middle and the tab's bounds.
        assertTrue(mid + " not under " + tab.getLeft() + ".." + tab.getRight(), mid > tab.getLeft() && mid < tab.getRight());
        Intent album = Screens.tapRow(Screens.list(Screens.fragment(rank, RankListItemFragment.class).getView(), 1), 0);
        assertEquals(MagazineActivity.class.getName(), album.getComponent().getClassName());
    }
}
