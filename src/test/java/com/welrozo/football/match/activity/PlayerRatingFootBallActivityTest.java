/*
 * Points UrlConfig at a stub and opens PlayerRatingFootBallActivity for player 101 in game 1001,
 * keeping its controller so tearDown can pause, stop and destroy it. Rating goes through rate():
 * the rate button is expected to start UserRateFootballActivity for a result, and the test hands
 * that result back itself with a rating and text. One test checks that a signed-in rating is
 * stored by the stub and moves the average, one checks a comment row built by PlayerRateAdapter,
 * and one checks that a signed-out rating is refused.
 */
package com.welrozo.football.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.home.adapter.PlayerRateAdapter;
import com.welrozo.football.match.entity.CommentEntity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A player's rating page: the average from the stand-in, then the user's own rating. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRatingFootBallActivityTest {

    private BackendStub stub;
    private ActivityController<PlayerRatingFootBallActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        PrefsUtil.putString(UrlConfig.SERVER_KEY, stub.url());
        UrlConfig.init(null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    /** Runs the main looper until view shows text, or 5 s have passed. */
    private static void await(TextView view, String text) throws InterruptedException {
        // Polls 250 times with 20 ms sleeps, idling the main looper each pass, then asserts, so a
        // timeout fails showing the text last displayed.
        for (int i = 0; i < 250 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * All ids are passed as strings; setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private PlayerRatingFootBallActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerRatingFootBallActivity.class);
        intent.putExtra("tag", "yingchao");
        intent.putExtra("gid", "1001");
        intent.putExtra("lid", "1");
        intent.putExtra("playerId", "101");
        controller = Robolectric.buildActivity(PlayerRatingFootBallActivity.class, intent).setup();
        return controller.get();
    }

    /** Rates through the rating screen that the rate button opens, as its result comes back. */
    private static void rate(PlayerRatingFootBallActivity page, int rating, String desc) {
        page.findViewById(R.id.btn_rate).performClick();
        ShadowActivity.IntentForResult rate = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UserRateFootballActivity.class.getName(), rate.intent.getComponent().getClassName());
        assertEquals("李明", rate.intent.getStringExtra("name"));
        // The result is delivered straight to the page as if the rating screen had returned
        // RESULT_OK; that screen itself never runs.
        shadowOf(page).receiveResult(rate.intent, Activity.RESULT_OK,
                new Intent().putExtra("rating", rating).putExtra("desc", desc));
    }

    @Test
    public void showsTheAverageAndTheUsersRatingCountsIn() throws Exception {
        PrefsUtil.putString("tk", "token-1");
        PlayerRatingFootBallActivity page = open();
        TextView score = (TextView) page.findViewById(R.id.txt_player_score);
        await(score, "7.5分");
        assertEquals("李明", ((TextView) page.findViewById(R.id.txt_player_name)).getText().toString());
        // The stub holds two ratings for player 101 before the user rates.
        assertEquals("/2人评价", ((TextView) page.findViewById(R.id.txt_rating_num)).getText().toString());
        // on screen, with the rate button
        assertTrue(StartProgram.texts(page).toString(), StartProgram.texts(page).containsAll(Arrays.asList("7.5分", "/2人评价", "评分")));

        // The two stored ratings average 7.5, a sum of 15; adding 9 gives 24 over 3 ratings, so
        // the average becomes 8.0 and the count 3.
        rate(page, 9, "状态很好");
        await(score, "8.0分");
        TextView button = (TextView) page.findViewById(R.id.btn_rate);
        await(button, "我的评分：9");
        assertEquals("/3人评价", ((TextView) page.findViewById(R.id.txt_rating_num)).getText().toString());
        // The new rating is the third stored entry, index 2, and carries the signed-in token.
        JSONArray ratings = ((JSONObject) stub.data("app/matchratings")).getJSONObject("101").getJSONArray("ratings");
        assertEquals("状态很好", ratings.getJSONObject(2).getString("desc"));
        assertEquals("token-1", ratings.getJSONObject(2).getString("token"));
    }

    @Test
    public void ratingCommentRowShowsItsAuthorScoreTextAndLikes() throws Exception {
        CommentEntity comment = new CommentEntity();
        // rating goes in as a string and like as a number; the row shows the rating with its
        // suffix and the likes as plain digits.
        comment.paser(new JSONObject().put("nickname", "球迷甲").put("rating", "8").put("desc", "状态很好").put("like", 3));
        // open() supplies a real activity as the adapter's context and also sets controller, which
        // tearDown needs.
        PlayerRateAdapter adapter = new PlayerRateAdapter(open());
        adapter.setItems(new ArrayList<CommentEntity>(Arrays.asList(comment)));
        View row = adapter.getView(0, null, null);
        assertEquals("球迷甲", ((TextView) row.findViewById(R.id.txt_rating_name)).getText().toString());
        assertEquals("8分", ((TextView) row.findViewById(R.id.txt_rating_score)).getText().toString());
        assertEquals("状态很好", ((TextView) row.findViewById(R.id.txt_rating_desc)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.btn_like)).getText().toString());
    }

    @Test
    public void ratingSignedOutIsRefusedAndTheAverageStays() throws Exception {
        PlayerRatingFootBallActivity page = open();
        TextView score = (TextView) page.findViewById(R.id.txt_player_score);
        await(score, "7.5分");
        // No token is stored in this test, so the submit is expected to be refused with a toast.
        rate(page, 3, "");
        for (int i = 0; i < 250 && !"请先登录".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("7.5分", score.getText().toString());
        // The stub still holds only its two ratings, so nothing was recorded.
        assertEquals(2, ((JSONObject) stub.data("app/matchratings")).getJSONObject("101").getJSONArray("ratings").length());
    }
}
