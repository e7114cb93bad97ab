/*
 * Robolectric tests of the model profile page, together with helpers that other tests import. The
 * helpers poll conditions, start the app and log in with a fixed password, reach a profile from
 * the home list, open a 我的 row by name, and fund a new account through the new-user gift. The
 * follow-and-invite test relies on that funding: 100 silver pays for exactly one vote, and
 * afterwards the invite dialog opens with voting disabled. The second test checks the refusals for
 * a missing model id and for following while logged out.
 */
package com.torvolio.app02.module.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.data.bean.UserCenterBean;
import com.torvolio.app02.module.DailyUi;
import com.torvolio.app02.popupwindow.PopupLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import apphost.AppHost;

import static com.torvolio.app02.module.DailyUi.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModelPersonInfoTest {

    public static void check(BooleanSupplier condition) {
        // Every wait shares the 10 000 ms limit, and a timeout surfaces as a failed assertion.
        assertTrue(AppHost.waitFor(condition, 10000));
    }

    public static Activity startMain() {
        return AppHost.startMain();
    }

    public static void logIn(String account) {
        AppHost.logIn(account, "secret1");
    }

    /** Opens the first recommended model on the home tab. */
    public static Activity openFirstModel(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // More than one item is needed because the clicked row is position 1, below the header.
        check(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The first recommended row sits below the header: scroll it into view.
        list.scrollToPosition(1);
        // item_left is looked up in the whole activity once the row is bound, and the first match
        // is clicked.
        check(() -> main.findViewById(R.id.item_left) != null);
        main.findViewById(R.id.item_left).performClick();
        Activity model = AppHost.next();
        assertTrue(model instanceof ModelPersonInfoActivity);
        TextView name = model.findViewById(R.id.model_name);
        check(() -> name.getText().length() > 0);
        return model;
    }

    /** Switches to the 我的 tab and taps the row with the given name; returns the screen it opens. */
    public static Activity openMineRow(Activity main, String name) throws InterruptedException {
        Thread.sleep(150);
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.idle();
        ListView list = main.findViewById(R.id.list);
        // Adapter items are cast to UserCenterBean.Item and matched by name. performItemClick with
        // a null view goes through the list's item click handling, and the screen it starts is
        // returned. If no row matches, an AssertionError naming the row is thrown.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((UserCenterBean.Item) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
                return AppHost.next();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A new user has no silver: this one earns 100, one vote's price, the app's own way,
     * 每日任务 → 新人礼包.
     */
    public static void earnSilver(Activity main) {
        DailyUi.drawerItem(main, "每日任务");
        RecyclerView tasks = AppHost.next().findViewById(R.id.recycler_view);
        // The item count must exceed 4 so that row 4, the gift task, exists.
        check(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 4);
        row(tasks, 4).performClick();
        // The balance must reach exactly 100, so the account has to start with no silver.
        check(() -> DailyUi.balance() == 100);
    }

    /**
     * Uses the same forced 480×800 layout as in MissionActivityTest, so the gift row has a view
     * holder after scrolling.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void followAndInviteFromModelPage() throws InterruptedException {
        Activity main = startMain();
        logIn("13800000091");
        earnSilver(main);
        Activity model = openFirstModel(main);
        TextView follow = model.findViewById(R.id.model_attention);
        // The label is polled because it fills in after the profile loads. After the click,
        // title_model_attention must read 已关注 at once, without a wait.
        check(() -> "关注她".contentEquals(follow.getText()));
        follow.performClick();
        assertEquals("已关注", ((TextView) model.findViewById(R.id.title_model_attention)).getText().toString());
        assertTrue(toastShown("关注成功"));

        // The invite button asks the balance (100 silver, enough for a vote) and shows the vote
        // dialog.
        model.findViewById(R.id.invite_p2p_video_layout).performClick();
        check(() -> ShadowDialog.getLatestDialog() instanceof InviteModelDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View vote = dialog.findViewById(R.id.vote_view);
        // The vote button starts enabled with 100 silver and must be disabled right after one
        // vote, in the same dialog.
        assertTrue(vote.isEnabled());
        vote.performClick();
        // No silver left: no further vote is possible.
        assertFalse(vote.isEnabled());
        assertTrue(toastShown("邀请成功"));
        dialog.dismiss();

        // The server took the 100 silver: the dialog opens with the vote button disabled.
        model.findViewById(R.id.invite_p2p_video_layout).performClick();
        // The poll needs a dialog other than the dismissed one; otherwise the old instance would
        // pass the instanceof test at once.
        check(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof InviteModelDialog);
        Dialog again = ShadowDialog.getLatestDialog();
        // 当前银果：0 shows that the new dialog read the balance after the charge.
        assertEquals("当前银果：0", ((TextView) again.findViewById(R.id.current_yinguo)).getText().toString());
        assertFalse(again.findViewById(R.id.vote_view).isEnabled());
    }

    @Test
    public void refusesMissingModelIdAndFollowWithoutLogin() {
        Activity main = startMain();
        // The intent carries no extras at all, and the activity must already be finishing when
        // start returns.
        Activity noId = AppHost.start(new Intent(main, ModelPersonInfoActivity.class));
        assertTrue(noId.isFinishing());
        assertTrue(toastShown("参数错误"));

        Activity model = openFirstModel(main);
        TextView follow = model.findViewById(R.id.model_attention);
        check(() -> "关注她".contentEquals(follow.getText()));
        follow.performClick();
        // Logged out, the click raises the login popup. The label staying 关注她 shows that no follow
        // was made, and the popup is dismissed before the test ends.
        assertTrue(PopupLogin.isShow);
        assertEquals("关注她", follow.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }
}
