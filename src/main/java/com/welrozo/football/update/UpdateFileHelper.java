/*
 * Prepares the update download location on external storage: prepare builds hupu/fb/download and
 * an empty games_<version>.apk inside it, and storageReady records whether storage was mounted and
 * the file could be made. getApkPath reads downloadDir, so it gives a real path only after prepare
 * has set that field; before that the string starts with "null".
 */
package com.welrozo.football.update;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class UpdateFileHelper {

    public final String downloadRelativePath = "hupu/fb/download";

    public File downloadDir = null;

    public File apkFile = null;

    public boolean storageReady;

    public void prepare(String appVersion){

        String status = android.os.Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            storageReady = true;
            // 获得文件目录
            downloadDir = new File(Environment.getExternalStorageDirectory() + "/"
                    + downloadRelativePath + "/");
            apkFile = new File(getApkPath(appVersion));

            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    // A failed create leaves storageReady false even though storage is mounted.
                    storageReady = false;
                    e.printStackTrace();
                }
            }
        }else{
            storageReady = false;
        }
    }

    public String getApkPath(String appVersion){
        return downloadDir + "/"+ "games_" + appVersion + ".apk";
    }
}
