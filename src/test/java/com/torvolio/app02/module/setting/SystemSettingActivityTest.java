package com.torvolio.app02.module.setting;

import android.app.Activity;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static com.torvolio.app02.module.bindphone.BindPhoneActiviityTest.settings;
import static com.torvolio.app02.module.bindphone.BindPhoneActiviityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Before
    public void loggedOut() {
        // The session outlives the previous test\'s application; its cache key holds the server URL.
        AppHost.pointAppAtServer();
        UserInfoRepository.getInstance().cleanUserInfo();
    }

    @Test
    public void logOutBringsBackLoggedOutMine() throws InterruptedException {
        Activity main = AppHost.startMain();
        Activity settings = settings(main, "13500000051");
        settings.findViewById(R.id.login_out).performClick();
        tapInDialog("是否退出登陆", "确定");
        assertTrue(settings.isFinishing());
        assertFalse(UGirlApplication.getSession().isLogined());
        // Back on 我的 (shown again, as on return to the main screen) it refreshes.
        main.findViewById(R.id.tab_house).performClick();
        Thread.sleep(150);
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.nologinRL).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.loginRL).getVisibility());
    }
}
