package com.torvolio.app02.module.rank;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.torvolio.app02.R;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Test
    public void rankSlotOpensItsRankAndRowsOpenTheirItems() {
        Activity main = AppHost.startMain();
        main.findViewById(R.id.rank_head_1).performClick();
        Activity rank = AppHost.next();
        assertTrue(rank instanceof RankActivity);
        assertEquals(3, Screens.fragment(rank, RankListItemFragment.class).getArguments().getInt(RankListItemFragment.ARG_INDEX) - 1);
        // Fever rank: a model row opens the model.
        Intent model = Screens.tapRow(Screens.list(Screens.fragment(rank, RankListItemFragment.class).getView(), 6), 0);
        assertEquals(ModelPersonInfoActivity.class.getName(), model.getComponent().getClassName());

        // Sales rank: a product row opens the album.
        ((ViewPager) rank.findViewById(R.id.view_pager)).setCurrentItem(0);
        AppHost.idle();
        Intent album = Screens.tapRow(Screens.list(Screens.fragment(rank, RankListItemFragment.class).getView(), 1), 0);
        assertEquals(MagazineActivity.class.getName(), album.getComponent().getClassName());
    }
}
