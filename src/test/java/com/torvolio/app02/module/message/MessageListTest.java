/*
 * Robolectric test of a new user's message flow, run as one sequence. After log-in, the 我的 tab
 * counts one unread message, and the list shows the system welcome message as unread. The row's
 * read action, opening the detail screen and the title-bar 清空 menu then act on it in turn. Polling
 * goes through check() from ModelPersonInfoTest, and openMenu() finds the right-hand title icon by
 * its position in the bar.
 */
package com.torvolio.app02.module.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvolio.app02.R;
import com.torvolio.app02.module.model.ModelPersonInfoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apphost.AppHost;

import static com.torvolio.app02.module.model.ModelPersonInfoTest.check;
import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    /**
     * The welcome text is asserted both in the list row and on the detail screen.
     */
    private static final String WELCOME = "欢迎加入！新人礼包已发放到您的账户。";

    @Test
    public void welcomeMessageIsReadOpenedAndCleared() throws InterruptedException {
        Activity main = ModelPersonInfoTest.startMain();
        // Logging in fetches the new messages: the 消息 row of 我的 counts one unread.
        ModelPersonInfoTest.logIn("13800000094");
        Thread.sleep(150);
        main.findViewById(R.id.tab_mine).performClick();
        ListView mine = main.findViewById(R.id.list);
        check(() -> {
            // Each row view is built with getView(i, null, mine), so its texts can be read whether
            // or not it is on screen. The first row containing 消息 decides the result, and it must
            // also contain 1.
            for (int i = 0; i < mine.getAdapter().getCount(); i++) {
                List<String> row = AppHost.texts(mine.getAdapter().getView(i, null, mine));
                if (row.contains("消息")) return row.contains("1");
            }
            return false;
        });

        Activity messages = ModelPersonInfoTest.openMineRow(main, "消息");
        assertTrue(messages instanceof MessageListActivity);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // (1) and 未读 are the count and status shown for the sender before it is marked read.
        check(() -> AppHost.texts(list).containsAll(List.of("系统消息", WELCOME, "(1)", "未读")));

        // The row's swipe action marks the sender read.
        list.findViewById(R.id.read).performClick();
        assertTrue(toastShown("标记为已读成功!"));
        check(() -> AppHost.texts(list).contains("已读"));

        list.findViewById(R.id.title).performClick();
        // The detail screen opened by tapping the title is taken with AppHost.next().
        Activity info = AppHost.next();
        assertTrue(info instanceof MessageInfoActivity);
        check(() -> AppHost.texts(info.getWindow().getDecorView()).containsAll(List.of("系统消息", WELCOME)));

        // 清空 from the title menu deletes the (read) messages.
        PopupWindow menu = openMenu(messages);
        menu.getContentView().findViewById(R.id.clear).performClick();
        assertTrue(toastShown("删除消息成功!"));
        check(() -> list.getAdapter().getItemCount() == 0);
    }

    /** Taps the icon at the right of the title bar, which opens the 全部已读/清空 menu. */
    private static PopupWindow openMenu(Activity messages) {
        ViewGroup bar = messages.findViewById(R.id.title_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View slot = bar.getChildAt(i);
            // A FrameLayout child counts as the menu slot only when its left edge lies past the
            // bar's midpoint. The popup returned is the application's latest popup window.
            if (slot instanceof FrameLayout && slot.getLeft() > bar.getWidth() / 2) {
                ((ViewGroup) slot).getChildAt(0).performClick();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
