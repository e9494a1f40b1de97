/*
 * Drives NotifyOpenHelper.follow against a local BackendStub and checks three results: the follow
 * lists the stub keeps under app/follows, the notify dialog, and the toasts. setUp starts the stub
 * and hands it to StartProgram before each test. tearDown stops the stub and puts the static push
 * flag back. The helpers pass each check to CoreJobs.until and return its result, because the
 * follow requests finish only after follow has returned.
 */
package com.base.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.welrozo.football.CoreJobs;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.StartProgram;
import com.welrozo.football.data.FollowItem;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.R;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Following a match: with push off the user is asked to turn it on first, and the follow is sent
 * after yes (114) and named in a toast, as is a follow that fails; a followed match is unfollowed
 * (115).
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyOpenHelperTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // The stub is started first so that StartProgram.begin receives a running server.
        stub = BackendStub.start();
        StartProgram.begin(stub);
    }

    @After
    public void tearDown() {
        stub.stop();
        // pushEnabled is static and outlives the test, which turns it off, so it is reset even
        // when an assertion failed midway.
        HuPuApp.pushEnabled = true;
    }

    /**
     * Returns true only if the given array (follow_games or un_follow_games) in the stub's
     * app/follows data holds game as an int. An empty array gives false, and a missing one throws
     * JSONException.
     */
    private boolean listed(String list, int game) throws Exception {
        JSONArray games = ((JSONObject) stub.data("app/follows")).getJSONArray(list);
        for (int i = 0; i < games.length(); i++) {
            if (games.getInt(i) == game) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for listed to turn true, since a single call would run before the request reaches the
     * stub.
     */
    private boolean becomes(final String list, final int game) throws Exception {
        return CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return listed(list, game);
            }
        });
    }

    /**
     * Waits for a toast with exactly this text to have been shown at any point, not only the
     * latest one.
     */
    private boolean toasts(final String text) throws Exception {
        return CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void pushOffAsksFirstThenFollowsAndAFollowedMatchIsUnfollowed() throws Exception {
        final HupuHomeActivity home = (HupuHomeActivity) StartProgram.open(
                new Intent(RuntimeEnvironment.getApplication(), HupuHomeActivity.class));
        GamesListFragment games = new GamesListFragment();
        // commitNow adds the fragment at once, so follow receives a fragment that is already
        // attached to the home activity.
        home.getSupportFragmentManager().beginTransaction().add(games, "games").commitNow();
        FollowItem match = new FollowItem();
        match.gameId = 90001;
        match.homeName = "主队";
        match.awayName = "客队";
        // With push off, follow asks first instead of sending at once.
        HuPuApp.pushEnabled = false;

        NotifyOpenHelper.getInstance().follow(match, games, home);
        // The dialog counts as shown only once its view exists, because its right button is
        // reached through that view.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_notify");
                return dialog != null && dialog.getView() != null;
            }
        }));
        // Nothing has been sent while the dialog waits for an answer.
        assertFalse(listed("follow_games", match.gameId));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_notify")).getView()
                .findViewById(R.id.right_btn).performClick();
        // The right button turns push on, and the follow is then sent, as the wait below confirms.
        assertTrue(HuPuApp.pushEnabled);
        assertTrue(becomes("follow_games", match.gameId));
        assertTrue(toasts("闹钟设置成功，您将会收到主队 vs 客队的推送通知"));

        // followState 1 marks the match as followed, so the same call unfollows it instead.
        match.followState = 1;
        NotifyOpenHelper.getInstance().follow(match, games, home);
        assertTrue(becomes("un_follow_games", match.gameId));

        // a follow the server turns down names the match
        stub.route("games/match/follow", new BackendStub.Handler() {
            // Every later follow request gets result 0, which the app reports with the failure
            // toast that names both teams.
            public Object handle(BackendStub.Request r) throws Exception {
                return new JSONObject().put("result", 0);
            }
        });
        // Back to 0 so that the call sends a follow again and meets the refusing route.
        match.followState = 0;
        NotifyOpenHelper.getInstance().follow(match, games, home);
        assertTrue(toasts("抱歉，主队 vs 客队闹钟设置失败"));
    }
}
