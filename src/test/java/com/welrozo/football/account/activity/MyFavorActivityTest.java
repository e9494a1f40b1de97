/*
 * Covers the favourites screen and the reading history for signed-in user 1. Tests switch the
 * ViewPager between its two pages without animation and read the screen texts. They compare these
 * with the stub's bbs/users and app/account data, or with the local stores that the history reads.
 * One test keeps an ActivityController, so it can stop and restart the same favourites screen
 * after the stub's data changes and see whether the screen reloads on return.
 */
package com.welrozo.football.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.account.AccountScreens;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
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

import java.util.concurrent.Callable;

/**
 * Favourites (threads and news) and the reading history, as "my" page opens them (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavorActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AccountScreens.start();
        AccountScreens.signIn("token-1", 1, "球迷甲");
    }

    @After
    public void tearDown() {
        AccountScreens.stop(stub);
    }

    /**
     * With smoothScroll false the page switches at once, so the next text check sees the chosen
     * page; in these tests page 0 holds threads and page 1 news.
     */
    private static void showPage(Activity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.myfavor_view_pager)).setCurrentItem(page, false);
    }

    @Test
    public void favouriteThreadsAndNewsShowAndAThreadIsRemovedByLongPress() throws Exception {
        final Activity favor = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class));
        showPage(favor, 0);
        assertTrue(StartProgram.texts(favor).toString(), AccountScreens.shows(favor, "转会窗口大家最期待谁"));
        // a thread recommended 5 times or more shows its count
        assertTrue(StartProgram.texts(favor).toString(), StartProgram.texts(favor).contains("门将扑点集锦")
                && StartProgram.texts(favor).contains("5"));
        showPage(favor, 1);
        assertTrue(StartProgram.texts(favor).toString(), AccountScreens.shows(favor, "揭幕战今晚开打"));

        showPage(favor, 0);
        AccountScreens.longPress(favor, "转会窗口大家最期待谁");
        // Long-press opens dialog_tag_cancel_myfavor_articles; after it is confirmed, the thread
        // leaves the list once the answer arrives.
        assertTrue(AccountScreens.confirm(favor, "dialog_tag_cancel_myfavor_articles"));
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !StartProgram.texts(favor).contains("转会窗口大家最期待谁");
            }
        }));
        // User 0's remaining favorites must be exactly [5003], so only the pressed thread's id
        // left the array.
        JSONObject user = ((JSONObject) stub.data("bbs/users")).getJSONArray("users").getJSONObject(0);
        assertEquals("[5003]", user.getJSONArray("favorites").toString());
    }

    @Test
    public void aNewsItemNoLongerFavouredLeavesTheListWhenTheReaderComesBack() throws Exception {
        // Built with Robolectric.buildActivity rather than StartProgram.open, so the test holds
        // the controller and can drive the lifecycle itself.
        ActivityController<MyFavorActivity> controller = Robolectric.buildActivity(MyFavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class)).setup();
        final Activity favor = controller.get();
        showPage(favor, 1);
        assertTrue(AccountScreens.shows(favor, "揭幕战今晚开打"));
        AccountScreens.tap(favor, "揭幕战今晚开打");
        // The tap starts the news detail with the long extra nid 1003; the default of 0 fails the
        // check if the extra is missing or is not a long.
        Intent detail = StartProgram.awaitStart(AccountScreens.WAIT_MILLIS);
        assertEquals(1003L, detail.getLongExtra("nid", 0));
        // The screen is paused and stopped before the data changes, so it can see the change only
        // through its restart path.
        controller.pause().stop();
        // on the detail page the reader takes the news out of the favourites
        ((JSONObject) stub.data("app/account")).getJSONArray("users").getJSONObject(0).getJSONArray("favorite_news").remove(0);
        // restart, start and resume replay a return from the detail page; the screen has to reload
        // its list then, so that the removed news disappears.
        controller.restart().start().resume();
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !StartProgram.texts(favor).contains("揭幕战今晚开打");
            }
        }));
    }

    @Test
    public void readingHistoryShowsReadNewsAndIsCleared() throws Exception {
        // the news is read: its detail (599) is written to the history
        final Activity article = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity_h5.class)
                .putExtra("nid", 1002L).putExtra("tag", "csl"));
        // The share button becoming enabled is taken as the sign that the detail has loaded and
        // written its history entry.
        assertTrue(AccountScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return article.findViewById(R.id.btn_share).isEnabled();
            }
        }));
        // a forum thread read, as its page stores it, with 5 or more recommendations
        BbsAlreadyEntity thread = new BbsAlreadyEntity();
        thread.tid = 5001;
        thread.title = "本轮英超前瞻";
        thread.forum = "英超";
        // nps is a String; "8" is the count that the history's thread page must show.
        thread.nps = "8";
        // Saved directly through BbsCacheDao, the store that the history's thread page reads.
        new BbsCacheDao(RuntimeEnvironment.getApplication()).saveBbsAlready(thread);

        final Activity history = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), ReadedActivity.class));
        showPage(history, 0);
        assertTrue(StartProgram.texts(history).toString(), AccountScreens.shows(history, "本轮英超前瞻"));
        assertTrue(StartProgram.texts(history).contains("8"));
        showPage(history, 1);
        assertTrue(StartProgram.texts(history).toString(), AccountScreens.shows(history, "中超第一轮前瞻"));
        assertTrue(StartProgram.texts(history).contains("4评论"));
        // No text may contain null, which catches a field that is shown before it is set.
        assertFalse(StartProgram.texts(history).toString(), StartProgram.texts(history).toString().contains("null"));
        history.findViewById(R.id.btn_clear).performClick();
        // Confirming dialog_tag_clear_already empties the history, and the news store query that
        // follows returns an empty list.
        assertTrue(AccountScreens.confirm(history, "dialog_tag_clear_already"));
        assertTrue(AccountScreens.shows(history, "暂无浏览记录"));
        assertFalse(StartProgram.texts(history).contains("中超第一轮前瞻"));
        assertEquals(0, new DatabaseAdapter(RuntimeEnvironment.getApplication()).getNewsAlready(1, 20).size());
    }
}
