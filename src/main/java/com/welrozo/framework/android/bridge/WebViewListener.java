/*
 * Callbacks a WebView owner implements to learn of page start, page finish, load errors and title
 * changes; shouldOverrideUrlLoading also receives a backvisible flag and returns a boolean.
 */
package com.welrozo.framework.android.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {
    void  onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(WebView view, String url);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onReceivedTitle(WebView view, String title);
    boolean shouldOverrideUrlLoading(WebView view, String url, boolean backvisible);
}
