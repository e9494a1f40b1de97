/*
 * Process-wide singleton that turns connectivity broadcasts into ConnectivityListener callbacks.
 * setApplication must run before register, which registers the receiver on that Application.
 * unregister removes the receiver and drops every listener. The listener list and the registered
 * flag are guarded by the instance monitor, which onReceive also holds while notifying.
 */
package com.base.core.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welrozo.framework.android.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

public class HPConnectivityManager extends BroadcastReceiver {
    private Application application;
    private List<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();
    private static HPConnectivityManager instance = new HPConnectivityManager();
    private boolean registered = false;


    public static HPConnectivityManager getInstance() {
        return instance;
    }

    /**
     * 注意：必须在Application注册（初始化）
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 监听网络状况改变
     */
    public synchronized void register() {
        // The flag makes repeated register calls no-ops, so the receiver is registered at most
        // once at a time.
        if (!registered) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(this, intentFilter);
        }
    }

    public synchronized void unregister() {
        if (registered) {
            application.unregisterReceiver(this);
            // Listeners are cleared on unregister, so they must be added again after a later
            // register.
            listeners.clear();
            registered = false;
        }
    }

    public synchronized void addListener(ConnectivityListener listener) {
        // A listener that is already present by equals is not added again, so each listener is
        // notified once per broadcast.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * 网络状态改变时通知所有监听者
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            synchronized (HPConnectivityManager.this) {
                for (ConnectivityListener listener : listeners) {
                    // Availability and Wi-Fi state are queried again for each listener, using the
                    // broadcast's context.
                    listener.onNetworkChanged(NetworkUtil2.isNetworkAvailable(context),
                            NetworkUtil2.isWifi(context));
                }
            }
        }
    }
}
