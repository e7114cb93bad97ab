/*
 * Registers a new account through the three screens reached from the login screen: phone number
 * with terms, then passwords with an SMS code, then nickname and sex. Each expect call gives a
 * button id and the message that button is meant to produce, and the checks run in the order the
 * screen validates. The code is read from the test server through lastCode, and at the end the
 * profile is fetched back from the server to confirm the change was stored. The second test
 * creates an account on the server first, so step one refuses that number.
 */
package com.torvolio.app02.module.reg;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.expect;
import static com.torvolio.app02.module.DailyUi.lastToast;
import static com.torvolio.app02.module.DailyUi.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegActiviityTest {

    @Test
    public void registerFromLoginThenFillProfile() throws InterruptedException {
        Activity main = AppHost.startMain();
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        main.findViewById(R.id.login).performClick();
        Activity login = AppHost.next();
        login.findViewById(R.id.reg).performClick();
        Activity reg = AppHost.next();
        assertTrue(reg instanceof RegActiviity);

        // Step one: terms, then a phone number the server does not know yet.
        ((CheckBox) reg.findViewById(R.id.reg_checkbox)).setChecked(false);
        // Terms are checked before the phone field, so an empty number gives the terms message
        // first.
        expect(reg, R.id.btn_next, "请同意《用户服务条款》");
        ((CheckBox) reg.findViewById(R.id.reg_checkbox)).setChecked(true);
        expect(reg, R.id.btn_next, "请输入手机号");
        set(reg, R.id.edit_account, "12345");
        // Both the 5-digit and the 7-digit number are rejected; the 11-digit number below is
        // accepted.
        expect(reg, R.id.btn_next, "请输入正确的手机号");
        set(reg, R.id.edit_account, "1390000");
        expect(reg, R.id.btn_next, "请输入正确的手机号");
        set(reg, R.id.edit_account, "16600000021");
        reg.findViewById(R.id.btn_next).performClick();
        // The code field exists only once the screen has moved to step two, so its appearance
        // marks step one as accepted.
        assertTrue(AppHost.waitFor(() -> reg.findViewById(R.id.edit_vcode) != null, 10000));

        // Step two: the code was sent, the countdown runs, then passwords and code.
        assertTrue(((TextView) reg.findViewById(R.id.tips)).getText().toString().contains("16600000021"));
        // The resend button starts its countdown at 59 s as soon as the code is sent.
        assertEquals("重发(59s)", ((TextView) reg.findViewById(R.id.bt_getvcode)).getText().toString());
        expect(reg, R.id.bt_next, "请输入密码");
        set(reg, R.id.edit_password, "pw21");
        set(reg, R.id.edit_password2, "pw22");
        // Checks run as empty password, then mismatch, then missing code.
        expect(reg, R.id.bt_next, "两次输入的密码不一致");
        set(reg, R.id.edit_password2, "pw21");
        expect(reg, R.id.bt_next, "请输入验证码");
        set(reg, R.id.edit_vcode, AppHost.server().lastCode("16600000021"));
        reg.findViewById(R.id.bt_next).performClick();
        Activity profile = AppHost.next();
        assertTrue(profile instanceof RegisterActivity);
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing()); // rxbus_reg_success closes the login screen
        // The session is already logged in before the profile step.
        assertTrue(UGirlApplication.getSession().isLogined());

        // Step three: nick and sex.
        assertTrue(AppHost.waitFor(() -> ((TextView) profile.findViewById(R.id.nick)).length() > 0, 10000));
        set(profile, R.id.nick, "");
        expect(profile, R.id.bt_finish, "请填写昵称!");
        set(profile, R.id.nick, "新昵称");
        // The woman option is read back below as sex 2.
        profile.findViewById(R.id.woman_ll).performClick();
        expect(profile, R.id.bt_finish, "更新个人信息成功!");
        assertTrue(profile.isFinishing());

        // The server kept them.
        UserInfoBean.UserInfo[] info = new UserInfoBean.UserInfo[1];
        // The one-cell array lets the lambda hand the value out, since a lambda can't assign to a
        // local.
        UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(u -> info[0] = u);
        assertTrue(AppHost.waitFor(() -> info[0] != null, 10000));
        assertEquals("新昵称", info[0].getSNick());
        assertEquals(2, info[0].getISex());
    }

    @Test
    public void knownAccountStopsAtStepOne() {
        AppHost.startMain();
        AppHost.server().createAccount("13900000022", "pw");
        Activity reg = AppHost.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegActiviity.class));
        ((CheckBox) reg.findViewById(R.id.reg_checkbox)).setChecked(true);
        set(reg, R.id.edit_account, "13900000022");
        reg.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.waitFor(() -> "该账号已注册".equals(lastToast()), 10000));
        // Step two never appears for a known number.
        assertTrue(reg.findViewById(R.id.edit_vcode) == null);
    }
}
