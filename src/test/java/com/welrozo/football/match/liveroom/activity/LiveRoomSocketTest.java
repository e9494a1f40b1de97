/*
 * Signs in as the stub's user 1, opens LiveRoomActivity as the game list would, and waits for a
 * live line that only the room's socket delivers. It then sends a chat line through the reply box
 * and waits for it to come back on screen. A second test starts a DanmakuSocketThread, closes it
 * and checks that the thread ends within two seconds.
 */
package com.welrozo.football.match.liveroom.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
import com.welrozo.football.R;
import com.welrozo.football.match.liveroom.danmaku2.DanmakuSocketThread;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The live room's socket: it connects to the peer that request 19 names, joins and gets its pushes. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomSocketTest {

    private BackendStub stub;
    /**
     * Set only by the room test; it stays null in the thread test, hence the null check in
     * tearDown.
     */
    private ActivityController<LiveRoomActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        PrefsUtil.putString(UrlConfig.SERVER_KEY, stub.url());
        UrlConfig.init(null);
        // signed in as the stand-in's user 1 (bbs/users)
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷甲");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        stub.stop();
    }

    /** Runs the main looper until the screen shows text, or 10 s have passed. */
    private static List<String> await(View root, String text) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        // This loop waits on wall-clock time, 10 s from now, instead of a fixed number of passes.
        long end = System.currentTimeMillis() + 10000;
        while (!texts.contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt on every pass so it reflects only what is on screen at that
            // moment.
            texts.clear();
            collect(root, texts);
            Thread.sleep(20);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // the reply box's own text is not what the room shows
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            // Texts are trimmed, so a line padded with spaces or newlines still matches exactly.
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void joinsRoomShowsPushedLiveTextAndSentChatComesBack() throws Exception {
        // as the game list opens a match
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("gid", 1001);
        intent.putExtra("tag", "yingchao");
        intent.putExtra("lid", 1);
        intent.putExtra("cnTag", "英超");
        intent.putExtra("tab", "live");
        controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity room = controller.get();
        View root = room.getWindow().getDecorView();

        // only the socket peer has the line after the detail's (app/liveroom)
        String pushed = ((JSONObject) stub.data("app/liveroom")).getJSONObject("1001").getJSONArray("live")
                .getJSONObject(0).getString("content");
        List<String> texts = await(root, pushed);
        assertTrue(texts.toString(), texts.contains(pushed));

        // The chat tab is selected and the reply box opened before the text can be typed and sent.
        room.findViewById(R.id.btn_chat).performClick();
        room.findViewById(R.id.to_reply_img).performClick();
        ((EditText) room.findViewById(R.id.reply_text_content)).setText("好球！");
        room.findViewById(R.id.commit_reply).performClick();
        texts = await(root, "好球！");
        assertTrue(texts.toString(), texts.contains("好球！"));
    }

    @Test
    public void theDanmakuSocketThreadEndsWhenClosed() throws Exception {
        // as the danmaku controller starts it on connect and closes it on disconnect
        DanmakuSocketThread socket = new DanmakuSocketThread("DANMAKU_SOCKET", 5);
        socket.start();
        socket.close();
        socket.join(2000);
        assertFalse(socket.isAlive());
    }
}
