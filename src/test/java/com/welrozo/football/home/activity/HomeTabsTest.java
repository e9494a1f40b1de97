/*
 * Robolectric tests of the home screen on a 360x640 dp xhdpi configuration; each test starts it
 * through NewsScreens.home() after StartProgram.begin points the app at a fresh BackendStub. The
 * stub's data maps (app/news, app/news_games, app/follows) are both what the screens show and what
 * the tests compare against, so setUp edits app/follows before the home screen opens. Most tests
 * click the tab buttons, look for text through StartProgram.texts and the NewsScreens helpers, and
 * check intents from NewsScreens.started(); two tests bind GameListAdapter rows directly. tearDown
 * ends StartProgram, clears the static SocketRoomActivity.mToken that one test sets, and stops the
 * stub, so neither a sign-in nor a server carries over to the next test.
 */
package com.welrozo.football.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.base.logic.component.widget.PinnedHeaderXListView2;
import com.welrozo.bbs.core.module.ForumScreens;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.activity.FollowTeamsSetupActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.home.adapter.GameListAdapter;
import com.welrozo.football.match.detail.GameMatch;
import com.welrozo.football.match.detail.ScoreboardEntity;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The home screen as the launcher starts it, and its news, games, data and my-info tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    private BackendStub stub;
    /**
     * The home activity, opened once per test in setUp after the stub data is prepared.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        // the user follows game 502 (not started yet) on the server
        ((JSONObject) stub.data("app/follows")).getJSONArray("follow_games").put(502);
        home = NewsScreens.home();
    }

    @After
    public void tearDown() {
        StartProgram.end();
        // mToken is static and outlives the activity, so it is reset here or the next test would
        // start signed in.
        SocketRoomActivity.mToken = null;
        stub.stop();
    }

    @Test
    public void newsTabShowsLeaguesAndFeedAndARowOpensItsArticle() throws Exception {
        JSONObject first = ((JSONObject) stub.data("app/news")).getJSONArray("home").getJSONObject(0);
        // On failure the message is every text on screen, which shows what the feed did display.
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, first.getString("title")));
        assertTrue(StartProgram.texts(home).contains("国际足球"));

        NewsScreens.tap(home, first.getString("title"));
        Intent detail = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getLong("nid"), detail.getLongExtra("nid", -1));
        // The article screen gets the row's nid and the channel key "home" as its tag.
        assertEquals("home", detail.getStringExtra("tag"));

        // the channel edit button opens the team choice
        home.findViewById(R.id.btn_edit).performClick();
        assertEquals(FollowTeamsSetupActivity.class.getName(), NewsScreens.started().getComponent().getClassName());
    }

    @Test
    public void gamesTabShowsTodaysMatchesByTheirStatusAndLoadsTheNextDay() throws Exception {
        // Waits until the follow list from the server is stored in the followInfo preference,
        // because the follow-button check below reads that state when the rows are drawn.
        assertTrue(NewsScreens.await(() -> PrefsUtil.getString("followInfo", "").contains("502")));
        home.findViewById(R.id.btn_games).performClick();
        // today (days.current) only: the ended game first, then the one to come
        JSONObject today = ((JSONObject) stub.data("app/news_games")).getJSONObject("fifa").getJSONArray("games")
                .getJSONObject(1).getJSONArray("games").getJSONObject(0);
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, "已结束"));
        assertTrue(StartProgram.texts(home).contains("6月11日 星期四"));
        // the followed game's row shows its follow button on from the first drawing
        ListView games = (ListView) home.findViewById(R.id.list_games);
        // Each row is drawn fresh with a null convertView, and rows whose follow button is tagged
        // with game 502 are counted; exactly one such row must exist, already selected.
        int followed = 0;
        for (int i = 0; i < games.getCount(); i++) {
            View button = games.getAdapter().getView(i, null, games).findViewById(R.id.img_follow);
            if (button != null && button.getTag() != null && ((ScoreboardEntity) button.getTag()).gameId == 502) {
                assertTrue(button.isSelected());
                followed++;
            }
        }
        assertEquals(1, followed);
        NewsScreens.tap(home, today.getString("home_name"));
        Intent room = NewsScreens.started();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(today.getInt("game_id"), room.getIntExtra("gid", -1));

        // loading more asks for the day after: its postponed game
        PinnedHeaderXListView2 list = (PinnedHeaderXListView2) home.findViewById(R.id.list_games);
        // The footer click asks the server for the next day; the list grows to 7 items, headers
        // included.
        list.footerView.performClick();
        assertTrue(NewsScreens.await(() -> list.getCount() == 7));
        // Scrolling to the last item draws the new day's rows, so their texts can be collected.
        list.setSelection(list.getCount() - 1);
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, "推迟"));
        assertTrue(StartProgram.texts(home).contains("6月12日 星期五"));

        // the other league's live game shows its clock
        for (ViewPager pager : ForumScreens.all(home.getWindow().getDecorView(), ViewPager.class)) {
            if (pager.isShown()) {
                pager.setCurrentItem(1, false);
            }
        }
        assertTrue(StartProgram.texts(home).toString(), NewsScreens.shows(home, "绿队"));
        assertTrue(StartProgram.texts(home).toString(), StartProgram.texts(home).toString().contains("25:"));
        // "25:" is the live game's clock, and the first league's postponed game is no longer on
        // screen.
        assertFalse(StartProgram.texts(home).contains("推迟"));
    }

    @Test
    public void gameListRowShowsItsTeamsAndTheLiveIconOfAGameWithVideo() throws Exception {
        GameMatch day = new GameMatch();
        ScoreboardEntity game = new ScoreboardEntity();
        game.homeName = "红队";
        // A game with hasVideoLive set to 1 must show the live icon, bean_layout.
        game.hasVideoLive = 1;
        day.games.add(game);
        GameListAdapter adapter = new GameListAdapter(home);
        adapter.setGroups(new ArrayList<GameMatch>(Collections.singletonList(day)));
        FrameLayout parent = new FrameLayout(home);
        // Position 2 is the single game's row in a group of one day with one game, so the view
        // type and binding are those of a game row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("红队", ((TextView) row.itemView.findViewById(R.id.txt_team_up)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bean_layout).getVisibility());
    }

    @Test
    public void gameListRowOfAnEndedGameWithoutAPreMatchShowsNoPreScores() throws Exception {
        // game 501 of the server's data: ended, no first leg
        ScoreboardEntity game = new ScoreboardEntity();
        // paser fills the entity from the same server JSON the games tab uses, game 501.
        game.paser(((JSONObject) stub.data("app/news_games")).getJSONObject("fifa").getJSONArray("games")
                .getJSONObject(1).getJSONArray("games").getJSONObject(0));
        GameMatch day = new GameMatch();
        day.games.add(game);
        GameListAdapter adapter = new GameListAdapter(home);
        adapter.setGroups(new ArrayList<GameMatch>(Collections.singletonList(day)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        // With no first leg, both pre-score views stay GONE, not merely empty.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.total_score_up).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.total_score_down).getVisibility());
    }

    @Test
    public void dataTabLoadsTheLeaguePageOfTheServer() throws Exception {
        home.findViewById(R.id.btn_data).performClick();
        String url = NewsScreens.loadedUrl(home);
        // The data tab loads the league's page from the server with a client query parameter.
        assertTrue(url, url.startsWith(stub.url() + "football/h5/data/fifa?client="));
        // the league's table, from its ended games: 红队 a win and a draw, 蓝队 a draw and a loss
        String table = new String(NewsScreens.fetch(url), "UTF-8");
        // Columns are rank, team, played, won, drawn, lost, goals for, goals against and points:
        // one win and one draw give 3 + 1 = 4 points for 红队, a draw gives 蓝队 1.
        assertTrue(table, table.contains("<tr><td>1</td><td>红队</td><td>2</td><td>1</td><td>1</td><td>0</td><td>3</td><td>2</td><td>4</td></tr>"));
        assertTrue(table, table.contains("<tr><td>2</td><td>蓝队</td><td>2</td><td>0</td><td>1</td><td>1</td><td>2</td><td>3</td><td>1</td></tr>"));
        // the page reports that it has drawn: the spinner over it stops
        WebView page = NewsScreens.webView(home);
        ProgressWheel spinner = (ProgressWheel) ((View) page.getParent()).findViewById(R.id.loading_spin);
        // The spinner over the page keeps turning until the page calls the hide-loading handler.
        assertTrue(spinner.isSpinning());
        NewsScreens.callFromPage(page, "hupu.common.hideloading", new JSONObject());
        assertFalse(spinner.isSpinning());

        // a load error shows the app's error page, with room on screen, whose link loads the tab again
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A connect error makes the client load the app's reload page from the assets instead of
        // the league page.
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "", url);
        String reload = "file:///android_asset/reload_page/reload.html";
        assertEquals(reload, shadowOf(page).getLastLoadedUrl());
        client.onPageFinished(page, reload);
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The error page must be shown and measured with a height above 0, not collapsed.
                return page.isShown() && page.getMeasuredHeight() > 0;
            }
        }));
        // The \A delimiter makes the scanner return the whole asset as one string.
        String html = new Scanner(home.getAssets().open("reload_page/reload.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("href=\"local_bridge://data_page/reload\""));
        // The relative link resolves under the asset folder, so the client sees this combined URL;
        // it must intercept it (return true) and load the tab's league URL again.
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
        // The posts entry opens CommonWebviewActivity with the user's posts page as its wbUrl
        // extra.
        assertEquals(stub.url() + "football/h5/user/1/bbs_msg", posts.getStringExtra("wbUrl"));
    }
}
