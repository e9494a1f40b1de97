/*
 * Decides whether a newer version should be offered and downloads the package on a background
 * thread, with either Apache HttpClient or HttpURLConnection, into a file at the external storage
 * root named by apkFileName. Each download method stores the dialog and handler it is given,
 * reports total size and running byte count to the dialog, checks cancelled between reads, and
 * ends by calling the listener with a result code. After a completed or cancelled write,
 * onDownloadFinished posts to the handler to dismiss the dialog and call installApk, which starts
 * the installer only if not cancelled and the file passes UpdateStorage.isSignedLikeThisApp.
 */
package com.welrozo.football.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.base.core.util.AppLogger;
import com.welrozo.framework.android.util.IoUtils;
import com.welrozo.framework.android.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateDownloader {

    String apkFileName = "kanqiu";
    UpdateProgressDialog progressDialog;
    DownloadCallback finishListener;
    Handler handler;
    /**
     * volatile because setCancelled is called from another thread while the download loop reads it
     * between reads.
     */
    volatile boolean cancelled;
    Context context;

    public UpdateDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns true for a newer version code when started is set, or otherwise only if that code is
     * not the one stored under update_cancle and statusOK holds. Example: installed 10, offered
     * 12, stored 12 and started false gives false; started true gives true. A failed package
     * lookup returns false.
     */
    public boolean shouldUpdate(int newVersionCode, boolean started, boolean statusOK) {
        boolean ret = false;
        int recentCancel = PrefsUtil.getInt("update_cancle", -1);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int currentCode = pi.versionCode;
            if ((newVersionCode > currentCode) && started) {
                ret = true;
            } else if ((newVersionCode > currentCode) && (newVersionCode != recentCancel) && statusOK) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The listener is called on the download thread, not through the handler, with 0 for a
     * completed write, 3 for a cancelled write or an I/O or protocol error, and -1 for any other
     * exception.
     */
    public void downloadApk(final String url, UpdateProgressDialog progressDialog, final DownloadCallback listener, Handler handler) {
        this.progressDialog = progressDialog;
        this.handler = handler;
        new Thread() {
            @Override
            public void run() {
                int resultState = -1;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                File apkTempFile = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    HttpResponse stream = httpClient.execute(httpGet);
                    HttpEntity entity = stream.getEntity();
                    // The entity length is -1 when unknown and is passed to the dialog as the
                    // total either way.
                    int contentLen = (int) entity.getContentLength();
                    AppLogger.error("UpdateInfoService", "total lenght=" + contentLen);
                    setTotalLength(contentLen);
                    inputStream = entity.getContent();
                    if (inputStream != null) {
                        apkTempFile = new File(Environment.getExternalStorageDirectory(), apkFileName);
                        fos = new FileOutputStream(apkTempFile);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int processed = 0;
                        while ((ch = inputStream.read(buf)) != -1) {
                            // Cancellation is checked before writing each buffer, so the file
                            // keeps only the bytes written so far.
                            if (cancelled) break;
                            fos.write(buf, 0, ch);
                            processed += ch;
                            updateProgress(processed);
                            AppLogger.error("UPdateInfoService", "process=" + processed);
                        }
                        AppLogger.error("UPdateInfoService", "finish=" + processed);
                    }
                    AppLogger.error("UPdateInfoService", "brfor flush=");
                    fos.flush();
                    AppLogger.error("UPdateInfoService", "after flush=");

                    if (null != fos) {
                        fos.close();
                    }
                    AppLogger.error("UPdateInfoService", "after close=");
                    // A cancelled run still calls onDownloadFinished, which dismisses the dialog;
                    // installApk then skips the installer because cancelled is set.
                    resultState = cancelled ? 3 : 0;
                    onDownloadFinished();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    onDownloadError();
                    resultState = 3;
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadError();
                    resultState = 3;
                } catch (Exception e) {
                    // 其他异常时结果保持 -1
                } finally {
                    // The finally block runs on every path, including cancelled and error ones,
                    // releasing the file, the stream and the client's connections.
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly(inputStream);
                    httpClient.getConnectionManager().shutdown();
                }
                if (apkTempFile != null)
                    AppLogger.error("UpdateInfoService", "len=" + apkTempFile.length());
                listener.onDownloadResult(resultState);

            }
        }.start();
    }

    /**
     * Same flow and result codes as downloadApk, over HttpURLConnection with three-minute connect
     * and read timeouts.
     */
    public void downloadApkHttpUrl(final String url, UpdateProgressDialog progressDialog, final DownloadCallback listener, Handler handler) {
        this.progressDialog = progressDialog;
        this.handler = handler;
        new Thread() {
            @Override
            public void run() {
                int resultState = -1;
                File apkTempFile = null;
                HttpURLConnection mHttpConnection = null;
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    URL u = new URL(url);
                    mHttpConnection = (HttpURLConnection) u.openConnection();
                    mHttpConnection.setConnectTimeout(180000);
                    mHttpConnection.setReadTimeout(180000);
                    // No Range is requested here, so the length, when sent, is the full file size;
                    // it is -1 when the server sends none.
                    int conntentLen = mHttpConnection.getContentLength();
                    setTotalLength(conntentLen);
                    inputStream = mHttpConnection.getInputStream();
                    if (inputStream != null) {
                        apkTempFile = new File(Environment.getExternalStorageDirectory(), apkFileName);
                        fos = new FileOutputStream(apkTempFile);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int processed = 0;
                        while ((ch = inputStream.read(buf)) != -1) {
                            if (cancelled) break;
                            fos.write(buf, 0, ch);
                            processed += ch;
                            updateProgress(processed);
                        }
                        AppLogger.error("UPdateInfoService", "process=" + processed);

                    }
                    fos.flush();
                    if (null != fos) {
                        fos.close();
                    }
                    resultState = cancelled ? 3 : 0;
                    onDownloadFinished();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    onDownloadError();
                    resultState = 3;
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadError();
                    resultState = 3;
                } catch (Exception e) {
                    // 其他异常时结果保持 -1
                } finally {
                    IoUtils.closeQuietly(fos);
                    IoUtils.closeQuietly(inputStream);
                    if (mHttpConnection != null) {
                        mHttpConnection.disconnect();
                    }
                }
                if (apkTempFile != null)
                    AppLogger.error("UpdateInfoService", "len=" + apkTempFile.length());
                listener.onDownloadResult(resultState);

            }
        }.start();
    }


    /**
     * Skips up to skip bytes and returns the same stream; when in.skip returns 0 or less it reads
     * one byte instead, stopping at end of stream. Example: skipping 10 where skip gives 4 and
     * then 0 reads one byte, counting 5, then tries skip(5) again.
     */
    public static InputStream skipBytes(InputStream in, long skip) throws Exception {
        long skiped = 0;

        while (skip > 0) {
            long s = in.skip(skip);
            if (s <= 0) {
                if (in.read() == -1) break;
                s = 1;
            }
            skiped += s;
            skip -= s;
        }
        AppLogger.error("UpdateInfoService", "skip len=" + skiped);
        return in;
    }


    private void setTotalLength(int len) {
        if (progressDialog != null) {
            progressDialog.setTotalSize(len);
        }
    }

    private void updateProgress(int p) {
        if (progressDialog != null) {
            progressDialog.setProgress(p);
        }
    }


    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Posting moves the dialog dismissal and the installer start onto the handler's thread;
     * handler must first have been set by a download method.
     */
    void onDownloadFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                installApk();
            }
        });
    }

    void onDownloadError() {

    }

    void installApk() {
        File apk = new File(Environment.getExternalStorageDirectory(), apkFileName);
        // The file is found by apkFileName as it is now, which must match the name the download
        // wrote.
        if (!cancelled && UpdateStorage.isSignedLikeThisApp(context, apk)) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }
    }

    public void appendVersionToFileName(int version) {
        // Appends on every call: with version 12 the name gains _v12.apk, and a second call would
        // add another suffix.
        this.apkFileName += ("_v" + version + ".apk");
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public void setFinishListener(DownloadCallback downloadCallback) {
        this.finishListener = downloadCallback;
    }

    public interface DownloadCallback {
        public void onDownloadResult(int resultState);
    }

}
