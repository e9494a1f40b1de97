/*
 * Answers the WebView's request by storing a one-shot single-Uri callback in mUploadMessage that
 * wraps the WebView's array callback, then starting a chooser for any openable file. The
 * activity's result handler must fetch that callback through getmUploadMessage and pass the picked
 * Uri, or null when the pick was cancelled.
 */
package com.welrozo.framework.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that answers a page's &lt;input type=file&gt;: it opens a file picker with request
 * code 1, and the activity hands the picked Uri to getmUploadMessage() in onActivityResult.
 */
public class FileChooserWebChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;

    protected WebViewHost host;
    protected Context context;
    private ValueCallback<Uri> mUploadMessage;

    public FileChooserWebChromeClient(WebViewHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mUploadMessage = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                // Cleared on delivery, so getmUploadMessage returns null once the page has its
                // answer.
                mUploadMessage = null;
                // A null Uri is passed on as a cancel; a picked Uri is wrapped in a one-element
                // array.
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        };
        // Only an Activity can start a picker for a result; returning false tells the WebView that
        // no chooser was shown.
        if (!(context instanceof Activity)) {
            mUploadMessage = null;
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            mUploadMessage = null;
            return false;
        }
        // True tells the WebView that filePathCallback will be answered later, through the stored
        // callback.
        return true;
    }
}
