package com.torvolio.app02.module.special;

import android.app.Activity;
import android.content.Intent;

import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.magazine.MagazineActivity;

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
    public void specialListsTheTagsProductsAndOpensOne() {
        AppHost.startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("iSectionId", 5).putExtra("iCategoryId", 1000).putExtra("iTagId", 12).putExtra("sSectionName", "性感");
        Activity special = AppHost.start(intent);
        Intent album = Screens.tapRow(Screens.list(Screens.fragment(special, SpecialFragment.class).getView(), 1), 0);
        assertEquals(MagazineActivity.class.getName(), album.getComponent().getClassName());
    }

    @Test
    public void noExtrasIsAnError() {
        AppHost.startMain();
        Activity special = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class));
        assertTrue(DailyUi.toastShown("参数错误"));
        assertTrue(special.isFinishing());
    }
}
