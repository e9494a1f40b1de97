/*
 * Downloads a zip archive over HTTP and unpacks it into hupu/fb/hybrid under the app's files
 * directory, and offers a cache check and a recursive delete for that tree. Extraction streams
 * entries one at a time through the buffer and outputStream fields, skipping any entry whose
 * canonical path falls outside the target directory. isCacheValid resets fileCount and lets
 * countFiles add every file and directory below the root to it. It accepts the cache only when
 * that count is nonzero and equals the value stored under "Hybrid_filecount". These counters and
 * extraction fields are shared by every call on the same instance.
 */
package com.welrozo.football.update;

import com.welrozo.football.HuPuApp;
import com.welrozo.framework.android.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HybridPackageLoader {

    public static File hybridDir = null;
    public static final String HYBRID_DIR_NAME = "hupu/fb/hybrid";
    public int fileCount = 0;

    private static final int TIMEOUT_MS = 10000;

    FileOutputStream outputStream = null;
    ZipEntry currentEntry = null;
    int bytesRead = 0;
    byte[] buffer = new byte[1024 * 10];
    int totalBytes = 0;

    public void downloadAndUnzip(String surl) throws Exception {
        String status = android.os.Environment.getExternalStorageState();
        // When external storage is not MEDIA_MOUNTED the method returns without downloading or
        // throwing.
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // 获得文件目录
            hybridDir = new File(HuPuApp.getAppContext().getFilesDir() + File.separator
                    + HYBRID_DIR_NAME + File.separator);
            if (!hybridDir.exists()) {
                hybridDir.mkdirs();
            }
            URL url = new URL(surl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            ZipInputStream zin = new ZipInputStream(conn.getInputStream());
            try {
            // entries must stay inside the hybrid directory
            String basePath = hybridDir.getCanonicalPath() + File.separator;

            while ((currentEntry = zin.getNextEntry()) != null) {
                String name = currentEntry.getName();
                if (currentEntry.isDirectory()) {// 检查此文件是否是目录
                    // Directory entry names end in '/', which is cut off before joining.
                    String folderName = name.substring(0, name.length() - 1);
                    File folder = new File(hybridDir.getPath() + File.separator + folderName);
                    if (!folder.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    folder.mkdirs();
                } else {// 如果是文件
                    String filePath = hybridDir.getPath() + File.separator + name;
                    File file = new File(filePath);
                    if (!file.getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    // Parents are created from the canonical path because an archive may list a
                    // file without a separate entry for its folder.
                    file.getCanonicalFile().getParentFile().mkdirs();
                    file.createNewFile();// 创建文件
                    outputStream = new FileOutputStream(file);
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry before getNextEntry moves on.
                    while ((bytesRead = zin.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytes += bytesRead;
                    }
                    outputStream.close();
                }
            }
            } finally {
                // On a failure part way through, this closes the last open file, the zip stream
                // and the connection.
                if (outputStream != null) {
                    outputStream.close();
                }
                zin.close();
                conn.disconnect();
            }

        }
    }

    public boolean isCacheValid() {
        // countFiles only adds to fileCount, so it has to start from zero on every check.
        this.fileCount = 0;
        File hybridDir = new File(HuPuApp.getAppContext().getFilesDir() + File.separator
                + HYBRID_DIR_NAME + File.separator);
        countFiles(hybridDir);
        // Example: 12 entries on disk with 12 stored passes; an empty or missing directory counts
        // 0 and fails, even if the stored value is also 0.
        if (this.fileCount > 0 && this.fileCount == PrefsUtil.getInt("Hybrid_filecount", 0)) {
            return true;
        }
        return false;
    }

    /**
     * Files and directories both add one; listFiles returns null for a plain file or an unreadable
     * path, which ends the recursion there.
     */
    public void countFiles(File f) {
        File[] filelist = f.listFiles();
        if (filelist == null) {
            return;
        }
        for (File file : filelist) {
            this.fileCount++;
            countFiles(file);
        }
    }

    /**
     * Subdirectories are emptied recursively before each child is deleted; the given directory
     * itself is removed only when it is already empty at the call.
     */
    public void deleteDirectory(String dir) throws IOException {
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {// 判断是文件还是目录
            if (file.listFiles().length == 0) {// 若目录下没有文件则直接删除
                file.delete();
            } else {// 若有则把文件放进数组，并判断是否有下级目录
                File delFile[] = file.listFiles();
                int i = file.listFiles().length;
                for (int j = 0; j < i; j++) {
                    if (delFile[j].isDirectory()) {
                        deleteDirectory(delFile[j].getAbsolutePath());// 递归删除子目录
                    }
                    delFile[j].delete();// 删除文件
                }
            }
        }
    }
}
