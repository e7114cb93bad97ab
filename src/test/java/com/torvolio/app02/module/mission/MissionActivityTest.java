/*
 * Robolectric test of the daily task screen for an account logged in by e-mail. It checks the six
 * task rows, claims the new-user gift and follows the bind-phone and sign-in rows. row() scrolls
 * and then forces a 480×800 measure and layout so a view holder exists for the position, and
 * text() reads a TextView from that row. assertStarted() polls the shadow application for the next
 * started activity and compares its class name.
 */
package com.torvolio.app02.module.mission;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.module.signin.SigninActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;
import com.torvolio.app02.module.DailyUi;

import static com.torvolio.app02.module.DailyUi.balance;
import static com.torvolio.app02.module.DailyUi.dialogTexts;
import static com.torvolio.app02.module.DailyUi.drawerItem;
import static com.torvolio.app02.module.DailyUi.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MissionActivityTest {

    @Test
    public void taskListFinishNewUserGiftAndBindPrompt() throws InterruptedException {
        Activity main = AppHost.startMain();
        // An e-mail account has no phone bound yet.
        AppHost.logIn("mission@example.com", "secret1");
        // The balance is read before the gift so the later check is relative: before + 100 must
        // equal the new balance exactly, with a delta of 0.
        double before = balance();
        drawerItem(main, "每日任务");
        Activity page = AppHost.next();
        assertTrue(page instanceof MissionActivity);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));
        // Row 0 starts with no progress, 0 of 3 at 0%, and offers 15 silver.
        assertEquals("任务进度 (0/3) 0%", text(list, 0, R.id.schedule));
        assertEquals("15银币", text(list, 0, R.id.point));

        // The new-user gift (row 4): the server adds its 100 silver and the popup shows it.
        row(list, 4).performClick();
        assertTrue(AppHost.waitFor(() -> popup() != null && popup().isShowing()
                && AppHost.texts(popup().getContentView()).contains("100银币"), 10000));
        assertEquals(before + 100, balance(), 0);
        // Row 4's schedule must change to 已完成该任务, and the test waits for this before the next
        // click.
        assertTrue(AppHost.waitFor(() -> "已完成该任务".equals(text(list, 4, R.id.schedule)), 10000));

        // Binding a phone (row 5) first asks to bind, then opens the bind screen.
        Thread.sleep(250);
        row(list, 5).performClick();
        // With no phone bound, row 5 first shows this prompt. Tapping 马上绑定 is what must start
        // BindPhoneActiviity.
        assertTrue(AppHost.waitFor(() -> dialogTexts().contains("想要领取新人大礼包，需要绑定手机号哦，赶紧前往绑定手机号吧"), 10000));
        tapInDialog("马上绑定");
        assertStarted(BindPhoneActiviity.class);

        // The daily sign-in row opens the sign-in page.
        Thread.sleep(250);
        row(list, 3).performClick();
        assertStarted(SigninActivity2.class);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void assertStarted(Class<?> cls) {
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // must be effectively final. getNextStartedActivity removes the intent it returns, so each
        // call sees the next one.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 10000));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position) {
        // After scrolling, the list is measured and laid out at 480×800 by hand.
        // findViewHolderForAdapterPosition returns a holder only for a position that has been laid
        // out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
