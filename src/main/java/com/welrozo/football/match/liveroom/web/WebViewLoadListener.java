/*
 * Callback type that receives the WebView and URL of a page that finished loading.
 */
package com.welrozo.football.match.liveroom.web;

import android.webkit.WebView;

public interface WebViewLoadListener {
    
    void onPageFinished(WebView view, String url);

}
