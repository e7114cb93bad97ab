package com.torvolio.app02.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torvolio.app02.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppHost.startMain();
        AppHost.server().createAccount("13800000011", "right-pass");
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.edit_account)).setText("13800000011");
        ((TextView) login.findViewById(R.id.edit_password)).setText("wrong-pass");
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > shown, 10000));
        assertEquals("账号或密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(login.isFinishing());
    }
}
