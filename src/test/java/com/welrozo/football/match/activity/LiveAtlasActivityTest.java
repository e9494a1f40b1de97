/*
 * Points UrlConfig at a fresh stub, appends a third entry to game 1001's gif list, opens
 * LiveAtlasActivity for that game and waits until its ViewPager has items. It then pages to the
 * middle item, reads the visible texts with collect, and pages back to the first.
 */
package com.welrozo.football.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.core.constants.UrlConfig;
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

import java.util.ArrayList;
import java.util.List;

/** The live atlas of a game: its photos and GIFs from the stand-in, one a page. */
@RunWith(RobolectricTestRunner.class)
public class LiveAtlasActivityTest {

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        // The server key is stored before UrlConfig.init runs, so the screen's requests reach this
        // stub.
        PrefsUtil.putString(UrlConfig.SERVER_KEY, stub.url());
        UrlConfig.init(null);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Gathers the non-empty texts of visible views depth first; an invisible view's whole subtree
     * is skipped, so texts on hidden pages are not counted.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void pagesThroughTheGamesPictures() throws Exception {
        // a third picture, a GIF: paging back to the first takes its page down
        JSONArray gifs = ((JSONObject) stub.data("app/match")).getJSONObject("1001").getJSONArray("gifs");
        // A copy of the second entry gets new content and is appended, giving three items while
        // the second stays as it was.
        gifs.put(new JSONObject(gifs.getJSONObject(1).toString()).put("content", "终场前绝杀"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAtlasActivity.class).putExtra("gid", 1001);
        LiveAtlasActivity atlas = Robolectric.buildActivity(LiveAtlasActivity.class, intent).setup().get();
        View root = atlas.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        ViewPager pager = null;
        // Polls up to 250 times with 20 ms sleeps, about 5 s, until the pager exists and its
        // adapter has items; each pass idles the main looper so posted callbacks run.
        for (int i = 0; i < 250 && (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            pager = findPager(root);
        }
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        collect(root, texts);
        // Item 1 is the second of three, so its position label reads 2/3.
        assertTrue(texts.toString(), texts.contains("张伟头球扳平") && texts.contains("2/3"));
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Returns the first ViewPager found depth first, or null if the tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
