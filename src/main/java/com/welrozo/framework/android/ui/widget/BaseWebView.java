/*
 * Hosts pages in a WebView and links them to native code through a JSON message bridge. Page
 * messages arrive through PageMessageReceiver and are moved to the main thread. There
 * handlePageMessage either completes a callback that send stored under its native id, or runs a
 * handler registered by name. Native messages and answers go back through dispatchToPage as
 * javascript: URLs. The handler path runs only while pageHost equals bridgeHost, which loadUrl and
 * the client callbacks keep up to date. Nothing of this works until initWebViewClient has been
 * called.
 */
package com.welrozo.framework.android.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.web.BridgeHost;
import com.welrozo.framework.web.CallbackHolder.CallHandler;
import com.welrozo.framework.web.CallbackHolder.ResponseCallback;
import com.welrozo.framework.web.FileChooserWebChromeClient;
import com.welrozo.framework.web.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge in the WebViewJavascriptBridge manner. The page posts JSON messages to
 * the "HupuBridgeNative" interface: {handlerName, data, callbackId} calls a registered handler,
 * {responseId, responseData|responseError} answers a native send(). Native messages reach the page
 * through WebViewJavascriptBridge._handleMessageFromNative, which the script injected after each
 * page load defines.
 */
public class BaseWebView extends WebView implements BridgeHost, WebViewHost {
    public static final String NATIVE_INTERFACE = "HupuBridgeNative";

    /**
     * Injected after each page load. The guard at its start makes a repeat run on the same page do
     * nothing, and a page handler's answer is posted back only when the native call carried a
     * callbackId.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){" + NATIVE_INTERFACE + ".postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,ok,err){var m={handlerName:n,data:d};"
            + "if(ok||err){m.callbackId='js_'+(++uid);callbacks[m.callbackId]=[ok,err];}post(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "var e=('responseError' in m);var f=c&&(e?c[1]:c[0]);if(f)f(e?m.responseError:m.responseData);return;}"
            + "var h=handlers[m.handlerName],id=m.callbackId;if(h)h(m.data,"
            + "function(r){if(id)post({responseId:id,responseData:r});},"
            + "function(r){if(id)post({responseId:id,responseError:r===undefined?null:r});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    protected WebViewListener mIWebViewClientEvent;
    protected boolean openImageMySelf;
    protected boolean isOutSchema;
    /** true when the listener loads http links itself, so the view does not. */
    protected boolean mBoolTreatURL;

    private WebChromeClient wvjbChromeClient;
    private final Map<String, CallHandler> handlers = new HashMap<String, CallHandler>();
    private final Map<String, ResponseCallback[]> responseCallbacks = new HashMap<String, ResponseCallback[]>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counter for native callback ids: the first send with a callback uses native_1, the next uses
     * native_2.
     */
    private long uniqueId;
    /** Host of the last page that the app itself loaded; the bridge serves only pages of that host. */
    private String bridgeHost;
    /** Host of the page now shown. */
    private String pageHost;
    /** true while a link of the page is followed, so the page it leads to is not trusted. */
    private boolean followingLink;

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Neither constructor calls this. Until a subclass or caller does, JavaScript stays off, no
     * interface is added and no page gets the bridge script.
     */
    protected void initWebViewClient() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageMessageReceiver(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
        wvjbChromeClient = makeWebChromeClient();
        setWebChromeClient(wvjbChromeClient);
    }

    protected WebChromeClient makeWebChromeClient() {
        return new FileChooserWebChromeClient(this, getContext());
    }

    public WebChromeClient getWvjbChromeClient() {
        return wvjbChromeClient;
    }

    /** Hook for links the page opens; subclasses route schemes and load http links. */
    public void OnshouldOverrideUrlLoading(WebView view, String url) {
    }

    public void setWebViewClientEventListener(WebViewListener listener, boolean treatUrl) {
        mIWebViewClientEvent = listener;
        mBoolTreatURL = treatUrl;
    }

    public void setOpenImageMySelf(boolean openImageMySelf) {
        this.openImageMySelf = openImageMySelf;
    }

    /** Opens a file link that no app in the process shows. */
    public void handleFileUrl(String url, Activity activity) {
        // When no app can show the link, the exception is only logged and nothing opens.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        trackPage(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        trackPage(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void trackPage(String url) {
        // javascript: URLs, including the bridge's own messages and script, leave both hosts
        // alone.
        if (url == null || url.startsWith("javascript:"))
            return;
        pageHost = Uri.parse(url).getHost();
        // Example: the app loads a page of host A, so both hosts are A. If the hook then loads a
        // link to host B while a link is followed, pageHost becomes B but bridgeHost stays A, and
        // handler calls are ignored from then on.
        if (!followingLink)
            bridgeHost = pageHost;
    }

    @Override
    public void register(String name, CallHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler; its answer goes to onSuccess, or to onFailure if it reports an error. */
    public void send(String handlerName, Object data, ResponseCallback onSuccess, ResponseCallback onFailure) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            // A callback id is added only when an answer is wanted; its entry is removed when the
            // page's answer arrives.
            if (onSuccess != null || onFailure != null) {
                String callbackId = "native_" + (++uniqueId);
                responseCallbacks.put(callbackId, new ResponseCallback[]{onSuccess, onFailure});
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        dispatchToPage(message);
    }

    private void dispatchToPage(final JSONObject message) {
        // Moves the load to the main thread, where WebView calls must be made.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // quote turns the JSON into a JS string literal, and % is escaped so that the URL
                // decoding of the javascript: URL gives the text back unchanged.
                loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                        + JSONObject.quote(message.toString()).replace("%", "%25") + ");");
            }
        });
    }

    private void handlePageMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Answers to native send() calls are matched by id before the host check below and
        // regardless of it; an unknown or repeated id is dropped.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            ResponseCallback[] callbacks = responseCallbacks.remove(responseId);
            if (callbacks == null)
                return;
            boolean failed = message.has("responseError");
            // The presence of responseError alone selects the failure callback, even when its
            // value is null.
            ResponseCallback callback = failed ? callbacks[1] : callbacks[0];
            if (callback != null)
                callback.callback(failed ? message.opt("responseError") : message.opt("responseData"));
            return;
        }
        CallHandler handler = handlers.get(message.optString("handlerName"));
        // Unknown handler names, and pages whose host differs from bridgeHost, get no call and no
        // answer.
        if (handler == null || !TextUtils.equals(pageHost, bridgeHost))
            return;
        String callbackId = message.optString("callbackId", null);
        Object data = message.opt("data");
        // A message without data gives the handler an empty JSONObject instead of null.
        handler.handle(data == null ? new JSONObject() : data,
                answer(callbackId, "responseData"), answer(callbackId, "responseError"));
    }

    private ResponseCallback answer(final String callbackId, final String key) {
        return new ResponseCallback() {
            @Override
            public void callback(Object data) {
                // The page passed no callbacks, so there is nothing to answer.
                if (callbackId == null)
                    return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    // JSONObject.NULL keeps the key present. put with null would drop the key, and
                    // the page could then no longer tell an error from a success.
                    response.put(key, data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                dispatchToPage(response);
            }
        };
    }

    /** Receives the page's messages (on a binder thread) and handles them on the main thread. */
    public class PageMessageReceiver {
        @JavascriptInterface
        public void postMessage(final String json) {
            // Posting to the main thread makes handlePageMessage, and so the handlers and
            // callbacks, run there.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(json);
                }
            });
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // a link of a page from the app's assets goes to the screen that loaded the page
            followingLink = true;
            // Links of asset pages go to the listener, whose result decides whether the WebView
            // loads them. All other links go to the hook, and the WebView never loads them itself.
            try {
                if (url.startsWith("file:///android_asset/") && mIWebViewClientEvent != null) {
                    return mIWebViewClientEvent.shouldOverrideUrlLoading(view, url, false);
                }
                OnshouldOverrideUrlLoading(view, url);
                return true;
            } finally {
                // Reset in finally, so an exception from the listener or the hook cannot leave
                // later loads marked as followed links.
                followingLink = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Also follows redirects and history moves, but only a loadUrl made outside a followed
            // link moves bridgeHost.
            pageHost = Uri.parse(url).getHost();
            if (mIWebViewClientEvent != null)
                mIWebViewClientEvent.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-injects the bridge on each finished page, since a new document lacks it. This
            // javascript: load leaves the hosts as they are.
            view.loadUrl("javascript:" + BRIDGE_SCRIPT);
            if (mIWebViewClientEvent != null)
                mIWebViewClientEvent.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mIWebViewClientEvent != null)
                mIWebViewClientEvent.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
