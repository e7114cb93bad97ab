/*
 * Tests the search screen opened from the main screen: hot tags in a RecyclerView, a suggestion
 * list filled while typing, and a results list filled by the search button. results types a
 * keyword, searches and waits until the first row's name equals that keyword, so later checks see
 * that keyword's list and not a stale one. tap clicks a row and returns the intent recorded by
 * Screens.started. The type test clears those records before each tap so that the intent belongs
 * to that row. The last test covers an empty query and a query with no results.
 */
package com.torvolio.app02.module.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.data.bean.SearchResultBean;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.Screens;
import com.torvolio.app02.module.audiobook.AudioBookActivity;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;
import com.torvolio.app02.module.photo3D.Photo3DInfoActivity;
import com.torvolio.app02.module.video.VideoActivity2;
import com.torvolio.app02.module.vr.VRInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test {

    /**
     * Set by openSearch, which every test calls first.
     */
    private Activity search;

    private void openSearch() {
        Activity main = AppHost.startMain();
        main.findViewById(R.id.search_bt).performClick();
        search = AppHost.next();
        assertTrue(search instanceof SearchActivity2);
    }

    private ListView results(String keyword) {
        ((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
        search.findViewById(R.id.image_search).performClick();
        ListView list = search.findViewById(R.id.list_view2);
        // The keyword's model comes first in its results.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() > 0
                && keyword.equals(((SearchResultBean.SearchListBean) list.getAdapter().getItem(0)).getSName()), 10000));
        // Returns the results list, filled for this keyword.
        return list;
    }

    private static Intent tap(AdapterView<?> list, int pos) {
        // The row view is built from the adapter because performItemClick needs one; the position
        // also serves as the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return Screens.started();
    }

    @Test
    public void searchShowsHotItemsSuggestsAndOpensResults() {
        openSearch();
        RecyclerView hot = search.findViewById(R.id.recycle_view);
        // Hot tags load asynchronously, so both names are awaited before typing.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(hot).contains("清新") && AppHost.texts(hot).contains("苏晴"), 10000));

        ((TextView) search.findViewById(R.id.edit_search)).setText("苏");
        ListView match = search.findViewById(R.id.list_view);
        // Typing alone fills the suggestion list, without pressing search.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(match).contains("苏晴"), 10000));

        ListView list = results("苏晴");
        Intent model = tap(list, 0);
        assertEquals(ModelPersonInfoActivity.class.getName(), model.getComponent().getClassName());
        // The model row carries the model's id as an extra; 0 would mean it was missing.
        assertEquals(2, model.getIntExtra(ModelPersonInfoActivity.MODEL_ID, 0));
    }

    @Test
    public void eachResultTypeOpensItsScreen() {
        openSearch();
        // Maps iType to the screen its row must open; a row whose type is not a key makes get
        // return null and the test fails on that row.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(1, ModelPersonInfoActivity.class);
        screens.put(2, MagazineActivity.class);
        screens.put(3, VideoActivity2.class);
        screens.put(4, AudioBookActivity.class);
        screens.put(6, VRInfoActivity.class);
        screens.put(7, Photo3DInfoActivity.class);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        java.util.Set<String> names = new java.util.HashSet<>();
        // The three keywords together must cover every type in the map, which is checked after the
        // loop.
        for (String keyword : new String[]{"苏晴", "安妮", "白露"}) {
            ListView list = results(keyword);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                int type = ((SearchResultBean.SearchListBean) list.getAdapter().getItem(i)).getIType();
                // Each row view is itself a TextView, so its text is the name the row shows.
                names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
                Screens.clearStarted();
                assertEquals("iType " + type, screens.get(type).getName(), tap(list, i).getComponent().getClassName());
                seen.add(type);
            }
        }
        // The sets must be equal, so each of the six types appears at least once and no other type
        // appears.
        assertEquals(screens.keySet(), seen);
        // Each row reads its own name: the model's, or the product's.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("苏晴", "清新写真 第2期", "花絮视频 2",
                "治愈有声剧 1", "全景VR 1", "3D写真 1")));
    }

    @Test
    public void emptySearchIsRefusedAndNoResultShowsHotTags() {
        openSearch();
        // Searching with an empty field is refused with a toast.
        search.findViewById(R.id.image_search).performClick();
        assertTrue(DailyUi.toastShown("请输入搜索内容"));

        ((TextView) search.findViewById(R.id.edit_search)).setText("没有这个");
        search.findViewById(R.id.image_search).performClick();
        RecyclerView hot = search.findViewById(R.id.recycle_view);
        // With no results, the hot tag list is shown again with exactly one header view above the
        // tags.
        assertTrue(AppHost.waitFor(() -> hot.isShown()
                && ((com.torvolio.app02.common.customView.recycleView.HeaderAndFooterRecyclerViewAdapter) hot.getAdapter())
                .getHeaderViewsCount() == 1, 10000));
        assertTrue(AppHost.texts(hot).contains("清新"));
    }
}
