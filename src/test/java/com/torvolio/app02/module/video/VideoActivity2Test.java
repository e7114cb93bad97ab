/*
 * Robolectric tests of the video screen, together with static helpers that other test classes
 * reuse: resetting to a guest, opening a product from a list row or by id, and finding views,
 * dialogs and toasts. Each test starts and ends as a guest. The tests cover a free video's HD
 * stream and related list, a VIP-only video that leads to recharge, HD on a preview for a guest,
 * the related videos at the end of full-screen playback, a posted comment drawn as danmaku, and a
 * missing product id. Playback events are simulated by calling the listeners the app registered on
 * the shadow VideoView.
 */
package com.torvolio.app02.module.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivity2Test {

    /**
     * Starts (or ends) a test as a guest: a session a test before left in memory is ended the app's
     * own way, and a popup left open is closed.
     */
    @Before
    @After
    public void asGuest() {
        // Running as both @Before and @After also clears what a test that failed midway left
        // behind.
        guest();
    }

    public static void guest() {
        // The session is ended through cleanUserInfo, and idle then runs the main-thread work that
        // call queues.
        if (UGirlApplication.getSession().isLogined()) {
            UserInfoRepository.getInstance().cleanUserInfo();
            AppHost.idle();
        }
        // Only the most recent popup window is checked and closed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            AppHost.idle();
        }
        // A login popup of an earlier test's screens went with them, as it would with a new process.
        PopupLogin.isShow = false;
    }

    /** From the main screen: taps the tab, then the list row that shows the name; returns the screen it opens. */
    public static Activity openFromList(Activity main, int tabId, String name) {
        main.findViewById(tabId).performClick();
        // The one-element array carries the found row out of the polling lambda.
        View[] row = new View[1];
        // The whole window is searched again on every poll, since the tab's list may still be
        // loading after the tap.
        assertTrue("row " + name, AppHost.waitFor(() -> (row[0] = rowWithText(main.getWindow().getDecorView(), name)) != null, 10000));
        row[0].performClick();
        return opened();
    }

    /** Opens a product as the app's lists do, from the main screen. */
    public static Activity open(Activity main, int productId, int category) {
        // The app's own routing picks the screen for the product and category, so the test sees
        // the screen a list tap would open.
        UGProduct.openProduct(main, productId, category);
        return opened();
    }

    /** The screen the app started. */
    public static Activity opened() {
        // assertNotNull fails the test when the app started no screen.
        Activity opened = AppHost.next();
        assertNotNull(opened);
        // idle runs the new screen's pending main-thread work before callers inspect it.
        AppHost.idle();
        return opened;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. From a match it
     * climbs to the child just below the nearest RecyclerView and returns that row; for
     * RecyclerView > row layout > TextView it returns the row layout. A match outside any
     * RecyclerView is ignored and the search goes on.
     */
    private static View rowWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View child = v;
            // The climb stops at the root, whose parent is not a View.
            for (View p = (View) v.getParent(); p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p instanceof RecyclerView) {
                    return child;
                }
                child = p;
            }
        }
        // Only VISIBLE groups are searched, so content of hidden tabs cannot match.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds v and every descendant of the type to out, depth-first in child order, and returns out.
     * Unlike rowWithText it also searches groups that are not visible.
     */
    public static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Waits for a shown dialog with the text and taps its button (or returns it when button is null). */
    public static Dialog dialogWith(String text, String button) {
        Dialog[] d = new Dialog[1];
        // For up to 10 s, polls the shown dialogs and keeps the first one still showing whose
        // texts include the text.
        boolean shown = AppHost.waitFor(() -> {
            for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
                if (shownDialog.isShowing() && AppHost.texts(shownDialog.getWindow().getDecorView()).contains(text)) {
                    d[0] = shownDialog;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertTrue("dialog " + text, shown);
        if (button != null) {
            // The first TextView in the dialog whose text equals the button text is clicked, and
            // idle runs what the click posts.
            for (TextView v : find(d[0].getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
                if (button.contentEquals(v.getText())) {
                    v.performClick();
                    AppHost.idle();
                    return d[0];
                }
            }
            throw new AssertionError("no button " + button);
        }
        return d[0];
    }

    /**
     * Returns null when no toast has been shown. For a toast with a custom view it returns that
     * view's texts joined with no separator; otherwise it returns the toast's plain text.
     */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppHost.texts(toast.getView()));
    }

    static VideoView videoView(Activity a) {
        // Takes the first VideoView in traversal order; a screen without one fails with an index
        // error.
        return find(a.getWindow().getDecorView(), VideoView.class, new ArrayList<>()).get(0);
    }

    @Test
    public void freeVideoFromTheListPlaysItsHdStreamWithInfoAndRelated() {
        Activity video = openFromList(AppHost.startMain(), R.id.tab_video, "花絮视频 1");
        assertTrue(video instanceof VideoActivity2);
        VideoView view = videoView(video);
        // The URI is set only after the product has loaded, so the test waits for it before
        // checking its suffix.
        assertTrue(AppHost.waitFor(() -> shadowOf(view).getVideoURIString() != null, 10000));
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/files/media/2001-hd.mp4"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(video.getWindow().getDecorView()).containsAll(
                List.of("花絮视频 1", "相关推荐", "花絮视频 2")), 10000));
    }

    @Test
    public void vipOnlyVideoShowsTheVipTipThatLeadsToRecharge() {
        Activity video = open(AppHost.startMain(), 2006, 1002);
        // Tapping "成为会员" on the VIP tip leads to recharge, and the video screen finishes.
        dialogWith("该视频仅VIP可看", "成为会员");
        assertTrue(AppHost.next() instanceof RechargeCenterActivity);
        assertTrue(video.isFinishing());
    }

    @Test
    public void hdOnAPreviewAsksAGuestToBecomeVip() {
        Activity video = open(AppHost.startMain(), 2002, 1002);
        VideoView view = videoView(video);
        assertTrue(AppHost.waitFor(() -> shadowOf(view).getVideoURIString() != null, 10000));
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/files/media/2002-preview.mp4"));
        // After the tap and the dialog, the stream is still the preview and the HD button is not
        // selected, so a guest cannot switch to HD.
        video.findViewById(R.id.bdhd).performClick();
        dialogWith("视频试看已结束", null);
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/files/media/2002-preview.mp4"));
        assertFalse(video.findViewById(R.id.bdhd).isSelected());
    }

    @Test
    public void endOfPlaybackInFullScreenOffersRelatedVideosAndTheNextOneAsksAGuestToLogIn() {
        Activity video = open(AppHost.startMain(), 2001, 1002);
        VideoView view = videoView(video);
        assertTrue(AppHost.waitFor(() -> shadowOf(view).getVideoURIString() != null, 10000));
        // Calling the prepared listener by hand stands in for the player finishing preparation.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        video.findViewById(R.id.fullscreen_bt).performClick();
        // The system turns the screen.
        Configuration land = new Configuration(video.getResources().getConfiguration());
        // The screen's current configuration is copied so that only the orientation differs.
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity is handed the landscape configuration directly, as the system would after
        // rotating.
        video.onConfigurationChanged(land);
        // Calling the completion listener ends playback, after which the end layout with related
        // videos should appear.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        View end = video.findViewById(R.id.end_rl);
        assertTrue(AppHost.waitFor(() -> end.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppHost.texts(end).containsAll(List.of("花絮视频 2", "花絮视频 3", "舞蹈视频 4")));

        video.findViewById(R.id.more1).performClick();
        Activity next = opened();
        // The first related entry opens product 2002. As a guest, the login popup flag is set and
        // no stream is given to the player.
        assertEquals(2002, next.getIntent().getIntExtra("productId", 0));
        assertTrue(PopupLogin.isShow);
        assertTrue(shadowOf(videoView(next)).getVideoURIString() == null);
    }

    @Test
    public void aPostedCommentRunsAsDanmakuInFullScreenUntilTheToggleHidesIt() {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000028", "secret28");
        Activity video = open(main, 2001, 1002);
        VideoView view = videoView(video);
        assertTrue(AppHost.waitFor(() -> shadowOf(view).getVideoURIString() != null, 10000));
        video.findViewById(R.id.comment).performClick();
        AppHost.idle();
        // The comment input sits in a popup window and is reached through the latest popup's
        // content view.
        View chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) chat.findViewById(R.id.edit_chat)).setText("弹幕来了 hello");
        chat.findViewById(R.id.btn_send).performClick();
        // The toast check polls because the comment is posted to the server and confirmed
        // asynchronously.
        assertTrue(AppHost.waitFor(() -> "评论成功".equals(lastToast()), 10000));

        shadowOf(view).getOnPreparedListener().onPrepared(null);
        video.findViewById(R.id.fullscreen_bt).performClick();
        Configuration land = new Configuration(video.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        video.onConfigurationChanged(land);
        // The comments load and run across the picture as the display draws it.
        View danmaku = video.findViewById(R.id.comment_list);
        // The bitmap matches the window's size, so the whole view tree can be drawn into it on
        // each poll.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                video.getWindow().getDecorView().getWidth(), video.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(AppHost.waitFor(() -> {
            video.getWindow().getDecorView().draw(canvas);
            return AppHost.texts(danmaku).contains("弹幕来了 hello");
        }, 10000));
        // The chat toggle hides the danmaku view, so it no longer counts as shown.
        video.findViewById(R.id.chat_live).performClick();
        assertFalse(danmaku.isShown());
    }

    @Test
    public void withoutAProductIdTheScreenSaysParameterErrorAndCloses() {
        Activity video = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity2.class));
        // Compared exactly, including the full-width exclamation mark.
        assertEquals("参数错误!", lastToast());
        assertTrue(video.isFinishing());
    }
}
