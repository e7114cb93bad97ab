package com.torvolio.app02.module.unread;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnreadActivityTest {

    /** 我的 → 未读 lists the products the user has not read, newest first, from the server. */
    @Test
    public void unreadListsTheProductsNotReadYet() throws InterruptedException {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000031", "secret31");
        Thread.sleep(150);
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        ListView list = main.findViewById(R.id.list);
        View row = find(list, "未读");
        list.performItemClick(row, list.getPositionForView(row), 0);

        Activity unread = AppHost.next(3000);
        assertTrue(unread instanceof UnreadActivity);
        assertTrue(AppHost.waitFor(() -> find(unread.getWindow().getDecorView(), "清新写真 第1期") != null, 10000));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return view instanceof ListView ? ((ViewGroup) view).getChildAt(i) : found;
                }
            }
        }
        return null;
    }
}
