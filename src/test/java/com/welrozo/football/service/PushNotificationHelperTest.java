/*
 * A single Robolectric test feeds three push messages to PushNotificationHelper and reads the
 * notification manager's shadow after each one. The message titled Push Service must produce no
 * notification. The message with an app scheme URL must post one whose tap goes to the launch
 * activity, and that intent is then followed through the home activity into the live room, with
 * the game id and tab taken from the URL. The message with an http URL must post a notification
 * whose tap is a view intent with no component, which leaves the choice of app to the system.
 */
package com.welrozo.football.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message becomes a notification; tapping it opens what the message links to. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationHelperTest {

    private static Intent click(Notification notification) {
        // The shadow of the notification's PendingIntent hands back the intent it wraps, so a tap
        // can be checked without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void schemePushOpensItsScreenThroughTheLauncherAndWebPushOpensTheBrowser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushNotificationHelper.onPushMessage(app, "{\"title\":\"Push Service\",\"content\":\"x\",\"url\":\"hupufootball://live/1\"}");
        // No notification is posted for the message titled Push Service, even though its URL is
        // well formed.
        assertEquals(0, shadowOf(manager).size());

        PushNotificationHelper.onPushMessage(app, "{\"title\":\"进球了\",\"content\":\"1:0\",\"url\":\"hupufootball://live/8141022?navi=epl\"}");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("进球了", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent launcher = click(shown.get(0));
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());

        // The backend stub is started only for following the launcher, and it is stopped in
        // finally so that a failed assertion does not leave it running.
        BackendStub stub = BackendStub.start();
        try {
            StartProgram.begin(stub);
            // With guide_shown set, the launcher is expected to go straight on to the home
            // activity.
            PrefsUtil.putBoolean("guide_shown", true);
            StartProgram.open(launcher);
            Intent home = StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
            assertEquals(HupuHomeActivity.class.getName(), home.getComponent().getClassName());
            StartProgram.open(home);
            Intent room = StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
            assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
            // The game id is the path number of the pushed URL, 8141022, and the tab expected is
            // live.
            assertEquals(8141022, room.getIntExtra("gid", 0));
            assertEquals("live", room.getStringExtra("tab"));
        } finally {
            stub.stop();
        }

        PushNotificationHelper.onPushMessage(app, "{\"title\":\"专题\",\"content\":\"c\",\"url\":\"http://127.0.0.1/topic/9.html\"}");
        Intent browser = null;
        // Every posted notification is scanned and the one titled 专题 is picked, since the manager
        // may still hold the earlier goal notification.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("专题".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                browser = click(notification);
            }
        }
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/topic/9.html", browser.getDataString());
        // A null component means the tap goes to whichever app handles the URL, not to one of this
        // app's screens.
        assertTrue(browser.getComponent() == null);
    }
}
