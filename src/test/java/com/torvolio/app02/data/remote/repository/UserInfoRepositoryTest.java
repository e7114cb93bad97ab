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

    /** The account logs in on another device, so the app's token is stale: the next start logs the app out. */
    @Test
    public void staleTokenEndsInLogoutOnNextStart() throws IOException {
        AppHost.startMain();
        AppHost.logIn("13800000021", "secret21");
        logInElsewhere("13800000021", "secret21");

        AppHost.startMain();
        assertTrue(AppHost.waitFor(() -> !UGirlApplication.getSession().isLogined(), 10000));
    }

    /** GetInfo answers a stale token with -1005, on which the repository itself logs out. */
    @Test
    public void staleTokenOnGetInfoLogsOut() throws IOException {
        AppHost.startMain();
        AppHost.logIn("13800000022", "secret22");
        // The calls that follow a login finish first, so none of them meets the stale token.
        AppHost.waitFor(() -> false, 2000);
        logInElsewhere("13800000022", "secret22");

        // Read when the answer arrives: other calls with the stale token may log out a moment later.
        String[] error = new String[1];
        boolean[] loggedIn = new boolean[1];
        UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(info -> error[0] = "", e -> {
            error[0] = e.getMessage();
            loggedIn[0] = UGirlApplication.getSession().isLogined();
        });
        assertTrue(AppHost.waitFor(() -> error[0] != null, 10000));
        assertEquals("用户信息已过期,请重新登录", error[0]);
        assertFalse(loggedIn[0]);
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
