package com.welrozo.football.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welrozo.football.NewsScreens;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search over everything (from the home screen's search button) and within one type (from a scheme). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegratedSearchRecyclerActivity.class)
                .putExtra(IntegratedSearchRecyclerActivity.EXTRA_START_TAB_INDEX, 0);
        Activity search = StartProgram.open(intent);
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "红队"));

        NewsScreens.tap(search, "红队");
        // the team row: its name and league
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "国际足球"));
        NewsScreens.tap(search, "国际足球");
        Intent team = NewsScreens.started();
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(11, team.getIntExtra("tid", -1));
    }

    @Test
    public void searchWithinNewsListsTheMatchingNewsAndOpensOne() throws Exception {
        Activity host = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_h5.class));
        ClassifySearchRecyclerActivity.startSearch(host, "news", "揭幕战", 0);
        Activity search = StartProgram.open(NewsScreens.started());
        assertTrue(StartProgram.texts(search).toString(), NewsScreens.shows(search, "揭幕战今晚开打"));
        assertTrue(!StartProgram.texts(search).contains("中超第一轮前瞻"));

        NewsScreens.tap(search, "揭幕战今晚开打");
        Intent article = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getLongExtra("nid", -1));
    }
}
