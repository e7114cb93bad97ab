/*
 * Tests the password-reset screen reached from the login screen's forget link: resetting by phone
 * and by email, then logging in with the new password, plus the validation messages of both reset
 * steps. forget opens the reset screen, reset runs its two steps with the verification code read
 * from the test server, and logIn signs in on the original login screen, which stays underneath
 * while the reset screen is open. Each test creates its account on the test server and starts the
 * main screen before starting the login screen.
 */
package com.torvolio.app02.module.forget;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.expect;
import static com.torvolio.app02.module.DailyUi.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetActiviityTest {

    /**
     * Clicks the forget link and asserts that the activity started next is ForgetActiviity.
     */
    static Activity forget(Activity login) {
        login.findViewById(R.id.forget).performClick();
        Activity forget = AppHost.next();
        assertTrue(forget instanceof ForgetActiviity);
        return forget;
    }

    /**
     * Step one submits the account with btn_next; step two exists once edit_vcode appears, polled
     * for up to 10 s. The tips line must name the account, then the new password goes in twice and
     * the code is the server's lastCode for that account. Step two submits with a different
     * button, bt_next, and a finishing screen marks success.
     */
    static void reset(Activity forget, String account, String password) {
        set(forget, R.id.edit_account, account);
        forget.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.waitFor(() -> forget.findViewById(R.id.edit_vcode) != null, 10000));
        assertEquals("已向" + account + "发送一条验证消息", ((TextView) forget.findViewById(R.id.tips)).getText().toString());
        set(forget, R.id.edit_password, password);
        set(forget, R.id.edit_password2, password);
        set(forget, R.id.edit_vcode, AppHost.server().lastCode(account));
        expect(forget, R.id.bt_next, "重置成功!");
        assertTrue(forget.isFinishing());
    }

    /**
     * Success needs both the login screen finishing within 10 s and the session reporting a login.
     */
    static void logIn(Activity login, String account, String password) {
        set(login, R.id.edit_account, account);
        set(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertTrue(UGirlApplication.getSession().isLogined());
    }

    @Test
    public void resetByPhoneThenNewPasswordLogsIn() {
        AppHost.server().createAccount("13700000031", "old31");
        AppHost.startMain();
        // The login screen is started directly so that logIn can reuse it after the reset screen
        // finishes.
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        reset(forget(login), "13700000031", "new31");
        logIn(login, "13700000031", "new31");
    }

    @Test
    public void resetByEmailThenNewPasswordLogsIn() {
        AppHost.server().createAccount("e32@example.com", "old32");
        AppHost.startMain();
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        reset(forget(login), "e32@example.com", "new32");
        logIn(login, "e32@example.com", "new32");
    }

    @Test
    public void checksOfBothSteps() {
        AppHost.server().createAccount("13700000033", "old33");
        AppHost.startMain();
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Activity forget = forget(login);
        // The checks run in order: an empty account, a malformed account, then an unregistered
        // one.
        expect(forget, R.id.btn_next, "请输入手机号或邮箱");
        set(forget, R.id.edit_account, "not-an-account");
        expect(forget, R.id.btn_next, "请输入正确的手机号或邮箱格式");
        set(forget, R.id.edit_account, "13700000099");
        expect(forget, R.id.btn_next, "该账号未注册");
        forget.findViewById(R.id.custom_service).performClick();
        // The customer-service link's intent is taken from Robolectric's queue of started
        // activities and must carry a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:400-000-0000", dial.getDataString());

        set(forget, R.id.edit_account, "13700000033");
        forget.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.waitFor(() -> forget.findViewById(R.id.edit_vcode) != null, 10000));
        // The resend countdown is already shown, at 59 s, right after the code is sent.
        assertEquals("重发(59s)", ((TextView) forget.findViewById(R.id.bt_getvcode)).getText().toString());
        expect(forget, R.id.bt_next, "请输入密码");
        set(forget, R.id.edit_password, "a");
        set(forget, R.id.edit_password2, "b");
        expect(forget, R.id.bt_next, "两次输入的密码不一致");
        set(forget, R.id.edit_password2, "a");
        expect(forget, R.id.bt_next, "请输入验证码");
        set(forget, R.id.edit_vcode, "000000".equals(AppHost.server().lastCode("13700000033")) ? "111111" : "000000");
        expect(forget, R.id.bt_next, "验证码错误");
        // A wrong code leaves the reset screen open.
        assertFalse(forget.isFinishing());
    }
}
