package com.welrozo.football.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    @Test
    public void dataTabLoadsTheLeaguePageOfTheServer() throws Exception {
        home.findViewById(R.id.btn_data).performClick();
        NewsScreens.shows(home, "");
        String url = NewsScreens.loadedUrl(home);
        assertTrue(url, url.startsWith(stub.url() + "football/h5/data/fifa?client="));
    }

    @Test
    public void myInfoTabShowsItsMenu() throws Exception {
        home.findViewById(R.id.btn_mytab).performClick();
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, "我的收藏"));
        assertTrue(StartProgram.texts(home).contains("阅读历史"));
    }
}
