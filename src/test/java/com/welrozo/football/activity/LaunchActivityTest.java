/*
 * Follows the launch path with StartProgram and a BackendStub. StartProgram.begin readies the app
 * against the stub, open starts an activity from an intent, and awaitStart, given SETTLE_MILLIS,
 * returns the intent that was started next. The first test walks from the launcher to the guide,
 * swipes the guide, returns to the launcher and reaches home. It then compares home's texts with
 * the stub's "app/config" and "app/news" data and checks that a second launch skips the guide. The
 * second test repeats the guide-then-home order with the server key aimed at an address that
 * cannot answer.
 */
package com.welrozo.football.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.home.activity.GuideActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: launcher, the guide on a first run, the home screen with the stand-in's news. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Maps a null intent to null, so an assertEquals on "nothing started" fails with a message
     * instead of a NullPointerException.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGuideThenHomeWithNewsAndSecondRunSkipsGuide() throws Exception {
        // The program's start intent must name LaunchActivity before anything is opened.
        Intent launcher = StartProgram.intent();
        assertEquals(LaunchActivity.class.getName(), started(launcher));

        StartProgram.open(launcher);
        Intent guide = StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
        assertEquals(GuideActivity.class.getName(), started(guide));
        // the pages show in order: the first, and a swipe to the left shows the second
        GuideActivity pages = (GuideActivity) StartProgram.open(guide);
        ViewFlipper flipper = (ViewFlipper) pages.findViewById(R.id.splash);
        assertTrue(flipper.getChildAt(0).isShown());
        // The finger goes down at x 300 and up at x 100 after 50 ms, with a velocityX of -2000: a
        // leftward fling that moves the flipper from child 0 to child 1.
        pages.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
        assertEquals(1, flipper.getDisplayedChild());
        // Leaving the guide goes back through LaunchActivity, not straight to home, so two awaits
        // are needed to reach HupuHomeActivity.
        StartProgram.leaveGuide(pages);
        Intent again = StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
        assertEquals(LaunchActivity.class.getName(), started(again));
        StartProgram.open(again);
        Intent home = StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
        assertEquals(HupuHomeActivity.class.getName(), started(home));

        Activity screen = StartProgram.open(home);
        // This result is ignored. The wait only gives home's loads time to finish before its texts
        // are read.
        StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
        List<String> texts = StartProgram.texts(screen);
        JSONObject config = (JSONObject) stub.data("app/config");
        JSONObject firstNews = ((JSONObject) stub.data("app/news")).getJSONArray("home").getJSONObject(0);
        // The expected label is the "zh" field of the first entry of config.nav.news. The next
        // line expects the title of the first "home" news item.
        assertTrue(texts.toString(), texts.contains(config.getJSONObject("nav").getJSONArray("news").getJSONObject(0).getString("zh")));
        assertTrue(texts.toString(), texts.contains(firstNews.getString("title")));

        // The same launcher intent opened again must go directly to home, because the guide has
        // already been seen once.
        StartProgram.open(launcher);
        assertEquals(HupuHomeActivity.class.getName(), started(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS)));
    }

    @Test
    public void homeOpensWhenTheConfigRequestFails() throws Exception {
        PrefsUtil.putString(UrlConfig.SERVER_KEY, "http://127.0.0.1:1/");
        UrlConfig.init(null);
        Intent launcher = StartProgram.intent();
        StartProgram.open(launcher);
        assertEquals(GuideActivity.class.getName(), started(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS)));
        // Even with the config request failing, the second launch must still reach home.
        StartProgram.open(launcher);
        assertEquals(HupuHomeActivity.class.getName(), started(StartProgram.awaitStart(StartProgram.SETTLE_MILLIS)));
    }
}
