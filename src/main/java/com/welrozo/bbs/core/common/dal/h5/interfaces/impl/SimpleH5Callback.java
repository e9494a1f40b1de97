/*
 * No-op H5Callback for subclasses to override selectively. The page and setup methods do nothing,
 * onJsTimeout answers false, and doPerform returns null, so JockeyController's handlers reply with
 * null unless doPerform is overridden.
 */
package com.welrozo.bbs.core.common.dal.h5.interfaces.impl;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.welrozo.bbs.core.common.dal.h5.interfaces.H5Callback;

import java.util.Map;

public class SimpleH5Callback implements H5Callback {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public void setJockeyEvents() {

    }

    @Override
    public Map<Object, Object> doPerform(Map<Object, Object> data) {
        return null;
    }
}
