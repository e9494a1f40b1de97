/*
 * Drives the team and player screens through StartProgram and NewsScreens against a BackendStub
 * that NewsScreens.start() brings up before each test and tearDown stops. The team test opens team
 * 11 with one token, checks the page against the stub's own record for that team, follows it and
 * polls the record's followers until the user appears, then repeats the follow with a second
 * token. The player test starts PlayerInfoActivity from a detail screen and follows the intents it
 * starts to a web page, whose URL it fetches from the stub.
 */
package com.welrozo.football.info.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.util.PrefsUtil;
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

/** The team page (as search opens it) and the player page (as a match screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = NewsScreens.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void teamPageShowsTheTeamAndItsNewsAndFollowsItForTheUser() throws Exception {
        // The tk preference holds the signed-in token; with token-1 the followers list is expected
        // to become ["1"], and with token-2 it grows to ["1","2"].
        PrefsUtil.putString("tk", "token-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootballTeamActivity.class)
                .putExtra("tag", "fifa").putExtra("tid", 11);
        Activity team = StartProgram.open(intent);
        // Team 11 is the tid put in the intent, so the screen is compared to the stub's record for
        // it rather than to fixed text.
        JSONObject data = ((JSONObject) stub.data("app/news_teams")).getJSONObject("11");
        assertTrue(StartProgram.texts(team).toString(), NewsScreens.shows(team, data.getString("market_value")));
        assertTrue(StartProgram.texts(team).contains(data.getString("name")));
        assertTrue(StartProgram.texts(team).toString(), NewsScreens.shows(team, "揭幕战今晚开打"));

        // followers is read once and then polled, so the awaits below pass only if the follow
        // request changes this same array in the stub.
        final JSONArray followers = data.getJSONArray("followers");
        View follow = team.findViewById(R.id.btn_follow_top);
        assertTrue(follow.isShown());
        follow.performClick();
        // The follow completes asynchronously, so the list is polled rather than checked right
        // after the click.
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return followers.toString().equals("[\"1\"]");
            }
        }));
        // another user does not follow it yet: their tap follows it for them too
        PrefsUtil.putString("tk", "token-2");
        Activity other = StartProgram.open(intent);
        assertTrue(NewsScreens.shows(other, data.getString("market_value")));
        other.findViewById(R.id.btn_follow_top).performClick();
        assertTrue(followers.toString(), NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return followers.toString().equals("[\"1\",\"2\"]");
            }
        }));

        // Tapping the news row on the first team page starts the article screen; 1003 is the nid
        // that row is expected to carry.
        NewsScreens.tap(team, "揭幕战今晚开打");
        Intent article = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getLongExtra("nid", -1));
    }

    @Test
    public void playerAndCoachPagesOpenTheServersPages() throws Exception {
        // PlayerInfoActivity.start needs a running activity to start from, so a detail screen is
        // opened as the host.
        Activity host = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_h5.class));
        PlayerInfoActivity.start(host, 101, false);
        Activity player = StartProgram.open(NewsScreens.started());
        Intent page = NewsScreens.started();
        // PlayerInfoActivity starts the web page and finishes itself, so it never stays on screen.
        assertTrue(player.isFinishing());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(stub.url() + "football/h5/player/101?client="));
        // Fetching the URL from the stub checks what the server renders for player 101, not what a
        // WebView would show.
        String shown = new String(NewsScreens.fetch(url), "UTF-8");
        assertTrue(shown, shown.contains("<h1>李明</h1>") && shown.contains("红队 7号") && shown.contains("红队7号 前锋"));

        PlayerInfoActivity.start(host, 11001, true);
        StartProgram.open(NewsScreens.started());
        url = NewsScreens.started().getStringExtra("url");
        assertTrue(url, url.startsWith(stub.url() + "football/h5/coach/11001?client="));
        shown = new String(NewsScreens.fetch(url), "UTF-8");
        assertTrue(shown, shown.contains("<h1>孙教练</h1>") && shown.contains("红队 主教练"));
    }
}
