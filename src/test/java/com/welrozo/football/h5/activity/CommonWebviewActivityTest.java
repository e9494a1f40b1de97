/*
 * Opens the typed web screen with different intent extras and checks which server URL each one
 * loads. It also drives the page's native bridge to confirm that a pay order is checked with the
 * backend stub before any result is recorded. Every test starts a fresh stub and wires the app to
 * it through StartProgram. The open helper then waits until the WebView has loaded a URL before
 * the test reads it. Payment outcomes are read from the pay_checks array that the stub keeps under
 * its app/core data.
 */
package com.welrozo.football.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.CoreJobs;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The typed web pages: each loads its server page, and a page's order is checked before payment. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebviewActivityTest {

    /**
     * A new stub is started before each test and stopped after it.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        // The token is a static field, so a value left behind by another test would leak into the
        // built URLs. The expected query below begins with token=0.
        SocketRoomActivity.mToken = null;
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private WebView open(Intent intent) throws Exception {
        // setClass points the caller's intent at this screen, so the tests only supply the extras.
        final WebView webView = (WebView) StartProgram.open(intent.setClass(RuntimeEnvironment.getApplication(),
                CommonWebviewActivity.class)).findViewById(R.id.ad_webview);
        // Loading happens after the screen is set up, so the URL is null until a later pass. The
        // wait polls until the shadow has recorded a loaded URL.
        CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        return webView;
    }

    @Test
    public void typedPagesLoadTheirServerPages() throws Exception {
        // The task page's base comes from the URL table entry 100745, which resolves to the stub's
        // address. The id extra is appended before the night flag.
        String task = shadowOf(open(new Intent().putExtra("from", "task").putExtra("id", 5))).getLastLoadedUrl();
        assertTrue(task, task.startsWith(UrlConfig.getUrl(100745) + "?token=0&client="));
        assertTrue(task, task.startsWith(stub.url()));
        assertTrue(task, task.endsWith("&id=5&night=0"));

        String phone = shadowOf(open(new Intent().putExtra("from", "coininfo").putExtra("info_type", 106002))).getLastLoadedUrl();
        assertTrue(phone, phone.startsWith(UrlConfig.getUrl(106002) + "?token=0&client="));

        // The given URL already has a query, so the night flag is joined with an ampersand:
        // ad?id=3 becomes ad?id=3&night=0. Compare shop, which becomes shop?night=0 in the next
        // test.
        String ad = shadowOf(open(new Intent().putExtra("from", "adspread").putExtra("wbUrl", stub.url() + "ad?id=3"))).getLastLoadedUrl();
        assertEquals(stub.url() + "ad?id=3&night=0", ad);
    }

    @Test
    public void payOrderIsCheckedThenTheUnpaidResultIsReported() throws Exception {
        WebView webView = open(new Intent().putExtra("from", "adspread").putExtra("wbUrl", stub.url() + "shop"));
        // The page's half of the bridge is the JavaScript interface that was registered under the
        // native name. postMessage on it acts as a call made from the page.
        BaseWebView.PageMessageReceiver page = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        page.postMessage("{\"handlerName\":\"hupu.pay.order\",\"data\":{\"paystring\":\"order_id=8\",\"channel\":\"alipay\"},\"callbackId\":\"js_1\"}");
        // The loop re-reads this same array object, so it only ends if the stub appends to the
        // object it returned.
        final JSONArray checks = ((JSONObject) stub.data("app/core")).getJSONArray("pay_checks");
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return checks.length() == 2;
            }
        }));
        // The first record is the check itself, with code 0 and the page's URL. The second record
        // is the reported outcome, with code 6002.
        assertEquals("0", checks.getJSONObject(0).getString("code"));
        assertEquals(stub.url() + "shop?night=0", checks.getJSONObject(0).getString("url"));
        assertEquals("6002", checks.getJSONObject(1).getString("code"));
    }

    @Test
    public void aPageReachedByALinkToAnotherSiteCannotCallTheBridge() throws Exception {
        WebView webView = open(new Intent().putExtra("from", "adspread").putExtra("wbUrl", stub.url() + "shop"));
        BaseWebView.PageMessageReceiver page = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        String order = "{\"handlerName\":\"hupu.pay.order\",\"data\":{\"paystring\":\"order_id=8\",\"channel\":\"alipay\"},\"callbackId\":\"js_1\"}";
        // Moving to another host before posting means that this first order must not produce any
        // check.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/shop");
        page.postMessage(order);
        // Runs any queued main-thread work, so that a check wrongly posted by the first order
        // would be recorded before the second order.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, stub.url() + "shop/more");
        page.postMessage(order);
        final JSONArray checks = ((JSONObject) stub.data("app/core")).getJSONArray("pay_checks");
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return checks.length() == 2;
            }
        }));
        // The first record belongs to the second order, made from the stub's own host. This proves
        // that the order from the other host added nothing.
        assertEquals(stub.url() + "shop/more", checks.getJSONObject(0).getString("url"));
    }
}
