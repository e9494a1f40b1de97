/*
 * Answers connectivity questions from the active network reported by ConnectivityManager and
 * builds the identifiers and query values that requests carry. The variants without a context read
 * appContext, so init must run first; before it they see null and report no network. Device
 * identity falls back in a chain: the stored client id, then ANDROID_ID, then a random UUID saved
 * through PrefsUtil on first use. Version values come from the app's own PackageInfo, with an
 * empty or zero default when it cannot be read.
 */
package com.welrozo.framework.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.welrozo.framework.android.config.PrefKeys;

import java.util.UUID;

/**
 * Network state and the device/client values that requests carry.
 */
public final class NetworkUtil {
    private static final String DEVICE_UUID_KEY = "device_uuid";

    /**
     * The application, set by BaseApplication; used by the calls without a context.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context, such as appContext before init, reads as no active network instead of
        // failing.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network counts only once it is connected, not while it is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(appContext);
    }

    public static boolean isAvailable() {
        return isNetworkAvailable(appContext);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkOk(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Needs both a connected state and the Wi-Fi type, so a connected mobile network returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * ConnectivityManager's type of the active network (TYPE_MOBILE 0, TYPE_WIFI 1, ...), -1 when
     * offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Fragment transition animations are used from Honeycomb on.
     */
    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static int getScreenWidth() {
        // System resources provide display metrics without a context, so these calls work before
        // init.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen size as "width*height".
     */
    public static String getPx() {
        // For example, a 1080 by 1920 display gives "1080*1920".
        return getScreenWidth() + "*" + getScreenHeight();
    }

    /**
     * A random id made once and kept in the preferences.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = PrefsUtil.getString(DEVICE_UUID_KEY, null);
        // An empty stored value is also replaced. Once saved, later calls return the same UUID
        // until the preferences are cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.putString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * Settings.Secure.ANDROID_ID, or the device uuid where the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // An empty ANDROID_ID, or a null context, falls through to the saved UUID.
        return TextUtils.isEmpty(id) ? getDeviceUuid(context) : id;
    }

    /**
     * The client id that requests send as "client": the stored one, else the device id.
     */
    public static String getClientId(Context context) {
        String clientId = PrefsUtil.getString(PrefKeys.CLIENT_ID_KEY, null);
        // The first non-empty value wins, in this order: the stored client id, then ANDROID_ID,
        // then the saved UUID.
        return TextUtils.isEmpty(clientId) ? getDeviceId(context) : clientId;
    }

    public static String getClientName(Context context) {
        return getClientId(context);
    }

    public static String getClientType(Context context) {
        return getClientId(context);
    }

    public static String getDefaultServerUrl(Context context) {
        return getClientId(context);
    }

    /**
     * The key the forum requests are signed with.
     */
    public static String getSort(Context context) {
        return getDeviceId(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, including a missing package, becomes null so the callers can supply
            // their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code, as the update check sends it.
     */
    public static String getCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns "0" when the package info cannot be read.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // The system agent and a space come first when present; without it the result starts
        // directly with "kanqiu/" and the version name, which may be empty.
        return (agent == null ? "" : agent + " ") + "kanqiu/" + getVersionName(context);
    }

    /**
     * Query string of the values every page request carries.
     */
    public static String getCommonParams(Context context) {
        // Both values are joined as they are, without URL encoding.
        return "client=" + getClientId(context) + "&version=" + getVersionName(context);
    }
}
