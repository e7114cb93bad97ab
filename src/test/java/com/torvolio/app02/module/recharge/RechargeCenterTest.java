/*
 * Tests recharge for logged-in users, from the drawer through the pay-way screen to the web page
 * that an order opens, fetching that page over HTTP to read the order's state. find and text are
 * public tree searches that other tests use as well. nextPayway builds the pay-way screen itself
 * with an ActivityController, so a test can pause and resume it as if the user left for a payment
 * page and came back. The last test checks that the pay-way screen finishes when it is started
 * with only a rechargeType extra.
 */
package com.torvolio.app02.module.recharge;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeCenterTest {

    /**
     * Depth-first and pre-order: a root comes before its children, and children keep their index
     * order; a view that isn't a ViewGroup is tested but not descended into.
     */
    public static List<View> find(View root, java.util.function.Predicate<View> p) {
        List<View> out = new ArrayList<>();
        if (p.test(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), p));
        return out;
    }

    public static View text(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the first match in tree order wins, and get(0) throws IndexOutOfBoundsException when no
        // TextView reads exactly the text.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).get(0);
    }

    /** Logs in, then taps the drawer row of the main screen; returns the screen it opens. */
    static Activity openDrawerItem(String account, int position) {
        Activity main = AppHost.startMain();
        AppHost.logIn(account, "secret");
        // The drawer list is taken from inside the left panel.
        ListView list = main.findViewById(R.id.left).findViewById(R.id.list);
        // The row view is built from the adapter because performItemClick needs one, and the
        // position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppHost.next();
    }

    /** Starts the activity the app asked for, keeping its controller to pause and resume it. */
    static ActivityController<PaywaySelectActivity> nextPayway() {
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 10 s for the app to request an activity start.
        assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        // The get call takes the intent off Robolectric's queue, so a later AppHost.next does not
        // see the same start again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaywaySelectActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the full start-up up to resume; the controller is kept so that a test can
        // pause and resume this very instance.
        ActivityController<PaywaySelectActivity> c = Robolectric.buildActivity(PaywaySelectActivity.class, intent).setup();
        AppHost.idle();
        return c;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body throws NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void memberRuleMakesAlipayOrderThatStaysUnpaid() throws Exception {
        Activity recharge = openDrawerItem("13800000010", 0);
        assertTrue(recharge instanceof RechargeCenterActivity);
        View root = recharge.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(root).contains("0银币"), 10000));
        // Taps the first price item in tree order.
        find(root, v -> v.getId() == R.id.item_price_layout).get(0).performClick();
        PaywaySelectActivity payway = nextPayway().get();
        payway.findViewById(R.id.payBt).performClick();
        Activity web = AppHost.next();
        assertTrue(web instanceof WebViewActivity);
        String page = get(web.getIntent().getStringExtra(WebViewActivity.URL_ARG));
        // The page body is the failure message, so a wrong amount or state shows what the server
        // returned.
        assertTrue(page, page.contains("金额 30") && page.contains("未支付"));
        // A second tap inside 5 s makes no second order.
        payway.findViewById(R.id.payBt).performClick();
        // Null means nothing started within 1.5 s, so the second tap made no second order.
        assertNull(AppHost.next(1500));
    }

    @Test
    public void goldRuleWechatH5AsksWhetherPaidAndBalanceStays() throws Exception {
        Activity recharge = openDrawerItem("13800000011", 0);
        ((ViewPager) recharge.findViewById(R.id.view_pager)).setCurrentItem(1);
        View root = recharge.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(root).contains("金币余额：100"), 10000));
        // The gold page's recharge button leads to the same pay-way screen as the member rule.
        find(root, v -> v.getId() == R.id.goto_recharge_ug).get(0).performClick();
        ActivityController<PaywaySelectActivity> c = nextPayway();
        c.get().findViewById(R.id.payway1).performClick();
        c.get().findViewById(R.id.payBt).performClick();
        Activity web = AppHost.next();
        // The web screen's title is the name of the chosen pay way.
        assertEquals("微信支付", web.getIntent().getStringExtra(WebViewActivity.TITLE_ARG));
        assertTrue(get(web.getIntent().getStringExtra(WebViewActivity.URL_ARG)).contains("未支付"));
        // Back from the H5 page: the app asks; "支付完成" only closes the screen (no pay event).
        c.pause().resume();
        Dialog tip = ShadowDialog.getLatestDialog();
        View tipRoot = tip.getWindow().getDecorView();
        assertTrue(AppHost.texts(tipRoot).contains("请确认微信支付是否已经完成"));
        text(tipRoot, "支付完成").performClick();
        AppHost.idle();
        assertTrue(c.get().isFinishing());
        // The balance read from the recharge screen is unchanged, since this button sends no pay
        // event.
        assertTrue(AppHost.texts(root).contains("金币余额：100"));
    }

    @Test
    public void paywayWithoutPayBeanFinishes() {
        AppHost.startMain();
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PaywaySelectActivity.class)
                .putExtra("rechargeType", 0));
        // The screen finishes during setup, without pay data to work with.
        assertTrue(a.isFinishing());
    }
}
