/*
 * Runs the forum screens end to end against a BackendStub started by ForumScreens, opening each
 * screen from a host activity. Most tests open thread 5001 with openThread. They then act by
 * tapping views or by posting bridge messages as the thread's H5 page would. Finally they check
 * the stub's recorded data, the started intent and its view cache, or the screen's text. The photo
 * tests register PictureStore as the media provider and write small files to external storage so
 * the picker has an album. A token written to preferences before a screen opens is what signs a
 * user in.
 */
package com.welrozo.bbs.core.module;

import static com.welrozo.bbs.core.module.ForumScreens.all;
import static com.welrozo.bbs.core.module.ForumScreens.await;
import static com.welrozo.bbs.core.module.ForumScreens.cacheOf;
import static com.welrozo.bbs.core.module.ForumScreens.startedFrom;
import static com.welrozo.bbs.core.module.ForumScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.bbs.core.common.ui.activity.BaseWebActivity;
import com.welrozo.bbs.core.common.ui.view.TwowayGridview.TwoWayGridView;
import com.welrozo.bbs.core.module.group.ui.activity.GroupNewThreadActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupReplyDetailsActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupVoteActivity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupNewThreadViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadViewCache;
import com.welrozo.bbs.core.module.user.ui.activity.UserThreadListsActivity;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.StartProgram;
import com.welrozo.football.detail.activity.AdmirationListActivity;
import com.welrozo.football.detail.activity.AdmirationPayIconActivity;
import com.welrozo.football.account.activity.FloatingAuthActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.wheelview.views.WheelView;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.stub.server.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the forum's screens do when used: the thread page's buttons and the calls its H5 pages make
 * through the bridge, reaching the app's bus (HuPuApp registers it) and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HuPuApp.class)
public class ForumActionsTest {

    private BackendStub stub;
    /**
     * Every test starts its screens from host, and startedFrom returns the activity that host
     * launched.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        // The server starts first, StartProgram receives it next, and only then is the host built.
        stub = ForumScreens.startServer();
        StartProgram.begin(stub);
        host = ForumScreens.host();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Taps a view of the thread page, after the page's guard against double taps (wall clock) has passed. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // The guard compares wall-clock time, so the thread has to really sleep; 510 ms is enough
        // for the tap to count.
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the caller's assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens thread 5001 as the forum home does; its details (8 recommends) came back and its first page loads. */
    private GroupThreadActivity openThread() throws Exception {
        GroupThreadActivity.startActivity(host, 1, 5001, 0, 1001, "", 1, "8");
        final GroupThreadActivity thread = startedFrom(host, GroupThreadActivity.class);
        // The recommend count reading "8" shows that the details request has answered.
        await(() -> "8".equals(((TextView) thread.findViewById(R.id.recommend_value)).getText().toString()));
        // The first http url loaded by the page's web views must be the thread's first page.
        assertTrue(loaded(thread).get(0).contains("tid=5001"));
        return thread;
    }

    /** What the thread page's H5 page sends through the bridge, as its script would. */
    private static void pageCalls(Activity thread, String handler, String data) {
        // Uses the first WebView under the decor view and the object registered under
        // NATIVE_INTERFACE. data is inserted raw into the JSON text, so it must already be valid
        // JSON. callbackId is always js_1.
        WebView page = all(thread.getWindow().getDecorView(), WebView.class).get(0);
        ((BaseWebView.PageMessageReceiver) shadowOf(page).getJavascriptInterface(BaseWebView.NATIVE_INTERFACE))
                .postMessage("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"js_1\"}");
        // Runs whatever the handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Thread 5001 is the first entry of bbs/threads in the stub. Recommends (nps) and reports are
     * recorded on this object.
     */
    private JSONObject thread5001() throws Exception {
        return ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads").getJSONObject(0);
    }

    /**
     * Index 1 is the user whose favourites change when token-2 is signed in.
     */
    private JSONObject user(int index) throws Exception {
        return ((JSONObject) stub.data("bbs/users")).getJSONArray("users").getJSONObject(index);
    }

    @Test
    public void threadPagesPickAPageAndShowOnlyTheOriginalPoster() throws Exception {
        final GroupThreadActivity thread = openThread();
        // the first page: the post and every floor
        String first = page(loaded(thread).get(0));
        assertTrue(first, first.contains("周末焦点战谁能取胜？") && first.contains("我看好主队拿三分。") && first.contains("客队最近状态也不错。"));
        // Page 1 of 3 from the page sets the bottom bar to 1/3.
        pageCalls(thread, "hupu.ui.updatebbspager", "{\"page\":1,\"total\":3}");
        assertEquals("1/3", ((TextView) thread.findViewById(R.id.posts_detail_bottombar_page_num)).getText().toString());

        // The counter opens the page wheel, where item 2 is the third page counting from zero, and
        // the sure button loads it.
        tap(thread, R.id.posts_detail_bottombar_page_num);
        ((WheelView) thread.findViewById(R.id.posts_detail_bottombar_pagenumbar)).setCurrentItem(2);
        tap(thread, R.id.posts_detail_sure);
        // The new load carries page=3, and the counter then reads 3/3.
        await(() -> loaded(thread).toString().contains("page=3"));
        assertEquals("3/3", ((TextView) thread.findViewById(R.id.posts_detail_bottombar_page_num)).getText().toString());

        // The floor-host filter reloads with postAuthorPuid=1.
        tap(thread, R.id.btn_posts_detail_just_view_floorhost);
        await(() -> loaded(thread).toString().contains("postAuthorPuid=1"));
        // the original poster's first page: their post and floors only
        String own = null;
        // Keeps the last loaded url carrying the filter, rewritten to page 1 and fetched from the
        // stub.
        for (String url : loaded(thread)) {
            own = url.contains("postAuthorPuid=1") ? page(StringUtil.replaceQueryParam(url, "page", "1")) : own;
        }
        assertTrue(own, own.contains("客队最近状态也不错。") && !own.contains("我看好主队拿三分。"));
    }

    @Test
    public void threadIsRecommendedAndFavouritedBySignedInUser() throws Exception {
        // token-2 signs in user index 1, whose favourites are checked below.
        PrefsUtil.putString("tk", "token-2");
        GroupThreadActivity thread = openThread();
        tap(thread, R.id.recommend_toolbar_layout);
        Dialog recommend = ShadowDialog.getLatestDialog();
        assertTrue(recommend.isShowing());
        // The deserve option raises nps from 8 to 9 in the stub, and the toolbar count follows.
        recommend.findViewById(R.id.deserve_recommend).performClick();
        await(() -> thread5001().getInt("nps") == 9);
        await(() -> "9".equals(((TextView) thread.findViewById(R.id.recommend_value)).getText().toString()));

        tap(thread, R.id.btn_posts_detail_share);
        // The share sheet's collect entry leaves user 1's favorites as exactly [5001].
        ShadowDialog.getLatestDialog().findViewById(R.id.share_item_collect_img).performClick();
        await(() -> user(1).getJSONArray("favorites").toString().equals("[5001]"));
    }

    @Test
    public void replyAndQuoteOpenTheEditor() throws Exception {
        PrefsUtil.putString("tk", "token-2");
        PrefsUtil.putString("nickname", "红魔老张");
        GroupThreadActivity thread = openThread();
        pageCalls(thread, "hupu.ui.updatebbspager", "{\"page\":1,\"total\":1}");
        // With a token stored, the send button starts the editor instead of sign-in.
        tap(thread, R.id.posts_detail_bottombar_send_posts);
        Intent reply = shadowOf(thread).getNextStartedActivity();
        assertEquals(GroupNewThreadActivity.class.getName(), reply.getComponent().getClassName());
        // The editor's input travels as a view cache on the intent. A plain reply has type 1, and
        // a quote below has type 2.
        GroupNewThreadViewCache cache = (GroupNewThreadViewCache) cacheOf(reply);
        assertEquals(1, cache.type);
        assertEquals("5001", cache.tid);

        // The quote carries the floor's pid, floor number, username and content, and the editor
        // builds its header from these.
        pageCalls(thread, "hupu.ui.bbsreply",
                "{\"extra\":{\"tid\":\"5001\",\"pid\":\"7001\",\"floor\":\"1\",\"username\":\"球迷甲\",\"content\":\"我看好主队拿三分。\"}}");
        Intent quote = shadowOf(thread).getNextStartedActivity();
        cache = (GroupNewThreadViewCache) cacheOf(quote);
        assertEquals(2, cache.type);
        assertEquals("7001", cache.pid);
        // Worked example: floor 1, username and content combine into the exact header asserted
        // here.
        assertEquals("引用1楼@球迷甲发表的：我看好主队拿三分。", cache.topinfo);
    }

    @Test
    public void aFloorIsTippedFromTheThreadPageAndItsTippersListed() throws Exception {
        // token-1 is the user whose balance the stub stores under key "1", which starts at 30.
        PrefsUtil.putString("tk", "token-1");
        GroupThreadActivity thread = openThread();
        String floor = "{\"typeid\":\"5001\",\"fid\":\"1001\",\"extra\":{\"pid\":\"7001\",\"nickname\":\"红魔老张\",\"fid\":\"1001\"}}";
        // One payload names post 7001 and its author, and it serves both the tip and the tipper
        // list.
        pageCalls(thread, "hupu.ui.admire", floor);
        AdmirationPayIconActivity pay = startedFrom(thread, AdmirationPayIconActivity.class);
        // The price text appears once the pay screen's data has loaded.
        ForumScreens.awaitText(pay, "20虎扑币");
        assertTrue(texts(pay), texts(pay).contains("赞赏红魔老张") && texts(pay).contains("30"));
        // 20 of the user's 30 coins
        pay.findViewById(R.id.is_50_coin).performClick();
        pay.findViewById(R.id.confirmButton).performClick();
        JSONObject tipping = (JSONObject) stub.data("bbs/admirations");
        // The success fragment appears after the payment answer, so the balance is read only after
        // it.
        await(() -> pay.getSupportFragmentManager().findFragmentByTag("success") != null);
        assertEquals(10, tipping.getJSONObject("balances").getInt("1"));

        // The same payload opens the list of tippers, which shows the tipper and the amount 30.
        pageCalls(thread, "hupu.ui.admirelist", floor);
        AdmirationListActivity list = startedFrom(thread, AdmirationListActivity.class);
        ForumScreens.awaitText(list, "球迷甲");
        assertTrue(texts(list), texts(list).contains("30"));
    }

    @Test
    public void reportPicksAReasonAndIsSent() throws Exception {
        PrefsUtil.putString("tk", "token-2");
        PrefsUtil.putString("nickname", "红魔老张");
        // a later start: the launcher stores the start-up config (112) with its report reasons
        PrefsUtil.putBoolean("guide_shown", true);
        // begin runs again before the launch so that the launch stores the config carrying the
        // report reasons before the thread opens.
        StartProgram.begin(stub);
        StartProgram.open(StartProgram.intent());
        StartProgram.awaitStart(StartProgram.SETTLE_MILLIS);
        GroupThreadActivity thread = openThread();
        // The report payload names thread 5001, post 7001 and board 1001.
        pageCalls(thread, "hupu.ui.report", "{\"extra\":{\"tid\":\"5001\",\"pid\":\"7001\",\"fid\":\"1001\"}}");
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.report_list_view);
        // Position 1 picks the second reason, which is sent with type "2" and its text as content.
        reasons.performItemClick(null, 1, 1);
        // reports is present on the stub's thread only once a report has arrived.
        await(() -> thread5001().has("reports"));
        JSONObject report = thread5001().getJSONArray("reports").getJSONObject(0);
        assertEquals("7001", report.getString("pid"));
        assertEquals("2", report.getString("type"));
        assertEquals("人身攻击", report.getString("content"));
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void replyingWhenNotSignedInAsksForSignIn() throws Exception {
        // With no token stored, the send button starts sign-in with content type 4.
        GroupThreadActivity thread = openThread();
        tap(thread, R.id.posts_detail_bottombar_send_posts);
        Intent login = shadowOf(thread).getNextStartedActivity();
        assertEquals(FloatingAuthActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra(FloatingAuthActivity.KEY_CONTENT_TYPE, -1));
        // The sign-in start was the only one, so no editor was queued behind it.
        assertNull("no editor without sign-in", shadowOf(thread).getNextStartedActivity());
    }

    @Test
    public void voteEditorSendsTheVoteAndTheEditorShowsIt() throws Exception {
        GroupNewThreadActivity editor = openEditor();
        editor.findViewById(R.id.btn_chose_vote).performClick();
        // peek leaves the intent queued for startedFrom, and the test keeps it to return the
        // vote's result later.
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        GroupVoteActivity vote = startedFrom(editor, GroupVoteActivity.class);
        ((EditText) vote.findViewById(R.id.select_title_edit)).setText("谁能拿下金靴");
        // The option inputs are the EditTexts inside checkbox_layout, in layout order.
        List<EditText> options = all(vote.findViewById(R.id.checkbox_layout), EditText.class);
        options.get(0).setText("哈兰德");
        options.get(1).setText("萨拉赫");
        // This toggle makes the vote a checkbox vote, as the sent type shows.
        vote.findViewById(R.id.selete_check).performClick();
        vote.findViewById(R.id.btn_sure).performClick();
        // The vote screen finishes after the stub has answered, so the stub's first vote is read
        // after that.
        await(() -> vote.isFinishing());
        JSONObject sent = ((JSONObject) stub.data("bbs/threads")).getJSONArray("votes").getJSONObject(0);
        assertEquals("谁能拿下金靴", sent.getString("title"));
        assertEquals("[\"哈兰德\",\"萨拉赫\"]", sent.getJSONArray("name").toString());
        assertEquals("checkbox", sent.getString("type"));
        assertEquals(GroupVoteActivity.LIST_RESULT, shadowOf(vote).getResultCode());
        // The result intent carries the id the stub gave the vote.
        assertEquals(sent.getString("id"), shadowOf(vote).getResultIntent().getStringExtra("id"));

        // Delivers the vote screen's result to the editor as if it had returned, so the editor
        // shows the vote.
        shadowOf(editor).receiveResult(asked, shadowOf(vote).getResultCode(),
                shadowOf(vote).getResultIntent());
        String shown = texts(editor);
        assertTrue(shown, shown.contains("谁能拿下金靴") && shown.contains("萨拉赫"));
    }

    @Test
    public void photoPickerListsTheAlbumByFolderAndReturnsTheChosenPictures() throws Exception {
        // Files a and b go in Camera and c in Screenshots, with ages of 1000, 2000 and 3000
        // seconds.
        File camera = picture("DCIM/Camera/a.jpg", 1000);
        picture("DCIM/Camera/b.jpg", 2000);
        picture("Pictures/Screenshots/c.png", 3000);
        // paths is the exact list of rows the provider returns, in this order; b sits beside a.
        PictureStore.paths = new String[]{camera.getPath(), new File(camera.getParentFile(), "b.jpg").getPath(),
                new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/c.png").getPath()};
        // Registers PictureStore under the media authority, so the picker's image query reaches
        // it.
        Robolectric.setupContentProvider(PictureStore.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        GroupNewThreadActivity editor = openEditor();
        editor.findViewById(R.id.btn_chose_pic).performClick();
        final BBSPhotoSelectActivity picker = startedFrom(editor, BBSPhotoSelectActivity.class);
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // Four cells for three pictures, because cell 0 is the camera cell, as the click on it
        // below shows.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        // The title opens a popup listing folders.
        picker.findViewById(R.id.txt_title).performClick();
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_list_dir);
        // Three entries for two folders. Entry 1 is Camera, as the title after the click shows.
        assertEquals(3, folders.getAdapter().getCount());
        shadowOf(folders).performItemClick(1);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.txt_title)).getText().toString());
        // Camera's two pictures plus the camera cell.
        assertEquals(3, grid.getAdapter().getCount());
        // Cells 1 and 2 select a and b, and the done button counts 2.
        grid.getAdapter().getView(1, null, grid).performClick();
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("完成(2)", ((TextView) picker.findViewById(R.id.btn_sure)).getText().toString());

        // The camera cell starts image capture with an output uri and leaves the selection
        // unchanged.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent shoot = shadowOf(picker).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", shoot.getAction());
        assertNotNull(shoot.getParcelableExtra("output"));

        picker.findViewById(R.id.btn_sure).performClick();
        assertEquals(BBSPhotoSelectActivity.RESULT_SELECTED, shadowOf(picker).getResultCode());
        // The result lists the chosen paths in the order they were selected.
        assertEquals("[" + camera.getPath() + ", " + new File(camera.getParentFile(), "b.jpg").getPath() + "]",
                shadowOf(picker).getResultIntent().getStringArrayListExtra("selectedImg").toString());
    }

    @Test
    public void replyPicturesComeFromThePickerAndStayChosenOnTheNextVisit() throws Exception {
        File picture = picture("DCIM/Camera/a.jpg", 1000);
        // A single picture, so the grid below holds the camera cell plus one.
        PictureStore.paths = new String[]{picture.getPath()};
        Robolectric.setupContentProvider(PictureStore.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefsUtil.putString("tk", "token-2");
        // Opens the details of reply 7001 signed in with token-2.
        GroupReplyDetailsActivity details = ForumScreens.openReply7001();
        TwoWayGridView chosen = all(details.getWindow().getDecorView(), TwoWayGridView.class).get(0);

        chosen.findViewById(R.id.btn_add).performClick();
        Intent asked = shadowOf(details).peekNextStartedActivity();
        BBSPhotoSelectActivity picker = startedFrom(details, BBSPhotoSelectActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).performClick();
        picker.findViewById(R.id.btn_sure).performClick();
        // One picture chosen and 8 more allowed, so the cap is 9.
        shadowOf(details).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("已选 1 张,还可以添加 8 张", ((TextView) details.findViewById(R.id.tv_count)).getText().toString());

        // The grid is found again after the result. The reopened picker starts with the earlier
        // picture already chosen.
        all(details.getWindow().getDecorView(), TwoWayGridView.class).get(0).findViewById(R.id.btn_add).performClick();
        picker = startedFrom(details, BBSPhotoSelectActivity.class);
        assertEquals("完成(1)", ((TextView) picker.findViewById(R.id.btn_sure)).getText().toString());
    }

    @Test
    public void usersFavouritesListOpensTheThread() throws Exception {
        PrefsUtil.putString("tk", "token-1");
        UserThreadListsActivity.startActivity(1, "球迷甲", 1, host);
        UserThreadListsActivity list = startedFrom(host, UserThreadListsActivity.class);
        // The list loads asynchronously, so the test waits for the favourite thread's title.
        await(() -> texts(list).contains("转会窗口大家最期待谁"));
        String shown = texts(list);
        // Only the favourites heading and threads show, not the titles of the user's own thread
        // list.
        assertTrue(shown, shown.contains("收藏的帖子") && !shown.contains("本轮英超前瞻"));

        View row = null;
        // Keeps the last TextView with the title; row stays null if none matched.
        for (TextView text : all(list.getWindow().getDecorView(), TextView.class)) {
            row = "转会窗口大家最期待谁".equals(text.getText().toString()) ? text : row;
        }
        // Climbs to the ancestor that is a direct child of the ListView, so the click reaches the
        // list's row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupThreadActivity.class.getName(), opened.getComponent().getClassName());
        // The opened thread is 5002, the favourite, carried in the view cache.
        assertEquals(5002, ((GroupThreadViewCache) cacheOf(opened)).tid);
    }

    @Test
    public void webScreenLoadsItsUrlUnderItsTitle() throws Exception {
        BaseWebActivity.start(host, stub.url() + "bbs/5/7.0.22/view/badgesList", "我的成就");
        BaseWebActivity web = startedFrom(host, BaseWebActivity.class);
        // The web screen loads exactly the given url.
        assertEquals(stub.url() + "bbs/5/7.0.22/view/badgesList", loaded(web).get(0));
        assertTrue(texts(web), texts(web).contains("我的成就"));
    }

    /** The device's picture store: the media provider's image rows, newest first. */
    public static class PictureStore extends ContentProvider {
        /**
         * Static because the framework creates the provider, not the test. Each test sets it
         * before registering.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column is returned, one row per path in array order. Projection,
            // selection and sortOrder are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only queries, so the write methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A small picture file on the device's storage, modified age seconds ago. */
    private static File picture(String path, int age) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the folders first, because the write fails if they are missing.
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // 1000L keeps the product in long; for example, age 3000 gives 3,000,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - age * 1000L);
        return file;
    }

    /** The new-thread editor, opened as the board page opens it. */
    private GroupNewThreadActivity openEditor() throws Exception {
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷甲");
        // Opens the editor for board 1001 signed in with token-1.
        GroupNewThreadActivity.startActivity(host, 1001, "发表新帖", "");
        GroupNewThreadActivity editor = startedFrom(host, GroupNewThreadActivity.class);
        all(editor.findViewById(R.id.bbs_pic_edit), EditText.class).get(0).requestFocus();
        return editor;
    }

    /** The page that the stand-in answers for url. */
    private static String page(String url) throws Exception {
        // The bytes are decoded as UTF-8 so that the Chinese text can be searched.
        return new String(NewsScreens.fetch(url), "UTF-8");
    }

    /** The http urls the screen's web views have loaded last. */
    private static List<String> loaded(Activity activity) {
        List<String> out = new ArrayList<String>();
        for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
            String url = shadowOf(view).getLastLoadedUrl();
            // Skips views that loaded nothing (null) and urls that do not start with http.
            if (url != null && url.startsWith("http")) {
                out.add(url);
            }
        }
        return out;
    }

}
