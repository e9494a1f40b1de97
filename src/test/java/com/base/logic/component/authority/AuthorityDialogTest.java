/*
 * Posts an AuthorityEvent for a room activity on the app's event bus, idles the main looper, and
 * taps the right button of the AuthorityDialog that appears. It then checks which activity was
 * started. The two cases differ only in error_id: -62 starts PhoneInputActivity for a result, and
 * -1 starts WebViewActivity on the event's url.
 */
package com.base.logic.component.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.base.core.controller.HuPuEventBusController;
import com.welrozo.bbs.core.module.connect.event.AuthorityEvent;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.PhoneInputActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.h5.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Posting without the right: a missing phone leads to binding it, anything else to the exam page. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityDialogTest {

    /**
     * A field initialiser, so each test gets a freshly set up activity for the event to open the
     * dialog on.
     */
    private final SocketRoomActivity activity = Robolectric.buildActivity(SocketRoomActivity.class).setup().get();

    /**
     * After the idle, AuthorityDialog.instance must be non-null, or the tap throws a
     * NullPointerException.
     */
    private void refuse(int errorId) {
        AuthorityEvent event = new AuthorityEvent();
        event.act = activity;
        event.content = "请先完成答题";
        event.url = "http://127.0.0.1/exam";
        event.from = AuthorityEvent.FROM_EXAM;
        event.error_id = errorId;
        HuPuEventBusController.getInstance().postEvent(event);
        // Runs the work posted by the bus so that the dialog exists before its button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        AuthorityDialog.instance.findViewById(R.id.author_right_btn).performClick();
    }

    @Test
    public void missingPhoneBindsItAndOtherRefusalsOpenTheExam() {
        refuse(-62);
        // The bind screen is started for a result from the activity, so it is read from the
        // activity's shadow rather than the application's.
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhoneInputActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The request code 3333 and the extra from=1 are checked as exact values.
        assertEquals(3333, bind.requestCode);
        assertEquals(1, bind.intent.getIntExtra("from", 0));

        // Empties the application's start queue, so the next read can only return the exam start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        refuse(-1);
        Intent exam = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), exam.getComponent().getClassName());
        // The exam page receives the event's url unchanged and is marked as an offline hybrid page
        // of type exam.
        assertEquals("http://127.0.0.1/exam", exam.getStringExtra("url"));
        assertEquals("exam", exam.getStringExtra("offlineType"));
        assertTrue(exam.getBooleanExtra("hybridOffline", false));
    }
}
