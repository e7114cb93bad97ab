package com.torvolio.app02.module;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolio.app02.R;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small readers and taps shared by the tests: toasts, dialogs, form fields, the drawer. */
public final class DailyUi {
    private DailyUi() {
    }

    /** Texts of every toast shown so far (the app's toasts carry a TextView). */
    public static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            out.add(t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : "");
        }
        return out;
    }

    public static boolean toastShown(String text, long millis) {
        return AppHost.waitFor(() -> toasts().contains(text) || ShadowToast.showedToast(text), millis);
    }

    /** Waits up to ten seconds for a toast with the text. */
    public static boolean toastShown(String text) {
        return toastShown(text, 10000);
    }

    /** The text of the toast shown last, or null. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.join("", AppHost.texts(t.getView()));
    }

    public static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the button and waits for the toast that says message. */
    public static void expect(Activity a, int button, String message) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        assertTrue(message, AppHost.waitFor(() -> message.equals(lastToast()), 10000));
    }

    /** Texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : AppHost.texts(d.getWindow().getDecorView());
    }

    /** Taps the view with this text in the latest dialog. */
    public static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the first shown view under root whose text is this one. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view '" + text + "' in " + AppHost.texts(root));
        }
        v.performClick();
        AppHost.idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the main drawer's item with this name. */
    public static void drawerItem(Activity main, String name) {
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    /** The silver balance the server reports for the logged-in user. */
    public static double balance() {
        double[] out = {-1};
        UserInfoRepository.getInstance().getInfoFormNetwork().subscribe(u -> out[0] = u.getDBalance(), e -> {
        });
        AppHost.waitFor(() -> out[0] >= 0, 10000);
        return out[0];
    }
}
