/*
 * Drives the two search screens under Robolectric against the BackendStub that NewsScreens.start
 * returns for each test. One screen searches everything and is entered by tapping a hot word. The
 * other searches within one type and is started from an article screen through
 * ClassifySearchRecyclerActivity.startSearch. Tests that need other answers route a search path to
 * their own handler before opening a screen, then read the shown texts, tap rows and check the
 * intent that the tap started. Answers take real time to arrive, so the scrolling test calls
 * settle after each step.
 */
package com.welrozo.football.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.home.activity.NewsSearchActivity;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Search over everything (from the home screen's search button) and within one type (from a scheme). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Set in setUp and stopped in tearDown, so routes added by one test do not outlive it.
     */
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
    public void hotWordSearchesEverythingAndResultsOpenTheirScreens() throws Exception {
        Activity search = searchEverythingForTheHotWordRedTeam();
        // the team row: its name and league
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "国际足球"));
        // The tap should start the team screen, and NewsScreens.started hands back the intent it
        // launched, carrying the team id as the int extra "tid".
        NewsScreens.tap(search, "国际足球");
        Intent team = NewsScreens.started();
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(11, team.getIntExtra("tid", -1));
    }

    @Test
    public void searchWithinNewsListsTheMatchingNewsAndOpensOne() throws Exception {
        Activity search = searchTheNewsForTheOpener();
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "揭幕战今晚开打"));
        // The other news title must be missing, so the list holds the matching result only, not
        // the whole news feed.
        assertTrue(!StartProgram.texts(search).contains("中超第一轮前瞻"));

        NewsScreens.tap(search, "揭幕战今晚开打");
        Intent article = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), article.getComponent().getClassName());
        // The id is read as a long extra, and the default of -1 makes a missing extra fail the
        // check rather than match.
        assertEquals(1003, article.getLongExtra("nid", -1));
        // the opened news counts as read, under its id
        assertEquals(1, HuPuApp.getInstance().getNewsReadState(1003));
    }

    @Test
    public void searchingEverythingListsTheRowsBesideASectionWithoutDataAndAThreadWithoutLights() throws Exception {
        // the news section comes without its "data" array, the thread without "lights"
        stub.route("games/search/all", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                // The thread object has no "lights" key at all.
                JSONObject thread = new JSONObject().put("id", "501").put("title", "红队夺冠讨论帖").put("display_type", "threads");
                // The news section has count 0 and no "data" key, so the screen must skip it
                // without failing and still list the forum section after it.
                return new JSONObject().put("result", new JSONArray()
                        .put(new JSONObject().put("type", "news").put("search_title", "新闻").put("count", 0).put("hasNextPage", 0))
                        .put(new JSONObject().put("type", "bbs").put("search_title", "论坛").put("count", 1).put("hasNextPage", 0)
                                .put("data", new JSONArray().put(thread))));
            }
        });
        Activity search = searchEverythingForTheHotWordRedTeam();
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "红队夺冠讨论帖"));
    }

    @Test
    public void scrollingTheResultsAsksEachPageOnceAndStopsAtAnEmptyOne() throws Exception {
        // the news search answers 12 rows on page 1, 3 on page 2 and none after
        final List<Integer> pages = new ArrayList<Integer>();
        stub.route("games/search/classify", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                // A request without a page parameter counts as page 1.
                int page = r.intParam("page", 1);
                synchronized (pages) {
                    pages.add(page);
                }
                JSONArray rows = new JSONArray();
                // Page 1 gives 12 rows with ids 9100 to 9111, and page 2 gives 3 rows with ids
                // 9200 to 9202. From page 3 on, the condition page <= 2 is false and the array
                // stays empty.
                for (int i = 0; page <= 2 && i < (page == 1 ? 12 : 3); i++) {
                    rows.put(new JSONObject().put("id", String.valueOf(9000 + page * 100 + i)).put("title", "揭幕战第" + page + "页" + i)
                            .put("type", "1").put("display_type", "news"));
                }
                // hasNextPage is 1 only for page 1, and count mirrors the rows built above.
                return new JSONObject().put("result", new JSONObject().put("type", "news").put("search_title", "新闻")
                        .put("count", rows.length()).put("hasNextPage", page == 1 ? 1 : 0).put("data", rows));
            }
        });
        Activity search = searchTheNewsForTheOpener();
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "揭幕战第1页0"));

        // the user scrolls down the list a little at a time, letting each answer arrive
        RecyclerView list = (RecyclerView) search.findViewById(R.id.result_list);
        // Twelve steps of 150 px scroll 1800 px in all. Settling after each step lets a load
        // started by one step finish before the next scroll could start the same page again.
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, 150);
            settle();
        }
        List<Integer> asked;
        // The handler may run on another thread than the test, so the list is read under its own
        // monitor and copied before asserting.
        synchronized (pages) {
            asked = new ArrayList<Integer>(pages);
        }
        // The first two requests must be pages 1 and 2 in that order.
        assertTrue("pages 1 and 2 loaded: " + asked, asked.size() >= 2 && asked.get(0) == 1 && asked.get(1) == 2);
        // A repeated page would make the set smaller than the list.
        assertEquals("each page asked once: " + asked, new HashSet<Integer>(asked).size(), asked.size());
        // Pages 1, 2 and at most one empty page 3 may be asked, whether or not the screen heeds
        // hasNextPage 0 on page 2.
        assertTrue("no page asked after the first empty one (3): " + asked, asked.size() <= 3);
    }

    @Test
    public void newsListScreenShowsTheNewsOfAPullDown() throws Exception {
        stub.route("games/search/classify", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray rows = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    rows.put(new JSONObject().put("id", String.valueOf(9100 + i)).put("title", "科比新闻" + i).put("type", "1").put("display_type", "news"));
                }
                return new JSONObject().put("result", new JSONObject().put("type", "news").put("search_title", "新闻")
                        .put("count", rows.length()).put("hasNextPage", 0).put("data", rows));
            }
        });
        Activity screen = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class));
        // the user pulls the list down far enough to refresh it
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 10 and drags to y 600, a 590 px pull, before lifting there.
        // Each event is 100 ms after the one before it.
        int[] ys = {10, 300, 600, 600};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], 100, ys[i], 0));
        }
        assertTrue(refresh.isRefreshing());
        // the spinner's animation ends by calling the screen's listener; here no frame is drawn to end it
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        assertTrue(StartProgram.texts(screen).toString(), NewsScreens.shows(screen, "科比新闻1"));
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void aPictureNewsResultShowsItsTitleAfterTheIcon() throws Exception {
        // the news search answers one picture news row (type 3)
        stub.route("games/search/classify", new BackendStub.Handler() {
            public Object handle(BackendStub.Request r) throws Exception {
                JSONArray rows = new JSONArray().put(new JSONObject().put("id", "9201").put("title", "揭幕战图集").put("type", "3").put("display_type", "news"));
                return new JSONObject().put("result", new JSONObject().put("type", "news").put("search_title", "新闻")
                        .put("count", 1).put("hasNextPage", 0).put("data", rows));
            }
        });
        Activity search = searchTheNewsForTheOpener();
        // The icon shows in the row text as the object replacement character U+FFFC, followed by a
        // space and then the title.
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "\uFFFC 揭幕战图集"));
    }

    /** Opens the search over everything, as the home screen's search button does, and taps the hot word 红队. */
    private static Activity searchEverythingForTheHotWordRedTeam() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegratedSearchRecyclerActivity.class)
                .putExtra(IntegratedSearchRecyclerActivity.EXTRA_START_TAB_INDEX, 0);
        Activity search = StartProgram.open(intent);
        // Checking that the hot word is shown before tapping makes a missing hot word fail here,
        // with the screen's texts in the message.
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "红队"));
        NewsScreens.tap(search, "红队");
        return search;
    }

    /** Searches within the news for 揭幕战, started from an article screen. */
    private static Activity searchTheNewsForTheOpener() throws Exception {
        Activity host = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_h5.class));
        // The host activity only serves as the context that starts the search, and the intent it
        // would launch is captured instead of run.
        ClassifySearchRecyclerActivity.startSearch(host, "news", "揭幕战", 0);
        // The captured intent is opened as the search screen itself.
        return StartProgram.open(NewsScreens.started());
    }

    /** Runs the main looper for a moment, long enough for the stand-in's answers to arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Each round runs the main-looper tasks due within 20 ms of simulated time. The real
            // sleep then gives background work time to post its results, so ten rounds cover about
            // 200 ms of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
