/*
 * Robolectric tests of LiveRoomActivity opened with the gid, tag and lid extras, with UrlConfig
 * pointed at a per-test BackendStub through the SERVER_KEY preference. Tests edit the stub's
 * app/match data before open() to shape the game, then poll the main looper with await() until an
 * expected text shows among the visible TextViews, since the room fills its scoreboard and tabs
 * from server replies. The shared controller lets tearDown pause, stop and destroy whichever room
 * a test opened before the stub stops. Other checks read started intents, fragments found by tag,
 * the latest dialog and the chats the stub records; one test binds LineupMapAdapter cells
 * directly.
 */
package com.welrozo.football.match.liveroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.R;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.match.adapter.LineupMapAdapter;
import com.welrozo.football.match.entity.MatchInfoEntity;
import com.welrozo.football.match.fragment.LineupEventsFragment;
import com.welrozo.framework.android.ui.widget.BaseWebView;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The match page, started as the game list starts it (gid, tag, lid): its tabs, the video sources,
 * the chat send and the gift bar, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTabsTest {

    private BackendStub stub;
    /**
     * Set by open(); stays null in a test that never opens a room, which tearDown checks.
     */
    private ActivityController<LiveRoomActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        // The server preference is written before UrlConfig.init, so the URLs the room requests
        // point at this test's stub.
        PrefsUtil.putString(UrlConfig.SERVER_KEY, stub.url());
        UrlConfig.init(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        stub.stop();
    }

    private LiveRoomActivity open(int gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("tag", "yingchao");
        intent.putExtra("lid", 1);
        // setup() carries the activity through creation to a resumed, visible state before the
        // test touches its views.
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the screen shows text, or 5 s have passed; returns its texts. */
    private static List<String> await(View root, String text) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        // At most 250 passes of a 20 ms sleep, about 5 s of real time; the real sleep lets replies
        // from the server thread arrive before the looper runs.
        for (int i = 0; i < 250 && !texts.contains(text); i++) {
            Thread.sleep(20);
            // Advancing the looper's clock by 20 ms also runs messages posted with a delay in that
            // window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The list is rebuilt each pass, so the returned list is the last snapshot whether or
            // not the text was found, and callers assert on it.
            texts.clear();
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden tabs
        // add no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are added depth-first in child order, and empty ones are left out; EditTexts count
        // too, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void tabsShowLiveTextLineupEventsStatsAndReport() throws Exception {
        LiveRoomActivity room = open(1001);
        View root = room.getWindow().getDecorView();
        // the detail (15) fills the scoreboard and the live text tab the server names
        List<String> texts = await(root, "红队7号李明射门得分");
        // The scoreboard shows both team names and a score of 2 from the game detail.
        assertTrue(texts.toString(), texts.contains("红队") && texts.contains("蓝队") && texts.contains("2"));
        assertTrue(texts.toString(), texts.contains("蓝队9号张伟头球扳回一球"));
        // a team's name opens its page
        room.findViewById(R.id.txt_team_left).performClick();
        Intent team = shadowOf(room).getNextStartedActivity();
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        // Team 11 is the home team on the left, and the room passes its own tag on to the team
        // page.
        assertEquals(11, team.getIntExtra("tid", 0));
        assertEquals("yingchao", team.getStringExtra("tag"));

        // lineups (650) and events (652)
        room.findViewById(R.id.btn_match).performClick();
        // Both the events score "1-0" and the formation "4-4-2" are awaited, so each part of the
        // tab has shown before the combined assertions.
        await(root, "1-0");
        texts = await(root, "4-4-2");
        assertTrue(texts.toString(), texts.contains("4-4-2") && texts.contains("李明") && texts.contains("张伟"));
        assertTrue(texts.toString(), texts.contains("1-0"));

        // team stats (653) and player stats (651)
        room.findViewById(R.id.btn_data).performClick();
        await(root, "38");
        texts = await(root, "进攻");
        // Team stats show the attack label with its values, 12 and 38.
        assertTrue(texts.toString(), texts.contains("进攻") && texts.contains("12") && texts.contains("38"));

        // the report is the web page of the league tag, for this game
        room.findViewById(R.id.btn_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report fragment's view is the WebView itself, found after idling the looper so the
        // fragment transaction has run.
        WebView page = (WebView) room.getSupportFragmentManager().findFragmentByTag("report").getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(stub.url() + "games/match/report/yingchao?client="));
        // game_id sits between other query parameters, hence the ampersands on both sides.
        assertTrue(url, url.contains("&game_id=1001&"));
        // the page runs its script and reaches the native handlers through the bridge
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(page).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE));
    }

    @Test
    public void lineupAndEventsTabsOpenThePagesTheirConstantsName() throws Exception {
        LiveRoomActivity room = open(1001);
        await(room.getWindow().getDecorView(), "红队7号李明射门得分");
        room.findViewById(R.id.btn_match).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lineup and events tabs live in the fragment tagged foot_statistic, whose pager
        // setCurrentTab moves.
        LineupEventsFragment tabs = (LineupEventsFragment) room.getSupportFragmentManager().findFragmentByTag("foot_statistic");
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.wanglei_view_pager);
        tabs.setCurrentTab(LineupEventsFragment.TAB_EVENT);
        assertEquals("事件", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        tabs.setCurrentTab(LineupEventsFragment.TAB_LINEUP);
        assertEquals("阵容", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void playerStatsWithoutColumnKeysShowTheNoDataTip() throws Exception {
        JSONObject game = ((JSONObject) stub.data("app/match")).getJSONObject("1001");
        // With the column keys removed and the player stats set as the default tab, the data tab
        // has nothing to lay out and shows the no-data tip.
        game.getJSONObject("stats").remove("keys");
        game.getJSONObject("detail").put("tj_default_tab", "playerstats");
        LiveRoomActivity room = open(1001);
        View root = room.getWindow().getDecorView();
        await(root, "红队7号李明射门得分");
        room.findViewById(R.id.btn_data).performClick();
        List<String> texts = await(root, "数据君可能掉厕所了");
        assertTrue(texts.toString(), texts.contains("数据君可能掉厕所了"));
    }

    @Test
    public void scoreboardShowsTheShootoutScoreDuringTheShootout() throws Exception {
        // level after extra time, the game is in its shootout (period 5): 4 to 3 on penalties
        JSONObject game = ((JSONObject) stub.data("app/match")).getJSONObject("1001").getJSONObject("detail")
                .getJSONObject("gameInfo");
        // A level score with shootout scores of 4 and 3 must show the shootout tally in brackets
        // beside the score.
        game.put("home_score", 1).put("away_score", 1).put("game_period", 5).put("game_time2", 7200)
                .put("home_shoot_out_score", 4).put("away_shoot_out_score", 3);
        LiveRoomActivity room = open(1001);
        List<String> texts = await(room.getWindow().getDecorView(), "(4)");
        assertTrue(texts.toString(), texts.contains("(4)") && texts.contains("(3)"));
    }

    @Test
    public void unknownGameClosesTheRoom() throws Exception {
        // Game 4242 is not in the stub's data; the loop idles for up to about 5 s until the room
        // finishes itself.
        LiveRoomActivity room = open(4242);
        for (int i = 0; i < 250 && !room.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(room.isFinishing());
    }

    @Test
    public void videoSourcesDialogOpensTheChosenSource() throws Exception {
        LiveRoomActivity room = open(1001);
        await(room.getWindow().getDecorView(), "红队7号李明射门得分");
        Dialog dialog = null;
        // The room opens the video sources dialog by itself after loading; this waits for it in
        // 100 ms clock steps.
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialog = ShadowDialog.getLatestDialog();
        }
        View sources = dialog.findViewById(R.id.tv_flow);
        List<String> texts = new ArrayList<String>();
        collect(sources, texts);
        // Sources are listed in the server's order, one text per source.
        assertEquals("[高清直播, 文字信号]", texts.toString());

        ((ViewGroup) sources).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/video/hd", started.getStringExtra("url"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void chatLineSentFromTheChatTabReachesTheRoom() throws Exception {
        // A token and a nickname are stored first, because sending a chat line is done as the
        // signed-in user.
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷甲");
        LiveRoomActivity room = open(1001);
        await(room.getWindow().getDecorView(), "红队7号李明射门得分");
        room.findViewById(R.id.btn_chat).performClick();
        room.findViewById(R.id.to_reply_img).performClick();
        EditText input = (EditText) room.findViewById(R.id.reply_text_content);
        input.setText("好球！");
        room.findViewById(R.id.commit_reply).performClick();

        JSONArray chats = ((JSONObject) stub.data("app/match")).getJSONObject("1001").getJSONArray("chats");
        // The input is emptied only once the send has gone through, so the loop waits for that
        // before reading the recorded chats.
        for (int i = 0; i < 250 && input.length() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one chat reaches the stub, with the typed text and the stored token.
        assertEquals(1, chats.length());
        assertEquals("好球！", chats.getJSONObject(0).getString("content"));
        assertEquals("token-1", chats.getJSONObject(0).getString("token"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void giftBarShowsTheGameGiftsAGiftBeyondTheBalanceLeadsToRechargeAndOneWithinPlaysItsFrames() throws Exception {
        // as on a device, data that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PrefsUtil.putString("tk", "token-1");
        LiveRoomActivity room = open(1001);
        ViewGroup bar = (ViewGroup) room.findViewById(R.id.layout_gift);
        List<String> texts = await(bar, "鲜花");
        // Each gift shows its price before its name, in the server's order.
        assertEquals("[120, 鲜花, 35, 鸡蛋]", texts.toString());

        // the flowers' panel offers its amounts; 10 flowers are more than the 3 coins that the
        // server holds for the user (100901, asked for with the gifts)
        for (int i = 0; i < 250 && room.balance != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        bar.getChildAt(0).findViewById(R.id.btn_gift_green_layout).performClick();
        ViewGroup panel = (ViewGroup) bar.getChildAt(0).findViewById(R.id.gifts);
        texts = await(panel, "10朵");
        assertEquals("[10朵, 1朵]", texts.toString());
        // The 10-flower option costs more than the balance, so the shortfall dialog opens: 10
        // needed minus 3 held leaves 7 missing.
        panel.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = room.getSupportFragmentManager().findFragmentByTag("dialog_tag_first_unenough").getView();
        assertEquals("本次赠送需要 10 虎扑币，还差 7 虎扑币，是否去充值？",
                ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.right_btn).performClick();
        Intent recharge = shadowOf(room).getNextStartedActivity();
        assertEquals("com.welrozo.football.account.activity.HupuDollorOrderActivity", recharge.getComponent().getClassName());
        // Its confirm button starts the recharge screen with the balance passed on as the string
        // "3".
        assertEquals("3", recharge.getStringExtra("hupuDollor_balance"));

        // one flower is within the balance: its frames play over the room, then its label shows
        panel.getChildAt(1).performClick();
        ViewGroup content = (ViewGroup) room.findViewById(android.R.id.content);
        // The gift overlay is added as the last child of the content view; the frame ImageView is
        // the first child of its third child.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ImageView frame = (ImageView) ((ViewGroup) overlay.getChildAt(2)).getChildAt(0);
        assertEquals("[鲜花]", await(overlay, "鲜花").toString());
        // While playing, the frame holds a decoded bitmap.
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);
        // the frame is cleared only after the last one has played
        for (int i = 0; i < 250 && frame.getDrawable() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(frame.getDrawable());
        assertFalse(room.isFinishing());
    }

    @Test
    public void lineupMapCellReusedForTheOtherTeamOrAnEmptyCellShowsNoStaleStyleOrPlayer() throws Exception {
        LiveRoomActivity room = open(1001);
        MatchInfoEntity lineup = new MatchInfoEntity();
        // paser reads the lineups wrapped under a result key, the shape it expects from the
        // server.
        lineup.paser(new JSONObject().put("result",
                ((JSONObject) stub.data("app/match")).getJSONObject("1001").getJSONObject("lineups")));
        LineupMapAdapter adapter = new LineupMapAdapter(room);
        adapter.setLineup(lineup);
        GridView grid = new GridView(room);
        // home 李明 (position 4) is cell 3, away 张伟 (position 4) cell 56; the grid reuses a cell's view
        View cell = adapter.getView(3, null, grid);
        // Reusing home cell 3's view for away cell 56 must show the away player's number 9 in the
        // away number colour.
        cell = adapter.getView(56, cell, grid);
        TextView number = (TextView) cell.findViewById(R.id.lineup_player_number);
        assertEquals("9", number.getText().toString());
        assertEquals(room.getResources().getColor(R.color.game_textcolor_lineup_away_number_day), number.getCurrentTextColor());
        // Cell 40 holds no player, so the reused view must not stay visible.
        cell = adapter.getView(40, cell, grid);
        assertNotEquals(View.VISIBLE, cell.getVisibility());
    }
}
