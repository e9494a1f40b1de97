package com.base.core.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrozo.football.HuPuApp;
import com.welrozo.framework.android.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuPuApp.class)
public class UrlConfigTest {

    @Test
    public void settingMovesEveryBaseAndTheTableNamesEachRequest() {
        PrefsUtil.putString(UrlConfig.SERVER_KEY, "http://127.0.0.1:8123");
        UrlConfig.init(null);
        // a GET id (start-up config) and a POST id (red dots, sent as upload) both hang off the
        // set server; the football API carries news, apistr is the last segment
        assertEquals("http://127.0.0.1:8123/games/home/config", UrlConfig.getUrl(112));
        assertEquals("http://127.0.0.1:8123/games/home/redDots", UrlConfig.getUrl(100950, ""));
        assertEquals("http://127.0.0.1:8123/football/news/detail/a%20b", UrlConfig.getUrl(599, "a b"));
        assertEquals("", UrlConfig.getUrl(424242));
        assertEquals("", UrlConfig.buildUrl(424242));

        // the debug settings screen switches the games base directly
        UrlConfig.baseUrl = "http://127.0.0.1:9000/games/";
        assertTrue(UrlConfig.getUrl(804).startsWith("http://127.0.0.1:9000/games/"));
    }
}
