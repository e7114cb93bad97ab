package com.torvolio.app02.module.home;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void homeTabIsFilledFromTheServerAfterStart() {
        Activity main = AppHost.startMain();
        // Plates and recommended models of the server's catalogue.
        assertTrue(AppHost.waitFor(() -> {
            List<String> texts = AppHost.texts(main.getWindow().getDecorView());
            return texts.contains("VR视频>>") && texts.contains("林夏");
        }, 10000));
    }
}
