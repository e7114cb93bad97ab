// The start command's launcher (see README): the host's part only. It starts the replacement
// server, points the app at it, launches the app from its launcher activity, follows it to the
// screen it settles on, prints that activity and the texts on screen, and writes a PNG of it.
package apphost;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.pointAppAtServer();
        System.out.println("Replacement server: " + AppHost.server().url());
        Activity activity = AppHost.follow(AppHost.launch(), 5000);
        AppHost.waitFor(() -> false, 3000);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("On screen: " + AppHost.texts(activity.getWindow().getDecorView()));
        File png = AppHost.screenshot(activity, new File("target/screen.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
