/*
 * Crowd funding tests. A support payment made with gold succeeds, and with too little gold the app
 * offers a recharge on the recharge screen's second tab. The details page's JavaScript bridge
 * opens the support, ranking and video screens. crowdList logs in and taps through the home banner
 * until one page starts the crowd list. setCoins uses reflection to write an account's gold on the
 * test server. callBridge calls methods on the object the web view registered and returns the
 * activity that started next. toast and dialogText flatten the latest toast or dialog to one
 * string joined with "|", and AlreadyBuyTest uses toast too.
 */
package com.torvolio.app02.module.crowdfunding;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.common.view.MyViewPagerBanners;
import com.torvolio.app02.module.alreadybuy.AlreadyBuyActivity;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;
import com.torvolio.app02.module.crowdDetails.PlayCrowdVideoActivity;
import com.torvolio.app02.module.payment.PaymentDetailsActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.selectCrowdFundingSupport.SelectCrowdFundingSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import apphost.AppHost;

import static com.torvolio.app02.module.recharge.RechargeCenterTest.find;
import static com.torvolio.app02.module.recharge.RechargeCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrowdFundingTest {

    /** Sets a server account's gold as spending elsewhere would have left it. */
    static void setCoins(String account, float coins) throws Exception {
        // Reflection into the test server: its private api field, then the users map, then each
        // user's account and coin fields. A missing field throws NoSuchFieldException.
        Field f = AppHost.server().getClass().getDeclaredField("api");
        f.setAccessible(true);
        Object api = f.get(AppHost.server());
        Field users = api.getClass().getDeclaredField("users");
        users.setAccessible(true);
        for (Object u : ((Map<?, ?>) users.get(api)).values()) {
            Field acc = u.getClass().getDeclaredField("account");
            acc.setAccessible(true);
            // Every user with that account has its gold changed; when no user matches, nothing
            // changes.
            if (account.equals(acc.get(u))) {
                Field coin = u.getClass().getDeclaredField("coin");
                coin.setAccessible(true);
                // setFloat needs the coin field to be a float.
                coin.setFloat(u, coins);
            }
        }
    }

    /** Main screen (logged in) → the home banner of the crowd list (openProduct 2000, id 0). */
    static Activity crowdList(String account) {
        Activity main = AppHost.startMain();
        AppHost.logIn(account, "secret");
        Application app = RuntimeEnvironment.getApplication();
        View root = main.getWindow().getDecorView();
        // Waits for a ViewPager inside a MyViewPagerBanners that already has pages, which leaves
        // out any other pagers on the screen.
        assertTrue(AppHost.waitFor(() -> find(root, v -> v instanceof ViewPager && inBanner(v)
                && ((ViewPager) v).getChildCount() > 0).size() > 0, 10000));
        ViewPager pager = (ViewPager) find(root, v -> v instanceof ViewPager && inBanner(v)
                && ((ViewPager) v).getChildCount() > 0).get(0);
        // Clicks the pages one by one and takes the next started intent after each click. The
        // first intent for CrowdFundingActivity is started through AppHost; any other intent is
        // consumed and dropped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            AppHost.idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(CrowdFundingActivity.class.getName())) {
                return AppHost.start(started);
            }
        }
        // Reached when no page started the crowd list.
        throw new AssertionError("no crowd banner");
    }

    static boolean inBanner(View v) {
        // Walks up the parents until the chain leaves the views, and answers whether any of them
        // is a banner.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof MyViewPagerBanners) return true;
        return false;
    }

    static RecyclerView list(Activity a) {
        // The first RecyclerView in the window, in depth-first order.
        return (RecyclerView) find(a.getWindow().getDecorView(), v -> v instanceof RecyclerView).get(0);
    }

    static Object bridge(Activity details) {
        // The web view's shadow keeps the objects added under a name, and the details page
        // registers its bridge as "android".
        return shadowOf((android.webkit.WebView) details.findViewById(R.id.ug_webview)).getJavascriptInterface("android");
    }

    static Activity callBridge(Activity details, String method, Object... args) throws Exception {
        Object js = bridge(details);
        // Invokes every declared method with that name, overloads included, with the same
        // arguments, then returns the next activity started.
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
        return AppHost.next();
    }

    static void tapDialog(String button) {
        // Only the most recently shown dialog is looked at.
        Dialog d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), button).performClick();
        AppHost.idle();
    }

    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown, so contains checks stay false instead of
        // failing on null.
        return t == null ? "" : String.join("|", AppHost.texts(t.getView()));
    }

    static String dialogText() {
        return String.join("|", AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void supportWithGoldThenTooLittleGoldOffersRecharge() throws Exception {
        Activity crowds = crowdList("13800000020");
        // Waits for the first crowd's title before reading the list.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(crowds.getWindow().getDecorView()).contains("林夏海岛写真计划"), 10000));
        RecyclerView rv = list(crowds);
        text(rv, "林夏海岛写真计划");
        // A running crowd shows its days left (20 days, started 3 days ago), not 已结束.
        assertTrue(AppHost.texts(rv).toString(), AppHost.texts(rv).contains("17天"));
        // The first direct child of the list is the first row.
        find(rv, v -> v.getParent() == rv).get(0).performClick();
        Activity details = AppHost.next();
        assertTrue(details instanceof CrowdDetailsActivity);
        // The details page must load the info address of crowd 1.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) details.findViewById(R.id.ug_webview))
                .getLastLoadedUrl()).contains("CROWDINFO?terminal=true&CrowdId=1"), 10000));

        Activity support = callBridge(details, "openWindow");
        assertTrue(support instanceof SelectCrowdFundingSupportActivity);
        View root = support.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> !find(root, v -> v.getId() == R.id.support_now).isEmpty(), 10000));
        find(root, v -> v.getId() == R.id.support_now).get(0).performClick();
        AppHost.idle();
        // Each support costs 10 gold, according to the confirm text.
        assertTrue(dialogText(), dialogText().contains("确定使用10个金币助力么"));
        tapDialog(support.getString(R.string.support_now));
        assertTrue(AppHost.waitFor(() -> toast().contains("支持成功"), 10000));

        // 5 gold is under the 10 a support costs, so the next confirm ends in the recharge dialog.
        setCoins("13800000020", 5);
        find(root, v -> v.getId() == R.id.support_now).get(0).performClick();
        AppHost.idle();
        tapDialog(support.getString(R.string.support_now));
        assertTrue(AppHost.waitFor(() -> dialogText().contains("您的金币不足，是否前往充值"), 10000));
        tapDialog(support.getString(R.string.go_recharge));
        Activity recharge = AppHost.next();
        assertTrue(recharge instanceof RechargeCenterActivity);
        // The recharge dialog opens the recharge screen on pager index 1.
        assertEquals(1, ((ViewPager) recharge.findViewById(R.id.view_pager)).getCurrentItem());

        // The details activity is still held, so its bridge can be called again after other
        // screens have opened.
        Activity ranking = callBridge(details, "supportList");
        assertTrue(ranking instanceof PaymentDetailsActivity);
        // The video address is the test server's URL followed by a path for crowd 1's full video.
        Activity video = callBridge(details, "openVideoUrl", AppHost.server().url() + "/files/video/1/full.mp4");
        assertTrue(video instanceof PlayCrowdVideoActivity);
    }
}
