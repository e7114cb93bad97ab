/*
 * Tests login four ways: from the mine tab, with the nickname then shown in mine and in the
 * drawer; through the validation and wrong-password messages; through the login-gate popup; and by
 * the stored auto-login row, with the third-party buttons hidden and refusing. fill types an
 * account and password into any root, whether an activity's decor view or a popup, because both
 * forms use the same ids. Each test creates its accounts on the test server and starts the main
 * screen first.
 */
package com.torvolio.app02.module.login;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.content.Context;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.data.bean.AutoLoginBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.popupwindow.PopupLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Throws ClassCastException or NullPointerException if the root lacks either field.
     */
    static void fill(View root, String account, String password) {
        ((TextView) root.findViewById(R.id.edit_account)).setText(account);
        ((TextView) root.findViewById(R.id.edit_password)).setText(password);
    }

    @Test
    public void logInFromMineShowsNickInMineAndDrawer() throws InterruptedException {
        AppHost.server().createAccount("13800000011", "pass11");
        Activity main = AppHost.startMain();
        // Idling after the tab switch lets the mine tab lay out before its login button is
        // clicked.
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        main.findViewById(R.id.login).performClick();
        Activity login = AppHost.next();
        assertTrue(login instanceof LoginActivity);
        fill(login.getWindow().getDecorView(), "13800000011", "pass11");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertEquals("登录成功!", lastToast());
        // A new account's nickname is "用户" followed by its user id, read from the session after
        // login.
        String nick = "用户" + UGirlApplication.getSession().getUserId();
        assertTrue(AppHost.waitFor(() -> nick.equals(
                ((TextView) main.findViewById(R.id.nick_name)).getText().toString()), 10000));
        Thread.sleep(150);
        main.findViewById(R.id.mater_menu).performClick();
        assertTrue(AppHost.waitFor(() -> nick.equals(
                ((TextView) main.findViewById(R.id.left_login_bt)).getText().toString()), 10000));
        // The drawer slides open as time passes, and back slides it closed.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens over time as the looper runs, so the test waits for isDrawerOpen rather
        // than asserting at once.
        assertTrue(AppHost.waitFor(() -> drawer.isDrawerOpen(Gravity.LEFT), 10000));
        // Back closes the open drawer instead of finishing the main activity.
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> !drawer.isDrawerVisible(Gravity.LEFT), 10000));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginChecksAccountPasswordAndServerAnswer() throws InterruptedException {
        AppHost.startMain();
        AppHost.server().createAccount("a12@example.com", "right");
        Activity login = AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Each try is an account, a password and the toast it must produce: empty account, empty
        // password, then the server rejecting a wrong password.
        String[][] tries = {{"", "x", "请输入手机号或邮箱"}, {"a12@example.com", "", "请输入密码"},
                {"a12@example.com", "wrong", "账号或密码错误"}};
        for (String[] t : tries) {
            fill(login.getWindow().getDecorView(), t[0], t[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertTrue(AppHost.waitFor(() -> t[2].equals(lastToast()), 10000));
            Thread.sleep(2100); // the login button lets one click through per 2 s
        }
        assertFalse(UGirlApplication.getSession().isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginGatePopupLogsIn() {
        AppHost.server().createAccount("13800000013", "pass13");
        Activity main = AppHost.startMain();
        // Entering crowdfunding while logged out shows the login popup, tracked by the static
        // PopupLogin.isShow flag.
        main.findViewById(R.id.crowd_enter).performClick();
        assertTrue(PopupLogin.isShow);
        View popup = null;
        // Takes the window whose tree holds login_all; if several match the last wins, and if none
        // matches popup stays null and fill throws.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.login_all) != null) popup = v;
        }
        fill(popup, "13800000013", "pass13");
        popup.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.waitFor(() -> !PopupLogin.isShow, 10000));
        assertTrue(UGirlApplication.getSession().isLogined());
        assertEquals("登录成功!", lastToast());
    }

    @Test
    public void autoLoginRowReplaysStoredPhoneLogin() {
        AppHost.server().createAccount("13800000014", "pass14");
        AppHost.startMain();
        // The stored login of type 6 is saved before the login screen starts, so the screen reads
        // it on creation.
        AutoLoginBean stored = new AutoLoginBean();
        stored.setLoginType(6);
        stored.setAccount("13800000014");
        stored.setPassword("pass14");
        stored.save();
        Activity login = AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        TextView row = login.findViewById(R.id.auto_text);
        // The row offers the stored phone login, and the account field is filled in from it.
        assertEquals("您上次使用的手机登录,是否自动登录", row.getText().toString());
        assertEquals("13800000014", ((TextView) login.findViewById(R.id.edit_account)).getText().toString());
        // Tapping the row, then the login button, logs in with the stored credentials.
        row.performClick();
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.waitFor(() -> UGirlApplication.getSession().isLogined(), 10000));
        // A password login stores type 0, so the row is not offered again.
        assertEquals(0, AutoLoginBean.load().getLoginType());
        Activity again = AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(View.GONE, again.findViewById(R.id.autologin).getVisibility());
        // Logged out, the button logs in with the typed account, not the stored one.
        AppHost.server().createAccount("13800000015", "pass15");
        // Clears the session so that the next login starts logged out.
        UserInfoRepository.getInstance().cleanUserInfo();
        fill(again.getWindow().getDecorView(), "13800000015", "pass15");
        again.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.waitFor(() -> UGirlApplication.getSession().isLogined(), 10000));
        // The new login replaces the stored account with the one typed in.
        assertEquals("13800000015", AutoLoginBean.load().getAccount());
    }

    @Test
    public void thirdPartyLoginIsHiddenAndReportsItsRefusal() {
        AppHost.startMain();
        Activity login = AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(View.GONE, login.findViewById(R.id.thirdParty_ll).getVisibility());
        // Each third-party button is tried in turn, although their container is hidden.
        for (int id : new int[]{R.id.qq, R.id.weibo}) {
            login.findViewById(id).performClick();
            assertTrue(AppHost.waitFor(() -> "暂不支持该登录方式".equals(lastToast()), 10000));
            // The progress indicator is hidden again after the refusal.
            assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
            // Clearing toasts keeps the second button's wait from matching the first button's
            // toast.
            ShadowToast.reset();
        }
        assertFalse(UGirlApplication.getSession().isLogined());
    }
}
