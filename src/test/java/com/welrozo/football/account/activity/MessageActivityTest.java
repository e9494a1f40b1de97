/*
 * Robolectric tests that drive the account messaging screens against a BackendStub, which
 * AccountScreens starts and signs in as user 1 before each test and stops afterwards. Each test
 * opens a screen through StartProgram, taps or types into its views, then checks both the shown
 * texts and the stub's stored JSON (app/account_messages, app/account), so screen and server state
 * are verified together. Results that arrive later are polled through AccountScreens.await with a
 * Callable, most often on the latest toast text. The night-mode test instead steps one activity
 * through its lifecycle with an ActivityController.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.bbs.core.module.connect.event.ReportEvent;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeManager;
import com.welrozo.framework.android.ui.colorUi.themeutil.ThemeMode;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import de.greenrobot.event.EventBus;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Messages as "my" page opens them (no extras): the tabs and conversations, a conversation
 * (TalkActivity, as the list starts it) where a message is sent, and its settings page (block,
 * clear).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Created fresh for each test; tests change its data in place (blocked lists) and read it back
     * as the server's state.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AccountScreens.start();
        // The signed-in id is 1; the refusal test relies on that id when it adds "1" to the peer's
        // blocked list.
        AccountScreens.signIn("token-1", 1, "球迷甲");
    }

    @After
    public void tearDown() {
        AccountScreens.stop(stub);
    }

    /**
     * Fetched again on each call, so the result reflects sends, clears and deletions the screens
     * have made since the last read.
     */
    private JSONArray messages() throws Exception {
        return ((JSONObject) stub.data("app/account_messages")).getJSONArray("messages");
    }

    @Test
    public void conversationsListOpensAChatWhereASentMessageShowsAndIsStored() throws Exception {
        Activity list = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        // shows waits for the text to appear; the first argument of assertTrue dumps all visible
        // texts when the check does not hold.
        assertTrue(StartProgram.texts(list).toString(), AccountScreens.shows(list, "红魔老张"));
        assertTrue(StartProgram.texts(list).toString(), StartProgram.texts(list).contains("老地方酒吧见"));
        assertTrue(StartProgram.texts(list).contains("私信"));

        AccountScreens.tap(list, "红魔老张");
        // The list starts TalkActivity itself; the test captures that intent instead of running
        // it, checks its target and extras, then opens it by hand.
        Intent start = StartProgram.awaitStart(AccountScreens.WAIT_MILLIS);
        assertEquals(TalkActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("2", start.getStringExtra("puid"));
        // Peer "2" from the intent's puid is the id the stored message is later expected to be
        // addressed to.
        final Activity talk = StartProgram.open(start);
        assertTrue(StartProgram.texts(talk).toString(), AccountScreens.shows(talk, "周末一起看球吗"));
        assertTrue(StartProgram.texts(talk).contains("老地方酒吧见"));
        assertTrue(StartProgram.texts(talk).contains("红魔老张"));

        talk.findViewById(R.id.img_layout).performClick();
        ((EditText) talk.findViewById(R.id.reply_text_content)).setText("八点见");
        talk.findViewById(R.id.commit_reply).performClick();
        assertTrue(StartProgram.texts(talk).toString(), AccountScreens.shows(talk, "八点见"));
        // The new message must be the last one in the stored array, with the typed content and
        // addressed to peer "2".
        JSONObject sent = messages().getJSONObject(messages().length() - 1);
        assertEquals("八点见", sent.getString("content"));
        assertEquals("2", sent.getString("to"));
    }

    @Test
    public void settingsBlockThePeerAndClearTheConversation() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class)
                .putExtra("puid", "2").putExtra("nickname", "红魔老张").putExtra("isSystem", "0");
        Activity talk = StartProgram.open(start);
        assertTrue(AccountScreens.shows(talk, "周末一起看球吗"));
        talk.findViewById(R.id.btn_right).performClick();
        // Robolectric records the start that btn_right makes, so the settings intent can be
        // inspected and then opened.
        Intent settings = shadowOf(talk).getNextStartedActivity();
        assertEquals(TalkSetActivity.class.getName(), settings.getComponent().getClassName());
        final Activity set = StartProgram.open(settings);
        assertTrue(StartProgram.texts(set).toString(), AccountScreens.shows(set, "2016-07-12 加入"));
        assertTrue(StartProgram.texts(set).contains("声望560 >"));

        ((android.widget.CompoundButton) set.findViewById(R.id.switch_mask)).setChecked(true);
        // Blocking completes later: the wait ends on the 已屏蔽 toast, and only then is the server's
        // blocked list read.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast into "null", so the comparison just stays
                // false until a toast appears, rather than throwing.
                return "已屏蔽".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        }));
        // users[0] is the signed-in user; its blocked array must read exactly ["2"], so an entry
        // added twice would not match.
        JSONObject me = ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0);
        assertEquals("[\"2\"]", me.getJSONArray("blocked").toString());

        set.findViewById(R.id.layout_talk_set_clear_msg).performClick();
        // confirm answers the dialog tagged dialog_msg_clean; after the clear toast the stub must
        // hold no messages at all.
        assertTrue(AccountScreens.confirm(set, "dialog_msg_clean"));
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "清除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        }));
        assertEquals(0, messages().length());
        set.findViewById(R.id.btn_back).performClick();
        // Leaving settings with btn_back must set RESULT_OK as the screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void aConversationIsDeletedByLongPressAndStaysDeleted() throws Exception {
        // Declared final so the anonymous Callable below can read the list.
        final Activity list = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        assertTrue(AccountScreens.shows(list, "红魔老张"));
        AccountScreens.longPress(list, "红魔老张");
        // The long press raises a dialog under MessageActivity.DELETE_DIALOG_TAG, which must be
        // confirmed before anything is removed.
        assertTrue(AccountScreens.confirm(list, MessageActivity.DELETE_DIALOG_TAG));
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !StartProgram.texts(list).contains("红魔老张");
            }
        }));
        // Reading the stub again shows that the conversation is deleted on the server, not only
        // hidden from the list.
        assertEquals(0, messages().length());
    }

    @Test
    public void aMessageToAPeerWhoBlocksTheUserIsRefusedWithTheServersReason() throws Exception {
        ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(1).getJSONArray("blocked").put("1");
        // The peer (users[1]) already lists "1" as blocked when the screen opens, so the server
        // refuses the send.
        final Activity talk = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class)
                .putExtra("puid", "2").putExtra("nickname", "红魔老张").putExtra("isSystem", "0"));
        assertTrue(AccountScreens.shows(talk, "周末一起看球吗"));
        talk.findViewById(R.id.img_layout).performClick();
        ((EditText) talk.findViewById(R.id.reply_text_content)).setText("八点见");
        talk.findViewById(R.id.commit_reply).performClick();
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "对方已屏蔽你的私信".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        }));
        // The refused text must not show, and the store keeps its 3 messages, so the server saved
        // nothing.
        assertTrue(!StartProgram.texts(talk).contains("八点见"));
        assertEquals(3, messages().length());
    }

    /** Receives the report that the page asks for on the app's event bus. */
    public static class Reports {
        /**
         * Null until the page posts a ReportEvent; it holds only the most recent event.
         */
        public ReportEvent last;

        /**
         * greenrobot EventBus delivers to public methods named onEvent whose parameter type
         * matches the posted event, on the posting thread.
         */
        public void onEvent(ReportEvent event) {
            last = event;
        }
    }

    @Test
    public void reportPageSendsTheSelectedMessagesAndWantsOneSelected() throws Exception {
        Activity report = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), TalkReportActivity.class)
                .putExtra("puid", "2").putExtra("nickname", "红魔老张"));
        assertTrue(StartProgram.texts(report).toString(), AccountScreens.shows(report, "老地方酒吧见"));
        Reports reports = new Reports();
        // Registered only around the clicks and unregistered in finally, so a failed assertion
        // cannot leave it on the process-wide default bus for later tests.
        EventBus.getDefault().register(reports);
        try {
            // With no message checked, btn_right only shows the toast and posts no event.
            report.findViewById(R.id.btn_right).performClick();
            assertEquals("请选择举报的内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, reports.last);

            // Climbs from the message text to the nearest ancestor that holds the row's checkbox,
            // since the text sits at some depth inside the row layout.
            View row = (View) find(report.getWindow().getDecorView(), "老地方酒吧见").getParent();
            while (row.findViewById(R.id.cb_talk_item_report) == null) {
                row = (View) row.getParent();
            }
            // Checking that row's box is what makes the second btn_right post an event carrying
            // typeid "3" and type "pm".
            row.findViewById(R.id.cb_talk_item_report).performClick();
            report.findViewById(R.id.btn_right).performClick();
            assertEquals("3", reports.last.typeid);
            assertEquals("pm", reports.last.type);
        } finally {
            EventBus.getDefault().unregister(reports);
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; it returns
     * the first match in child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The ViewGroup check in the loop condition makes a leaf view fall straight through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aConversationKeepsShowingItsMessagesWhenNightModeWasTurnedOnMeanwhile() throws Exception {
        // Built with a controller instead of StartProgram so the test can pause and resume the
        // same instance.
        ActivityController<TalkActivity> controller = Robolectric.buildActivity(TalkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class)
                        .putExtra("puid", "2").putExtra("nickname", "红魔老张").putExtra("isSystem", "0")).setup();
        TalkActivity talk = controller.get();
        assertTrue(AccountScreens.shows(talk, "周末一起看球吗"));

        // night mode is switched on in "my" page while the conversation is behind it
        controller.pause();
        // The preference is set first, then the broadcast is sent, then the looper is idled so the
        // queued delivery runs while the screen is paused.
        PrefsUtil.putBoolean("key_is_night_mode", true);
        LocalBroadcastManager.getInstance(talk).sendBroadcast(new Intent("night_notify"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();

        // After resume both must hold: the global theme is NIGHT, and the conversation still lists
        // its message.
        assertEquals(ThemeMode.NIGHT, ThemeManager.getCurrentTheme());
        assertTrue(StartProgram.texts(talk).toString(), StartProgram.texts(talk).contains("周末一起看球吗"));
    }
}
