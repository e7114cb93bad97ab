/*
 * Robolectric test of the daily sign-in reached from the main screen's crowd icon: one sign-in
 * pays out, the main screen reroutes the icon, and a second sign-in on the same day is refused. It
 * logs in, records the balance, taps the icon and opens a second copy of the sign-in page while
 * both still offer the button. It then signs in on the first page and waits for the award text and
 * the balance rise. Next it polls until the icon starts the crowd list instead. Last it taps the
 * stale second page, expects the refusal toast, and checks the balance has not moved.
 */
package com.torvolio.app02.module.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.module.crowdfunding.CrowdFundingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;
import com.torvolio.app02.module.DailyUi;

import static com.torvolio.app02.module.DailyUi.balance;
import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SigninActivity2Test {

    @Test
    public void signInFromTheCrowdIconThenAgainTheSameDay() {
        Activity main = AppHost.startMain();
        AppHost.logIn("13800000111", "secret1");
        // The balance is read after login, so later checks compare against this account's own
        // starting silver rather than a fixed amount.
        double before = balance();

        main.findViewById(R.id.crowd_enter).performClick();
        Activity page = AppHost.next();
        assertTrue(String.valueOf(page), page instanceof SigninActivity2);
        // A second sign-in page opened before either has signed in (both show the button free).
        Activity other = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SigninActivity2.class));
        // The condition is never true, so this just lets about 500 ms pass for the second page to
        // finish loading while its button is still free.
        AppHost.waitFor(() -> false, 500);

        View button = page.findViewById(R.id.signin_bt);
        assertTrue(button.isClickable());
        button.performClick();
        assertTrue(toastShown("签到成功", 10000));
        // The button stops taking clicks once the sign-in succeeds.
        assertFalse(button.isClickable());
        TextView award = page.findViewById(R.id.signin_award);
        assertTrue(AppHost.waitFor(() -> "10银币".contentEquals(award.getText()), 10000));
        // Day 1 of the streak gives 10 silver, the 每日签到 task 10 more (catalog.json).
        assertTrue(AppHost.waitFor(() -> balance() == before + 20, 10000));

        // The main frame heard rxbus_event_signin_success: its icon now leads to the crowd list.
        assertTrue(AppHost.waitFor(() -> {
            // Cleared on every poll so getNextStartedActivity returns the intent of this click,
            // not the sign-in page started by the earlier tap on the icon.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            main.findViewById(R.id.crowd_enter).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Retried until the main screen has reacted; before that the click still leads to the
            // sign-in page and this returns false.
            return next != null && next.getComponent().getClassName().equals(CrowdFundingActivity.class.getName());
        }, 10000));

        // The other page still offers the sign-in; the server answers -300.
        other.findViewById(R.id.signin_bt).performClick();
        assertTrue(toastShown("您已经领过了", 10000));
        // A delta of 0 demands the exact same balance, so the refused sign-in added nothing to the
        // 20 already gained.
        assertEquals(before + 20, balance(), 0);
    }
}
