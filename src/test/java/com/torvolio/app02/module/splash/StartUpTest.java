/*
 * Robolectric tests of a cold start, from the launcher through the splash screen to either the
 * main screen or the guidance screen, with the app pointed at the test server before each test.
 * The first test binds a local UDP socket where the app's StatsD reports arrive and follows the
 * splash screen to main. It then waits for the server-issued device code, reads one timing report,
 * and taps every bottom tab in turn to check the fragment shown. The second test stores the
 * authorization flag for this agent and version, and expects guidance on the first launch and main
 * on the next.
 */
package com.torvolio.app02.module.splash;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torvolio.app02.R;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.module.audiolist.FMListFragment;
import com.torvolio.app02.module.home.HomeFragment;
import com.torvolio.app02.module.magazinelist.MagazineListFragment;
import com.torvolio.app02.module.main.MainActivity02;
import com.torvolio.app02.module.usercenter.UserCenterFragment;
import com.torvolio.app02.module.vrvideo.VrVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void pointAtServer() {
        AppHost.pointAppAtServer();
    }

    @Test
    public void launcherReachesMainThroughServerAndSwitchesTabs() throws Exception {
        // The StatsD address in the app's settings is this machine (pref_statsd_host).
        DatagramSocket statsd = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8125));
        // A 20 ms receive timeout keeps each receive call short, so waitFor can poll it many times
        // instead of blocking on one call.
        statsd.setSoTimeout(20);
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity);
        // follow waits up to 3000 ms for the splash screen to hand over to the next screen.
        Activity main = AppHost.follow(splash, 3000);
        assertTrue(main instanceof MainActivity02);
        // The start-up requests reached the server: /init handed out the device code.
        assertTrue(AppHost.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(main)
                .getString("pref_equipment_code", "").isEmpty(), 10000));
        // The init answer turned StatsD on: the app's service reports each request's own duration.
        String[] timing = new String[1];
        // The one-element array lets the lambda keep the received text; when receive times out it
        // returns null and polling goes on.
        assertTrue(AppHost.waitFor(() -> (timing[0] = receive(statsd)) != null, 20000));
        statsd.close();
        // This matches a StatsD timer line. For "test.init:42|ms", group 1 is "42", and 42 is
        // under the 10000 ms bound below.
        Matcher m = Pattern.compile("^test\\..*:(\\d+)\\|ms$").matcher(timing[0]);
        // The packet text is the failure message, so a malformed or slow report shows what
        // actually arrived.
        assertTrue(timing[0], m.find() && Long.parseLong(m.group(1)) < 10000);

        // The two arrays are paired by index, so tab_photo must show MagazineListFragment and so
        // on. tab_house comes last and brings back HomeFragment, the fragment main starts on.
        int[] tabs = {R.id.tab_photo, R.id.tab_fm, R.id.tab_video, R.id.tab_mine, R.id.tab_house};
        Class<?>[] shown = {MagazineListFragment.class, FMListFragment.class, VrVideoFragment.class,
                UserCenterFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // The tabs drop a click that comes within 100 ms of the one before.
            Thread.sleep(150);
            main.findViewById(tabs[i]).performClick();
            // idle runs the pending main-thread work so the fragment switch has been applied
            // before the check.
            AppHost.idle();
            assertEquals(shown[i], visibleFragment((FragmentActivity) main).getClass());
        }
    }

    @Test
    public void firstAuthorizedLaunchShowsGuidanceOnce() {
        // The key includes the agent code and the app version, so the flag only applies to
        // launches of this build.
        String key = "pref_isauthorization." + SystemUtil.getAgentCode() + "." + SystemUtil.getAppVersion();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, true).commit();
        assertTrue(AppHost.follow(AppHost.launch(), 3000) instanceof GuidanceActivity);
        // The second launch skips guidance, showing it appears only once.
        assertTrue(AppHost.follow(AppHost.launch(), 3000) instanceof MainActivity02);
    }

    /**
     * Reads one datagram into a 1024-byte buffer and decodes only the received length as UTF-8.
     * Any IOException, including the socket timeout, gives null so the caller keeps polling.
     */
    private static String receive(DatagramSocket socket) {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        try {
            socket.receive(packet);
            return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the first fragment in the manager's list that is added and not hidden, so with
     * several showing the list order decides. If none is showing, the test fails.
     */
    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no fragment shown");
    }
}
