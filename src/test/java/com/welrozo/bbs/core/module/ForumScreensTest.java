/*
 * Drives each forum screen under Robolectric against a BackendStub that setUp starts fresh and
 * tearDown stops, so every test can edit the stub's JSON data and read back what the screens sent.
 * A test signs in by putting a token under "tk" in PrefsUtil, starts a screen the way its caller
 * would, waits for text with awaitText, taps rows with clickText, and then checks the next started
 * intent's view cache or the stub's data. The private helpers at the end find and tap list rows,
 * unlock a password board, read the one-button dialog, read the pictures viewer's private cache
 * and find a WebView's first http url.
 */
package com.welrozo.bbs.core.module;

import static com.welrozo.bbs.core.module.ForumScreens.all;
import static com.welrozo.bbs.core.module.ForumScreens.await;
import static com.welrozo.bbs.core.module.ForumScreens.awaitText;
import static com.welrozo.bbs.core.module.ForumScreens.cacheOf;
import static com.welrozo.bbs.core.module.ForumScreens.startedFrom;
import static com.welrozo.bbs.core.module.ForumScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.StickyNavLayout;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupNewThreadActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupReplyDetailsActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupReplyDetailsViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadsListViewCache;
import com.welrozo.bbs.core.module.group.ui.fragment.GroupBoardDetailFragment;
import com.welrozo.bbs.core.module.http.BBSRes;
import com.welrozo.bbs.core.module.launcher.ui.activity.BoadListActivity;
import com.welrozo.bbs.core.module.launcher.ui.fragment.BBSMainFragment;
import com.welrozo.bbs.core.module.msgcenter.ui.activity.NoticeMessageActivity;
import com.welrozo.bbs.core.module.pictureviewer.app.PicturesViewerConstants;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.pictureviewer.ui.cache.PicturesViewerViewCache;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.bbs.core.module.user.ui.activity.UserCenterCardActivity;
import com.welrozo.bbs.core.module.user.ui.activity.UserThreadListsActivity;
import com.welrozo.bbs.core.module.user.ui.cache.UserThreadsListViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.football.NewsScreens;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.ErrorDialogFragment;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The forum's screens, each started the way its caller starts it, against the backend stand-in:
 * what each shows from the server's data and what it sends back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ForumScreens.ForumApp.class)
public class ForumScreensTest {

    /**
     * Started fresh for each test, so edits a test makes to its data do not carry over to the next
     * test.
     */
    private BackendStub stub;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        stub = ForumScreens.startServer();
        ForumScreens.initConnect();
        // Needs the server and the connect controller set up first; the tests start most screens
        // from this host and read its next started intent.
        host = ForumScreens.host();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's setUp can start its own.
        stub.stop();
    }

    @Test
    public void forumHomeShowsRecommendedBoardsAndPosts() throws Exception {
        // with the server down the home says so, and a tap on that retries
        BBSRes.init("http://127.0.0.1:1/");
        // commitNow attaches the home fragment synchronously, so its first load goes out at once
        // to the address set just above and fails.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BBSMainFragment(), "bbs").commitNow();
        awaitText(host, "加载失败，点击屏幕重试");
        // The server address is switched to the stub before the retry tap, so the retry reaches
        // the stub.
        BBSRes.init(stub.url());
        // The tap goes to the parent of the matching text view, not to the text view itself.
        for (TextView error : all(host.getWindow().getDecorView(), TextView.class)) {
            if ("加载失败，点击屏幕重试".equals(error.getText().toString())) {
                ((View) error.getParent()).performClick();
            }
        }
        // This thread title only appears once the retried load has come back from the stub.
        awaitText(host, "本轮英超前瞻");
        String shown = texts(host);
        assertTrue(shown, shown.contains("推荐版块"));
        assertTrue(shown, shown.contains("曼联"));
        assertTrue(shown, shown.contains("国家德比赛后评分"));

        // The thread row opens GroupThreadActivity; its view cache carries the thread id 5001 and
        // board id 1001 taken from the stub's row.
        clickText(host, "本轮英超前瞻");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupThreadActivity.class.getName(), opened.getComponent().getClassName());
        GroupThreadViewCache thread = (GroupThreadViewCache) cacheOf(opened);
        assertEquals(5001, thread.tid);
        assertEquals(1001, thread.fid);
    }

    @Test
    public void boardDirectoryListsCategoriesAndOpensABoard() throws Exception {
        // The token signs in the user whose directory is checked below.
        PrefsUtil.putString("tk", "token-2");
        host.startActivity(new Intent(host, BoadListActivity.class));
        // startedFrom builds the directory from the intent the host just fired, as the app would.
        BoadListActivity directory = startedFrom(host, BoadListActivity.class);
        awaitText(directory, "球队");
        String shown = texts(directory);
        assertTrue(shown, shown.contains("我的版块"));
        assertTrue(shown, shown.contains("联赛"));
        assertTrue(shown, shown.contains("西甲"));
        // Only a string absent from the whole screen passes, so the 英超 board must not appear
        // anywhere in this user's directory.
        assertTrue(shown, !shown.contains("英超"));

        clickText(directory, "西甲");
        Intent opened = shadowOf(directory).getNextStartedActivity();
        assertEquals(GroupBoardDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 1002 is the board id the 西甲 row hands over in its view cache.
        assertEquals(1002, ((GroupThreadsListViewCache) cacheOf(opened)).groupId);
    }

    @Test
    public void passwordBoardListsItsThreadsAndTakesRepliesOnlyWithItsPassword() throws Exception {
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷甲");
        host.startActivity(new Intent(host, BoadListActivity.class));
        BoadListActivity directory = startedFrom(host, BoadListActivity.class);
        awaitText(directory, "球队");
        // The category is tapped first because unlock looks for the password board's row on the
        // screen.
        clickText(directory, "球队");
        // a wrong password: the board page's refusal dialog, whose button leaves the board
        GroupBoardDetailActivity board = unlock(directory, "1234");
        // The wrong password still opens the board page, and that page is what shows the refusal.
        assertEquals("版块密码错误", dialogText(board));
        // The error dialog fragment is added under the empty tag; its single button is expected to
        // finish the board.
        board.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.single_btn).performClick();
        assertTrue(board.isFinishing());

        // The directory is still open, so a second unlock with the right password opens a new
        // board page.
        board = unlock(directory, "8866");
        awaitText(board, "会员观赛日安排");

        // a reply from the thread page with a wrong board password is refused in the editor
        GroupNewThreadActivity.startActivity(host, 2002, "", 0, 5006, 1, "1234", "会员观赛日安排");
        GroupNewThreadActivity editor = startedFrom(host, GroupNewThreadActivity.class);
        // The body field is the first EditText inside the picture-text editor; the title field is
        // not used for a reply.
        all(editor.findViewById(R.id.bbs_pic_edit), EditText.class).get(0).setText("周六准时到场，一起加油！");
        editor.findViewById(R.id.btn_sure).performClick();
        assertEquals("版块密码错误", dialogText(editor));
        // The sixth thread in the stub's data still has 0 replies, so the refused reply was never
        // stored.
        assertEquals(0, ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads").getJSONObject(5).getInt("replies"));
    }

    @Test
    public void boardPageShowsItsThreadsAndFollows() throws Exception {
        PrefsUtil.putString("tk", "token-2");
        GroupBoardDetailActivity.startActivity(host, 1001, "英超", "", false);
        GroupBoardDetailActivity board = startedFrom(host, GroupBoardDetailActivity.class);
        awaitText(board, "门将扑点集锦");
        String shown = texts(board);
        assertTrue(shown, shown.contains("英格兰足球超级联赛"));
        assertTrue(shown, shown.contains("+关注"));

        // The follow button sends the follow request; the label change to 已关注 is the sign that its
        // answer came back.
        board.findViewById(R.id.btn_addattention_bbs).performClick();
        awaitText(board, "已关注");
        // users[1] is the user whose token is set above; its follows list had 1002, and the new
        // follow is appended as 1001.
        JSONObject user = ((JSONObject) stub.data("bbs/users")).getJSONArray("users").getJSONObject(1);
        assertEquals("[1002,1001]", user.getJSONArray("follows").toString());
    }

    @Test
    public void boardListLoadsItsNextPageAtItsEndAndStopsAtTheLast() throws Exception {
        // 24 threads in the board: a page of 20, then one of 4 that ends with the oldest reply
        JSONArray threads = ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads");
        // Each copy clones threads[1] with a new tid, 6000 to 6020, and a lastReply of 10 to 30.
        // With the 3 threads the board already has, that makes 24: a first page of 20 and a second
        // of 4.
        for (int i = 0; i < 21; i++) {
            threads.put(new JSONObject(threads.getJSONObject(1).toString()).put("tid", 6000 + i).put("lastReply", 10 + i));
        }
        GroupBoardDetailActivity.startActivity(host, 1001, "英超", "", false);
        final GroupBoardDetailActivity board = startedFrom(host, GroupBoardDetailActivity.class);
        // The pager adapter is set after setup, so the list is only looked up once it exists.
        await(() -> board.boardDetailAdatper != null);
        final HPRecyclerView list = ((GroupBoardDetailFragment) board.boardDetailAdatper.getItem(0)).getListView();
        StickyNavLayout sticky = (StickyNavLayout) board.findViewById(R.id.stickyLayout);
        // the header scrolled away, then the list to its end; + 2 rows: refresh header and footer
        sticky.scrollTo(0, sticky.scrollRange);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Reaching the end of the first page loads the second: 24 rows plus the refresh header and
        // the footer gives 26.
        await(() -> list.getAdapter().getItemCount() == 24 + 2);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // A second scroll to the end asks for another page. There is none, so the footer switches
        // to THE_END.
        await(() -> list.getLoadMoreFooterView().getStatus() == LoadMoreFooterView.Status.THE_END);
        // Still 26 after the last request, so the empty answer added no rows and no duplicates.
        assertEquals(24 + 2, list.getAdapter().getItemCount());
        Rect shown = new Rect();
        list.getGlobalVisibleRect(shown);
        // A visible height equal to the list's own height means no part of the list is cut off at
        // the screen's edge.
        assertEquals("the list's end is on screen", list.getHeight(), shown.height());
        assertTrue(texts(board), texts(board).contains("门将扑点集锦"));
    }

    @Test
    public void threadPageLoadsItsFirstPageAgainWhenRecreated() throws Exception {
        // storage mounted, as on a device, and the page recreated from the thread's answered url
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Opens thread 5001 of board 1001; the host records the intent, and it is built into a
        // controller so it can be recreated below.
        GroupThreadActivity.startActivity(host, 1, 5001, 0, 1001, "", 1, "8");
        ActivityController<GroupThreadActivity> page = Robolectric.buildActivity(GroupThreadActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // Run 0 checks the page as first created, run 1 the same page after recreate.
        for (int run = 0; run < 2; run++) {
            final GroupThreadActivity thread = run == 0 ? page.get() : page.recreate().get();
            // The WebView gets its url only after the thread's request answers, so the test waits
            // for the first http url.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return firstWebUrl(thread) != null;
                }
            });
            String url = firstWebUrl(thread);
            assertTrue(url, url.startsWith(stub.url() + "bbs/5/7.0.22/threads/getThreadDetailInfoH5"));
            // page=1 in both runs means the recreated page starts again from the first page.
            assertTrue(url, url.contains("tid=5001") && url.contains("fid=1001") && url.contains("page=1"));
        }
    }

    @Test
    public void newThreadNeedsEnoughTextThenIsPostedAndItsPictureViewed() throws Exception {
        // Signed in with a token and nickname, as posting needs.
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷甲");
        GroupNewThreadActivity.startActivity(host, 1001, "发表新帖", "");
        final GroupNewThreadActivity editor = startedFrom(host, GroupNewThreadActivity.class);
        assertTrue(texts(editor), texts(editor).contains("发表新帖"));
        ((EditText) editor.findViewById(R.id.et_title)).setText("冬窗引援讨论专帖");
        EditText content = all(editor.findViewById(R.id.bbs_pic_edit), EditText.class).get(0);
        content.setText("最需要补强哪个位置？");
        // The title plus this short body is below the length the editor accepts.
        editor.findViewById(R.id.btn_sure).performClick();
        // Idling the main looper lets the refusal dialog's fragment transaction run before the
        // fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a short text is refused with a dialog", 1, editor.getSupportFragmentManager().getFragments().size());
        // The stub still holds its 6 threads, so nothing was posted.
        assertEquals(6, ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads").length());

        // a photo from the picker is made smaller (the compressor names it), uploaded and put before the text
        editor.onActivityResult(1, 1004, new Intent().putStringArrayListExtra("selectedImg",
                new ArrayList<>(Arrays.asList(ForumScreens.photo().getPath()))));
        // The toast is the editor's sign that the compressed picture's upload came back.
        await(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Inserting a picture adds a new text field after it, so the last EditText is where the
        // body now goes.
        List<EditText> parts = all(editor.findViewById(R.id.bbs_pic_edit), EditText.class);
        content = parts.get(parts.size() - 1);

        String text = "冬窗转会即将开启，球队在中场和边路都缺少轮换人手，大家觉得最需要补强哪个位置？欢迎留言讨论，说说你心中的理想人选。";
        content.setText(text);
        editor.findViewById(R.id.btn_sure).performClick();
        // A successful post opens the new thread's page, so a started activity means the post's
        // answer came back.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(editor).peekNextStartedActivity() != null;
            }
        });
        // The new thread is appended as the seventh entry, index 6, after the 6 the stub had.
        JSONObject posted = ((JSONObject) stub.data("bbs/threads")).getJSONArray("threads").getJSONObject(6);
        assertEquals("冬窗引援讨论专帖", posted.getString("title"));
        String sent = posted.getString("content");
        // The body ends with the picture's tag, a line break and then the text, so the picture
        // comes before the text.
        assertTrue(sent, sent.endsWith("_w800h600.png\"/></br>" + text));
        assertEquals(1001, posted.getInt("fid"));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(GroupThreadActivity.class.getName(), opened.getComponent().getClassName());
        // The thread page is opened with the tid the stub gave the new thread.
        assertEquals(posted.getInt("tid"), ((GroupThreadViewCache) cacheOf(opened)).tid);

        // the thread keeps its picture, served at its link; the thread page lists it, and the
        // picture viewer its page opens shows and saves the served bytes
        String picture = posted.getJSONArray("imgs").getString(0);
        // The link kept in imgs is the same one embedded in the sent content.
        assertTrue(sent, sent.contains("<img src=\"" + picture + "\"/>"));
        // The served bytes are fetched now so they can be decoded and compared with the viewer's
        // saved file at the end.
        byte[] served = NewsScreens.fetch(picture);
        final GroupThreadActivity thread = Robolectric.buildActivity(GroupThreadActivity.class, opened).setup().get();
        await(() -> firstWebUrl(thread) != null);
        // The page's HTML at that url holds the picture as an img tag pointing at the same link.
        assertTrue(new String(NewsScreens.fetch(firstWebUrl(thread)), "UTF-8").contains("<img src=\"" + picture + "\">"));
        // The page is made to call the album handler with one image at index 0, as the thread
        // page's script does when a picture is tapped.
        NewsScreens.callFromPage(all(thread.getWindow().getDecorView(), WebView.class).get(0), "hupu.album.view", new JSONObject()
                .put("images", new JSONArray().put(new JSONObject().put("url", picture).put("originSrc", picture))).put("index", 0));
        // The viewer is started from the application context, so its intent is read from the
        // application.
        PicturesViewerActivity viewer = startedFrom(RuntimeEnvironment.getApplication(), PicturesViewerActivity.class);
        final List<PicturesViewModel> pics = pics(viewer);
        // The save is only tried once the first picture reaches loading state 2.
        await(() -> pics.get(0).loadingStates == 2);
        // External storage is mounted only here, right before the save, which writes to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        viewer.findViewById(R.id.btn_save).performClick();
        assertEquals("图片已保存至：example/games/image/exampleImage", ShadowToast.getTextOfLatestToast());
        // The saved picture is read back from the viewer's save folder on external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), PicturesViewerConstants.PATH_PIC_SAVED).listFiles();
        // the served JPEG, as the editor made the 800 x 600 photo smaller; the viewer keeps it as a PNG
        Bitmap uploaded = BitmapFactory.decodeByteArray(served, 0, served.length);
        Bitmap kept = BitmapFactory.decodeFile(saved[0].getPath());
        // Both are 400 x 300: the 800 x 600 photo was halved on each side before upload, and the
        // viewer's PNG keeps that size.
        assertEquals("400x300 400x300", uploaded.getWidth() + "x" + uploaded.getHeight() + " " + kept.getWidth() + "x" + kept.getHeight());
    }

    @Test
    public void replyDetailShowsTheReplyAndTakesAnAnswer() throws Exception {
        PrefsUtil.putString("tk", "token-2");
        // The token is set before opening, so the answer below is sent as this user.
        GroupReplyDetailsActivity details = ForumScreens.openReply7001();
        // This text only shows once the reply's answers have loaded from the stub.
        awaitText(details, "同意，主场优势明显。");
        assertTrue(texts(details), texts(details).contains("我看好主队拿三分。"));

        ((EditText) details.findViewById(R.id.et_comment)).setText("客场也能赢");
        // The push button sends the typed answer; it shows in the list once the stub has stored
        // it.
        details.findViewById(R.id.btn_push).performClick();
        awaitText(details, "客场也能赢");
        assertTrue(texts(details), texts(details).contains("红魔老张"));
    }

    @Test
    public void replyDetailShowsTheTextAroundItsPictureWholeAndOpensThePicture() throws Exception {
        // a reply as the app posts one with a picture: text, <img src="..."/>, text
        String picture = stub.file("img/goal.jpg", java.nio.file.Files.readAllBytes(ForumScreens.photo().toPath()));
        ((JSONObject) stub.data("bbs/replies")).getJSONArray("replies").getJSONObject(0)
                .put("content", "这脚传球漂亮<img src=\"" + picture + "\"/>好球啊");
        // The reply's content was replaced above, so the details screen renders text, picture and
        // text.
        GroupReplyDetailsActivity details = ForumScreens.openReply7001();
        awaitText(details, "同意，主场优势明显。");
        String shown = texts(details);
        // Both pieces of text around the img tag are shown whole, not cut at the tag.
        assertTrue(shown, shown.contains("这脚传球漂亮"));
        assertTrue(shown, shown.contains("好球啊"));

        // Tapping the picture row opens the pictures viewer, whose view cache holds the picture's
        // link.
        details.findViewById(R.id.rl_img_item_view).performClick();
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(PicturesViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture, ((PicturesViewerViewCache) cacheOf(viewer)).pics.get(0).url);
    }

    @Test
    public void pictureViewerPagesThroughTheThreadsPictures() throws Exception {
        // Each source has a small and an original url on the stub, plus the original's size for
        // the viewer's label.
        List<PicturesViewerActivity.PicsSource> pictures = new ArrayList<PicturesViewerActivity.PicsSource>();
        for (String name : new String[]{"a", "b"}) {
            PicturesViewerActivity.PicsSource source = new PicturesViewerActivity.PicsSource();
            source.compressUrl = stub.url() + "img/" + name + "-small.png";
            source.originUrl = stub.url() + "img/" + name + ".png";
            source.originSize = "1.2M";
            pictures.add(source);
        }
        // Index 1 opens the viewer on the second of the two pictures, so the counter reads 2/2.
        PicturesViewerActivity.startActivity_7_0_12(pictures, 1);
        PicturesViewerActivity viewer = startedFrom(RuntimeEnvironment.getApplication(), PicturesViewerActivity.class);
        String shown = texts(viewer);
        assertTrue(shown, shown.contains("2/2"));
        // The original's size from the source shows in the view-original button.
        assertTrue(shown, shown.contains("查看原图(1.2M)"));

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        // Switching the pager to its first page changes the counter to 1/2.
        assertTrue(texts(viewer), texts(viewer).contains("1/2"));

        // The stand-in has no such images: let both loads fail here, so that no late callback
        // reaches the next test.
        final List<PicturesViewModel> pics = pics(viewer);
        // State 3 is the failed load for each picture; waiting for both keeps their callbacks
        // inside this test.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pics.get(0).loadingStates == 3 && pics.get(1).loadingStates == 3;
            }
        });
    }

    @Test
    public void userCardShowsProfileAndOpensTheUsersThreads() throws Exception {
        // User 2 exists in the stub; the card fills in from its answer.
        UserCenterCardActivity card = openUserCard(2, "红魔老张");
        awaitText(card, "Lv5");
        assertTrue(texts(card), texts(card).contains("红魔老张"));
        // The counters come from the stub's data for this user: 2 posted threads and 0 favourites.
        assertEquals("2", ((TextView) card.findViewById(R.id.tv_post_threads_num)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_favorite_threads_num)).getText().toString());

        // The posted-threads counter opens the user's thread list with uid 2 in its view cache.
        card.findViewById(R.id.ll_post_threads_num).performClick();
        Intent list = shadowOf(card).getNextStartedActivity();
        assertEquals(UserThreadListsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, ((UserThreadsListViewCache) cacheOf(list)).uid);
    }

    @Test
    public void userCardOfAnUnknownUserStopsLoadingAndSaysSo() throws Exception {
        // the stand-in answers status 404 for a user it does not have
        final UserCenterCardActivity card = openUserCard(99, "路人");
        // The progress view is hidden once the failed answer comes back, and then the toast says
        // why.
        await(() -> card.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesListRepliesAndMentionsAndOpenTheMentioningReply() throws Exception {
        // Notices need a signed-in user; without a token the next test shows the refusal.
        PrefsUtil.putString("tk", "token-1");
        NoticeMessageActivity.startActivity(host);
        NoticeMessageActivity notices = startedFrom(host, NoticeMessageActivity.class);
        awaitText(notices, "你的帖子有1条新回复");
        assertTrue(texts(notices), texts(notices).contains("本轮英超前瞻"));

        // This tab switches the list from replies to mentions, which loads on its own.
        notices.findViewById(R.id.btn_aiteme).performClick();
        awaitText(notices, "发表了评论并@了你");
        assertTrue(texts(notices), texts(notices).contains("红魔老张"));

        // clickText takes the row that holds the text and taps it through its list.
        clickText(notices, "发表了评论并@了你");
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(GroupReplyDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // 7002 is the id of the reply that mentions the user.
        assertEquals(7002, ((GroupReplyDetailsViewCache) cacheOf(opened)).replyReply.id);
    }

    @Test
    public void noticesRefusedByTheServerSayWhyAndLoadOnRetry() throws Exception {
        // not signed in: the stand-in answers the notices with status 401
        NoticeMessageActivity.startActivity(host);
        NoticeMessageActivity notices = startedFrom(host, NoticeMessageActivity.class);
        // With no token the stub refuses, and the screen shows this retry text instead of a list.
        awaitText(notices, "请先登录,点击屏幕重试");

        // The token is set before the retry, so the retried request is signed in.
        PrefsUtil.putString("tk", "token-1");
        // Only a visible copy of the retry text is tapped, and the loop stops after one tap.
        for (TextView error : all(notices.getWindow().getDecorView(), TextView.class)) {
            if ("请先登录,点击屏幕重试".equals(error.getText().toString()) && error.isShown()) {
                ((View) error.getParent()).performClick();
                break;
            }
        }
        // The list shown after the retry proves the retry sent the token.
        awaitText(notices, "你的帖子有1条新回复");
    }

    /** Taps the list or grid row that shows text, as a finger would. */
    /** The card of a user, as a tap on the user's name opens it. */
    private UserCenterCardActivity openUserCard(int uid, String name) {
        // Only uid and username are filled, as the user name's tap gives them.
        UserViewModel user = new UserViewModel();
        user.uid = uid;
        user.username = name;
        UserCenterCardActivity.startActivity(host, user);
        return startedFrom(host, UserCenterCardActivity.class);
    }

    /**
     * Finds the text's row and taps it the way its list receives taps.
     */
    private static void clickText(Activity activity, String text) {
        // Runs a layout pass first so the views are measured and placed before the list works out
        // a row's position; the returned text is not used.
        texts(activity);
        View view = null;
        // When several views show the same text, the last one in tree order is the one tapped.
        for (TextView candidate : all(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(candidate.getText().toString())) {
                view = candidate;
            }
        }
        // Climbs from the text up to the view that sits directly inside a list, which is the row.
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // An AdapterView passes row taps to its item click listener, so the row is clicked through
        // the list with its position and id; a RecyclerView row handles its own click.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The pictures the viewer shows, with their loading states. */
    private static List<PicturesViewModel> pics(PicturesViewerActivity viewer) throws Exception {
        // viewCache is private in PicturesViewerActivity, so it is read through reflection.
        java.lang.reflect.Field field = PicturesViewerActivity.class.getDeclaredField("viewCache");
        field.setAccessible(true);
        // The list itself is returned, so a caller that polls it sees the loading states as they
        // change.
        return ((PicturesViewerViewCache) field.get(viewer)).pics;
    }

    /** Taps the directory's password board, types password into its dialog and opens the board. */
    private static GroupBoardDetailActivity unlock(BoadListActivity directory, String password) {
        // Tapping the password board's row opens its password dialog, the latest dialog shown.
        clickText(directory, "会员俱乐部");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        // The right button confirms the password and starts the board page, right or wrong.
        dialog.findViewById(R.id.right_btn).performClick();
        return startedFrom(directory, GroupBoardDetailActivity.class);
    }

    /** The text of the one-button dialog that screen shows, once it shows one. */
    private static String dialogText(final FragmentActivity screen) throws Exception {
        // Waits until the fragment under the empty tag is an ErrorDialogFragment and has created
        // its view, so findViewById below has a view to search.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("") instanceof ErrorDialogFragment
                && screen.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("").getView();
        return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
    }

    /**
     * Returns the url of the first WebView in the tree whose last loaded url starts with http, or
     * null if there is none yet.
     */
    private static String firstWebUrl(Activity activity) {
        for (WebView view : all(activity.getWindow().getDecorView(), WebView.class)) {
            String url = shadowOf(view).getLastLoadedUrl();
            // A null url, or one with a scheme other than http, is skipped, so a view that has not
            // loaded the page yet does not count.
            if (url != null && url.startsWith("http")) {
                return url;
            }
        }
        return null;
    }

}
