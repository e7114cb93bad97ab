/*
 * Robolectric tests that drive the main screen's photo, audio and video tabs. They check that each
 * tab fills with content and that tapping a row or a category starts the expected screen. Each
 * test begins with tab(), which starts the main activity, pauses, clicks a tab and idles before it
 * returns the main activity. Later checks poll through AppHost.waitFor with a 10 000 ms limit,
 * because lists fill asynchronously. For the empty tag, state() reads the fragment's loading
 * layout state by reflection.
 */
package com.torvolio.app02.module.magazinelist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.audiobook.AudioBookActivity;
import com.torvolio.app02.module.audiolist.FMListItemFragment;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.special.SpecialItemFragment;
import com.torvolio.app02.module.video.VideoActivity2;
import com.torvolio.app02.module.videolist.VideoListActivity;
import com.torvolio.app02.module.videolist.VideoListItemFragment;
import com.torvolio.app02.module.vr.VRInfoActivity;
import com.torvolio.app02.module.vrlist.VRListActivity;
import com.torvolio.app02.module.vrlist.VRListItemFragment;
import com.torvolio.app02.module.vrvideo.VrVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest {

    /**
     * The caller gets the main activity, not the tab's fragment, and looks the fragment up itself.
     * The 150 ms sleep comes before the click, and AppHost.idle() runs after it, before the
     * activity is handed back.
     */
    private static Activity tab(int id) throws InterruptedException {
        Activity main = AppHost.startMain();
        Thread.sleep(150);
        main.findViewById(id).performClick();
        AppHost.idle();
        return main;
    }

    @Test
    public void albumsTabListsTagsAndOpensAnAlbum() throws InterruptedException {
        Activity main = tab(R.id.tab_photo);
        ViewPager pager = main.findViewById(R.id.id_stickynavlayout_viewpager);
        // Six adapter pages show that the tag list has arrived. The 清新 text check on the tab
        // layout relies on those tags being bound.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6, 10000));
        assertTrue(AppHost.texts(main.findViewById(R.id.mtablayout)).contains("清新"));
        RecyclerView list = Screens.list(Screens.fragment(main, SpecialItemFragment.class).getView(), 20);
        // tapRow yields the Intent that the tap started. Comparing its component class name checks
        // the destination without launching that activity.
        assertEquals(MagazineActivity.class.getName(), Screens.tapRow(list, 0).getComponent().getClassName());
    }

    @Test
    public void albumTagEndsOnShortPageAndEmptyTagShowsEmptyView() throws InterruptedException {
        Activity main = tab(R.id.tab_photo);
        ViewPager pager = main.findViewById(R.id.id_stickynavlayout_viewpager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6, 10000));
        // 性感 (tag 12) holds fewer products than a page: the list ends there.
        pager.setCurrentItem(3);
        AppHost.idle();
        RecyclerView list = Screens.list(Screens.fragment(main, SpecialItemFragment.class).getView(), 5);
        // The condition is never true, so this waits the full 500 ms before the rows are counted.
        // Exactly 5 rows afterwards shows that no second page was appended to the short tag.
        AppHost.waitFor(() -> false, 500);
        assertEquals(5, Screens.rows(list));
        // 唯美 (tag 13) has no products: the empty view shows.
        pager.setCurrentItem(5);
        AppHost.idle();
        SpecialItemFragment empty = Screens.fragment(main, SpecialItemFragment.class);
        // The fragment is looked up again after moving to page 5. The poll compares against 2, the
        // empty state read by state().
        assertTrue(AppHost.waitFor(() -> state(empty) == 2, 10000));
    }

    /**
     * Reads BaseFragment's private loadingLayout field, then the mState int on that object's
     * runtime class, making both accessible first. If either field lookup fails, the reflection
     * error is rethrown wrapped in an IllegalStateException.
     */
    private static int state(SpecialItemFragment f) {
        try {
            java.lang.reflect.Field layout = com.torvolio.app02.base.BaseFragment.class.getDeclaredField("loadingLayout");
            layout.setAccessible(true);
            Object l = layout.get(f);
            java.lang.reflect.Field st = l.getClass().getDeclaredField("mState");
            st.setAccessible(true);
            return st.getInt(l); // LoadingLayout.STATE_EMPTY is 2

        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void audioTabListsBooksAndOpensOne() throws InterruptedException {
        Activity main = tab(R.id.tab_fm);
        RecyclerView list = Screens.list(Screens.fragment(main, FMListItemFragment.class).getView(), 1);
        // Only row 0 is tapped, and its Intent must name AudioBookActivity.
        assertEquals(AudioBookActivity.class.getName(), Screens.tapRow(list, 0).getComponent().getClassName());
    }

    @Test
    public void videoTabCategoriesOpenTheirListsOnTheirTag() throws InterruptedException {
        Activity main = tab(R.id.tab_video);
        android.view.View video = Screens.fragment(main, VrVideoFragment.class).getView();
        Screens.list(video, 1);
        // The test waits until img_2 carries a tag before it clicks either category image.
        assertTrue(AppHost.waitFor(() -> video.findViewById(R.id.img_2).getTag() != null, 10000));

        video.findViewById(R.id.img_1).performClick();
        // Screens.started() gives the intent the click produced, and AppHost.start launches it, so
        // the category's extras reach the list screen.
        Activity vr = AppHost.start(Screens.started());
        assertTrue(vr instanceof VRListActivity);
        ViewPager vrPager = vr.findViewById(R.id.id_stickynavlayout_viewpager);
        // The second VR tag (52) is the one the category names.
        assertTrue(AppHost.waitFor(() -> vrPager.getAdapter() != null && vrPager.getCurrentItem() == 1, 10000));
        RecyclerView vrList = Screens.list(Screens.fragment(vr, VRListItemFragment.class).getView(), 1);
        assertEquals(VRInfoActivity.class.getName(), Screens.tapRow(vrList, 0).getComponent().getClassName());

        video.findViewById(R.id.img_2).performClick();
        Activity videos = AppHost.start(Screens.started());
        assertTrue(videos instanceof VideoListActivity);
        ViewPager videoPager = videos.findViewById(R.id.id_stickynavlayout_viewpager);
        // As on the VR list, current item 1 means the screen opened on the category's own tag, not
        // on its first tab.
        assertTrue(AppHost.waitFor(() -> videoPager.getAdapter() != null && videoPager.getCurrentItem() == 1, 10000));
        RecyclerView videoList = Screens.list(Screens.fragment(videos, VideoListItemFragment.class).getView(), 1);
        assertEquals(VideoActivity2.class.getName(), Screens.tapRow(videoList, 0).getComponent().getClassName());
    }
}
