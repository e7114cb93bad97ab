// Stand-in for the device that hosts the app: under Robolectric it does what a phone does when the
// user taps the launcher icon (start the launcher activity, then each activity the app starts),
// and the system's part while the app runs: the activity beneath a finished one gets its result
// and is resumed, services the app starts run until it stops them, and the app's clock moves on
// while the host waits. It lets a person or a test read what is on screen. It points the app's own
// settings at the replacement server from stubs/server, which it starts on 127.0.0.1.
package apphost;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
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
import com.torvolio.app02.module.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    private static StubServer server;
    /** The activities the host has started and not yet destroyed, the top one last. */
    private static final List<Shown> stack = new ArrayList<>();
    /** The services the app has started and not stopped, by class name. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Every intent the host has started an activity for. */
    private static final Set<Intent> startedIntents = Collections.newSetFromMap(new IdentityHashMap<>());
    private static int startId;
    private static Bitmap frame;

    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        boolean resumed = true;

        Shown(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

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
            // The activity it covers is paused and stopped.
            if (!stack.isEmpty() && top().resumed && !top().controller.get().isFinishing()) {
                top().controller.pause().stop();
                top().resumed = false;
            }
            startedIntents.add(intent);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(new Shown(controller, intent));
            Activity activity = controller.get();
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
            Field appStack = Class.forName("com.torvolio.app02.base.AppManager").getDeclaredField("activityStack");
            appStack.setAccessible(true);
            ((Collection<?>) appStack.get(null)).clear();
            stack.clear();
            startedIntents.clear();
            services.clear();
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

    /** Runs the main looper until the app has started another activity, for up to 20 seconds. */
    public static Activity next() {
        return next(20000);
    }

    /**
     * Follows the activities the app starts until it stops starting new ones; returns the last.
     * The launcher activity always moves on once its start-up calls are answered, so the host
     * waits for that as long as a busy machine may need.
     */
    public static Activity follow(Activity current, long quietMillis) {
        Activity next;
        while ((next = current instanceof SplashActivity ? next(30000) : next(quietMillis)) != null) {
            current = next;
        }
        return current;
    }

    /**
     * Runs the main looper while background threads work, until the condition holds. The app's
     * clock moves on as the host's does, so delayed posts and animations run, and the shown
     * activity's frames are drawn.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            idle();
            drawFrame();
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

    /** Runs what is due on the main looper, then does the system's part: activities and services. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopService(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
        if (closeFinished()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Shown top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Destroys the finished activities. When the top one finished, the one beneath gets its
     * result (if it asked for one) and is resumed, unless the app is starting another activity.
     */
    private static boolean closeFinished() {
        Shown finishedTop = null;
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Shown shown = stack.get(i);
            if (!shown.controller.get().isFinishing()) {
                continue;
            }
            if (shown.resumed) {
                shown.controller.pause().stop();
            }
            shown.controller.destroy();
            stack.remove(i);
            if (i == stack.size()) {
                finishedTop = shown;
            }
            changed = true;
        }
        if (stack.isEmpty() || top().resumed || starting()) {
            return changed;
        }
        Activity beneath = top().controller.get();
        top().controller.restart();
        if (finishedTop != null && requestCode(finishedTop.intent) >= 0) {
            Activity finished = finishedTop.controller.get();
            shadowOf(beneath).receiveResult(finishedTop.intent, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        top().controller.resume().postResume();
        top().resumed = true;
        beneath.getWindow().getCallback().onWindowFocusChanged(true);
        return true;
    }

    /** Whether the app has asked for an activity that the host has not started yet. */
    private static boolean starting() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && !startedIntents.contains(next);
    }

    /** The request code the intent was started with (-1 for a plain startActivity). */
    private static int requestCode(Intent intent) {
        try {
            Object instrumentation = Shadow.extract(
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
            Method find = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            find.setAccessible(true);
            Object target = find.invoke(instrumentation, intent);
            Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
    }

    private static void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stopService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Draws the shown activity's window when something in it changed, as the display would. */
    private static void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().controller.get().getWindow().getDecorView();
        if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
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
