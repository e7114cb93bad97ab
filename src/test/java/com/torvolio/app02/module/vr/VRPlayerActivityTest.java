package com.torvolio.app02.module.vr;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.module.video.VideoActivity2Test;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VRPlayerActivityTest {

    /** The stream the server hands out can be played for the given time (the shadow player decodes nothing). */
    static void playable(int productId, String kind, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server().url() + "/files/media/" + productId + "-" + kind),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Lets the given time pass on the main thread's clock, in steps. */
    static void runFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    @After
    public void asGuest() {
        ShadowChoreographer.setPaused(false);
        VideoActivity2Test.guest();
    }

    /** Waits while the main thread's clock moves on. */
    static boolean until(java.util.function.BooleanSupplier condition) {
        return AppHost.waitFor(condition, 10000);
    }

    private static boolean glassTip(Activity player) {
        return AppHost.texts(player.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.matches("我们将为您暂停 \\d 秒\n点击屏幕直接播放"));
    }

    /** Logs in and opens VR video 4001, whose video lasts the given time, from its product. */
    private static Activity loggedInInfo(String account, int millis) {
        Activity main = AppHost.startMain();
        AppHost.logIn(account, "secret8");
        playable(4001, "nd.mp4", millis);
        return VideoActivity2Test.open(main, 4001, 1006);
    }

    @Test
    public void vrFromTheListPlaysToItsEndPageWhichStartsTheNextVideo() {
        Activity info = loggedInInfo("13800000008", 1000);
        assertTrue(info instanceof VRInfoActivity);
        assertTrue(until(() -> AppHost.texts(info.getWindow().getDecorView()).containsAll(List.of("全景VR 1", "#05:00"))));

        // Frames come only as the clock moves: the player's mode tip swings for as long as it is shown.
        ShadowChoreographer.setPaused(true);
        info.findViewById(R.id.vrinfo_play_icon).performClick();
        Activity player = VideoActivity2Test.opened();
        assertTrue(player instanceof VRPlayerActivity);
        // This device has no rotation sensor.
        assertEquals("对不起,你的手机不支持VR", VideoActivity2Test.lastToast());
        assertTrue(until(() -> AppHost.texts(player.getWindow().getDecorView()).contains("全景VR 1")));

        // The mode tip waits for the user; then the second of video plays to the share page.
        assertTrue(until(() -> AppHost.texts(player.getWindow().getDecorView()).contains("知道了")));
        // A tap on the picture closes it.
        android.view.View surface = player.findViewById(R.id.surface_view);
        long now = android.os.SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        runFor(3000);
        assertTrue(AppHost.texts(player.getWindow().getDecorView()).containsAll(List.of("相关推荐", "即将播放", "全景VR 2")));
        // Its countdown (9 s) starts the first of them.
        runFor(10000);
        Activity next = AppHost.next();
        assertTrue(next instanceof VRPlayerActivity);
        assertTrue(player.isFinishing());
    }

    @Test
    public void glassModeFromTheInfoPageOrThePlayerPausesForTheGlassesAndEndsOnTheGlassEndPage() {
        Activity info = loggedInInfo("13800000018", 2000);
        // A 360° video offers both modes; the choice is kept.
        assertTrue(until(() -> info.findViewById(R.id.glass_bt).isShown()));
        info.findViewById(R.id.glass_bt).performClick();
        assertTrue(info.findViewById(R.id.glass_mode).isShown() && PreferencesUtils.getBoolean("pref_vrplay_model"));

        ShadowChoreographer.setPaused(true);
        info.findViewById(R.id.vrinfo_play_icon).performClick();
        Activity player = VideoActivity2Test.opened();
        // The tip counts down from 5 seconds while the player starts.
        assertTrue(until(() -> glassTip(player)));
        assertTrue(player.findViewById(R.id.top_icon_2).isSelected());
        // On the player the phone mode closes the tip; glass mode pauses again for the glasses.
        player.findViewById(R.id.top_icon_3).performClick();
        runFor(200);
        assertFalse(glassTip(player));
        assertFalse(PreferencesUtils.getBoolean("pref_vrplay_model"));
        player.findViewById(R.id.top_icon_2).performClick();
        runFor(1000);
        assertTrue(AppHost.texts(player.getWindow().getDecorView()).contains("我们将为您暂停 4 秒\n点击屏幕直接播放"));
        assertTrue(PreferencesUtils.getBoolean("pref_vrplay_model"));

        // The countdown ends, the rest of the video plays, and the glass end page shows the next video to both eyes.
        runFor(7000);
        List<String> end = AppHost.texts(player.getWindow().getDecorView());
        assertEquals(List.of(2, 2), List.of(java.util.Collections.frequency(end, "即将播放"), java.util.Collections.frequency(end, "全景VR 2")));
        player.findViewById(R.id.right_item_layout).performClick();
        Activity next = AppHost.next();
        assertEquals(4002, next.getIntent().getIntExtra("product_id_tag", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void playNeedsALogin() {
        Activity info = VideoActivity2Test.open(AppHost.startMain(), 4001, 1006);
        assertTrue(until(() -> AppHost.texts(info.getWindow().getDecorView()).contains("全景VR 1")));
        info.findViewById(R.id.vrinfo_play_icon).performClick();
        AppHost.idle();
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login != null && login.isShowing());
        assertNull(AppHost.next(500));
        login.dismiss();
    }
}
