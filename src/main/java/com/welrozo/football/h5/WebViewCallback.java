/*
 * Callbacks for WebView page events (start, finish, resource load, error) plus a URL-override
 * decision that takes an extra boolean flag and returns whether the load is overridden.
 */
package com.welrozo.football.h5;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView回调
 *
 */
public interface WebViewCallback {
	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);
	
	public boolean shouldOverrideUrlLoading(WebView view, String url, boolean callNative);
	
	public void onLoadResource(WebView view, String url);
	public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
            String failingUrl);
}
