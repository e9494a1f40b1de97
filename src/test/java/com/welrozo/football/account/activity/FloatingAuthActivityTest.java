/*
 * Drives the login prompt that UserController.postToLogin starts for a signed-out user. The test
 * follows it from the started intent, through the prompt's dialog, to the account sign-in screen
 * and back. setUp starts a BackendStub, starts the app against it and clears the stored sign-in,
 * so the test begins signed out; tearDown stops the stub. The test feeds the sign-in screen's
 * result back to the prompt by hand, because Robolectric does not pass activity results between
 * activities on its own.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login prompt that a forum action asks for (UserController.postToLogin, through the event
 * bus): its dialog, and the account sign-in, which the stand-in answers "not signed in".
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingAuthActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        // Clears the token, uid and nickname from the preferences, so the app treats the user as
        // signed out and postToLogin has to prompt.
        AccountScreens.signIn(null, 0, null);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void forumLoginRequestShowsThePromptAndACancelledSignInClosesIt() throws Exception {
        // Asks for login with content type 1; the prompt intent must carry the same value as
        // key_content_type, and the default of -1 fails the check if the extra is missing.
        UserController.getInstance().postToLogin(null, 1);
        Intent prompt = StartProgram.awaitStart(AccountScreens.WAIT_MILLIS);
        assertEquals(FloatingAuthActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("key_content_type", -1));

        Activity auth = StartProgram.open(prompt);
        // The prompt shows its choices in a dialog rather than in its own layout, so the test
        // reads the latest dialog from ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(auth.getString(R.string.bbs_message_login_tips),
                ((TextView) dialog.findViewById(R.id.txt_explanation)).getText().toString());
        dialog.findViewById(R.id.auth_hupu_layout).performClick();
        // The sign-in screen is started for a result, so it is taken from the for-result queue;
        // getBooleanExtra defaults to true, so the check fails unless isBind is explicitly false.
        Intent login = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(HupuUserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isBind", true));

        Activity signIn = StartProgram.open(login);
        // The stub answers the sign-in screen, which then finishes at once with RESULT_CANCELED.
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
        // Hands the cancelled result back by hand; the prompt then finishes itself, and no token
        // has been stored.
        shadowOf(auth).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertTrue(auth.isFinishing());
        assertNull(PrefsUtil.getString("tk", null));
    }
}
