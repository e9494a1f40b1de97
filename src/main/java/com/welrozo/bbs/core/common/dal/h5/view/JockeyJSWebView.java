/*
 * Hosts H5 pages in a WebView that talks to page scripts through a Jockey bridge and passes page
 * events to an optional H5Callback. Every constructor runs init(), which applies the WebSettings
 * first and then sets up the bridge. A WebViewClient handed to the Jockey instance lets only
 * jockey-scheme URLs with a query reach default handling, and sends every other parseable URL to
 * an outside browser through the event bus. Script events registered with onJSEvent(String) reach
 * one shared handler that passes the data map to the callback and returns its reply.
 */
package com.welrozo.bbs.core.common.dal.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import events.bus.core.model.OpenWebUrlEvent;

import com.welrozo.bbs.core.common.dal.h5.interfaces.H5Callback;
import com.welrozo.bbs.core.common.dal.jockeyjs.Jockey;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyAsyncHandler;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyCallback;
import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyImpl;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.LogUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class JockeyJSWebView extends BBSWebView {
	/**
	 * Set only through setH5Callback, so it is null while the constructors run; every use below
	 * checks for null.
	 */
	private H5Callback callback;
	/**
	 * Taken from JockeyImpl.getDefault() in initJockeyJS unless already set; destroy() clears and
	 * unconfigures it.
	 */
	private Jockey jockey;
	public static final String TAG = JockeyJSWebView.class.getSimpleName();
	private EventBusController eventBusController;
	/**
	 * Created on the first openBrowser call and then reused: the same event object is refilled
	 * with each new URL before it is posted.
	 */
	private OpenWebUrlEvent openBrowserEvent;

	/**
	 * Shared handler for every event registered through onJSEvent(String); it returns the
	 * callback's reply map, or null when no callback is set or the callback throws.
	 */
	private JockeyAsyncHandler jockeyAsyncHandler = new JockeyAsyncHandler() {

		@Override
		protected Map<Object, Object> doPerform(Map<Object, Object> dict) {
			LogUtil.d(TAG, dict.toString());
			String type = (String) dict.get("jokeyType");
			try {
				if (callback != null) {
					return callback.doPerform(dict);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	};

	public JockeyJSWebView(Context context, AttributeSet attrs, int defStyle,
						   boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		init();
	}

	public JockeyJSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public JockeyJSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JockeyJSWebView(Context context) {
		super(context);
		init();
	}

	public void setH5Callback(H5Callback callback) {
		this.callback = callback;
	}

	private void init() {
		initWebView();
		initJockeyJS();

	}

	@SuppressLint("NewApi")
	private void initWebView() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportMultipleWindows(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// The automatic-window flag is applied only above API 12, and the layer type below only
		// above API 11.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
		}
		settings.setAppCacheEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network instead of the HTTP cache, even
		// though the app cache is enabled above.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {

			setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.d(TAG, "onConfigurationChanged");
	}

	/**
	 * url中协议为jockey，并且带有参数才认为是规定好的协议jockey
	 */
	public boolean isJockeyScheme(URI url) {
		// getScheme() is null for a relative URI, which equals() rejects; a jockey URI whose query
		// is absent or empty also returns false and is then handled as an ordinary link.
		return "jockey".equals(url.getScheme()) && url.getQuery() != null && !url.getQuery().equals("");
	}

	private void initJockeyJS() {
		if (jockey == null) {
			jockey = JockeyImpl.getDefault();
		}
		jockey.configure(this);
		jockey.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					URI uri = new URI(url);
					LogUtil.d(TAG, "WEBVIEW加载的url=" + url);
					// Non-jockey URLs are opened outside this view, and returning true keeps the
					// WebView from loading them; a jockey URL or an unparseable one falls through
					// to the default handling.
					if (!isJockeyScheme(uri)) {
						openBrowser(url);
						return true;
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (callback != null) {
					callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (callback != null) {
					callback.onPageFinished(view, url);
				}

			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				LogUtil.e(TAG, error.toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.e(TAG, "errorCode=" + errorCode + ",description="
						+ description + ",failingUrl=" + failingUrl);
				if (callback != null) {
					callback.onReceivedError(view, errorCode, description,
							failingUrl);
				}
			}
		});

		// Runs during construction, while callback is still null, so only showImg is registered
		// here; the callback's own events are added only if setJockeyEvents runs again after
		// setH5Callback.
		setJockeyEvents();

		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsTimeout() {
				return callback != null ? callback.onJsTimeout() : super
						.onJsTimeout();
			}

		});
	}

	private void openBrowser(String url) {
		if (eventBusController == null) {
			eventBusController = new EventBusController();

		}
		if (openBrowserEvent == null) {
			openBrowserEvent = new OpenWebUrlEvent();
		}
		openBrowserEvent.url = url;
		eventBusController.postEvent(openBrowserEvent);
	}

	public void sendMessageToJS(String event, Map<Object, Object> data,
								JockeyCallback callback) {
		// With a callback, the Jockey send that takes a reply handler is used; without one, the
		// plain send is used; nothing is sent when the bridge is null.
		if (jockey != null && callback != null) {
			jockey.send(event, this, data, callback);
		} else if (jockey != null) {
			jockey.send(event, this, data);
		}
	}

	public void onJSEvent(String event, JockeyAsyncHandler asyncHandler) {
		if (jockey != null) {
			jockey.on(event, asyncHandler);
		}
	}

	public void onJSEvent(String event) {
		// All events registered this way share jockeyAsyncHandler, which hands the callback only
		// the data map, not the event name.
		onJSEvent(event, jockeyAsyncHandler);
	}

	protected void setJockeyEvents() {

		onJSEvent("showImg");
		if (callback != null) {
			callback.setJockeyEvents();
		}

	}

	public void setWebViewHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// The height is given in dp and converted to pixels through DensityUtil2 with the app-wide
		// BbsCore.context; getLayoutParams() is null until the view has layout params, so call
		// this after it is added to a parent.
		params.height = DensityUtil2.dip2px(BbsCore.context, height);
		setLayoutParams(params);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LogUtil.d(TAG, "--------onLayout-------,l=" + l + ",t=" + t + ",r="
				+ r + ",b=" + b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.d(TAG, "--------onSizeChanged-------,w=" + w + ",h=" + h
				+ ",ow=" + oldw + ",oh=" + oldh);
	}

	/**
	 * Order matters: stop input and loading, detach from the parent, release the Jockey bridge, drop
	 * both clients, and call super.destroy() last, since the WebView cannot be used after it.
	 */
	@Override
	public void destroy() {
		setOnTouchListener(null);
		stopLoading();
		ViewParent parent = getParent();
		removeAllViews();
		if (parent instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) parent;
			vg.removeView(this);
		}
		jockey.clear();
		jockey.configure(null);
		setWebChromeClient(null);
		setWebViewClient(null);
		super.destroy();
	}
	
}
