/*
 * Robolectric tests that start WebViewActivity with a url extra and play the part of the page's
 * script by posting JSON messages to the JavaScript interface the activity registers under
 * BaseWebView.NATIVE_INTERFACE. setUp starts a fresh BackendStub and passes it to StartProgram
 * before each test. open() must run before call(), because it fills the shared webView and page
 * fields that call() and the assertions read. Outcomes are read from Robolectric shadows (loaded
 * URLs, started intents, history, the download listener) and from data the stub records, such as
 * the pay_checks array under app/core.
 */
package com.welrozo.football.h5.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrozo.football.CoreJobs;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.info.activity.FootballTeamActivity;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The generic web page: its URL is loaded, and the page's bridge calls reach their handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The per-test server; the pay test also reads back, through data(), what the app sent to it.
     */
    private BackendStub stub;
    private WebView webView;
    /**
     * Filled by open(); posting to it is how a test sends the messages the page's script would
     * send.
     */
    private BaseWebView.PageMessageReceiver page;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Activity open(String url) throws Exception {
        // The activity's web view is looked up by R.id.webview, and the object it exposes under
        // the bridge name is cast to PageMessageReceiver, so both fields match the activity just
        // opened.
        Activity activity = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url));
        webView = (WebView) activity.findViewById(R.id.webview);
        page = (BaseWebView.PageMessageReceiver) shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        return activity;
    }

    private void call(String handler, JSONObject data) throws Exception {
        // The message is the bridge's JSON envelope: handler name, its data object and a
        // callbackId built from the handler, so a handler named "x" gets callbackId "js_x".
        page.postMessage(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "js_" + handler).toString());
        // The condition is true at once, so this call only hands control to CoreJobs.until once
        // after posting, before the caller asserts.
        CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }

    private JSONArray payChecks() {
        // The stub appends an entry here for each pay check the app makes, so the pay test counts
        // and reads its entries.
        return ((JSONObject) stub.data("app/core")).optJSONArray("pay_checks");
    }

    @Test
    public void pageIsLoadedAndItsCallsOpenRetitleAndClose() throws Exception {
        final String url = stub.url() + "football/h5/activity";
        final Activity activity = open(url);
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // The activity appends night=0 and entrance=1 as a query to the given url before
                // loading it; the test waits until the shadow reports exactly that URL.
                return (url + "?night=0&entrance=1").equals(shadowOf(webView).getLastLoadedUrl());
            }
        }));

        call("hupu.ui.header", new JSONObject().put("title", "活动页").put("subtitle", ""));
        // The header handler sets the title bar's txt_title to the message's title.
        assertEquals("活动页", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        call("hupu.common.wakeapp", new JSONObject().put("schema", "hupufootball://team/113").put("pkg", ""));
        Intent team = shadowOf(activity).getNextStartedActivity();
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        // The wake-app schema for team 113 starts FootballTeamActivity with 113 as its int tid
        // extra.
        assertEquals(113, team.getIntExtra("tid", 0));

        call("hupu.ui.pageclose", new JSONObject());
        // The page-close handler finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterFollowingALinkGoesBackInThePageAndKeepsItOpen() throws Exception {
        Activity activity = open(stub.url() + "football/h5/activity");
        // the user follows a link of the page (the web view keeps both in its history), then presses back
        shadowOf(webView).pushEntryToHistory(stub.url() + "football/h5/activity");
        shadowOf(webView).pushEntryToHistory(stub.url() + "football/h5/shop");
        // Two history entries make canGoBack true; back must then call goBack exactly once and
        // leave the activity running.
        assertTrue(webView.canGoBack());
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anApkLinkOfThePageIsDownloadedAndHandedToTheInstaller() throws Exception {
        // External storage is marked mounted first, because the download is written under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity activity = open(stub.url() + "football/h5/activity");
        String apk = stub.url() + "download/football.apk";
        // Calls the listener the activity installed, as the web view would for a link to a package
        // archive; user agent and content disposition are empty and the length is 0.
        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // The started activity's intent carries the package archive type, which hands the saved
        // file to the installer.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        File file = new File(Environment.getExternalStorageDirectory(), "hupu/fb/download/games_football.apk");
        // The saved file must hold the same bytes the stub serves for that URL when fetched
        // directly.
        assertArrayEquals(NewsScreens.fetch(apk), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anApkLinkOnAServerThatIgnoresRangeIsDownloadedWhole() throws Exception {
        // the server answers 200 with the whole file, as to a request without Range
        stub.route("download/football.apk", request -> "the whole package");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity activity = open(stub.url() + "football/h5/activity");
        shadowOf(webView).getDownloadListener().onDownloadStart(stub.url() + "download/football.apk", "", "",
                "application/vnd.android.package-archive", 0);
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        File file = new File(Environment.getExternalStorageDirectory(), "hupu/fb/download/games_football.apk");
        // The file must hold exactly the served body, nothing more, once the installer is started.
        assertEquals("the whole package", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void payOrderGoesToPaymentOnlyAfterTheServerCheckAndUnpaidIsReported() throws Exception {
        open(stub.url() + "football/h5/shop");
        // An order with an empty pay string must produce one server check and no payment.
        call("hupu.pay.order", new JSONObject().put("paystring", "").put("channel", "alipay"));
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return payChecks().length() == 1;
            }
        }));
        // After waiting up to 500 ms through StartProgram.awaitStart, the count is checked again:
        // still one check, so nothing followed the first.
        StartProgram.awaitStart(500);
        assertEquals(1, payChecks().length());

        call("hupu.pay.order", new JSONObject().put("paystring", "order_id=77").put("channel", "alipay"));
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // The second order adds two checks, at indexes 1 and 2 after the first one.
                return payChecks().length() == 3;
            }
        }));
        // Check 1 carries code "0". Check 2 reports the unpaid order with code "6002" and the pay
        // string as its message.
        assertEquals("0", payChecks().getJSONObject(1).getString("code"));
        assertEquals("6002", payChecks().getJSONObject(2).getString("code"));
        assertEquals("order_id=77", payChecks().getJSONObject(2).getString("msg"));
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                String last = shadowOf(webView).getLastLoadedUrl();
                // The result is passed back to the page as a loaded URL that names the pay
                // callback and contains "failed".
                return last.contains("hupu.pay.callback") && last.contains("failed");
            }
        }));
    }
}
