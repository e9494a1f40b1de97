/*
 * Callback for network changes: available says whether a network is usable, and wifi says whether
 * it is Wi-Fi.
 */
package com.base.core.util;

/**
 * 网络状况监听
 */
public interface ConnectivityListener {
	public void onNetworkChanged(boolean available, boolean wifi);
}
