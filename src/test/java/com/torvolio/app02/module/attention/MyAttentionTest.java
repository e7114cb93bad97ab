/*
 * Follows a model from its profile page, then checks the follows screen and cancels the follow
 * there. Start, login, opening the first model and the polling check all come from
 * ModelPersonInfoTest, and toasts are read through DailyUi. The follows screen is opened from the
 * mine tab of the same main activity, and it must show the model's name both in the last-visited
 * strip and in the followed list.
 */
package com.torvolio.app02.module.attention;

import android.app.Activity;
import android.widget.TextView;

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
public class MyAttentionTest {

    @Test
    public void followedModelIsListedAndCancelled() throws InterruptedException {
        Activity main = ModelPersonInfoTest.startMain();
        ModelPersonInfoTest.logIn("13800000092");
        Activity model = ModelPersonInfoTest.openFirstModel(main);
        String name = ((TextView) model.findViewById(R.id.model_name)).getText().toString();
        TextView follow = model.findViewById(R.id.model_attention);
        // Tapping before the server's follow state arrives would act on the default label, so the
        // test first waits for the label that offers to follow.
        check(() -> "关注她".contentEquals(follow.getText())); // the server's follow state has arrived
        follow.performClick();
        assertTrue(toastShown("关注成功"));

        Thread.sleep(150);
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        main.findViewById(R.id.attention_ll).performClick();
        Activity follows = AppHost.next();
        assertTrue(follows instanceof MyAttentionActivity);
        // The visited model heads the last-visited strip and the followed list.
        assertTrue(AppHost.texts(follows.findViewById(R.id.last_visit_model)).contains(name));
        // A cancel button exists only once the followed list has a row, so this waits for the list
        // to load.
        check(() -> follows.findViewById(R.id.attention_cancel) != null);
        assertTrue(AppHost.texts(follows.findViewById(R.id.fragment_container)).contains(name));

        follows.findViewById(R.id.attention_cancel).performClick();
        assertTrue(toastShown("取消成功!"));
        // Once the follow is cancelled the button goes away, because the list keeps no row for the
        // model.
        check(() -> follows.findViewById(R.id.attention_cancel) == null);
    }
}
