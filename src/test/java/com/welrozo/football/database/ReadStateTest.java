/*
 * Checks read marks kept by HuPuApp and the read history kept by DatabaseAdapter. The first test
 * marks news 7 read and expects video 7 to stay unread. The second saves three reads, two of them
 * for the same nid, and expects one row per nid with the newest first.
 */
package com.welrozo.football.database;

import static org.junit.Assert.assertEquals;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.home.model.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuPuApp.class)
public class ReadStateTest {

    @Test
    public void readMarksAreKeptPerNewsAndVideo() {
        HuPuApp app = (HuPuApp) RuntimeEnvironment.getApplication();
        // A news item that has never been marked reads as 0, and as 1 after markNewsRead.
        assertEquals(0, app.getNewsReadState(7L));
        app.markNewsRead(7L);
        assertEquals(1, app.getNewsReadState(7L));
        // Video marks are kept apart from news marks, so the same id 7 still reads 0 for video.
        assertEquals(0, app.getVideoReadState(7));
    }

    @Test
    public void historyHoldsOneRowPerNewsWithTheLatestReadOnTop() throws Exception {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.saveNewsAlready(news(1, "first"));
        // The sleeps keep the three saves from happening in the same millisecond.
        Thread.sleep(5);
        db.saveNewsAlready(news(2, "second"));
        Thread.sleep(5);
        db.saveNewsAlready(news(1, "first again"));

        // Three saves give two rows. Saving nid 1 again replaces its row, takes the new title
        // "first again" and moves it above nid 2, with read set to 1.
        LinkedList<NewsItem> history = db.getNewsAlready(1, 20);
        assertEquals(2, history.size());
        assertEquals("first again", history.get(0).title);
        assertEquals(1, history.get(0).read);
        assertEquals(2L, history.get(1).nid);
    }

    /**
     * Sets only nid and title; all other fields keep their defaults.
     */
    private static NewsItem news(long nid, String title) {
        NewsItem item = new NewsItem();
        item.nid = nid;
        item.title = title;
        return item;
    }
}
