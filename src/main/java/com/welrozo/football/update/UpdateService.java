/*
 * Started service that downloads an update apk, resuming from what is already on disk, and hands
 * it to the package installer. onStartCommand reads the app name, URL and version extras, has
 * UpdateStorage prepare the apk file, posts an ongoing progress notification and starts a
 * DownloadThread. The thread calls downloadFile, which requests the remaining bytes with a Range
 * header, appends them and refreshes the shared RemoteViews. The result is checked with
 * UpdateStorage.isSignedLikeThisApp and turned into a message for messageHandler. The handler runs
 * on the main thread, where the service is created; it replaces the notification with a success or
 * failure one, launches the installer on success, and stops the service.
 */
package com.welrozo.football.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private RemoteViews notificationView;
    private Notification notification;
    private String appName;
    private String downloadUrl;
    private String appVersion;

    private static final int MSG_DOWNLOAD_FAILED = 0;
    private static final int MSG_DOWNLOAD_DONE = 1;
    private static final int MSG_ALREADY_DOWNLOADED = 2;
    private static final int TIMEOUT_MS = 10000;
    private static final int PROGRESS_STEP = 3;
    /**
     * Every notification here uses R.layout.notification_item as its id, so each notify replaces
     * the single progress entry instead of adding another.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        @TargetApi(16)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FAILED: {
                    notification = new Notification.Builder(UpdateService.this)
                            .setContentTitle(appName)
                            .setSmallIcon(R.mipmap.icon_launcher)
                            .setContent(notificationView)
                            .setContentText("下载失败")
                            .setWhen(System.currentTimeMillis())
                            .build();

                    // Flags are assigned rather than OR'd, so the ongoing flag is not carried over
                    // and the failure notice can be cleared by the user.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = "下载失败";
                    notificationManager.notify(R.layout.notification_item, notification);
                    Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_LONG).show();
                    UpdateService.this.stopSelf();
                    break;
                }
                case MSG_DOWNLOAD_DONE: {
                    notificationView.setTextViewText(R.id.notificationPercent, "100%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationView.setTextViewText(R.id.notificationTitle, appName + " 下载成功");
                    notification = new Notification.Builder(UpdateService.this)
                            .setContentTitle(appName)
                            .setSmallIcon(R.mipmap.icon_launcher)
                            .setContent(notificationView)
                            .setContentText("下载成功")
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = "下载成功";
                    notificationManager.notify(R.layout.notification_item, notification);
                    // The installer is launched before the service stops itself.
                    installApk();
                    UpdateService.this.stopSelf();
                    break;
                }
                // Reached when the server reports the file already complete; it is handled exactly
                // like a fresh successful download.
                case MSG_ALREADY_DOWNLOADED: {
                    notificationView.setTextViewText(R.id.notificationPercent, "100%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationView.setTextViewText(R.id.notificationTitle, appName + " 下载成功");
                    notification = new Notification.Builder(UpdateService.this)
                            .setContentTitle(appName)
                            .setSmallIcon(R.mipmap.icon_launcher)
                            .setContent(notificationView)
                            .setContentText("下载成功")
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = "下载成功";
                    notificationManager.notify(R.layout.notification_item, notification);
                    installApk();
                    UpdateService.this.stopSelf();
                    break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("UpdateService", "onStartCommand");
        // A null intent, which the system can deliver when it restarts the service, only clears
        // this app's notifications; no download is started.
        if (intent != null) {
            appName = intent.getStringExtra("Key_App_Name");
            downloadUrl = intent.getStringExtra("Key_Down_Url");
            appVersion = intent.getStringExtra("Key_App_Version");
            UpdateStorage.prepareApkFile(appVersion);
            // storageReady is false both for unmounted storage and for a file that could not be
            // created; the user is told to insert a card and the service stops.
            if (UpdateStorage.storageReady) {
                // showDownloadNotification runs first because it creates notification,
                // notificationView and notificationManager, which downloadFile updates from the
                // worker thread.
                showDownloadNotification();
                startDownload();
            } else {
                Toast.makeText(this, "插入卡片", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        } else {
            AppLogger.error("UpdateService", "notifatoioooooo");
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AppLogger.error("UpdateService", "onDestroy");
        super.onDestroy();
    }

    private void notifyInstallReady() {
        Uri uri = Uri.fromFile(UpdateStorage.apkFile);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(R.layout.notification_item, notification);
    }

    private void installApk() {
        Log.e("UpdateService", "installApk");
        try {
            Uri uri = Uri.fromFile(UpdateStorage.apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a Service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            FileSizeUtil.deleteFile(UpdateStorage.apkFile);
        }
    }


    public void startDownload() {
        DownloadThread downloadThread = new DownloadThread();
        downloadThread.start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // One message is sent on every path, so the handler always gets the outcome and stops
            // the service.
            Message message = new Message();
            try {
                long downLoadSize = downloadFile(downloadUrl, UpdateStorage.apkFile.toString());
                Log.e("UpdateService", "downloadSize=" + downLoadSize);
                // A result of 0 or more means a file is present; one not signed like this app is
                // deleted and reported as a failure, while a -1 result skips the check.
                if (downLoadSize >= 0 && !UpdateStorage.isSignedLikeThisApp(UpdateService.this, UpdateStorage.apkFile)) {
                    // 不是本应用同一签名的安装包：删除，按下载失败处理
                    FileSizeUtil.deleteFile(UpdateStorage.apkFile);
                    downLoadSize = -1;
                }
                // A result of 0 means no bytes were needed; a positive count means new bytes were
                // written.
                if (downLoadSize == 0) {
                    message.what = MSG_ALREADY_DOWNLOADED;
                    messageHandler.sendMessage(message);
                } else if (downLoadSize > 0) {
                    message.what = MSG_DOWNLOAD_DONE;
                    messageHandler.sendMessage(message);
                } else {
                    message.what = MSG_DOWNLOAD_FAILED;
                    messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_DOWNLOAD_FAILED;
                messageHandler.sendMessage(message);
            }
        }
    }


    @TargetApi(16)
    public void showDownloadNotification() {
        notification = new Notification.Builder(this)
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setTicker(appName + "下载中")
                .setWhen(System.currentTimeMillis())
                .build();
        // Ongoing keeps the progress entry from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);
        notificationView.setTextViewText(R.id.notificationTitle, appName + " 下载中");
        notificationView.setTextViewText(R.id.notificationPercent, 0 + "%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = notificationView;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);

    }



    public long downloadFile(String down_url, String file) throws Exception {
        long downloadSize = 0;
        int percent = 0;
        // The existing file length is the resume offset; a file with no data gives 0 and a full
        // download.
        long old_size = UpdateStorage.apkFile.length();
        Log.e("UpdateService", "down_url=" + down_url);
        URL url = new URL(down_url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // Example: with 1000000 bytes on disk the header is "bytes=1000000-".
        conn.setRequestProperty("Range", "bytes=" + old_size + "-");
        // For a 206 response this is the remaining length, so total_size + old_size is the
        // whole-file size used by every percentage below.
        int total_size = conn.getContentLength();
        if (old_size > 0) {
            downloadSize = old_size;
            int old_precent = 0;
            // Starts the bar at the first multiple of PROGRESS_STEP above the on-disk percentage
            // minus one step. Example: 500 of 1000 bytes gives 50, 50 - 3 = 47, so the loop stops
            // at 48.
            while (true) {
                old_precent += PROGRESS_STEP;
                if (old_precent == 0 || (100 * old_size) / (total_size + old_size) - PROGRESS_STEP <
                        old_precent) {
                    percent = old_precent;
                    break;
                }

            }
        }
        int code = conn.getResponseCode();
        AppLogger.error("UpdateService", "code=" + code);
        // A 200 while resuming would resend the file from byte 0, and writing that at offset
        // old_size would corrupt the apk, so 200 is accepted only when nothing is on disk yet.
        if (code == HttpURLConnection.HTTP_PARTIAL || (code == HttpURLConnection.HTTP_OK && old_size == 0)) {// 206, or 200 for the whole file
            InputStream input = null;
            RandomAccessFile file_download = null;
            try {
            input = conn.getInputStream();
            file_download = new RandomAccessFile(file, "rw");
            // Seeking to the old length appends after the bytes kept from an earlier run.
            file_download.seek(old_size);
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = input.read(buffer)) != -1) {
                LogUtil.e("UpdateService", "");
                file_download.write(buffer, 0, bytesRead);
                downloadSize += bytesRead;
                // percent moves at most one step of 3 per chunk and trails the real value; the
                // first chunk always updates because percent starts at 0. Example: with a
                // 1000000-byte total and 100000 bytes so far the real value is 10, so 10 - 3 = 7
                // moves percent from 6 to 9.
                if (percent == 0 || (100 * downloadSize) / (total_size + old_size) - PROGRESS_STEP >= percent) {
                    percent += PROGRESS_STEP;
                    notificationView.setTextViewText(R.id.notificationPercent, percent + "%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, percent, false);
                    notification.contentView = notificationView;
                    notificationManager.notify(R.layout.notification_item, notification);
                }
            }
            } finally {
            // The nested finally closes the file even when closing the input stream throws.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                if (file_download != null) {
                    file_download.close();
                }
            }
            }
            // Returns only the bytes added in this run, so a 206 with an empty body yields 0 and
            // is treated as already downloaded.
            return downloadSize - old_size;
        } else {
            if (code == 416 && total_size == 0) {// 416 文件已下载完成
                try {
                    String range = conn.getHeaderField("Content-Range");
                    if (!TextUtils.isEmpty(range)) {
                        String fullSize = range.substring(range.indexOf("*/") + 2);
                        int contentLength = Integer.parseInt(fullSize);
                        if (contentLength == downloadSize) {
                            conn.disconnect();
                            return 0;
                        }
                        Log.e("UpdateService", "code=" + code + ",range=" + range + ",totalSize=" + total_size + ",fullSize="
                                + fullSize);
                    }
                } catch (Exception e) {
                    // A missing or unparseable range falls through to the -1 failure.
                    e.printStackTrace();
                }
            }
            conn.disconnect();
            return -1;
        }
    }
}
