/*
 * Singleton monitor that gathers device and app fields into a TrackPayload and hands them to a
 * ReportManager as shared parameters. Each typed report method builds a payload into the shared
 * payload field, then sendCurrentInfo refreshes time and wifi state and queues it; the JSON
 * methods queue directly. onPause and onResume measure time spent in the background, and a gap of
 * at least sessionIntervalMs flushes queued data and starts a new trackId. The config setters push
 * changes into the SdkConfig singleton and the transporter.
 */
package com.welrozo.monitor.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.welrozo.monitor.common.DeviceUtils;
import com.welrozo.monitor.common.Logger;
import com.welrozo.monitor.common.MonitorCallback;
import com.welrozo.monitor.common.MonitorConfig;
import com.welrozo.monitor.common.PrefsHelper;
import com.welrozo.monitor.common.ReportSettings;
import com.welrozo.monitor.model.CdataPayload;
import com.welrozo.monitor.model.DrtPayload;
import com.welrozo.monitor.model.LtPayload;
import com.welrozo.monitor.model.ResultPayload;
import com.welrozo.monitor.model.SimplePayload;
import com.welrozo.monitor.model.TrackPayload;
import com.welrozo.monitor.net.SdkConfig;
import com.welrozo.monitor.transport.ReportManager;

import java.util.List;

import org.json.JSONObject;

public class MonitorInterfaceImpl implements MonitorCallback {

    /**
     * Cleared by release, so the next getInstance builds a fresh object.
     */
    private static MonitorInterfaceImpl instance;
    private Context context;
    private MonitorConfig reportConfig;
    private SdkConfig hpConfig;
    private TrackPayload trackPayload;
    private ResultPayload payload;
    private ReportManager transporter;

    final String tag = "HPMonitorInterface";

    /**
     * Set only when onPause finds the app outside the foreground; onResume acts only while it is
     * true.
     */
    private boolean paused = false;
    /**
     * When true, sendCurrentInfo queues nothing; flushAndStop sets it.
     */
    private boolean stopped = false;
    /**
     * Time of the latest onPause, reset to 0 by onResume after a background spell.
     */
    private long pauseTime = 0;


    /**
     * DeviceUtils and PrefsHelper are initialised before the object because init reads
     * DeviceUtils; later calls ignore their context argument.
     */
    public static MonitorInterfaceImpl getInstance(Context context) {
        if (instance == null) {
            DeviceUtils.init(context);
            PrefsHelper.init(context, "monitor");
            instance = new MonitorInterfaceImpl(context);
            instance.init(context);
        }
        return instance;
    }

    private MonitorInterfaceImpl(Context context) {
        this.context = context;
    }

    private void init(Context context) {
        reportConfig = new MonitorConfig();// 上报配置
        trackPayload = new TrackPayload();// 当前用户信息
        trackPayload.appId = "appid";// app id号
        trackPayload.appVersion = DeviceUtils.getAppVersion(context);
        trackPayload.extraInfo = DeviceUtils.getDeviceId(context);
        trackPayload.ctime = System.currentTimeMillis();
        trackPayload.deviceInfo = DeviceUtils.getDeviceInfo(context);
        trackPayload.osVersion = DeviceUtils.getOsVersion();
        trackPayload.platform = 0;
        // Device id plus creation time twice, e.g. id abc at 1000 gives abc|1000|1000; onResume
        // later swaps the last part for the pause time.
        trackPayload.trackId = trackPayload.extraInfo + "|" + trackPayload.ctime + "|" + trackPayload.ctime;
        trackPayload.startTime = trackPayload.ctime;
        // A fresh config has isLogin 0, so tracking starts logged out.
        trackPayload.loginState = reportConfig.isLogin;
        trackPayload.wifiState = DeviceUtils.isWifiConnected(context) ? 1 : 0;

        // The server URL is passed as the app tag, and debug and logging start enabled.
        hpConfig = SdkConfig.getInstance().setDebug(true).setLogEnabled(true).setAppTag(ReportSettings.serverUrl);
        transporter = ReportManager.getInstance(hpConfig);
        // The creation time goes in as a string.
        transporter.buildParams(trackPayload.trackId, trackPayload.appId, trackPayload.platform, trackPayload.appVersion, trackPayload.osVersion, trackPayload.deviceInfo, trackPayload.loginState, trackPayload.extraInfo, trackPayload.wifiState, trackPayload.ctime + "");
        Logger.verbose(tag, "initdata:" + trackPayload.toJson());
    }

    public MonitorConfig getReportConfig() {
        return reportConfig;
    }

    /**
     * A null config is ignored; otherwise it replaces the stored one and each field is pushed
     * through its setter.
     */
    public void setReportConfig(MonitorConfig config) {
        if (config != null) {
            this.reportConfig = config;
            setReportEnabled(config.switchOn);
            setServerUrl(config.serverUrl);
            setCircleEnabled(config.showLog);
            setCircleTime(config.circleTime);
            if (config.isLogin > 1) {
                setLoginState(1);
            } else {
                setLoginState(config.isLogin);
            }
        }
    }

    /**
     * Reapplies the stored config, for example after the shared SdkConfig was changed elsewhere.
     */
    public void applyConfig() {
        if (reportConfig != null) {
            setReportEnabled(reportConfig.switchOn);
            setServerUrl(reportConfig.serverUrl);
            setCircleEnabled(reportConfig.showLog);
            setCircleTime(reportConfig.circleTime);
            if (reportConfig.isLogin > 1) {
                setLoginState(1);
            } else {
                setLoginState(reportConfig.isLogin);
            }
        }
    }

    /**
     * Flips the shared SdkConfig debug flag and re-sends the config, since the transporter holds
     * its own reference.
     */
    public void setReportEnabled(boolean status) {
        hpConfig = SdkConfig.getInstance().setDebug(status);
        if (transporter != null)
            transporter.setConfig(hpConfig);
    }

    /**
     * Null or empty URLs are ignored; a valid one also overwrites the global
     * ReportSettings.serverUrl.
     */
    public void setServerUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ReportSettings.serverUrl = url;
            hpConfig = SdkConfig.getInstance().setAppTag(url);
            if (transporter != null)
                transporter.setConfig(hpConfig);
        }
    }

    public void setCircleEnabled(boolean status) {
        if (hpConfig != null) {
            hpConfig.setLogEnabled(status);
        }
        if (transporter != null)
            transporter.setConfig(hpConfig);
    }

    /**
     * 180000 ms, three minutes.
     */
    private final int defaultIntervalMs = 180000;
    private long sessionIntervalMs = defaultIntervalMs;

    /**
     * Minutes to milliseconds in long arithmetic; 3 or less, including 0 and negatives, gives the
     * default. Example: 5 gives 60*5*1000 = 300000 ms.
     */
    public void setCircleTime(long time) {
        if (time <= 3)
            sessionIntervalMs = defaultIntervalMs;
        else
            sessionIntervalMs = 60 * time * 1000;// 单位分钟，转换为毫秒
    }

    /**
     * Values above 1 become 1; 0 and negatives pass through unchanged.
     */
    public void setLoginState(int isLogin) {
        if (trackPayload != null) {
            if (isLogin > 1)
                trackPayload.loginState = 1;
            else
                trackPayload.loginState = isLogin;
        }
    }

    @Override
    public void onResume() {
        // Does nothing unless onPause saw the app leave the foreground.
        if (paused) {
            long currentTime = System.currentTimeMillis();
            // Example: paused at 1000, resumed at 200000, a gap of 199000 ≥ 180000, so the session
            // rolls over.
            if (currentTime - pauseTime >= sessionIntervalMs) {// 超过会话间隔时长
                flushAndStop();
                // flushAndStop leaves stopped true, so it is cleared at once to let reporting
                // resume under the new trackId.
                stopped = false;
                // Start time stays fixed from init; only the pause time marks the new session.
                trackPayload.trackId = trackPayload.extraInfo + "|" + trackPayload.startTime + "|" + pauseTime;
                Logger.verbose(tag, "trackid:" + trackPayload.trackId);
            }
            paused = false;
            pauseTime = 0;
        }
    }

    @Override
    public void onPause() {
        if (!isAppForeground()) {
            paused = true;
            Logger.verbose(tag, "pause");
        }
        // Recorded even when the app is still in the foreground, though onResume ignores it unless
        // paused.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void release() {
        // Flushes queued data and drops the static reference; the object's own fields stay as they
        // are.
        Logger.verbose(tag, "recover");
        flushAndStop();
        if (instance != null)
            instance = null;
    }

    /**
     * Runs only after a typed report has set payload and while not stopped; ctime and wifi are
     * refreshed each time and the parameters rebuilt before the payload JSON is queued.
     */
    private void sendCurrentInfo() {
        if (!stopped && trackPayload != null && payload != null) {
            if (TextUtils.isEmpty(payload.toJson()))
                return;
            trackPayload.ctime = System.currentTimeMillis();
            trackPayload.wifiState = DeviceUtils.isWifiConnected(context) ? 1 : 0;
            Logger.error(tag, trackPayload.toJson());
            transporter.buildParams(trackPayload.trackId, trackPayload.appId, trackPayload.platform, trackPayload.appVersion, trackPayload.osVersion, trackPayload.deviceInfo, trackPayload.loginState, trackPayload.extraInfo, trackPayload.wifiState, trackPayload.ctime + "");
            transporter.addData(payload.toJson());
        }
    }

    @Override
    public void reportStatus(int code, String message) {
        // The caller's code goes into statusCode, while code takes ReportSettings.timeoutLong.
        payload = new SimplePayload();
        payload.statusCode = code;
        payload.code = ReportSettings.timeoutLong;
        payload.message = message;
        sendCurrentInfo();
    }

    @Override
    public void reportDetail(int code, String drt, String url, String appName, String message) {
        // Casts are needed because the field is typed as ResultPayload; the caller's code is
        // stored as statusCode and code is fixed to ReportSettings.timeoutShort.
        payload = new DrtPayload();
        ((DrtPayload) payload).statusCode = code;
        ((DrtPayload) payload).drt = drt;
        ((DrtPayload) payload).url = url;
        ((DrtPayload) payload).appName = appName;
        ((DrtPayload) payload).message = message;
        ((DrtPayload) payload).code = ReportSettings.timeoutShort;
        sendCurrentInfo();
    }

    @Override
    public void reportEvent(int code, int statusCode, String logType, String message) {
        // Unlike reportStatus and reportDetail, the caller's code is kept as code.
        payload = new LtPayload();
        ((LtPayload) payload).code = code;
        ((LtPayload) payload).statusCode = statusCode;
        ((LtPayload) payload).logType = logType;
        ((LtPayload) payload).message = message;
        sendCurrentInfo();
    }

    @Override
    public void reportFloat(int code, float cost, String message) {
        payload = new CdataPayload();
        ((CdataPayload) payload).code = code;
        ((CdataPayload) payload).cost = cost;
        ((CdataPayload) payload).message = message;
        sendCurrentInfo();
    }

    @Override
    public void reportJson(JSONObject json) {
        // Skips sendCurrentInfo, so the stopped flag and track fields play no part here.
        if (json == null || TextUtils.isEmpty(json.toString()))
            return;
        transporter.addData(json.toString());
    }

    @Override
    public void reportRaw(String json) {
        // The string is parsed only as a check; invalid JSON is dropped without any log.
        if (json == null)
            return;
        try {
            // 仅用于校验是否为合法JSON
            JSONObject temp = new JSONObject(json);
            if (!TextUtils.isEmpty(json))
                transporter.addData(json);

        } catch (Exception e) {
        }
    }

    @Override
    public void reportEventJson(int eventType, int code, JSONObject json) {
        // Writes _en and _code into the caller's own object, replacing any existing values, and
        // swallows any error from put.
        if (json == null)
            return;
        try {
            json.put("_en", eventType);
            json.put("_code", code);
            transporter.addData(json.toString());
        } catch (Exception e) {

        }
    }

    /**
     * stopped changes only when a transporter exists.
     */
    private void flushAndStop() {
        if (transporter != null) {
            stopped = true;
            transporter.flushData();
        }
    }

    /**
     * True only when a running process has this package's name and foreground importance; a null
     * process list counts as background.
     */
    private boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
