package com.torvolio.app02.data.remote.repository;

import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.common.utils.EncrypterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRepositoryTest {

    /** The account logs in on another device, so the app's token is stale: the next start (GetInfo, -1005) logs the app out. */
    @Test
    public void staleTokenEndsInLogoutOnNextStart() throws IOException {
        AppHost.startMain();
        AppHost.logIn("13800000021", "secret21");
        logInElsewhere("13800000021", "secret21");

        AppHost.startMain();
        assertTrue(AppHost.waitFor(() -> !UGirlApplication.getSession().isLogined(), 10000));
    }

    /** Any other call with the stale token (-2003, RxUtil.businessError) logs out too and reports the server's message. */
    @Test
    public void staleTokenOnACallLogsOutWithTheMessage() throws IOException {
        AppHost.startMain();
        AppHost.logIn("13800000022", "secret22");
        logInElsewhere("13800000022", "secret22");

        String[] error = new String[1];
        UserInfoRepository.getInstance().updateUserInfo("新昵称", "", "")
                .subscribe(ok -> error[0] = "", e -> error[0] = e.getMessage());
        assertTrue(AppHost.waitFor(() -> error[0] != null, 10000));
        assertEquals("用户信息已过期,请重新登录", error[0]);
        assertFalse(UGirlApplication.getSession().isLogined());
    }

    /** Another device logs in to the account: the server hands out a new token. */
    private static void logInElsewhere(String account, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + "/Auth/Login/LocalLogin").openConnection();
        c.setDoOutput(true);
        String form = "Account=" + URLEncoder.encode(EncrypterUtil.AESEncrypt(account), "UTF-8")
                + "&Pass=" + URLEncoder.encode(EncrypterUtil.AESEncrypt(password), "UTF-8") + "&MobileLogSource=2";
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"Status\":1"));
        }
    }
}
