/*
 * Reports the same item twice through the app's event bus from a room activity, first signed out
 * and then with a token stored. The first call starts FloatingAuthActivity. The second opens a
 * ReportDialog with the reasons from the stored start-up config. Clicking reason 1 makes the stub
 * record a report under app/core reports and then show the success toast. setUp runs a full launch
 * so the config exists before any dialog reads it.
 */
package com.base.logic.component.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.base.core.controller.HuPuEventBusController;
import com.welrozo.football.CoreJobs;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.activity.FloatingAuthActivity;
import com.welrozo.football.activity.SocketRoomActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A report: signed out it asks for sign-in; signed in the chosen reason is sent (100235). */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        // begin receives the running stub before the launcher is opened.
        StartProgram.begin(stub);
        // a later start: the launcher stores the start-up config (112) with its report reasons
        PrefsUtil.putBoolean("guide_shown", true);
        StartProgram.open(StartProgram.intent());
        // Waits SETTLE_MILLIS so the launch has stored its config before the test opens a dialog.
        StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
    }

    @After
    public void tearDown() {
        stub.stop();
        // The static token is cleared so the signed-in state does not carry into later tests.
        SocketRoomActivity.mToken = null;
    }

    @Test
    public void signedOutGoesToSignInAndSignedInSendsTheChosenReason() throws Exception {
        SocketRoomActivity activity = Robolectric.buildActivity(SocketRoomActivity.class).setup().get();
        // The id 321 and the type news_comment come back in the stub's record as typeid and type.
        HuPuEventBusController.getInstance().postReport("321", "", "news_comment", activity);
        assertEquals(FloatingAuthActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Only the preference token changes, yet the same call now opens the dialog instead of
        // sign-in.
        PrefsUtil.putString("tk", "token-1");
        HuPuEventBusController.getInstance().postReport("321", "", "news_comment", activity);
        // The latest dialog is the one postReport just showed.
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        ListView reasons = (ListView) dialog.findViewById(R.id.report_list_view);
        // The stored config lists three reasons.
        assertEquals(3, reasons.getCount());
        // Position 1, the second reason, is sent as report_id "2".
        shadowOf(reasons).performItemClick(1);
        final JSONArray reports = ((JSONObject) stub.data("app/core")).getJSONArray("reports");
        // The record and the toast both follow the request's answer, so the wait covers both
        // before the fields are read.
        assertTrue(CoreJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return reports.length() == 1 && ShadowToast.getLatestToast() != null;
            }
        }));
        assertEquals("2", reports.getJSONObject(0).getString("report_id"));
        assertEquals("news_comment", reports.getJSONObject(0).getString("type"));
        assertEquals("321", reports.getJSONObject(0).getString("typeid"));
        // uid 1 is the user that the stub ties to token-1.
        assertEquals(1, reports.getJSONObject(0).getInt("uid"));
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }
}
