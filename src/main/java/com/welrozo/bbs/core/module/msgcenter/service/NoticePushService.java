/*
 * Runs a background service driven by start intents whose action picks stop, start, keep-alive or
 * reconnect. It keeps an in-memory started flag and mirrors it to private preferences, so a fresh
 * instance created after the process dies can see that it had been started and start again in
 * onCreate. Stopping clears both flags and cancels the reconnect alarm. Log lines go to LogUtil
 * and also to a ConnectionLog file when that file could be opened.
 */
package com.welrozo.bbs.core.module.msgcenter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.welrozo.bbs.core.module.msgcenter.utils.ConnectionLog;
import com.welrozo.framework.android.util.LogUtil;

import java.io.IOException;

public class NoticePushService extends Service {

    /**
     * Preference key for the started flag, which is kept in storage so it outlives the process.
     */
    public static final String PREF_STARTED = "isStarted";

    public static final String PREF_DEVICE_ID = "deviceID";

    public static final String PREF_RETRY = "retryInterval";

    private static final String ACTION_START = "START";

    public static final String TAG = "NoticePushService";

    private static final String ACTION_STOP = "STOP";

    private static final String ACTION_KEEPALIVE = "KEEP_ALIVE";

    private static final String ACTION_RECONNECT = "RECONNECT";

    /**
     * 1000 * 60 * 30 ms is 1,800,000 ms, which is 30 minutes.
     */
    private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;

    /**
     * 1000 * 10 ms is 10 seconds.
     */
    private static final long INITIAL_RETRY_INTERVAL = 1000 * 10;

    /**
     * 1,680,000 ms is 28 minutes.
     */
    private static final long KEEP_ALIVE_INTERVAL = 1680000;

    private boolean mStarted;

    private long mStartTime;

    private ConnectionLog mLog;

    private SharedPreferences mPrefs;

    private ConnectivityManager mConnMan;

    public NoticePushService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends ACTION_STOP through startService, and onStartCommand stops the connection and the
     * service in response.
     */
    public static void actionStop(Context ctx) {
        Intent intent = new Intent(ctx, NoticePushService.class);
        intent.setAction(ACTION_STOP);
        ctx.startService(intent);
    }

    public static void actionPing(Context ctx) {
        Intent intent = new Intent(ctx, NoticePushService.class);
        intent.setAction(ACTION_KEEPALIVE);
        ctx.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("Creating service");
        mStartTime = System.currentTimeMillis();

        try {
            mLog = new ConnectionLog();
            LogUtil.log(TAG, "Opened log at "+mLog.getPath());
        } catch (IOException e) {
            LogUtil.log(TAG, "Failed to open log", e);
        }
        mPrefs = getSharedPreferences(TAG, MODE_PRIVATE);
        mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Runs last so that mPrefs and mConnMan are already set when the stored started flag is
        // read.
        handleCrashedService();
    }

    private void handleCrashedService() {
        // The stored flag is true while mStarted is still false in a new instance, so start()
        // passes its guard and connects again after any old keep-alive alarm is cancelled.
        if (wasStarted() == true) {
            log("Handling crashed service...");
            stopKeepAlives();
            start();
        }
    }

    @Override
    public void onDestroy() {
        log("Service destroyed (started="+mStarted+")");
        // stop() also writes false to preferences, so a deliberate shutdown does not trigger crash
        // recovery on the next onCreate.
        if (mStarted == true) {
            stop();
        }
        try {
            if (mLog != null) {
                mLog.close();
            }
        } catch (IOException e) {
            // Ignore...
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("Service started with intent="+intent);
        if (intent.getAction().equals(ACTION_STOP) == true) {
            stop();
            stopSelf();
        } else if (intent.getAction().equals(ACTION_START) == true) {
            start();
        } else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
            keepAlive();
        } else if (intent.getAction().equals(ACTION_RECONNECT) == true) {
            reconnectIfNecessary();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which replays its action.
        return START_REDELIVER_INTENT;
    }

    private boolean wasStarted() {
        return mPrefs.getBoolean(PREF_STARTED, false);
    }

    private void setStarted(boolean started) {
        // commit() writes to storage synchronously, so the flag is saved before any crash that
        // follows.
        mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
        mStarted = started;
    }

    /**
     * Synchronized with stop() so that two commands cannot both pass the mStarted check and
     * connect twice.
     */
    private synchronized void start() {
        log("Starting service...");


        if (mStarted == true) {
            Log.w(TAG, "Attempt to start connection that is already active");
            return;
        }
        setStarted(true);
        connect();
    }

    private synchronized void stop() {
        if (mStarted == false) {
            Log.w(TAG, "Attempt to stop connection not active.");
            return;
        }
        setStarted(false);
        cancelReconnect();
    }

    public void cancelReconnect() {
        Intent i = new Intent();
        i.setClass(this, NoticePushService.class);
        i.setAction(ACTION_RECONNECT);
        // An AlarmManager cancel matches on an equal intent (same component and action), so this
        // removes any reconnect alarm that was built the same way.
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    /**
     * 取消保活闹钟
     */
    private void stopKeepAlives() {
        // Builds the same component and action as a keep-alive alarm, so that alarm matches and
        // gets cancelled.
        Intent i = new Intent();
        i.setClass(this, NoticePushService.class);
        i.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    }

    private synchronized void keepAlive() {

    }

    private synchronized void reconnectIfNecessary() {

    }

    private void connect() {
    }

    private void log(String message) {
        log(message, null);
    }

    /**
     * Logs to LogUtil every time, and also to the file log when it opened in onCreate. File write
     * errors are printed and not passed on.
     */
    private void log(String message, Throwable thr) {
        if (thr != null) {
            LogUtil.log(TAG, message, thr);
        } else {
            LogUtil.log(TAG, message);
        }

        if (mLog != null)
        {
            try {
                mLog.println(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
