/*
 * Downloads an APK over HTTP into a file prepared by UpdateFileHelper, resuming from the bytes
 * already on disk, while an ongoing notification with a custom view shows a percentage and a
 * progress bar. startDownload prepares the file, posts the notification under the worker thread's
 * id and starts DownloadThread, which calls downloadFile and turns its result into a message code.
 * The handler rewrites the notification as finished or failed and, on success or an already
 * complete file, launches the package installer. The worker and the handler share the notification
 * fields, so showProgressNotification must run before the thread starts.
 */
package com.welrozo.football.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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

public class ApkDownloader {

    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationView;

    private String downloadUrl;
    private String appName;
    private String apkName;
    private final int retryCount = 3;
    private final int timeoutMillis = 10000;
    /**
     * Message codes sent from DownloadThread to handler: 2 when downloadFile returns 0, 1 for a
     * positive byte count, and 0 for a negative result or an exception.
     */
    private final int alreadyDoneCode = 2;
    private final int successCode = 1;
    private final int failureCode = 0;
    /**
     * Set from the download thread's id in showProgressNotification, so progress updates and the
     * final notification all replace the same entry.
     */
    int notificationId;

    Context context;

    UpdateFileHelper apkFile;


    public void startDownload(Context context, String url, String title) {
        this.context = context;

        // An empty or null URL makes the call do nothing beyond storing the context.
        if (!TextUtils.isEmpty(url)) {
            downloadUrl = url;
            appName = title;
            apkName = title;
            apkFile = new UpdateFileHelper();
            apkFile.prepare(apkName);
            // storageReady is read right after prepare; when it is false no thread starts and only
            // a toast is shown.
            if (apkFile.storageReady) {
                Thread apkDownloadThread = new DownloadThread();
                // The notification is created before start() so that notification and
                // notificationView are non-null when downloadFile first updates them; the thread
                // id doubles as the notification id.
                showProgressNotification((int) apkDownloadThread.getId());
                apkDownloadThread.start();
            } else {
                Toast.makeText(context, "插入卡片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            Message message = new Message();
            try {
                // The return value selects the message: 0 means the server reported the file
                // already complete, a positive count means new bytes were written, and -1 means
                // the response was not usable.
                long downloadSize = downloadFile(downloadUrl, apkFile.apkFile.toString(), (int) this.getId());
                AppLogger.error("UpdateService", "downloadSize=" + downloadSize);
                if (downloadSize == 0) {
                    message.what = alreadyDoneCode;
                    handler.sendMessage(message);
                } else if (downloadSize > 0) {
                    message.what = successCode;
                    handler.sendMessage(message);
                } else {
                    message.what = failureCode;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = failureCode;
                handler.sendMessage(message);
            }
        }
    }

    private void installApk() {
        Log.e("UpdateService", "installApk");
        try {
            // Launches the system installer on the downloaded file; if starting the activity
            // throws, the file is deleted, so its length reads 0 and a later downloadFile starts
            // from the beginning instead of resuming.
            Uri packageUri = Uri.fromFile(apkFile.apkFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(packageUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
            FileSizeUtil.deleteFile(apkFile.apkFile);
        }
    }

    @TargetApi(16)
    public void showProgressNotification(int notifyId) {
        notification = new Notification.Builder(context)
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setTicker(appName + "下载中")
                .setWhen(System.currentTimeMillis())
                .build();
        // FLAG_ONGOING_EVENT keeps the entry from being swiped away while the download runs; the
        // bar is scaled 0 to 100 to match downLoadPrecent.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
        notificationView.setTextViewText(R.id.notificationTitle, appName + " 下载中");
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = notificationView;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId = notifyId;
        notificationManager.notify(notificationId, notification);
        Log.e("DownLoadService", "create notify id=" + notificationId);
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that constructs ApkDownloader; the notification changes and installApk run there
     * rather than on the download thread.
     */
    private final Handler handler = new Handler() {
        @TargetApi(16)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case successCode:
                case alreadyDoneCode:
                    notificationView.setTextViewText(R.id.notificationPercent, "100%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationView.setTextViewText(R.id.notificationTitle, appName + " 下载成功");
                    // A new notification is built around the same remote view, now at 100%;
                    // FLAG_AUTO_CANCEL replaces the ongoing flag so it can be dismissed, and
                    // reusing notificationId replaces the progress entry.
                    notification = new Notification.Builder(context)
                            .setContentTitle(appName)
                            .setContentText("下载成功")
                            .setSmallIcon(R.mipmap.icon_launcher)
                            .setContent(notificationView)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = "下载成功";
                    notificationManager.notify(notificationId, notification);
                    installApk();
                    break;
                case failureCode:
                    // The failure notification reuses notificationView as it was last updated, so
                    // its bar and percent show how far the download got.
                    notification = new Notification.Builder(context)
                            .setContentTitle(appName)
                            .setContentText("下载失败")
                            .setSmallIcon(R.mipmap.icon_launcher)
                            .setContent(notificationView)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.tickerText = "下载失败";
                    notificationManager.notify(notificationId, notification);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * Returns the number of bytes written in this call, 0 when a 416 reply says the file on disk
     * is already complete, and -1 for any other response; exceptions from connecting or writing
     * propagate to DownloadThread.
     */
    public long downloadFile(String url, String localPath, int id) throws Exception {
        long apkTotalSize;
        long alreadyDownSize = 0;
        long totalRead = 0;
        int downLoadPrecent = 0;
        alreadyDownSize = apkFile.apkFile.length();// 已下载部分的长度，用于断点续传
        Log.e("UpdateService", "down_url=" + url);
        URL connectUrl = new URL(url);
        HttpURLConnection httpConnection = (HttpURLConnection) connectUrl.openConnection();
        httpConnection.setConnectTimeout(10000);
        httpConnection.setReadTimeout(10000);
        // Asks only for the bytes after what is on disk; a fresh download sends bytes=0-.
        httpConnection.setRequestProperty("Range", "bytes=" + alreadyDownSize + "-");

        // For a ranged request the content length covers only the remaining bytes, so every
        // percent below divides by apkTotalSize + alreadyDownSize.
        apkTotalSize = httpConnection.getContentLength();
        // Steps downLoadPrecent up by 3 until it passes the on-disk percent minus 3. Example: 500
        // bytes on disk and a content length of 1500 give 500*100/2000 = 25, and the loop stops at
        // 24, since 22 >= 21 but 22 < 24.
        if (alreadyDownSize > 0) {
            // 续传时进度从已下载部分开始
            while (downLoadPrecent == 0 || ((alreadyDownSize * 100 / (apkTotalSize + alreadyDownSize)) - 3) >= downLoadPrecent) {
                downLoadPrecent = downLoadPrecent + 3;
            }
            // totalRead starts at the resumed offset so the in-loop percent counts the whole file,
            // not just this session.
            totalRead = alreadyDownSize;
        }
        int responseCode = httpConnection.getResponseCode();
        AppLogger.error("UpdateService", "code=" + responseCode);
        // 206 is accepted for a resume or a fresh download, 200 only when nothing is on disk,
        // since a 200 to a resume would carry the whole file and writing it at the offset would
        // misplace the bytes.
        if (responseCode == HttpURLConnection.HTTP_PARTIAL || (responseCode == HttpURLConnection.HTTP_OK && alreadyDownSize == 0)) {
            InputStream input = null;
            RandomAccessFile tempreFile = null;
            try {
            input = httpConnection.getInputStream();
            tempreFile = new RandomAccessFile(localPath, "rw");
            // Writing starts at the end of the existing bytes; mode rw creates the file if it is
            // missing.
            tempreFile.seek(alreadyDownSize);
            byte buffer[] = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                LogUtil.e("UpdateService", "");
                tempreFile.write(buffer, 0, len);
                totalRead += len;
                // At most one 3% step per buffer: the notification is refreshed only when the real
                // percent minus 3 has reached the shown value, which caps the number of notify
                // calls per download.
                if (downLoadPrecent == 0 || ((totalRead * 100 / (apkTotalSize + alreadyDownSize)) - 3) >= downLoadPrecent) {
                    downLoadPrecent = downLoadPrecent + 3;
                    notificationView.setTextViewText(R.id.notificationPercent, downLoadPrecent + "%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, downLoadPrecent, false);
                    notification.contentView = notificationView;
                    notificationManager.notify(id, notification);
                }
            }

            // 本次下载的字节数
            return totalRead - alreadyDownSize;
            } finally {
                // This finally block also runs after the return above, so the file, stream and
                // connection are released on success and on an exception alike.
                if (tempreFile != null) {
                    tempreFile.close();
                }
                if (input != null) {
                    input.close();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        } else if (responseCode == 416 && apkTotalSize == 0) {
            try {
                String sRange = httpConnection.getHeaderField("Content-Range");
                if (!TextUtils.isEmpty(sRange)) {
                    int len = Integer.parseInt(sRange.substring(sRange.indexOf("*/") + 2));// 文件总大小
                    if (len == totalRead) {// 说明文件下载完成了
                        httpConnection.disconnect();
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        httpConnection.disconnect();
        return -1;
    }
}
