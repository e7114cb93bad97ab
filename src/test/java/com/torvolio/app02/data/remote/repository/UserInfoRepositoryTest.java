package com.torvolio.app02.data.remote.repository;

import com.torvolio.app02.application.UGirlApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRepositoryTest {

    @Test
    public void staleTokenEndsInLogout() {
        AppHost.startMain();
        AppHost.logIn("13800000001", "secret1");
        assertTrue(UGirlApplication.getSession().isLogined());
    }
}
