package com.welrozo.football.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;
import java.util.concurrent.Callable;

/** The home screen as the launcher starts it, and its news, games, data and my-info tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private BackendStub stub;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        home = NewsScreens.home();
    }

    @After
    public void tearDown() {
        SocketRoomActivity.mToken = null;
        stub.stop();
    }

    @Test
    public void newsTabShowsLeaguesAndFeedAndARowOpensItsArticle() throws Exception {
        JSONObject first = ((JSONObject) stub.data("app/news")).getJSONArray("home").getJSONObject(0);
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, first.getString("title")));
        assertTrue(StartProgram.texts(home).contains("国际足球"));

        NewsScreens.tap(home, first.getString("title"));
        Intent detail = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getLong("nid"), detail.getLongExtra("nid", -1));
        assertEquals("home", detail.getStringExtra("tag"));
    }

    @Test
    public void gamesTabShowsTheMatchesOfTheFirstLeague() throws Exception {
        home.findViewById(R.id.btn_games).performClick();
        JSONObject game = ((JSONObject) stub.data("app/news_games")).getJSONObject("fifa").getJSONArray("games")
                .getJSONObject(0).getJSONArray("games").getJSONObject(0);
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, game.getString("home_name")));
        assertTrue(StartProgram.texts(home).contains(game.getString("away_name")));

        NewsScreens.tap(home, game.getString("home_name"));
        Intent room = NewsScreens.started();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(game.getInt("game_id"), room.getIntExtra("gid", -1));
    }

    @Test
    public void dataTabLoadsTheLeaguePageOfTheServer() throws Exception {
        home.findViewById(R.id.btn_data).performClick();
        String url = NewsScreens.loadedUrl(home);
        assertTrue(url, url.startsWith(stub.url() + "football/h5/data/fifa?client="));
        // the page reports that it has drawn: the spinner over it stops
        WebView page = NewsScreens.webView(home);
        ProgressWheel spinner = (ProgressWheel) ((View) page.getParent()).findViewById(R.id.loading_spin);
        assertTrue(spinner.isSpinning());
        NewsScreens.callFromPage(page, "hupu.common.hideloading", new JSONObject());
        assertFalse(spinner.isSpinning());

        // a load error shows the app's error page, with room on screen, whose link loads the tab again
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "", url);
        String reload = "file:///android_asset/reload_page/reload.html";
        assertEquals(reload, shadowOf(page).getLastLoadedUrl());
        client.onPageFinished(page, reload);
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return page.isShown() && page.getMeasuredHeight() > 0;
            }
        }));
        String html = new Scanner(home.getAssets().open("reload_page/reload.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("href=\"local_bridge://data_page/reload\""));
        assertTrue(client.shouldOverrideUrlLoading(page, "file:///android_asset/reload_page/local_bridge://data_page/reload"));
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return url.equals(shadowOf(page).getLastLoadedUrl());
            }
        }));
    }

    @Test
    public void myInfoTabShowsTheSignedInUserAndOpensTheirPosts() throws Exception {
        // signed in (as the sign-in screen leaves it), the tab shows the user of the server
        PrefsUtil.putString("tk", "token-1");
        SocketRoomActivity.mToken = "token-1";
        home.findViewById(R.id.btn_mytab).performClick();
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, "2015-03-01 加入"));
        assertTrue(StartProgram.texts(home).contains("我的收藏"));

        NewsScreens.tap(home, home.getString(R.string.label_my_article));
        Intent posts = NewsScreens.started();
        assertEquals(CommonWebviewActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(stub.url() + "football/h5/user/1/bbs_msg", posts.getStringExtra("wbUrl"));
    }
}
