// Stand-in for the device that hosts the app: under Robolectric it does what a phone does when the
// user taps the launcher icon (start the launcher activity, then each activity the app starts),
// and lets a person or a test read what is on screen. It points the app's own settings at the
// replacement server from stubs/server, which it starts on 127.0.0.1.
package apphost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The replacement server, started once for this JVM. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        return server;
    }

    /** Points the app's environment setting (and the StatsD address) at this machine. */
    public static void pointAppAtServer() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_server_env", server().url())
                .putString("pref_statsd_host", "127.0.0.1")
                .commit();
    }

    /**
     * Taps the launcher icon of an app that is not running: a new process (see freshProcess)
     * starts the MAIN/LAUNCHER activity of the manifest.
     */
    public static Activity launch() {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // A shown activity gets window focus, as on a phone.
            if (!activity.isFinishing()) {
                activity.getWindow().getCallback().onWindowFocusChanged(true);
            }
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons of the
     * test before, which a new process would not have: the host drops those that hold the old
     * application's caches, session, activities or event subscribers. What the app stored in its
     * preferences and files stays, as it does across a restart.
     */
    private static void freshProcess() {
        String[][] singletons = {{"com.torvolio.app02.common.utils.ACache", "INSTANCE"},
                {"com.torvolio.app02.common.app.CacheManager", "INSTANCE"},
                {"com.torvolio.app02.data.local.MemoryCache", "INSTANCE"},
                {"com.torvolio.app02.data.local.RxAcache", "INSTANCE"},
                {"com.torvolio.app02.base.mvp.RxBus", "instance"},
                {"com.torvolio.app02.data.remote.repository.UserInfoRepository", "INSTANCE"},
                {"com.torvolio.app02.data.remote.repository.AttentionRepository", "INSTANCE"},
                {"com.torvolio.app02.data.remote.repository.InterfaceAddressRepository", "INSTANCE"},
                {"com.torvolio.app02.data.remote.repository.SecurityKeyRepository", "INSTANCE"},
                {"com.torvolio.app02.module.privacy.PrivacyUtils", "instance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Class.forName("com.torvolio.app02.popupwindow.PopupLogin").getField("isShow").setBoolean(null, false);
            Field stack = Class.forName("com.torvolio.app02.base.AppManager").getDeclaredField("activityStack");
            stack.setAccessible(true);
            ((Collection<?>) stack.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app and follows it to the screen it settles on (MainActivity02). */
    public static Activity startMain() {
        pointAppAtServer();
        return follow(launch(), 3000);
    }

    /**
     * Logs in as the user would: the server gets the account, then the app's login screen is
     * filled in and its button tapped. Returns once the app holds the session.
     */
    public static void logIn(String account, String password) {
        server().createAccount(account, password);
        Application app = RuntimeEnvironment.getApplication();
        Activity login = start(new Intent(app, LoginActivity.class));
        ((TextView) login.findViewById(R.id.edit_account)).setText(account);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(() -> UGirlApplication.getSession().isLogined(), 10000)) {
            throw new IllegalStateException("login did not finish");
        }
    }

    /**
     * Runs the main looper until the app has started another activity (which is then started and
     * returned) or the time is up (null).
     */
    public static Activity next(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent() != null, millis);
        return started[0] == null ? null : start(started[0]);
    }

    /** Follows the activities the app starts until it stops starting new ones; returns the last. */
    public static Activity follow(Activity current, long quietMillis) {
        Activity next;
        while ((next = next(quietMillis)) != null) {
            current = next;
        }
        return current;
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
