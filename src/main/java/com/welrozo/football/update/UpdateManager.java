/*
 * Coordinates an update check for a SocketRoomActivity through a lazily created shared instance.
 * checkUpdate reports 4 to the callback if UpdateService is already running; otherwise it reports
 * 2, creates a fresh UpdateDownloader and sends the request whose reply, action 804 carrying an
 * UpdateInfo, decides between showing an update dialog and reporting 1. The dialog callbacks start
 * UpdateService, record a declined version, or quit the activity when the update is forced. start
 * differs from checkUpdate only by setting started, which makes later checks offer any newer
 * version regardless of a decline or network type.
 */
package com.welrozo.football.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.api.VerifyCodeApi;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.List;

public class UpdateManager {

    String logTag = "HPUpdate";
    private static UpdateManager instance;

    SocketRoomActivity activity;
    private UpdateInfo updateInfo;
    private UpdateProgressDialog progressDialog;
    UpdateDownloader downloader;
    UpdateCallback callback;
    boolean started;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }


    public void start(SocketRoomActivity activity) {
        started = true;
        checkUpdate(activity);
    }


    private boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are scanned, compared by class name.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);

        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().toString().equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    public void checkUpdate(SocketRoomActivity activity) {
        this.activity = activity;

        if (isServiceRunning("com.welrozo.football.update.UpdateService")) {
            // Codes passed to the callback: 4 when the service is already running, 2 when a check
            // begins and 1 when no update is offered.
            notifyCallback(4);
        } else {
            notifyCallback(2);
            downloader = new UpdateDownloader(activity);
            VerifyCodeApi.sendVerifyCode(activity, requestCallback);
        }
    }

    private void notifyCallback(int what) {
        if (callback != null) {
            // updateInfo may be null before the first reply, or left over from an earlier check,
            // when codes 4 and 2 are sent.
            callback.onUpdateResult(what, updateInfo);
        }
    }

    private ResponseListener requestCallback = new DefaultCallback() {
        @Override
        public void onSuccess(int actionId, Object data) {
            super.onSuccess(actionId, data);
            if (actionId == 804 && null != data && (data instanceof UpdateInfo)) {
                updateInfo = ((UpdateInfo) data);

                boolean isNetworkOk = NetworkUtil.isNetworkOk(activity);
                // True when networkType is 0, when it is 1 and isNetworkOk holds, or when it is 2
                // and it does not; it is passed to shouldUpdate as statusOK.
                boolean networkRestricted = ((updateInfo.networkType == 1) && (isNetworkOk))
                        || ((updateInfo.networkType == 2) && (!isNetworkOk))
                        || (updateInfo.networkType == 0);

                if (downloader.shouldUpdate(updateInfo.versionCode, started, networkRestricted) && !TextUtils.isEmpty(updateInfo.downloadUrl)) {
                    showUpdateDialog();
                    // A new downloader is made for every check, so the version suffix is appended
                    // only once per downloader.
                    downloader.appendVersionToFileName(updateInfo.versionCode);
                } else {
                    notifyCallback(1);
                }
            }
        }
    };

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * Built on the looper of the thread that creates the instance; every what value is forwarded
     * to the callback, and 0 also quits the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyCallback(msg.what);
            if (msg.what == 0) {
                activity.quit();
            }

        }
    };

    private void showUpdateDialog() {
        // A forced update shows a one-button dialog, otherwise confirm and cancel buttons; both
        // are non-cancelable and share the tag dialog_tag_update.
        if (updateInfo.forceUpdate == 1) {
            DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE, "dialog_tag_update");
            builder.setCancelable(false);
            builder.setTitle(activity.getString(R.string.update_title)).setContent(updateInfo.description).setSingleText(activity.getString(R.string.update_confirm));
            builder.setDialogStyle(3);
            DialogFactory.showDialog(activity.getSupportFragmentManager(), builder.build(), null, activity);

        } else {
            DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_update");
            builder.setCancelable(false);
            builder.setTitle(activity.getString(R.string.update_title)).setContent(updateInfo.description).setPositiveText(activity.getString(R.string.update_confirm)).setNegativeText(activity.getString(R.string.update_cancle));
            builder.setDialogStyle(3);
            DialogFactory.showDialog(activity.getSupportFragmentManager(), builder.build(), null, activity);
        }
    }

    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When retry is enabled the click cancels the running download and the progress
            // dialog, quitting on a forced update; otherwise it starts UpdateService.
            if (progressDialog.retryEnabled) {
                downloader.setCancelled(true);
                progressDialog.cancelUpdate();
                if (updateInfo.forceUpdate == 1) {
                    activity.quit();
                }
            } else {
                startUpdateService(activity);
            }
        }
    };

    public void startUpdateService(Activity activity) {
        Log.e("HPUpdate", "StartService");
        // The service gets the app name, download URL and version name as extras, so updateInfo
        // must already be set.
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("Key_App_Name", "示例应用");
        intent.putExtra("Key_Down_Url", updateInfo.downloadUrl);
        intent.putExtra("Key_App_Version", updateInfo.version);

        activity.startService(intent);
    }


    public void onPositiveBtnClick() {
        AppLogger.error(logTag, "onPositiveBtnClick");
        getInstance().startUpdateService(activity);
    }

    public void onNegativeBtnClick() {
        AppLogger.error(logTag, "onNegtiveBtnClick");
        // Stores the declined version code, which shouldUpdate reads to skip this version on later
        // checks made without start.
        PrefsUtil.putInt("update_cancle", updateInfo.versionCode);
    }

    public void onSingleBtnClick() {
        AppLogger.error(logTag, "onSingleBtnClick");
        getInstance().startUpdateService(activity);
    }


    public void onCanceled() {
        AppLogger.error(logTag, "onCanceled");
        // Dismissing a forced update closes the activity.
        if (updateInfo.forceUpdate == 1) {
            activity.quit();
        }
    }


    public interface UpdateCallback {
        public void onUpdateResult(int what, UpdateInfo updateInfo);
    }
}
