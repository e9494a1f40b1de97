/*
 * Checks the follow-teams setup screen against the leagues the app stored at start from the stub's
 * config. setUp starts the stub and the app, marks the guide as shown and opens the launch screen.
 * It then waits once for a start, so the launch work has had time to run before any test opens the
 * setup screen. followState reads a team's follow flag from the app's in-memory league list, which
 * is where the setup screen's done button writes.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.football.data.LeagueInfo;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Follow teams setup as "my" page opens it (no extras), over the leagues that the start stored
 * from the stand-in's config.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTeamsSetupActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        PrefsUtil.putBoolean("guide_shown", true);
        StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        // The started intent is ignored; this call only gives the launch screen time to store the
        // leagues.
        StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Returns isFollow of the first team with this id across all leagues, 1 for followed and 0 for
     * not in these tests; an unknown id fails the test instead of returning a default.
     */
    private static int followState(int teamId) {
        for (LeagueInfo league : HuPuApp.getInstance().getLeagues()) {
            for (com.welrozo.football.data.TeamEntity team : league.teams) {
                if (team.teamId == teamId) {
                    return team.isFollow;
                }
            }
        }
        throw new AssertionError("no team " + teamId);
    }

    @Test
    public void aTappedTeamIsFollowedWhenDoneAndTheLeagueCountsIt() throws Exception {
        Activity setup = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), FollowTeamsSetupActivity.class));
        assertTrue(StartProgram.texts(setup).toString(), StartProgram.texts(setup).contains("国际足球"));
        assertTrue(StartProgram.texts(setup).contains("红队"));
        AccountScreens.tap(setup, "红队");
        // Tapping 红队 marks it on screen only, and the league header gains its count: (1) for one
        // tapped team.
        assertTrue(StartProgram.texts(setup).toString(), StartProgram.texts(setup).contains("国际足球 (1)"));
        setup.findViewById(R.id.btn_done).performClick();
        assertTrue(setup.isFinishing());
        // Done both finishes the screen and writes the follow into the app's league list, so team
        // 11 reads 1 at once.
        assertEquals(1, followState(11));
        // the closed screen's request still reaches the server
        final JSONObject red = ((JSONObject) stub.data("app/news_teams")).getJSONObject("11");
        // The follow request runs asynchronously, so the test polls the followers array of team 11
        // on the stub until it holds one entry.
        assertTrue(AccountScreens.await(() -> red.getJSONArray("followers").length() == 1));
        // Team 12 was never tapped, so it stays at 0.
        assertEquals(0, followState(12));

        // A new setup screen reads the stored state, so the count of one is still shown after the
        // close.
        Activity again = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), FollowTeamsSetupActivity.class));
        assertTrue(StartProgram.texts(again).contains("国际足球 (1)"));
    }

    @Test
    public void backAfterAChangeAsksAndCancelLeavesTheFollowsAsTheyWere() throws Exception {
        Activity setup = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), FollowTeamsSetupActivity.class));
        AccountScreens.tap(setup, "蓝队");
        setup.findViewById(R.id.btn_back).performClick();
        // Back after a change does not close the screen; it first shows the dialog_tag_bcak_follow
        // confirmation.
        assertTrue(!setup.isFinishing());
        // Declining that dialog leaves without saving, so the tapped team 12 keeps follow state 0.
        assertTrue(AccountScreens.decline(setup, "dialog_tag_bcak_follow"));
        assertTrue(setup.isFinishing());
        assertEquals(0, followState(12));
    }
}
