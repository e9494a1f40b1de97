/*
 * Static helpers that read device and app facts for reports. The Android ID is the only value
 * kept, in a static field filled on first use; every other value is read fresh on each call.
 */
package com.welrozo.monitor.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Device details for the monitor's reports. init reads the device id once.
 */
public class DeviceUtils {
    private static String deviceId;

    public static void init(Context context) {
        // Only a non-null read is kept, so if the system returns null a later call reads again.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Settings.Secure.ANDROID_ID; "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        init(context);
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Maker and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceInfo(Context context) {
        // Built from Build constants, so the result is the same on every call.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The app's version name; "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none; a NameNotFoundException is caught
            // below and also gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for an active network that is connected and of TYPE_WIFI; mobile data,
        // ethernet or no network give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
