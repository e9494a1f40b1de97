package com.welrozo.framework.android.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welrozo.framework.android.ui.widget.BaseWebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page calls a native handler through the bridge and gets its answer back. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallReachesItsHandlerAndTheStatusPicksTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity, null) {
            {
                initWebViewClient();
            }
        };
        final Object[] received = new Object[1];
        JsBridge.NativeRequestHandler handler = new JsBridge.NativeRequestHandler() {
            @Override
            public JsBridge.BridgeResponse doRequest(String methodName, Map<String, Object> params) {
                received[0] = methodName + ":" + params.get("content");
                JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
                response.body = "done";
                if ("hupu.ui.copy".equals(methodName))
                    response.status = JsBridge.StatusCode.STATUS_CODE_200;
                return response;
            }
        };
        JsBridge.getInstance().reset()
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.copy", handler))
                .addRegistration(new JsBridge.BridgeRegistration("hupu.ui.report", handler))
                .registerAll(webView);
        BaseWebView.PageMessageReceiver page = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);

        page.postMessage("{\"handlerName\":\"hupu.ui.copy\",\"data\":{\"content\":\"abc\"},\"callbackId\":\"js_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hupu.ui.copy:abc", received[0]);
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("js_1") && answer.contains("responseData") && answer.contains("done"));

        page.postMessage("{\"handlerName\":\"hupu.ui.report\",\"data\":{\"content\":\"x\"},\"callbackId\":\"js_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("js_2") && answer.contains("responseError"));
    }
}
