package com.welrozo.football.match.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.core.constants.UrlConfig;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.football.R;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shoot chart: start() opens the H5 page of the player in the game; the page can close it. */
@RunWith(RobolectricTestRunner.class)
public class BasketballShootActivityTest {

    @Test
    public void loadsThePlayersChartAndClosesWhenThePageAsks() {
        PrefsUtil.putString(UrlConfig.SERVER_KEY, "http://127.0.0.1:8123/");
        UrlConfig.init(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BasketballShootActivity.start(caller, 34, 12, "nba");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BasketballShootActivity page = Robolectric.buildActivity(BasketballShootActivity.class, intent).setup().get();
        HupuWebView webView = (HupuWebView) page.findViewById(R.id.main_content);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8123/football/h5/shoot?client="));
        assertTrue(url, url.endsWith("&night=0&gid=12&player_id=34"));

        BaseWebView.PageMessageReceiver bridge = (BaseWebView.PageMessageReceiver)
                shadowOf(webView).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE);
        bridge.postMessage("{\"handlerName\":\"hupu.ui.pageclose\",\"data\":{},\"callbackId\":\"js_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
