/*
 * Drives the 3D photo album screens as a guest under Robolectric with a paused main looper,
 * advancing time in fixed steps so the slideshow turns its pages. The first test opens the info
 * screen, taps play into the viewer, and checks the page counter after the opening pause and after
 * each page interval. It then checks that a guest gets a login popup after the last page and that
 * the share page opens over the player and hides again. The second test checks that an album with
 * nothing viewable ends in a dialog that leads to the recharge screen. Guest state is reset around
 * every test.
 */
package com.torvolio.app02.module.photo3D;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.torvolio.app02.R;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.module.video.VideoActivity2Test;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apphost.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Photo3DViewActivityTest {

    /**
     * True when the texts gathered by AppHost.texts from the whole window contain the given
     * string.
     */
    private static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /**
     * Advances the main looper in 500 ms steps so every callback scheduled in between runs in
     * order; millis is rounded up to the next multiple of 500, e.g. 12000 gives 24 steps, and 0 or
     * less runs none.
     */
    private static void runFor(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * The same method runs both before and after each test, so no login carries over from one test
     * to the next.
     */
    @Before
    @After
    public void asGuest() {
        VideoActivity2Test.guest();
    }

    @Test
    public void photosFromTheCoverPlayOneByOneAndAtTheEndAGuestIsAskedToLogIn() {
        Activity info = VideoActivity2Test.open(AppHost.startMain(), 5001, 1007);
        assertTrue(info instanceof Photo3DInfoActivity);
        // The counter is checked on the info screen before play, so the album of six photos is
        // loaded first.
        assertTrue(AppHost.waitFor(() -> shows(info, "1 / 6"), 10000));

        info.findViewById(R.id.icon_play).performClick();
        Activity view = VideoActivity2Test.opened();
        assertTrue(view instanceof Photo3DViewActivity);
        assertTrue(AppHost.waitFor(() -> shows(view, "3D写真 1") && shows(view, "1 / 6"), 10000));
        // The glass-mode pause (5 s), then a page every 7 s.
        runFor(5000 + 7000);
        // After 12 s exactly one page turn has happened.
        assertTrue(shows(view, "2 / 6"));
        // Five more 7 s intervals pass the remaining pages; the viewer must still be open with the
        // login popup shown instead of finishing.
        runFor(5 * 7000);
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login != null && login.isShowing());
        assertTrue(!view.isFinishing());
        // Dismissed so that the share tap below reaches the player.
        login.dismiss();

        // Share: the share page over the player; the share services are not rebuilt.
        view.findViewById(R.id.share_icon).performClick();
        AppHost.idle();
        PhotoShareFragment share = Screens.fragment(view, PhotoShareFragment.class);
        share.getView().findViewById(R.id.wechat_icon).performClick();
        assertTrue(DailyUi.toastShown("暂不支持分享"));
        share.getView().findViewById(R.id.back_icon).performClick();
        AppHost.idle();
        // Back only hides the share fragment, and the play fragment becomes visible again.
        assertTrue(Screens.fragment(view, Photo3DPlayFragment.class).isVisible() && share.isHidden());
    }

    @Test
    public void anAlbumThatShowsNothingWithoutPermissionGivesTheTipThatLeadsToRecharge() {
        Activity info = VideoActivity2Test.open(AppHost.startMain(), 5005, 1007);
        assertTrue(AppHost.waitFor(() -> info.findViewById(R.id.bottom_menu).getVisibility() == View.VISIBLE, 10000));
        info.findViewById(R.id.icon_play).performClick();
        // The server's tip of section 3; 亲，成为会员才可观看哦~ stands in when the tip cannot be had.
        VideoActivity2Test.dialogWith("3D写真需要购买后观看", "成为会员");
        // The dialog's member button opens the recharge screen and finishes the info screen behind
        // it.
        assertTrue(AppHost.next() instanceof RechargeCenterActivity);
        assertTrue(info.isFinishing());
    }
}
