/*
 * Starts a stub backend, points StartProgram at it, has a bare caller activity invoke
 * BasketballShootActivity.start, and builds the activity from the intent that call recorded. It
 * checks the URL the web view loads, fetches that URL to see the player's shots in that game, then
 * posts a page-close message through the web view's JavaScript interface and checks the activity
 * finishes.
 */
package com.welrozo.football.match.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.logic.component.widget.HupuWebView;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.stub.server.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shoot chart: start() opens the stand-in's page of the player in the game; the page can close it. */
@RunWith(RobolectricTestRunner.class)
public class BasketballShootActivityTest {

    @Test
    public void loadsThePlayersChartAndClosesWhenThePageAsks() throws Exception {
        BackendStub stub = BackendStub.start();
        StartProgram.begin(stub);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BasketballShootActivity.start(caller, 101, 1001, "fifa");
        // start() only records the intent on the caller's shadow; the activity is built from it
        // here.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BasketballShootActivity page = Robolectric.buildActivity(BasketballShootActivity.class, intent).setup().get();
        HupuWebView webView = (HupuWebView) page.findViewById(R.id.main_content);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(stub.url() + "football/h5/shoot?client="));
        // The query ends with night mode off, then the game id and player id passed to start().
        assertTrue(url, url.endsWith("&night=0&gid=1001&player_id=101"));
        // the page: that player's shots in that game
        String chart = new String(NewsScreens.fetch(url), "UTF-8");
        // The stub is stopped right after the fetch; the bridge check below needs no server.
        stub.stop();
        assertTrue(chart, chart.contains("<h1>李明 射门</h1>") && chart.contains("<td>23'</td><td>0.88,0.52</td><td>进球</td>"));
        assertTrue(chart, !chart.contains("51'"));

        BaseWebView.PageMessageReceiver bridge = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        bridge.postMessage("{\"handlerName\":\"hupu.ui.pageclose\",\"data\":{},\"callbackId\":\"js_1\"}");
        // The close handler's effect runs on the main looper, so it is idled before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
