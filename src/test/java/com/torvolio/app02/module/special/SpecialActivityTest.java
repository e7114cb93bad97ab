/*
 * Robolectric tests of the special-topic screen. One test reaches it from the fifth home plate,
 * checks that the hottest model heads its list, and checks that tapping that row targets the
 * model's profile. The other test starts the screen with no extras and expects an error toast and
 * the screen closing.
 */
package com.torvolio.app02.module.special;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.home.HomeFragment;
import com.torvolio.app02.module.home.HomeFragmentTest;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    @Test
    public void hotPlateListsModelsAndARowOpensItsModel() {
        Activity main = AppHost.startMain();
        RecyclerView plates = Screens.fragment(main, HomeFragment.class).getView().findViewById(R.id.recyclerViewPager);
        // The plate list fills after loading, so the test waits for all six plates before tapping
        // index 4; an earlier tap could find no row.
        assertTrue(AppHost.waitFor(() -> plates.getAdapter().getItemCount() == 6, 10000));
        Activity special = AppHost.start(HomeFragmentTest.tapPlate(plates, 4)); // 热门写真, category 3
        RecyclerView list = Screens.list(Screens.fragment(special, SpecialFragment.class).getView(), 6);
        // The hottest model first: 苏晴 (id 2).
        assertEquals("苏晴", ((TextView) Screens.row(list, 0).findViewById(R.id.title)).getText().toString());
        // tapRow returns the intent the row started rather than a running screen, so the checks
        // read the target class and its extra.
        Intent model = Screens.tapRow(list, 0);
        assertEquals(ModelPersonInfoActivity.class.getName(), model.getComponent().getClassName());
        // A default of 0 turns a missing MODEL_ID extra into a failed comparison rather than a
        // false pass.
        assertEquals(2, model.getIntExtra(ModelPersonInfoActivity.MODEL_ID, 0));
    }

    @Test
    public void noExtrasIsAnError() {
        AppHost.startMain();
        Activity special = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class));
        // With no extras the screen reports the error through a toast and then finishes itself.
        assertTrue(DailyUi.toastShown("参数错误"));
        assertTrue(special.isFinishing());
    }
}
