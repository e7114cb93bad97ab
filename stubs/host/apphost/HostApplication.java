// The device's part of starting the app: a phone hands every app a native library folder
// (ApplicationInfo.nativeLibraryDir, which Fresco's SoLoader reads); Robolectric leaves it unset,
// so the host fills it in before the app's own onCreate runs. Named in robolectric.properties.
package apphost;

import com.torvolio.app02.application.UGirlApplication;

import java.io.File;

public class HostApplication extends UGirlApplication {
    @Override
    public void onCreate() {
        File libs = new File(getFilesDir().getParentFile(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
