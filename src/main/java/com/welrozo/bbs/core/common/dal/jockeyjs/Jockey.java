/*
 * Defines an event bridge to a WebView. configure attaches it to a view, on and off register or
 * remove handlers by event name, and send dispatches an event with an optional payload and
 * callback. triggerCallbackOnWebView passes payloads for a numeric id, and OnValidateListener
 * decides whether a host passes validation.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public interface Jockey {
	public interface OnValidateListener {
		public boolean validate(String host);
	}

	public void configure(WebView webView);

	public void on(String event, JockeyHandler... handlers);

	public void off(String event);

	public void clear();

	public void send(String event, WebView webView);

	public void send(String event, WebView webView, Object payload);

	public void send(String event, WebView webView, JockeyCallback callback);

	public void send(String event, WebView webView, Object payload, JockeyCallback callback);
	
	public void setOnValidateListener(OnValidateListener listener);
	
	public void setWebViewClient(WebViewClient client);

	public boolean handles(String type);

	public void triggerCallbackOnWebView(WebView webView, int id,
			Map<Object, Object> payloads);
}
