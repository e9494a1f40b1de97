/*
 * Bridges JavaScript in a WebView and native handlers. configure installs a WebViewClient that
 * catches jockey: URLs and passes every other event on to the replaceable client field. process
 * checks the page host, then either runs the one-shot callback stored under the message id, or
 * runs the handlers for the event type and answers through triggerCallbackOnWebView with the same
 * id. send works the other way: it numbers each outgoing message and keeps its callback until the
 * page's callback URL arrives.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.SparseArray;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Jockey over URLs: a page sends "jockey://event/{id}?{json with type and payload}" or
 * "jockey://callback/{id}?{json payload}"; the app answers by running "Jockey.trigger" and
 * "Jockey.triggerCallback" in the page.
 */
public class JockeyImpl implements Jockey {
	private final Map<String, CompositeJockeyHandler> handlers = new HashMap<String, CompositeJockeyHandler>();
	/**
	 * Callbacks waiting for the page, keyed by message id. Each one is removed when its answer
	 * arrives.
	 */
	private final SparseArray<JockeyCallback> callbacks = new SparseArray<JockeyCallback>();
	/**
	 * The last id used. send pre-increments it, so the first message gets id 1.
	 */
	private int messageCount;
	/**
	 * Read on every WebView event, so setWebViewClient works even after configure.
	 */
	private WebViewClient client = new WebViewClient();
	private OnValidateListener validateListener;

	public static Jockey getDefault() {
		// Each call builds a separate instance with its own handlers and ids.
		return new JockeyImpl();
	}

	@Override
	public void configure(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("jockey:")) {
					try {
						process(view, Uri.parse(url));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// jockey: URLs are always consumed, even when parsing or checking fails, so
					// the WebView never tries to load them.
					return true;
				}
				return client.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				client.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				client.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				client.onReceivedSslError(view, handler, error);
			}
		});
	}

	private void process(final WebView webView, Uri uri) throws Exception {
		// With no validator every page is accepted. A page with no URL is checked with a null
		// host.
		if (validateListener != null && !validateListener.validate(webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost())) {
			throw new HostValidationException();
		}
		final int id = Integer.parseInt(uri.getLastPathSegment());
		JSONObject json = new JSONObject(uri.getQuery());
		if ("callback".equals(uri.getHost())) {
			JockeyCallback callback = callbacks.get(id);
			// The callback is removed before it runs, so a repeated callback URL for the same id
			// finds nothing.
			callbacks.remove(id);
			if (callback != null) {
				callback.call(toMap(json));
			}
		} else {
			JockeyHandler handler = handlers.get(json.optString("type"));
			JSONObject payload = json.optJSONObject("payload");
			// An event type with no handlers gets no answer, so the page's callback for that id
			// never fires.
			if (handler != null) {
				handler.perform(payload == null ? new HashMap<Object, Object>() : toMap(payload), new JockeyHandler.OnCompletedListener() {
					@Override
					public void onCompleted(Map<Object, Object> result) {
						triggerCallbackOnWebView(webView, id, result);
					}
				});
			}
		}
	}

	private static Map<Object, Object> toMap(JSONObject json) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			// Only the top level is converted; nested objects and arrays stay JSONObject and
			// JSONArray.
			map.put(key, json.opt(key));
		}
		return map;
	}

	@Override
	public void on(String event, JockeyHandler... handlers) {
		// Repeated calls for one event add handlers to the same composite instead of replacing it.
		if (!this.handlers.containsKey(event)) {
			this.handlers.put(event, new CompositeJockeyHandler());
		}
		this.handlers.get(event).add(handlers);
	}

	@Override
	public void off(String event) {
		handlers.remove(event);
	}

	@Override
	public void clear() {
		handlers.clear();
	}

	@Override
	public void send(String event, WebView webView) {
		send(event, webView, null, null);
	}

	@Override
	public void send(String event, WebView webView, Object payload) {
		send(event, webView, payload, null);
	}

	@Override
	public void send(String event, WebView webView, JockeyCallback callback) {
		send(event, webView, null, callback);
	}

	@Override
	public void send(String event, WebView webView, Object payload, JockeyCallback callback) {
		int id = ++messageCount;
		if (callback != null) {
			callbacks.put(id, callback);
		}
		Object json = payload instanceof Map ? new JSONObject((Map<?, ?>) payload) : payload;
		// A Map becomes a JSON object, a String becomes a quoted literal, and any other value uses
		// toString. Every % becomes %25, so the page receives a literal % after the javascript:
		// URL is percent-decoded.
		webView.loadUrl("javascript:Jockey.trigger(" + JSONObject.quote(event) + ", " + id + ", "
				+ (json == null ? "{}" : json instanceof String ? JSONObject.quote((String) json) : json.toString()).replace("%", "%25") + ")");
	}

	@Override
	public void setOnValidateListener(OnValidateListener listener) {
		validateListener = listener;
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		this.client = client;
	}

	@Override
	public boolean handles(String type) {
		return handlers.containsKey(type);
	}

	@Override
	public void triggerCallbackOnWebView(WebView webView, int id, Map<Object, Object> payloads) {
		// The id goes back as a quoted string, and a null result becomes an empty object.
		webView.loadUrl("javascript:Jockey.triggerCallback(\"" + id + "\", "
				+ (payloads == null ? "{}" : new JSONObject(payloads).toString().replace("%", "%25")) + ")");
	}
}
