/*
 * Drives the settings screen under Robolectric against a BackendStub that AccountScreens starts
 * before each test and stops after it. Each test signs in through AccountScreens.signIn, opens
 * SetupActivity, taps rows by their visible label and reads the intent each tap started from the
 * activity's shadow. The first test then opens the started screens themselves to check their text
 * and the clipboard. The second checks that signing out finishes the screen with RESULT_OK and
 * clears the stored token.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings as "my" page opens them (extra header), and the pages it leads to: about, real-name
 * info, customer service contacts, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    /**
     * Each test gets its own stub; tearDown must stop it so the next test can start a fresh one.
     */
    private BackendStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = AccountScreens.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AccountScreens.stop(stub);
    }

    /**
     * Builds a new intent and a new activity on each call, so the last line of the sign-out test
     * sees the preferences as they are after signing out.
     */
    private Activity setup() throws Exception {
        return StartProgram.open(new Intent(app, SetupActivity.class).putExtra("header", ""));
    }

    /**
     * getNextStartedActivity takes the oldest intent still queued on the shadow, so each call must
     * follow exactly one tap. If the tap started nothing, the result is null and getComponent
     * throws NullPointerException.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenAboutAuthAndContactsWhichShowsTheServiceNumbers() throws Exception {
        // signIn is called with a null first argument, and the logout button is then expected to
        // be GONE.
        AccountScreens.signIn(null, 0, null);
        Activity setup = setup();
        assertEquals(View.GONE, setup.findViewById(R.id.btn_logout).getVisibility());
        AccountScreens.tap(setup, "账号与安全");
        assertEquals(AccountActivity.class.getName(), opened(setup));
        AccountScreens.tap(setup, "关于");
        assertEquals(AboutActivity.class.getName(), opened(setup));
        AccountScreens.tap(setup, "实名认证");
        // The intent is kept rather than read through opened, so that AuthInfoActivity can be
        // opened below with the extras the settings row put on it.
        Intent auth = shadowOf(setup).getNextStartedActivity();
        assertEquals(AuthInfoActivity.class.getName(), auth.getComponent().getClassName());
        AccountScreens.tap(setup, "联系客服");
        assertEquals(ContactsActivity.class.getName(), opened(setup));

        // Only the version line is checked, against what NetworkUtil.getVersionName reports for
        // the same activity.
        Activity about = StartProgram.open(new Intent(app, AboutActivity.class));
        assertTrue(StartProgram.texts(about).contains("版本：" + NetworkUtil.getVersionName(about)));

        Activity authInfo = StartProgram.open(auth);
        assertTrue(StartProgram.texts(authInfo).contains("未认证"));
        AccountScreens.tap(authInfo, "如需修改请联系客服");
        Intent contactsIntent = shadowOf(authInfo).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contactsIntent.getComponent().getClassName());

        Activity contacts = StartProgram.open(contactsIntent);
        // The visible texts are the failure message, so a missing number shows what was on screen
        // instead.
        assertTrue(StartProgram.texts(contacts).toString(), AccountScreens.shows(contacts, "800012345"));
        assertTrue(StartProgram.texts(contacts).contains("kanqiu_service"));
        contacts.findViewById(R.id.btn_copy_weixin).performClick();
        // The copy button writes through the application's ClipboardManager, so reading the
        // primary clip from the same service sees its first item.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kanqiu_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void signingOutClearsTheStoredLoginAndReturnsOk() throws Exception {
        // This time signIn gets a token, so the logout button must be VISIBLE.
        AccountScreens.signIn("token-1", 1, "球迷甲");
        Activity setup = setup();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_logout).getVisibility());
        AccountScreens.tap(setup, "退出登录");
        // Logging out must finish the screen at once and set RESULT_OK for the screen that opened
        // it.
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // Both places that hold the token are checked: the "tk" preference, read with a null
        // default, and the static SocketRoomActivity.mToken.
        assertNull(PrefsUtil.getString("tk", null));
        assertNull(SocketRoomActivity.mToken);
        // the next screen starts signed out
        assertEquals(View.GONE, setup().findViewById(R.id.btn_logout).getVisibility());
    }
}
