/*
 * Checks that links in the app's own scheme, in the older schemes and as web links are turned into
 * intents for the right screen, with their extras. Each check calls the router against one
 * Robolectric activity and then reads the intent it started back from that activity's shadow. The
 * open helper asserts the router's return code for the link and hands back the started intent. The
 * thread helper then unwraps the forum-thread view cache from that intent so that its ids can be
 * compared.
 */
package com.welrozo.football.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadViewCache;
import com.welrozo.football.activity.AppIndeingActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scheme router: a link of the app's scheme opens the screen it names, with its extras. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own set-up
     * activity and its own queue of started intents.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The URI is used as the assertion message, so a failing return code names its link.
     * getNextStartedActivity removes the intent from the shadow's queue, so each open call reads
     * only the intent its own link started.
     */
    private Intent open(String uri, int expected) {
        assertEquals(uri, expected, SchemeHandler.handleUri(activity, Uri.parse(uri)));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails on any screen other than the thread screen. The cast assumes that the exchange model
     * carries a thread view cache.
     */
    private static GroupThreadViewCache thread(Intent intent) {
        assertEquals(GroupThreadActivity.class.getName(), intent.getComponent().getClassName());
        PageExchangeModel model = intent.getParcelableExtra("key_page_exchangemodel");
        return (GroupThreadViewCache) model.getViewCache();
    }

    @Test
    public void routesModulesToTheirScreens() {
        // The id comes from the path after the module and kind, and pid and entrance come from the
        // query. Here 123, 5 and 3 all arrive as ints.
        GroupThreadViewCache topic = thread(open("hupufootball://bbs/topic/123?pid=5&entrance=3", 1));
        assertEquals(123, topic.tid);
        assertEquals(5, topic.pid);
        assertEquals(3, topic.entrance);

        // The path segment becomes the int gid, the module name itself becomes the tab, and the
        // navi query value is stored under the tag extra.
        Intent live = open("hupufootball://live/8141022?navi=epl", 1);
        assertEquals(LiveRoomActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(8141022, live.getIntExtra("gid", 0));
        assertEquals("live", live.getStringExtra("tab"));
        assertEquals("epl", live.getStringExtra("tag"));

        Intent team = open("hupufootball://team/113", 1);
        assertEquals(FootballTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(113, team.getIntExtra("tid", 0));

        Intent coach = open("hupufootball://coach/7", 1);
        assertEquals(PlayerInfoActivity.class.getName(), coach.getComponent().getClassName());
        assertEquals(7, coach.getIntExtra("pid", 0));
        assertTrue(coach.getBooleanExtra("isCoach", false));

        // The url query value is passed on whole, even though it holds its own scheme and slashes.
        // The entrance extra is fixed at 22 rather than taken from the link.
        Intent web = open("hupufootball://webview/openwebview?url=http://127.0.0.1/page", 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));
        assertEquals(22, web.getIntExtra("entrance", 0));

        // A module with an empty id and a string with no scheme both fall through to -1, and
        // neither asserts a started intent.
        assertEquals(-1, SchemeHandler.handleUri(activity, Uri.parse("hupufootball://live/")));
        assertEquals(-1, SchemeHandler.handleUri(activity, Uri.parse("no-scheme")));
    }

    @Test
    public void legacySchemesAreNormalisedToTheirModules() {
        // The older link puts the league before the kind. It still yields the same gid, tag and
        // tab extras as the live link above, with the tab taken from the recap kind.
        Intent recap = open("huputiyu://football/epl/recap/8141022", 1);
        assertEquals(LiveRoomActivity.class.getName(), recap.getComponent().getClassName());
        assertEquals("recap", recap.getStringExtra("tab"));
        assertEquals(8141022, recap.getIntExtra("gid", 0));
        assertEquals("epl", recap.getStringExtra("tag"));

        Intent player = open("kanqiu://football/epl/player/31", 1);
        assertEquals(PlayerInfoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(31, player.getIntExtra("pid", 0));
    }

    @Test
    public void appIndexingLinkOpensTheThread() {
        // The thread id is cut from the last path segment without its .html suffix, so 4567.html
        // gives tid 4567.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bbs.example.com/topic/4567.html"));
        Activity indexing = Robolectric.buildActivity(AppIndeingActivity.class, link).setup().get();
        assertEquals(4567, thread(shadowOf(indexing).getNextStartedActivity()).tid);
        // The indexing screen only forwards, so it must finish once it has started the thread.
        assertTrue(indexing.isFinishing());
    }
}
