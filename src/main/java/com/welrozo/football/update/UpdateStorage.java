/*
 * Holds static state for the update download location: prepareApkFile checks that external storage
 * is mounted, builds the update directory and an empty APK file under it, and sets storageReady.
 * isSignedLikeThisApp compares a downloaded archive with the installed app before installing.
 */
package com.welrozo.football.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class UpdateStorage {

    public static final String UPDATE_SUBDIR = "hupu/fb/update";
    public static boolean storageReady;
    public static File updateDir = null;
    public static File apkFile = null;

    public static void prepareApkFile(String fileName) {
        boolean sdcardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdcardMounted) {
            storageReady = true;
            // updateDir must be assigned before apkPathFor reads it; before the first call the
            // path would begin with null.
            updateDir = new File(Environment.getExternalStorageDirectory() + "/" + UPDATE_SUBDIR + "/");
            apkFile = new File(apkPathFor(fileName));
            if (!updateDir.exists()) {
                // The directory is made before createNewFile, which cannot create a file in a
                // missing directory.
                updateDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    // A failed creation leaves updateDir and apkFile assigned but marks storage
                    // unready.
                    storageReady = false;
                    e.printStackTrace();
                }
            }
        } else {
            storageReady = false;
        }

    }

    public static String apkPathFor(String fileName) {
        // Example: file name x gives the update directory path followed by /games_x.apk.
        return updateDir + "/" + "games_" + fileName + ".apk";
    }

    /**
     * 安装包须是本应用（同一包名），且与已安装的应用同一签名
     */
    public static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive with its signatures; null means the file could not be parsed and
        // leads to false. Arrays.equals compares the two signature arrays element by element in
        // order.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        try {
            return archive != null && context.getPackageName().equals(archive.packageName) && archive.signatures != null
                    && Arrays.equals(archive.signatures, pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up the app's own package also returns false.
            return false;
        }
    }
}
