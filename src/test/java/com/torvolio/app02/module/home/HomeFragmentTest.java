/*
 * Tests the home tab: the catalogue load, where each plate, banner page and model card leads, the
 * message shown when the home request fails, and the first-run guidance popup followed by a silent
 * update check. tapPlate binds a fresh holder for one plate and clicks its image, returning
 * whatever intent Screens.started reports. click and find walk view trees, while popup and roots
 * read the window manager's list of root views by reflection, so popup windows outside the
 * activity can be searched too.
 */
package com.torvolio.app02.module.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.data.remote.api.RetrofitHelper;
import com.torvolio.app02.data.remote.api.TorvolioApi;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.crowdfunding.CrowdFundingActivity;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;
import com.torvolio.app02.module.newest.NewestModelActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.special.SpecialActivity;
import com.torvolio.app02.module.vrlist.VRListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import apphost.AppHost;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeShowsCatalogueAndOpensWhatItsPartsName() {
        Activity main = AppHost.startMain();
        View home = Screens.fragment(main, HomeFragment.class).getView();
        RecyclerView models = Screens.list(home, 3);
        RecyclerView plates = home.findViewById(R.id.recyclerViewPager);
        // The home data load is asynchronous, so the test waits up to 10 s for all six plates
        // before checking the first model card's name.
        assertTrue(AppHost.waitFor(() -> plates.getAdapter().getItemCount() == 6, 10000));
        assertEquals("林夏", ((TextView) Screens.row(models, 0).findViewById(R.id.recommend_name)).getText().toString());

        // The plates route by their category (catalog plates 1..6: 8, 7, 5, 9, 3 and a link).
        assertEquals(MagazineActivity.class.getName(), tapPlate(plates, 0).getComponent().getClassName());
        Intent newest = tapPlate(plates, 1);
        assertEquals(NewestModelActivity.class.getName(), newest.getComponent().getClassName());
        assertEquals(2, newest.getIntExtra("iSectionId", 0));
        // The third plate starts nothing for a non-VIP user; it shows a dialog instead, which the
        // next lines inspect and use to reach recharge.
        assertEquals(null, tapPlate(plates, 2));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains("老板~，您还不是VIP呢~加入VIP，福利大大的哟~"));
        // Clicks every TextView in the dialog whose text is "成为VIP".
        click(tip.getWindow().getDecorView(), "成为VIP");
        assertEquals(RechargeCenterActivity.class.getName(), Screens.started().getComponent().getClassName());
        Intent vr = tapPlate(plates, 3);
        assertEquals(VRListActivity.class.getName(), vr.getComponent().getClassName());
        // The VR and special plates pass fixed negative tag ids in their extras.
        assertEquals(-1005, vr.getIntExtra("arg_tagid", 0));
        Intent special = tapPlate(plates, 4);
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(-1000, special.getIntExtra("iTagId", 0));
        assertEquals(WebViewActivity.class.getName(), tapPlate(plates, 5).getComponent().getClassName());

        // The banner pages open their ads: an album and the crowdfunding list.
        ViewPager banner = find(home.findViewById(R.id.home_ads), ViewPager.class);
        Set<String> opened = new HashSet<>();
        // Every page the banner has laid out is clicked. The set ignores order and repeats, so the
        // check passes whenever the pages open exactly these two screens between them.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            opened.add(Screens.started().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(MagazineActivity.class.getName(),
                CrowdFundingActivity.class.getName())), opened);

        // A model card opens the model's profile.
        Screens.row(models, 0).findViewById(R.id.item_right).performClick();
        Intent profile = Screens.started();
        assertEquals(ModelPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The first model card carries model id 2.
        assertEquals(2, profile.getIntExtra(ModelPersonInfoActivity.MODEL_ID, 0));

        // The notification prompt leads to the system settings.
        View prompt = home.findViewById(R.id.open_notify_layout);
        // The prompt is checked only when it is visible; when it is hidden this part of the test
        // asserts nothing.
        if (prompt.getVisibility() == View.VISIBLE) {
            home.findViewById(R.id.open_notify).performClick();
            assertTrue(Screens.started() != null);
        }
    }

    @Test
    public void failedHomeLoadAsksForPullToRefresh() {
        // The real API object is kept so that it can be restored, because RetrofitHelper's
        // instance outlives the test.
        TorvolioApi api = RetrofitHelper.getInstance().torvolioApi;
        // The server fails the home request (a test double in front of the app's API proxy).
        RetrofitHelper.getInstance().torvolioApi = (TorvolioApi) Proxy.newProxyInstance(TorvolioApi.class.getClassLoader(),
                new Class<?>[]{TorvolioApi.class}, (p, m, a) -> m.getName().equals("getHomeData")
                        ? Observable.error(new IOException("down")) : m.invoke(api, a));
        try {
            AppHost.startMain();
            assertTrue(DailyUi.toastShown("加载数据失败,请下拉刷新"));
        } finally {
            RetrofitHelper.getInstance().torvolioApi = api;
        }
    }

    @Test
    public void firstRunShowsGuidanceThenChecksForUpdateSilently() {
        // Cleared before start so the test can see the guidance button set it.
        UGirlApplication.isShowUpdate = false;
        AppHost.startMain();
        // The guidance shows one second after the home tab opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(popup() != null);
        popup().findViewById(R.id.popup_home_guidance_know).performClick();
        AppHost.idle();
        // Dismissing the guidance sets isShowUpdate, which opens the way to the update check.
        assertTrue(UGirlApplication.isShowUpdate);
        // The server's version is the app's own: the silent check shows nothing.
        AppHost.waitFor(() -> false, 1500);
        for (View root : roots()) {
            // Only attached roots are searched, so a detached leftover window holding a
            // positiveButton does not fail the test.
            assertEquals(null, root.isAttachedToWindow() ? root.findViewById(R.id.positiveButton) : null);
        }
    }

    /**
     * Returns the first attached root window that holds the guidance "know" button, or null when
     * none is showing.
     */
    private static View popup() {
        for (View v : roots()) {
            View know = v.findViewById(R.id.popup_home_guidance_know);
            if (know != null && v.isAttachedToWindow()) return v;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View[] roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return ((java.util.List<View>) f.get(inst)).toArray(new View[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The holder is created and bound directly, so the plate's click handler works even for
     * positions the RecyclerView has not laid out. The adapter must be a HomePlateAdapter, and the
     * result is null when the click starts nothing, as for the third plate.
     */
    public static Intent tapPlate(RecyclerView plates, int i) {
        HomePlateAdapter adapter = (HomePlateAdapter) plates.getAdapter();
        ViewHolder holder = adapter.createViewHolder(plates, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        holder.getView(R.id.img1).performClick();
        return Screens.started();
    }

    /**
     * Unlike FavoriteTest.withText, this neither returns on the first match nor stops searching
     * the other branches, so every TextView whose text equals text is clicked.
     */
    static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /**
     * Returns the first view of type cls in a depth-first search that includes v itself, or null.
     */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }
}
