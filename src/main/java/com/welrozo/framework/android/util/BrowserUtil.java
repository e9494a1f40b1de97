package com.welrozo.framework.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Whether an app or a url scheme can be opened on this device.
 */
public final class BrowserUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when some activity handles a url of the scheme (given as "scheme" or "scheme://...").
     */
    public static boolean isSchemeSupported(Context context, String scheme) {
        String url = scheme.contains(":") ? scheme : scheme + "://";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
