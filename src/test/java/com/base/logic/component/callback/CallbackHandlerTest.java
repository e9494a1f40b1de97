/*
 * Signs in by writing a token and a nickname to preferences and then building a
 * SocketRoomActivity. It then sends a puid request through GameDataRequester to the stub. With
 * token-1 the token stays in both the static mToken and preferences. With expired-token the stored
 * token, the static token and the nickname are cleared, and the activity shows its token dialog.
 */
package com.base.logic.component.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrozo.football.CoreJobs;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A request that the server refuses for a token it no longer knows (1750/1751) ends the session. */
@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
    }

    @After
    public void tearDown() {
        stub.stop();
        // mToken is static and outlives the activities, so it is cleared after each test.
        SocketRoomActivity.mToken = null;
    }

    /**
     * mToken is cleared before the activity is built so that setup picks up the stored token. The
     * expired case asserts that this happened.
     */
    private SocketRoomActivity signedIn(String token) {
        PrefsUtil.putString("tk", token);
        PrefsUtil.putString("nickname", "球迷甲");
        SocketRoomActivity.mToken = null;
        return Robolectric.buildActivity(SocketRoomActivity.class).setup().get();
    }

    @Test
    public void expiredTokenClearsTheSessionAndAKnownOneKeepsIt() throws Exception {
        final SocketRoomActivity known = signedIn("token-1");
        // A one-element array lets the anonymous callback set a flag that the waiting check reads.
        final boolean[] answered = new boolean[1];
        GameDataRequester.loadPuid(known, new DefaultCallback() {
            @Override
            public void onSuccess(int requestId, Object response) {
                answered[0] = true;
            }
        }, "");
        // Success arriving shows that the request with token-1 went through.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        }));
        assertEquals("token-1", SocketRoomActivity.mToken);
        assertEquals("token-1", PrefsUtil.getString("tk", null));

        // A second activity, now signed in with a token that the stub refuses.
        final SocketRoomActivity expired = signedIn("expired-token");
        assertEquals("expired-token", SocketRoomActivity.mToken);
        // No method of DefaultCallback is overridden here. The checks that follow look only at
        // preferences, the static token and the dialog.
        GameDataRequester.loadPuid(expired, new DefaultCallback(), "");
        // The stored token disappearing marks that the refusal has been handled, so the remaining
        // checks run after it.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsUtil.getString("tk", null) == null;
            }
        }));
        assertNull(SocketRoomActivity.mToken);
        assertNull(PrefsUtil.getString("nickname", null));
        // The dialog is looked up on the expired activity under the tag the activity class
        // defines.
        assertNotNull(expired.getSupportFragmentManager().findFragmentByTag(SocketRoomActivity.DIALOG_TAG_TOKEN_AUTH));
    }
}
