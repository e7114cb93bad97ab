/*
 * Tests phone binding. An e-mail account opens the bind screen from settings and steps through
 * each validation toast before binding with the code the test server sent. A phone-number account
 * gets the already-bound message. A recharge payment answer brings up a dialog that routes to the
 * bind screen. The public helpers tapInDialog, find and settings wait for a dialog and tap its
 * button, find a view by its exact text, and reach settings through the mine tab, and other tests
 * use them too.
 */
package com.torvolio.app02.module.bindphone;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.mvp.RxBus;
import com.torvolio.app02.data.bean.PayBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.setting.SystemSettingActivity;
import com.torvolio.app02.module.usercenter.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.expect;
import static com.torvolio.app02.module.DailyUi.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActiviityTest {

    /** Waits for a dialog whose message holds the words, then taps its button. */
    public static void tapInDialog(String words, String button) {
        // A one-slot array lets the lambda hand its find back out.
        Dialog[] dialog = new Dialog[1];
        // The words serve as the assertion message, so a timeout names the text that never
        // appeared.
        assertTrue(words, AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Matches when a text contains the words, unlike find, which needs the exact text.
                // A later match overwrites an earlier one, so among matching dialogs the last
                // shown wins.
                if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(words))) {
                    dialog[0] = d;
                }
            }
            return dialog[0] != null;
        }, 10000));
        // performClick returns true only when a click listener ran, so the assertion also checks
        // that the button reacts.
        assertTrue(find(dialog[0].getWindow().getDecorView(), button).performClick());
        AppHost.idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, or null.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** From the app's start, logged in: 我的 → 设置. */
    public static Activity settings(Activity main, String account) {
        // Every account here logs in with the password "pw".
        AppHost.logIn(account, "pw");
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        ListView list = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The list comes from the UserCenterFragment found in the manager's list; the last one
            // wins.
            if (f instanceof UserCenterFragment) list = f.getView().findViewById(R.id.list);
        }
        // A fresh view is built for each row to read its texts, and each row whose texts include
        // the settings label is clicked with a null view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.texts(list.getAdapter().getView(i, null, list)).contains("设置")) {
                list.performItemClick(null, i, i);
            }
        }
        Activity settings = AppHost.next();
        assertTrue(settings instanceof SystemSettingActivity);
        return settings;
    }

    @Test
    public void bindPhoneFromSettings() {
        // An e-mail account, so the bind entry opens the bind screen.
        Activity settings = settings(AppHost.startMain(), "b41@example.com");
        settings.findViewById(R.id.bind_phone).performClick();
        Activity bind = AppHost.next();
        assertTrue(bind instanceof BindPhoneActiviity);

        ((CheckBox) bind.findViewById(R.id.reg_checkbox)).setChecked(false);
        // Checks run in order: terms, then an empty number, then a malformed one such as "1234".
        expect(bind, R.id.btn_next, "请同意《用户服务条款》");
        ((CheckBox) bind.findViewById(R.id.reg_checkbox)).setChecked(true);
        expect(bind, R.id.btn_next, "请输入手机号");
        set(bind, R.id.edit_account, "1234");
        expect(bind, R.id.btn_next, "请输入正确的手机号");
        set(bind, R.id.edit_account, "13600000041");
        bind.findViewById(R.id.btn_next).performClick();
        // The second step adds the code field once the number is accepted.
        assertTrue(AppHost.waitFor(() -> bind.findViewById(R.id.edit_vcode) != null, 10000));
        // The resend countdown shows 59 s right after the code is sent.
        assertEquals("重发(59s)", ((TextView) bind.findViewById(R.id.bt_getvcode)).getText().toString());

        // Password checks come first, then a mismatch between the two entries, then a missing
        // code.
        expect(bind, R.id.bt_next, "请输入密码");
        set(bind, R.id.edit_password, "pw41");
        set(bind, R.id.edit_password2, "pw42");
        expect(bind, R.id.bt_next, "两次输入的密码不一致");
        set(bind, R.id.edit_password2, "pw41");
        expect(bind, R.id.bt_next, "请输入验证码");
        set(bind, R.id.edit_vcode, AppHost.server().lastCode("13600000041"));
        // The code filled in just before is the last one the test server sent to that number.
        bind.findViewById(R.id.bt_next).performClick();
        tapInDialog("绑定成功", "确认");
        // Confirming the success dialog closes the bind screen.
        assertTrue(bind.isFinishing());

        UserInfoBean.UserInfo[] info = new UserInfoBean.UserInfo[1];
        UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(u -> info[0] = u);
        assertTrue(AppHost.waitFor(() -> info[0] != null, 10000));
        // User info is fetched again from the network, and canBind is false once a phone is bound.
        assertFalse(info[0].canBind());
    }

    @Test
    public void phoneAccountNeedsNoBinding() {
        Activity settings = settings(AppHost.startMain(), "13600000042");
        expect(settings, R.id.bind_phone, "已是本站账号登录或已经绑定,不需要再次绑定!");
    }

    @Test
    public void recharePromptOpensBindPhoneByRoute() {
        Activity main = AppHost.startMain();
        AppHost.logIn("b43@example.com", "pw");
        AppHost.start(new android.content.Intent(main, RechargeCenterActivity.class));
        // The payment stand-in never pays: the paid answer is posted here as the payment would.
        RxBus.$().post("rxbus_recharege_yinguo_success", new PayBean());
        // The dialog shown after the payment answer offers a button that opens the bind screen.
        tapInDialog("为了您的账号安全", "绑定手机");
        assertTrue(AppHost.next() instanceof BindPhoneActiviity);
    }
}
