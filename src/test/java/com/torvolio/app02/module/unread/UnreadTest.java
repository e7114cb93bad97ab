/*
 * Robolectric test that a product bought through the app's own purchase request is listed on the
 * unread screen reached from the user center. It also checks that the product's row opens the
 * album screen.
 */
package com.torvolio.app02.module.unread;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.data.bean.InterfaceAddressBean;
import com.torvolio.app02.data.remote.BaseInterface;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.repository.InterfaceAddressRepository;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.model.ModelPersonInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static com.torvolio.app02.module.model.ModelPersonInfoTest.check;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnreadTest {

    @Test
    public void boughtProductIsListedUnread() throws InterruptedException {
        Activity main = ModelPersonInfoTest.startMain();
        ModelPersonInfoTest.logIn("13800000095");
        // Set-up: the user takes a free album (a new user has no silver) through the app's own purchase request.
        assertTrue(InterfaceAddressRepository.getInstance().genAddrByKey("/Finance/Purchase", InterfaceAddressBean.AddressList::getUsers_Common)
                .flatMap(a -> RetrofitHelper.getInstance().torvolioApi.purchase(a, 1001, "1", "", BaseInterface.buildEntity(true)))
                .blockingFirst().isSuccess());

        // The screen is reached the way a user does, through the "未读" row of the user center.
        Activity unread = ModelPersonInfoTest.openMineRow(main, "未读");
        assertTrue(unread instanceof UnreadActivity);
        check(() -> AppHost.texts(unread.getWindow().getDecorView()).contains("清新写真 第1期"));
        // A row opens its product (an album: MagazineActivity).
        View row = unread.findViewById(R.id.title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The loop above climbs from the title to the RecyclerView's direct child, the row itself,
        // which is the view that handles the click.
        row.performClick();
        assertTrue(AppHost.next() instanceof MagazineActivity);
    }
}
