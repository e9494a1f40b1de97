/*
 * Opens the home screen against the NewsScreens server and waits until the more-tab's red dots are
 * stored locally. It then switches to the my-info tab and marks the message dot read from that
 * fragment. The check covers both sides of markRead: the local TAB_MORE map empties, and the sub
 * array of the first entry in the server's red-dot data becomes empty.
 */
package com.base.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welrozo.football.CoreJobs;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.StartProgram;
import com.welrozo.football.R;
import com.welrozo.football.home.games.MyInfoFragment;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The home screen polls the red dots (100950) and stores them; opening one reports it (100951). */
@RunWith(RobolectricTestRunner.class)
public class RedDotUtilTest {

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
    public void polledDotsAreStoredAndAReadOneIsGoneOnBothSides() throws Exception {
        FragmentActivity home = (FragmentActivity) StartProgram.open(
                new Intent(RuntimeEnvironment.getApplication(), HupuHomeActivity.class));
        // The dots arrive after the activity opens, so the test waits for the message key to
        // appear under TAB_MORE.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return RedDotUtil.loadRedDots(RedDotUtil.TAB_MORE).get("message") != null;
            }
        }));
        home.findViewById(R.id.btn_mytab).performClick();
        // Idling runs the work the tab click posted, so the my-info fragment is in the manager
        // before the search.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // Keeps the last MyInfoFragment found; shown stays null if the tab added none, and the
        // assertion catches that.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shown = fragment instanceof MyInfoFragment ? fragment : shown;
        }
        assertNotNull(shown);

        RedDotUtil.markRead(RedDotUtil.TAB_MORE, "message", null, shown);
        // Message was the only dot stored under TAB_MORE, so marking it read leaves the map with
        // size 0.
        assertEquals(0, RedDotUtil.loadRedDots(RedDotUtil.TAB_MORE).size());
        // Entry 0 of the server's red-dot data holds the sub items that the reported read should
        // clear.
        final JSONObject more = ((JSONObject) stub.data("app/reddots")).getJSONArray("data").getJSONObject(0);
        // The stored reddots preference is the failure message, showing what the app kept if the
        // sub array never emptied.
        assertTrue(PrefsUtil.getString("reddots", ""), CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return more.getJSONArray("sub").length() == 0;
            }
        }));
    }
}
