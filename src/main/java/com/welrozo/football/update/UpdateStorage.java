package com.welrozo.football.update;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class UpdateStorage {

    public static final String UPDATE_SUBDIR = "hupu/fb/update";
    public static boolean storageReady;
    public static File updateDir = null;
    public static File apkFile = null;

    public static void prepareApkFile(String fileName) {
        boolean sdcardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdcardMounted) {
            storageReady = true;
            updateDir = new File(Environment.getExternalStorageDirectory() + "/" + UPDATE_SUBDIR + "/");
            apkFile = new File(apkPathFor(fileName));
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    storageReady = false;
                    e.printStackTrace();
                }
            }
        } else {
            storageReady = false;
        }

    }

    public static String apkPathFor(String fileName) {
        return updateDir + "/" + "games_" + fileName + ".apk";
    }
}
