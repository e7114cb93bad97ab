/*
 * Walks the privacy password flow through real screens. A switch in settings opens a two-page set
 * screen, and later launches route the start through an input screen before the main frame. The
 * helpers at the bottom type by setting the password field's text and draining the looper, so a
 * page reacts to a whole entry at once. The second test covers differing entries, a wrong password
 * at start that still opens the main frame, and a screen-off broadcast that makes the app ask
 * again when it returns. PrivacyUtils and SystemUtil are read directly to confirm what each step
 * stored.
 */
package com.torvolio.app02.module.privacy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.module.main.MainActivity02;
import com.torvolio.app02.module.setting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.drawerItem;
import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPasswordTest {

    @Test
    public void setInSettingsAskedAtStartThenTurnedOff() {
        Activity main = AppHost.startMain();
        drawerItem(main, "设置");
        Activity settings = AppHost.next();
        // The switch is looked up inside the privacy_password row; tapping it while off opens the
        // set screen.
        settings.findViewById(R.id.privacy_password).findViewById(R.id.item_switch).performClick();
        Activity set = AppHost.next();
        assertTrue(set instanceof SetPasswordActivity);
        // Both pages must get the same digits before the set screen finishes and privacy turns on.
        type(set, FirstSetFragment.class, "1357");
        type(set, SecondSetFragment.class, "1357");
        assertTrue(set.isFinishing());
        assertTrue(PrivacyUtils.getInstance().isPrivacy());

        // The next start asks for the password, and the splash goes on once it is given.
        Activity input = AppHost.follow(AppHost.launch(), 1000);
        assertTrue(input instanceof InputPasswordActivity);
        // A null page searches the whole window, because the input screen has no fragment pages.
        type(input, null, "1357");
        assertTrue(AppHost.next() instanceof MainActivity02);

        // Off: the password is dropped and the next start goes straight to the main frame.
        settings.findViewById(R.id.privacy_password).findViewById(R.id.item_switch).performClick();
        assertFalse(PrivacyUtils.getInstance().isPrivacy());
        assertTrue(AppHost.follow(AppHost.launch(), 3000) instanceof MainActivity02);
    }

    @Test
    public void differingEntriesThenWrongPasswordOpensTheGreenMode() {
        AppHost.pointAppAtServer();
        Activity set = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class));
        type(set, FirstSetFragment.class, "1234");
        type(set, SecondSetFragment.class, "5678");
        // Differing entries keep the screen open and store nothing.
        assertFalse(set.isFinishing());
        assertFalse(PrivacyUtils.getInstance().isPrivacy());
        // The first page shows the retry title, so entry starts over from page one.
        assertEquals("密码错误，请重新输入", title(set, FirstSetFragment.class));
        type(set, FirstSetFragment.class, "1234");
        type(set, SecondSetFragment.class, "1234");
        assertTrue(set.isFinishing());

        // A new process: a wrong password at start still reaches the main frame, in the green mode.
        Activity input = AppHost.follow(AppHost.launch(), 1000);
        // A wrong password is still accepted here; the checks below show the main frame opens with
        // authorization off.
        type(input, null, "0000");
        Activity main = AppHost.next();
        assertTrue(main instanceof MainActivity02);
        assertFalse(SystemUtil.isAuthorization());

        // The screen goes off; back in the app the password is asked again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle();
        // Calling onStart by hand stands for the app coming back to the front after the screen
        // went off.
        new Instrumentation().callActivityOnStart(main);
        Activity again = AppHost.next();
        assertTrue(again instanceof InputPasswordActivity);
        type(again, null, "0000");
        assertTrue(toastShown("绿尤果圈已打开", 10000));
        // The wrong password on return shows the toast and closes the input screen.
        assertTrue(again.isFinishing());
    }

    /** Types the digits into the activity's password field, or into that of its page. */
    private static void type(Activity activity, Class<? extends Fragment> page, String digits) {
        ((TextView) root(activity, page).findViewById(R.id.input_edit)).setText(digits);
        // Draining the looper lets the page act on the new text before the caller checks the
        // result.
        AppHost.idle();
    }

    private static String title(Activity activity, Class<? extends Fragment> page) {
        // Reads the title the page currently shows, which changes after a failed entry.
        return ((TextView) root(activity, page).findViewById(R.id.password_title)).getText().toString();
    }

    /**
     * Returns the decor view for a null page, otherwise the view of the first attached fragment
     * that is an instance of page; if none is attached it throws AssertionError naming the class,
     * so a wrong page fails at this point.
     */
    private static android.view.View root(Activity activity, Class<? extends Fragment> page) {
        if (page == null) {
            return activity.getWindow().getDecorView();
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }
}
