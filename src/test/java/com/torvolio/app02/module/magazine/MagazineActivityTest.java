package com.torvolio.app02.module.magazine;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.view.PhotoViewPager;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.mission.MissionActivity;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;
import com.torvolio.app02.popupwindow.PopupLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import javax.imageio.ImageIO;

import apphost.AppHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.torvolio.app02.module.DailyUi.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {
    private Activity main;

    @Before
    public void start() {
        // The app's singletons outlive a test in this JVM: start logged out.
        AppHost.pointAppAtServer();
        UserInfoRepository.getInstance().cleanUserInfo();
        PopupLogin.isShow = false;
        main = AppHost.startMain();
    }

    private static void logIn(String account) {
        AppHost.logIn(account, "secret7");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen started on its way out
        }
    }

    /** A product tap in the app. */
    private Activity openAlbum(int productId) {
        UGProduct.openProduct(main, productId, 1000);
        Activity reader = AppHost.next();
        ViewPager pager = reader.findViewById(R.id.image_pager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 10000));
        // A moment on the first page: the page's comments load after half a second.
        AppHost.waitFor(() -> false, 1500);
        return reader;
    }

    /** A finger swipe to the left, with the frames the display would draw while it settles. */
    private static void swipe(ViewPager pager) {
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        for (int k = 0; k < 60; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.getRootView().draw(canvas);
        }
    }

    private static String index(Activity reader) {
        return ((TextView) reader.findViewById(R.id.title_index)).getText().toString();
    }

    /** The shown text view that reads text, in the owner's windows (its popups included). */
    private static TextView shown(Activity owner, String text) {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService("window"));
        for (View root : wm.getViews()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && c != owner) c = ((ContextWrapper) c).getBaseContext();
            TextView found = c == owner || root == owner.getWindow().getDecorView() ? find(root, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(Activity owner, String text) throws InterruptedException {
        assertTrue(text, AppHost.waitFor(() -> shown(owner, text) != null, 10000));
        Thread.sleep(1100); // NoDoubleClickListener drops taps within a second of the last one
        View target = shown(owner, text);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick(); // a touch lands on the innermost clickable view
        AppHost.idle();
    }

    @Test
    public void freePagesThenLoginGateWhenSwipingPastThem() {
        Activity reader = openAlbum(1002);
        ViewPager pager = reader.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1 / 5", index(reader));
        swipe(pager);
        assertEquals("2 / 5", index(reader));
        swipe(pager); // past the last free page: no session, so the login popup
        assertTrue(PopupLogin.isShow);
    }

    @Test
    public void tooLittleBalanceLeadsToRecharge() throws InterruptedException {
        logIn("13800000071");
        Activity reader = openAlbum(1002);
        ViewPager pager = reader.findViewById(R.id.image_pager);
        swipe(pager);
        swipe(pager);
        // The buy popup of a new user, who has no silver and no activations: recharge, no 激活.
        assertTrue(AppHost.waitFor(() -> shown(reader, "去充值") != null, 10000));
        assertTrue(shown(reader, "激活") == null);
        tap(reader, "去充值");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeCenterActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Logs in and earns 100 silver through the daily missions screen (新人礼包). */
    private void earnSilver(String account) throws InterruptedException {
        logIn(account);
        ListView drawer = main.findViewById(R.id.left).findViewById(R.id.list);
        drawer.performItemClick(null, 1, 1); // 每日任务
        Activity missions = AppHost.next();
        assertTrue(missions instanceof MissionActivity);
        RecyclerView tasks = missions.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> tasks.getAdapter().getItemCount() > 4, 10000));
        tasks.scrollToPosition(4);
        tap(missions, "新人礼包"); // 100 silver
        assertTrue(AppHost.waitFor(() -> shown(missions, "新人红包") != null, 10000));
    }

    /** The colour at the middle of a view as the display draws it. */
    private static int middle(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean near(int colour, int expected) {
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((colour >> shift & 0xFF) - (expected >> shift & 0xFF)) > 8) return false;
        return true;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco decodes into the bitmaps that it hands in
    public void missionBalanceBuysAlbumAndReadsUnzippedPages() throws Exception {
        earnSilver("13800000072");
        Activity reader = openAlbum(1007); // price 100, 6 pages, 2 free
        ViewPager pager = reader.findViewById(R.id.image_pager);
        swipe(pager);
        swipe(pager);
        tap(reader, "购买(花费100银币)");
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() == 6, 20000));
        assertEquals("3 / 6", index(reader));
        File[] pages = ContentManager.getUnzipFilePath(1007, 1000).listFiles();
        assertEquals(6, pages.length);
        // The third page shows its unzipped photo, as Fresco decodes it.
        Arrays.sort(pages, Comparator.comparingInt(f -> ContentManager.contentidAtPath(f.getPath())));
        BufferedImage photo = ImageIO.read(pages[2]);
        int expected = photo.getRGB(photo.getWidth() / 2, photo.getHeight() / 2);
        View page = ((PhotoViewPager) pager).holderAtPostion(2).imageView;
        assertTrue(AppHost.waitFor(() -> near(middle(page), expected), 10000));
    }

    /** The server's activations left to an account in a paid period (albums, audio books). */
    private static int[] period(String account) throws ReflectiveOperationException {
        Object api = field(AppHost.server(), "api");
        for (Object u : ((java.util.Map<?, ?>) field(api, "users")).values())
            if (account.equals(field(u, "account"))) return (int[]) field(u, "period");
        throw new AssertionError(account);
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void periodActivatesAlbumAndAFailedDownloadIsRetried() throws Exception {
        logIn("13800000075");
        // A paid period's two album activations (payment stays unpaid here, so the test sets them).
        int[] period = period("13800000075");
        period[0] = 2;
        AppHost.server().failAlbumDownloads(2);
        Activity reader = openAlbum(1007);
        ViewPager pager = reader.findViewById(R.id.image_pager);
        swipe(pager);
        swipe(pager);
        tap(reader, "激活"); // activated with no silver; the download fails
        assertTrue(AppHost.waitFor(() -> shown(reader, "下载失败,是否重新下载?") != null, 20000));
        tap(reader, "取消");
        // The reader still holds the product as not bought: activating again is answered -800
        // (owned) and spends nothing, and the download goes on.
        swipe(pager);
        tap(reader, "激活");
        assertTrue(AppHost.waitFor(() -> shown(reader, "下载失败,是否重新下载?") != null, 20000));
        tap(reader, "重试");
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() == 6, 20000));
        assertEquals(6, ContentManager.getUnzipFilePath(1007, 1000).list().length);
        assertEquals(1, period[0]);
    }

    @Test
    public void toolBarPraisesAndFavouritesAPage() throws InterruptedException {
        logIn("13800000074");
        Activity reader = openAlbum(1001);
        ViewPager pager = reader.findViewById(R.id.image_pager);
        swipe(pager); // page 2, a free picture
        AppHost.waitFor(() -> false, 1500); // its counts load from the server
        TextView praise = reader.findViewById(R.id.pointpraise_num), favs = reader.findViewById(R.id.favorite_num);
        String[] want = {"" + (Integer.parseInt(praise.getText().toString()) + 1), "" + (Integer.parseInt(favs.getText().toString()) + 1)};
        int[] buttons = {R.id.praise_rl, R.id.favorite_rl};
        String[] said = {"点赞成功", "收藏图片成功"};
        for (int k = 0; k < 2; k++) {
            Thread.sleep(1100);
            reader.findViewById(buttons[k]).performClick();
            String text = said[k];
            assertTrue(text, AppHost.waitFor(() -> text.equals(lastToast()), 10000));
        }
        // Back and forth: page 2's counts are read again from the server, which kept both.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        praise.setText("");
        // The page's counts load after half a second.
        assertTrue(AppHost.waitFor(() -> want[0].equals(praise.getText().toString()), 10000));
        assertEquals(want[1], favs.getText().toString());
    }

    @Test
    public void prefaceEachVisitGuidanceOnlyTheFirst() throws InterruptedException {
        logIn("13800000076"); // a second visit needs a session
        Activity reader = openAlbum(1008);
        View bars = reader.findViewById(R.id.bottom_menu);
        assertEquals(View.GONE, bars.getVisibility());
        assertTrue(shown(reader, "一组清新风格的写真。") != null); // the album's description
        byId(reader, R.id.popup_home_guidance_know).performClick();
        AppHost.idle();
        assertTrue(byId(reader, R.id.popup_home_guidance_know) == null);
        tap(reader, "一组清新风格的写真。"); // closing the preface shows the bars
        assertEquals(View.VISIBLE, bars.getVisibility());
        reader.finish();
        Activity again = openAlbum(1008);
        assertTrue(shown(again, "一组清新风格的写真。") != null);
        assertTrue(byId(again, R.id.popup_home_guidance_know) == null);
    }

    @Test
    public void commentIsPostedAfterTheTwoChecks() throws InterruptedException {
        logIn("13800000073");
        Activity reader = openAlbum(1001);
        reader.findViewById(R.id.comment).performClick();
        AppHost.idle();
        String[] typed = {"abcd", "!!!!!", "nice photos 很好看"};
        String[] said = {"内容不能小于5个字符", "内容不能全是符号", "评论成功"};
        for (int k = 0; k < typed.length; k++) {
            TextView edit = (TextView) byId(reader, R.id.edit_chat);
            edit.setText(typed[k]);
            byId(reader, R.id.btn_send).performClick();
            String want = said[k];
            assertTrue(want, AppHost.waitFor(() -> want.equals(lastToast()), 10000));
        }
        // The full comment list, loaded from the server, holds it.
        Thread.sleep(1100);
        reader.findViewById(R.id.comment_rl).performClick();
        assertTrue(AppHost.waitFor(() -> find(reader.findViewById(R.id.comment_frame), "nice photos 很好看") != null, 10000));
    }

    @Test
    public void aPageShowsNoCommentsOfThePageBeforeItThatAnsweredLate() {
        logIn("13800000074");
        Activity reader = openAlbum(1001);
        reader.findViewById(R.id.comment).performClick();
        AppHost.idle();
        ((TextView) byId(reader, R.id.edit_chat)).setText("first page words");
        byId(reader, R.id.btn_send).performClick();
        assertTrue(AppHost.waitFor(() -> "评论成功".equals(lastToast()), 10000));
        ViewPager pager = reader.findViewById(R.id.image_pager);
        pager.setCurrentItem(1);
        AppHost.waitFor(() -> false, 1000);
        // The app's background work is held while the user goes back to the first page and, before
        // its comments answer, on to the second again.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            pager.setCurrentItem(0);
            AppHost.waitFor(() -> false, 1000);
            pager.setCurrentItem(1);
            AppHost.waitFor(() -> false, 1000);
            io.triggerActions();
            assertFalse(AppHost.waitFor(() -> find(reader.findViewById(R.id.comment_list), "first page words") != null, 5000));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void albumWithoutIdShowsParameterError() {
        UGProduct.openProduct(main, 0, 1000);
        Activity reader = AppHost.next();
        assertTrue(reader.isFinishing());
        assertEquals("参数错误!", lastToast());
    }

    private static View byId(Activity owner, int id) {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService("window"));
        for (View root : wm.getViews()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && c != owner) c = ((ContextWrapper) c).getBaseContext();
            View found = c == owner || root == owner.getWindow().getDecorView() ? root.findViewById(id) : null;
            if (found != null && found.isShown()) return found;
        }
        return null;
    }
}
