/*
 * Contract for page start, error and finish notices, a JavaScript timeout query, event setup, and
 * doPerform, which maps bridge event data to a reply map.
 */
package com.welrozo.bbs.core.common.dal.h5.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.Map;

public interface H5Callback {
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    public void onPageFinished (WebView view, String url);

    public boolean onJsTimeout();

    public void setJockeyEvents();

    public Map<Object, Object> doPerform (Map<Object, Object> data);
}
