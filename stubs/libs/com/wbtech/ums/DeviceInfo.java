// Stand-in for the UMS analytics SDK's device information helper (com.wbtech.ums.DeviceInfo), which no
// registry serves. Reads the answers from the device: screen size from the display metrics, the
// device name from Build, and the last known location when the app holds a location permission.
package com.wbtech.ums;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.torvolio.app02.application.UGirlApplication;

public class DeviceInfo {

    /** Screen size in pixels as "widthxheight", e.g. "1080x1920". */
    public static String getResolution() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** Manufacturer and model, e.g. "Xiaomi MI 6". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return (manufacturer + " " + model).trim();
    }

    /** Latitude of the last known location, or "" when none is known or allowed. */
    public static String getLatitude() {
        Location location = getLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    /** Longitude of the last known location, or "" when none is known or allowed. */
    public static String getLongitude() {
        Location location = getLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    private static Location getLocation() {
        Context context = UGirlApplication.getInstance();
        if (context == null) {
            return null;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
