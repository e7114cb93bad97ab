/*
 * Runs the favourites flow end to end under Robolectric: it logs in, opens the first model's feed,
 * favourites the feed's first album from the viewer toolbar, then finds the album in the
 * favourites screen's album tab and deletes it through select mode. Two static helpers search view
 * trees: withText finds a view by exact text, and titled reads the tab indicator's texts. The
 * steps depend on order, since the album must be favourited before the favourites screen opens,
 * and every select-mode step acts on the one fragment view fetched after the tab loads.
 */
package com.torvolio.app02.module.favorite;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.model.ModelPersonInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import apphost.AppHost;

import static com.torvolio.app02.module.model.ModelPersonInfoTest.check;
import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Depth-first search that returns the first view, the root included, whose TextView text
     * equals text exactly. It returns null when nothing matches, so callers that click the result
     * throw NullPointerException on a missing label.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a tab title ends with the count; the titles refresh at most once a second. */
    static boolean titled(Activity favorites, String count) {
        return AppHost.texts(favorites.findViewById(R.id.indicator)).stream().anyMatch(t -> t.endsWith(count));
    }

    @Test
    public void favouriteAlbumFromModelFeedThenDeleteInSelectMode() throws InterruptedException {
        Activity main = ModelPersonInfoTest.startMain();
        ModelPersonInfoTest.logIn("13800000093");
        Activity model = ModelPersonInfoTest.openFirstModel(main);
        ListView feed = model.findViewById(R.id.scroll_view);
        // Waits until the adapter holds a row beyond the headers, so that selecting position
        // getHeaderViewsCount() lands on the first real feed row.
        check(() -> feed.getAdapter().getCount() > feed.getHeaderViewsCount());
        feed.setSelection(feed.getHeaderViewsCount());
        // The feed's first album opens in the viewer, whose toolbar favourites it.
        check(() -> feed.findViewById(R.id.gv_images) != null);
        GridView grid = feed.findViewById(R.id.gv_images);
        // The album row shows either an image grid or a single big image, and the tap goes to
        // whichever of the two is visible.
        if (grid.getVisibility() == View.VISIBLE) {
            grid.performItemClick(null, 0, 0);
        } else {
            feed.findViewById(R.id.image_big).performClick();
        }
        Activity album = AppHost.next();
        check(() -> album.findViewById(R.id.favorite_rl) != null);
        album.findViewById(R.id.favorite_rl).performClick();
        assertTrue(toastShown("收藏专辑成功"));

        Activity favorites = ModelPersonInfoTest.openMineRow(main, "我的收藏");
        assertTrue(favorites instanceof FavoriteActivity);
        ViewPager pager = favorites.findViewById(R.id.pager);
        // The album lands in the 专辑 tab, which loads when shown.
        pager.setCurrentItem(1);
        check(() -> titled(favorites, "专辑(1)"));
        // Takes the fragment whose ARG_TYPE argument is 2, the album page; get() throws if no such
        // fragment exists.
        View page = ((FavoriteActivity) favorites).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt(FavoriteItemFragment.ARG_TYPE) == 2).findFirst().get().getView();
        check(() -> page.findViewById(R.id.product_img) != null);

        // Select mode: deleting with nothing marked is refused, a tap marks an item.
        withText(favorites.findViewById(R.id.title_layout), "选择").performClick();
        page.findViewById(R.id.delete).performClick();
        assertTrue(toastShown("选择的数据为空!"));
        ((View) page.findViewById(R.id.product_img).getParent()).performClick();
        assertTrue(((CheckBox) page.findViewById(R.id.checkbox)).isChecked());
        // Outside select mode a long press enters it with the pressed item marked, which is deleted.
        withText(favorites.findViewById(R.id.title_layout), "取消").performClick();
        // "取消" leaves select mode, which hides the checkboxes before the long-press path is tried.
        check(() -> !page.findViewById(R.id.checkbox).isShown());
        ((View) page.findViewById(R.id.product_img).getParent()).performLongClick();
        CheckBox box = page.findViewById(R.id.checkbox);
        check(() -> box.isShown() && box.isChecked());
        Thread.sleep(1100);
        page.findViewById(R.id.delete).performClick();
        assertTrue(toastShown("删除成功!"));
        check(() -> page.findViewById(R.id.product_img) == null);
        // "(1)" matches any tab title ending in a count of one, so this passes only once no tab
        // still shows one item; titles refresh at most once a second, which the pause before
        // deleting allows for.
        check(() -> !titled(favorites, "(1)"));
    }
}
