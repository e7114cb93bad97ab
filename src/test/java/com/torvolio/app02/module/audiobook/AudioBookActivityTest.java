/*
 * Tests of the audio book screen: its stream address, the follow toggle, the model image after a
 * login, the buy popup at the prompt time, and comments shown as danmaku. player finds the
 * screen's VideoView, and awaitStream polls the shadow of that view until a stream address is set.
 * drawn draws a view into a bitmap so that its text views fill in. asGuest runs before and after
 * every test, so no login carries over from one test to the next. Screens are opened through
 * VideoActivity2Test, either from a tab list by title or directly by two ids.
 */
package com.torvolio.app02.module.audiobook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.torvolio.app02.R;
import com.torvolio.app02.data.remote.repository.AttentionRepository;
import com.torvolio.app02.data.remote.repository.PublicRepository;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;
import com.torvolio.app02.module.video.VideoActivity2Test;
import com.torvolio.app02.popupwindow.PopupBuy;
import com.torvolio.app02.popupwindow.PopupChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest {

    private static VideoView player(Activity a) {
        // Takes the first VideoView in the window's view tree, and get(0) throws if the screen has
        // none.
        return VideoActivity2Test.find(a.getWindow().getDecorView(), VideoView.class, new ArrayList<>()).get(0);
    }

    private static void awaitStream(Activity audio, String tail) {
        VideoView view = player(audio);
        // The shadow keeps the address the screen sets. It stays null until the screen has
        // received its stream from the server.
        assertTrue(AppHost.waitFor(() -> shadowOf(view).getVideoURIString() != null, 10000));
        // The address is used as the failure message. Its tail tells the two streams apart: book
        // 3001 logged in ends in "-full.wav", and book 3002 without permission ends in
        // "-preview.wav".
        assertTrue(shadowOf(view).getVideoURIString(), shadowOf(view).getVideoURIString().endsWith(tail));
    }

    /** The texts of the view after the system draws it a frame (the test looper draws nothing by itself). */
    private static List<String> drawn(View v) {
        // The bitmap takes the view's current size, and createBitmap throws when the width or
        // height is 0, so the view must already be laid out.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs any work the draw posted before the texts are read.
        AppHost.idle();
        return AppHost.texts(v);
    }

    @Before
    @After
    public void asGuest() {
        VideoActivity2Test.guest();
    }

    @Test
    public void audioBookFromTheListPlaysItsStreamAndFollowsTheModel() throws InterruptedException {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000005", "secret5");
        // The page loads the follow state after it shows the title and sets the toggle when it
        // arrives, so the model (id 5) is followed first: the toggle shows when the state is in.
        boolean[] followed = {false};
        // The follow goes straight through the repository, and the flag is set on the first
        // result, which the next line waits for.
        AttentionRepository.getInstance().payAttentionModel(5).subscribe(b -> followed[0] = true);
        assertTrue(AppHost.waitFor(() -> followed[0], 10000));
        Activity audio = VideoActivity2Test.openFromList(main, R.id.tab_fm, "治愈有声剧 1");
        assertTrue(audio instanceof AudioBookActivity);
        awaitStream(audio, "/files/media/3001-full.wav");
        // The toggle's selected state shows that the model is followed, and it is set only when
        // the follow state arrives.
        assertTrue(AppHost.waitFor(() -> audio.findViewById(R.id.attention).isSelected(), 10000));

        // The first tap unfollows and the second follows again, each checked by its own toast.
        audio.findViewById(R.id.attention).performClick();
        assertTrue(AppHost.waitFor(() -> "取消关注成功".equals(VideoActivity2Test.lastToast()), 10000));
        Thread.sleep(1100);
        audio.findViewById(R.id.attention).performClick();
        assertTrue(AppHost.waitFor(() -> "关注成功".equals(VideoActivity2Test.lastToast()), 10000));
    }

    /** Fresco gives the image view's controller a new id each time an image is set. */
    private static String controllerId(AudioPageFragment page) {
        DraweeController controller = page.mImageModel.getController();
        // Returns "" when no Fresco controller is set, since instanceof is false for null, so the
        // comparison below never meets null.
        return controller instanceof AbstractDraweeController ? ((AbstractDraweeController) controller).getId() : "";
    }

    @Test
    public void afterLoggingInOnTheBookItsOneModelStillOpensFromTheModelImage() {
        Activity main = AppHost.startMain();
        AudioBookActivity audio = (AudioBookActivity) VideoActivity2Test.open(main, 3001, 1005);
        // get() throws if the activity holds no AudioPageFragment.
        AudioPageFragment page = (AudioPageFragment) audio.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioPageFragment).findFirst().get();
        assertTrue(AppHost.waitFor(() -> "治愈有声剧 1".contentEquals(page.mProductName.getText()), 10000));
        // Records the controller id before the login, so the reload can be seen as a new id.
        String shown = controllerId(page);
        // The login reloads the book for the user, which shows its model again.
        AppHost.logIn("13800000008", "secret8");
        assertTrue(AppHost.waitFor(() -> !shown.equals(controllerId(page)), 10000));
        page.mImageModel.performClick();
        assertTrue(AppHost.next() instanceof ModelPersonInfoActivity);
    }

    @Test
    public void pastThePromptTimeWithoutPermissionPlaybackStopsForTheBuyPopup() {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000006", "secret6");
        Activity audio = VideoActivity2Test.open(main, 3002, 1005);
        awaitStream(audio, "/files/media/3002-preview.wav");
        VideoView view = player(audio);
        // Calls the prepared listener by hand because the shadow never prepares the player itself,
        // and the listener is handed a null player.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        // At 29000 ms, under the 30 s prompt time, two seconds of simulated main-looper time pass
        // and playback continues.
        view.seekTo(29000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.isPlaying());
        // The server's prompt time is 30 s.
        view.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The latest popup window the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PopupBuy && popup.isShowing());
        assertTrue(!view.isPlaying());
        // Dismissed so that the popup does not stay open after the test.
        popup.dismiss();
    }

    @Test
    public void commentsRunAsDanmakuAndAPostedOneJoinsTheDanmakuAndTheCommentList() throws InterruptedException {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000007", "secret7");
        boolean[] sent = {false};
        // The earlier comment is posted before the screen opens, so the screen's first load
        // includes it.
        PublicRepository.getInstance().pubCritical(1005, 3001, 0, "先前的一条评论").subscribe(b -> sent[0] = true);
        assertTrue(AppHost.waitFor(() -> sent[0], 10000));
        Activity audio = VideoActivity2Test.open(main, 3001, 1005);
        View danmaku = audio.findViewById(R.id.comment_list);
        // The view is drawn again on each poll, because danmaku text shows up only when a frame is
        // drawn.
        assertTrue(AppHost.waitFor(() -> drawn(danmaku).contains("先前的一条评论"), 10000));

        audio.findViewById(R.id.comment).performClick();
        PopupChat chat = (PopupChat) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chat.isShowing());
        // Two characters, below the five the toast names.
        chat.getEditText().setText("太短");
        chat.getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(DailyUi.toastShown("内容不能小于5个字符"));
        // Latin letters in the text: the JVM's \w, unlike Android's, takes no Chinese letter as a word character.
        chat.getEditText().setText("新发的一条评论 ok");
        chat.getContentView().findViewById(R.id.btn_send).performClick();
        assertTrue(DailyUi.toastShown("评论成功"));
        // Posting closes the popup and adds the new text to the danmaku.
        assertTrue(AppHost.waitFor(() -> !chat.isShowing() && drawn(danmaku).contains("新发的一条评论 ok"), 10000));

        Thread.sleep(1100);
        audio.findViewById(R.id.comment_rl).performClick();
        View panel = audio.findViewById(R.id.comment_frame);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(panel).containsAll(List.of("新发的一条评论 ok", "先前的一条评论")), 10000));
        // The count is 2: the earlier comment plus the new one.
        assertTrue(AppHost.texts(audio.findViewById(R.id.comment_num)).contains("2"));
    }
}
