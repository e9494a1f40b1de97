/*
 * Robolectric tests that drive the JavaScript bridge the way a page does. A JSON message posted to
 * the object the WebView exposes under NATIVE_INTERFACE is dispatched to a registered native
 * handler. The reply is read back as the last javascript: URL the WebView loaded. The helpers
 * follow one path: bridgeView builds a fresh BaseWebView with its client set up, page fetches the
 * receiver, pageRuns idles the main looper and percent-decodes the script, and pageMessage parses
 * the message out of it. Tests that register through the shared JsBridge.getInstance() start the
 * chain with reset().
 */
package com.welrozo.framework.android.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.welrozo.bbs.core.common.dal.jockeyjs.JockeyImpl;
import com.welrozo.framework.android.ui.widget.BaseWebView;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page calls a native handler through the bridge and gets its answer back. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallReachesItsHandlerAndTheStatusPicksTheAnswer() {
        // Robolectric builds and runs an activity through its lifecycle only so the WebView has a
        // real context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An anonymous subclass lets the instance initializer call initWebViewClient() once the
        // BaseWebView constructor has returned.
        BaseWebView webView = new BaseWebView(activity, null) {
            {
                initWebViewClient();
            }
        };
        // A one-slot array, because the anonymous handler can only capture effectively final
        // locals but still has to hand a value back to the test.
        final Object[] received = new Object[1];
        JsBridge.NativeRequestHandler handler = new JsBridge.NativeRequestHandler() {
            @Override
            public JsBridge.BridgeResponse doRequest(String methodName, Map<String, Object> params) {
                // Records the method name and the content param, so the first message gives the
                // handler name followed by ":abc".
                received[0] = methodName + ":" + params.get("content");
                JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
                response.body = "done";
                // Only the first registered name gets STATUS_CODE_200. The second call leaves
                // status unset, and its reply is expected to carry responseError, so the status
                // alone picks responseData or responseError.
                if ("hupu.ui.copy".equals(methodName))
                    response.status = JsBridge.StatusCode.STATUS_CODE_200;
                return response;
            }
        };
        // Both names map to the same handler, so the replies differ only through the status the
        // handler sets.
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", handler))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", handler))
                .registerAll(webView);
        // The shadow returns the object added as a JavaScript interface under NATIVE_INTERFACE;
        // calling postMessage on it stands in for page script.
        BaseWebView.PageMessageReceiver page = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);

        page.postMessage("{\"handlerName\":\"hupu.ui.copy\",\"data\":{\"content\":\"abc\"},\"callbackId\":\"js_1\"}");
        // Bridge work posted to the main looper runs only when the looper is idled, so the asserts
        // come after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hupu.ui.copy:abc", received[0]);
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        // The reply must echo the page's callbackId and wrap the handler's body "done" as
        // responseData.
        assertTrue(answer, answer.contains("js_1") && answer.contains("responseData") && answer.contains("done"));

        page.postMessage("{\"handlerName\":\"hupu.ui.report\",\"data\":{\"content\":\"x\"},\"callbackId\":\"js_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("js_2") && answer.contains("responseError"));
    }

    /**
     * Each call builds a new activity and WebView, so no test sees another's loaded URLs or
     * registrations on the view.
     */
    private static BaseWebView bridgeView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new BaseWebView(activity, null) {
            {
                initWebViewClient();
            }
        };
    }

    private static BaseWebView.PageMessageReceiver page(BaseWebView webView) {
        return (BaseWebView.PageMessageReceiver) shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
    }

    /** The script the page runs last, percent-decoded as the WebView does with a javascript: URL. */
    private static String pageRuns(WebView webView) {
        // Idles first so any reply still queued on the main looper is loaded before the last URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull("the page got nothing", url);
        // Uri.decode undoes percent-encoding once, the same step the WebView applies to a
        // javascript: URL, so a percent sign in the data only survives if the bridge encoded it.
        return Uri.decode(url);
    }

    /** The message _handleMessageFromNative gets in the page's last script. */
    private static JSONObject pageMessage(WebView webView) throws Exception {
        String script = pageRuns(webView);
        // Keeps the text between the first '(' and the last ')', which is the single argument
        // passed to _handleMessageFromNative.
        String arg = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        // Wrapping the argument in brackets lets JSONArray parse it as a JSON value; reading
        // element 0 as text and parsing that gives the message object.
        return new JSONObject(new JSONArray("[" + arg + "]").getString(0));
    }

    @Test
    public void dataWithPercentReachesThePageUnchanged() throws Exception {
        // A literal percent sign and a sequence shaped like a percent escape, which would change
        // if the bridge passed them to the URL unencoded.
        String data = "100% a%22b";
        BaseWebView webView = bridgeView();
        // Sends to handler "h" with no callbacks, so the page only receives the message.
        webView.send("h", data, null, null);
        assertEquals(data, pageMessage(webView).getString("data"));

        // The same round trip for the script from buildStorageScript, loaded directly into the
        // WebView.
        webView.loadUrl(JsBridge.getInstance().buildStorageScript("k", new JSONObject(), new JSONObject().put("u", data)));
        String script = pageRuns(webView);
        assertTrue(script, script.contains(data));

        // And for an event sent through the default JockeyImpl into the same WebView.
        JockeyImpl.getDefault().send("e", webView, Collections.singletonMap("u", data));
        script = pageRuns(webView);
        assertTrue(script, script.contains(data));
    }

    @Test
    public void nativeErrorWithNothingReachesThePageAsAnError() throws Exception {
        BaseWebView webView = bridgeView();
        // The handler answers only through its error callback, with a null value.
        webView.register("h", (data, ok, err) -> err.callback(null));
        page(webView).postMessage("{\"handlerName\":\"h\",\"callbackId\":\"js_9\"}");
        JSONObject answer = pageMessage(webView);
        // responseId carries the page's callbackId back, so the page can match the reply to its
        // call.
        assertEquals("js_9", answer.getString("responseId"));
        // A null error still has to arrive as an error, with the responseError key present.
        assertTrue(answer.toString(), answer.has("responseError"));
    }

    @Test
    public void pageCallWithDataNotAnObjectGetsAnErrorReply() throws Exception {
        final boolean[] ran = new boolean[1];
        BaseWebView webView = bridgeView();
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", (name, params) -> {
                    ran[0] = true;
                    return null;
                }))
                .registerAll(webView);
        // data is a JSON string here, not an object, so it cannot become the handler's params map.
        page(webView).postMessage("{\"handlerName\":\"hupu.ui.copy\",\"data\":\"abc\",\"callbackId\":\"js_3\"}");
        JSONObject answer = pageMessage(webView);
        assertEquals("js_3", answer.getString("responseId"));
        assertTrue(answer.toString(), answer.has("responseError"));
        // The bridge answered with an error before dispatching, so the handler never ran.
        assertFalse(ran[0]);
    }
}
