/*
 * Covers the settings screen reached from the drawer by a logged-in user, and the JavaScript
 * bridge of the app's web view. The first test goes through the about page, the update check,
 * cache clearing, two preference switches and logout in turn, answering each dialog through the
 * DailyUi helpers. It then checks that the mine tab on the main screen shows the logged-out layout
 * again. The second test starts the web screen on a help page from the test server and calls
 * bridge methods by reflection, as a page script would. Each call idles the looper afterwards so
 * the UI changes can be checked.
 */
package com.torvolio.app02.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.customView.UGWebView;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.dialogTexts;
import static com.torvolio.app02.module.DailyUi.drawerItem;
import static com.torvolio.app02.module.DailyUi.tapInDialog;
import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Test
    public void settingsFromTheDrawer() throws Exception {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000211", "secret1");
        main.findViewById(R.id.tab_mine).performClick();
        // Waits for the tab's logged-in layout so the login has taken effect before settings
        // opens.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.loginRL).getVisibility() == View.VISIBLE, 10000));
        drawerItem(main, "设置");
        Activity settings = AppHost.next();
        assertTrue(settings instanceof SystemSettingActivity);

        // 关于我们: the server's ABOUT page in the app's web view.
        settings.findViewById(R.id.about_us).performClick();
        Activity web = AppHost.next();
        assertTrue(web instanceof WebViewActivity);
        // The shadow records the last URL loaded into the web view; nothing is rendered, so the
        // page is fetched separately below.
        String url = shadowOf((UGWebView) web.findViewById(R.id.ug_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/ABOUT?Platform=android&Version=2.5.1"));
        try (InputStream in = new URL(url).openStream()) {
            // The body comes from the test server over HTTP and is decoded as UTF-8.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
        }
        // Back closes the web screen, leaving settings in front for the next taps.
        web.onBackPressed();

        settings.findViewById(R.id.check_update).performClick();
        // Only the end of a dialog text is matched, so any text before the up-to-date message is
        // ignored.
        assertTrue(AppHost.waitFor(() -> dialogTexts().stream().anyMatch(t -> t.endsWith("当前已是最新版本")), 10000));
        tapInDialog("确定");

        settings.findViewById(R.id.clear_cache).performClick();
        assertTrue(dialogTexts().contains("确认清除缓存?"));
        tapInDialog("确认");
        // The cache toast is awaited for up to 10 s.
        assertTrue(toastShown("清除缓存成功!", 10000));

        // The switches store the inverse of what they show.
        settings.findViewById(R.id.show_in_wifi).findViewById(R.id.item_switch).performClick();
        settings.findViewById(R.id.switch_player).findViewById(R.id.item_switch).performClick();
        // Both reads default to true, so they pass only if false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_setting_download", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_use_android_player", true));

        settings.findViewById(R.id.login_out).performClick();
        assertTrue(dialogTexts().contains("是否退出登陆"));
        tapInDialog("确定");
        // Confirming logout ends the session and closes settings.
        assertFalse(UGirlApplication.getSession().isLogined());
        assertTrue(settings.isFinishing());
        // Back on the main screen (resumed by the system), 我的 shows 登录 and 注册 again.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.nologinRL).getVisibility() == View.VISIBLE, 10000));
        // List.of equality checks both the order and that no other text is in the logged-out
        // layout.
        assertEquals(java.util.List.of("登录", "注册"), AppHost.texts(main.findViewById(R.id.nologinRL)));
    }

    @Test
    public void webPageBridge() throws Exception {
        AppHost.startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_ARG, AppHost.server().url() + "/page/HELP").putExtra(WebViewActivity.TITLE_ARG, "帮助");
        Activity web = AppHost.start(intent);
        // Gets the object registered in the web view under JS_INTERFACE_NAME.
        Object bridge = shadowOf((UGWebView) web.findViewById(R.id.ug_webview)).getJavascriptInterface(UGWebView.JS_INTERFACE_NAME);
        View title = web.findViewById(R.id.title_layout);
        call(bridge, "hideTitle");
        assertEquals(View.GONE, title.getVisibility());
        call(bridge, "showTitle");
        assertEquals(View.VISIBLE, title.getVisibility());
        // openBrowser starts an ACTION_VIEW intent for the URL it is given.
        call(bridge, "openBrowser", "https://example.org/a");
        Intent view = shadowOf(web).getNextStartedActivity();
        // Action and data are joined into one string so that one assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " https://example.org/a", view.getAction() + " " + view.getDataString());
        call(bridge, "income");
        // income opens the recharge screen and finishes the web screen.
        assertEquals(RechargeCenterActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    /**
     * Finds a method declared on the bridge's own class that has one String parameter per
     * argument, so a call with no arguments finds the zero-parameter method. Inherited methods are
     * not found. setAccessible lets non-public methods run, and the idle after the call lets any
     * work the method posted to the main looper finish before the caller checks the result.
     */
    private static void call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        AppHost.idle();
    }
}
