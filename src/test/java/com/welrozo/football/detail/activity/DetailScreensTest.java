/*
 * Robolectric tests for the news detail screens, run against a BackendStub that is started and
 * handed to StartProgram before each test. Each test opens a screen with the extras its real
 * caller passes (fromFeed, openTopic and openAdmirationList build them), then checks loaded URLs,
 * shown texts and the stub's JSON. Server behaviour changes per test, either by editing stub.data
 * in place or by adding a stub.route handler that records each request. Work that finishes later
 * is polled through NewsScreens.await. Main-looper tasks run by idling the Robolectric looper,
 * sometimes for a set time so timed animations or 500 ms progress ticks can pass. Video tests mark
 * a player ready by calling its stored prepared listener by hand.
 */
package com.welrozo.football.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrozo.bbs.core.common.ui.activity.BBSPhotoSelectActivity;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSOpenNativeImageCollectionEvent;
import com.welrozo.football.NewsScreens;
import com.welrozo.football.R;
import com.welrozo.football.StartProgram;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.atlas.view.GifPictureItemView;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogFragment;
import com.welrozo.framework.android.ui.view.xlistview.HPXListView;
import com.welrozo.framework.android.ui.widget.HPVideoPlayView;
import com.welrozo.framework.android.ui.widget.HPVideoView;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The news detail screens, each started with the extras that its caller (the news feed, the
 * detail page, the page bridge, the forum's photo picker) gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    private BackendStub stub;
    /**
     * The application context used to build every intent and to read string resources.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        StartProgram.begin(stub);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // mToken is static, so it outlives each activity and is reset here before the next test.
        SocketRoomActivity.mToken = null;
        stub.stop();
    }

    /** The extras of a feed row of the "home" channel. */
    private Intent fromFeed(Class<?> screen, long nid, int replies) {
        // nid is stored as a long and reply as an int; a Bundle read with getLongExtra returns its
        // default when the value was stored as another type.
        return new Intent(app, screen).putExtra("nid", nid).putExtra("reply", replies).putExtra("tag", "home")
                .putExtra("cntag", "头条").putExtra("entrance", "1");
    }

    /** Topic 1005, opened from the "home" channel. */
    private Activity openTopic() throws Exception {
        // 1005L keeps nid a long extra, matching how fromFeed stores it.
        return StartProgram.open(new Intent(app, TopicListActivity.class).putExtra("nid", 1005L).putExtra("tag", "home")
                .putExtra("cnTag", "头条").putExtra("entrance", "1"));
    }

    /** The admirers of news 1003, opened from its article as the article's admire row does. */
    private Activity openAdmirationList() throws Exception {
        Activity host = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        // launch starts the list from the article; NewsScreens.started() takes that intent so it
        // can be opened as a separate screen.
        AdmirationListActivity.launch(host, "1", "1003", null, null, "作者", "news");
        return StartProgram.open(NewsScreens.started());
    }

    @Test
    public void articleLoadsFromTheServerAndAReplyFromThePageIsPosted() throws Exception {
        Activity detail = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        String url = NewsScreens.loadedUrl(detail);
        // The URL is built from the extras: nid=1003 comes first, and later replies=12 from
        // "reply" and leaguesEn=home from "tag".
        assertTrue(url, url.startsWith(stub.url() + "football/news/createNewsDetailH5?nid=1003&"));
        assertTrue(url, url.contains("&replies=12&leaguesEn=home&"));
        // the detail (599) gives the reply count and the share address
        assertTrue(StartProgram.texts(detail).toString(), NewsScreens.shows(detail, "12"));
        assertTrue(detail.findViewById(R.id.btn_share).isEnabled());
        // The page is fetched again from the same URL and decoded as UTF-8, so the server's
        // article text is checked and not only the address.
        String page = new String(NewsScreens.fetch(url), "UTF-8");
        assertTrue(page, page.contains("揭幕战今晚开打") && page.contains("两队首发公布"));

        // signed in, the reader taps "reply" on a comment in the page, writes and sends
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷丙");
        // Opened again after the token and nickname are written, so the new screen starts in the
        // signed-in state.
        detail = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        // Plays the page's bridge call hupu.ui.newsreply with the comment's author and ncid; the
        // screen uses them for the reply prompt and the quoted id.
        NewsScreens.callFromPage(NewsScreens.webView(detail), "hupu.ui.newsreply",
                new JSONObject().put("extra", new JSONObject().put("username", "球迷甲").put("ncid", "9000")));
        assertTrue(StartProgram.texts(detail).toString(), NewsScreens.shows(detail, detail.getString(R.string.reply_who) + "球迷甲"));
        ((EditText) detail.findViewById(R.id.reply_text_content)).setText("同意");
        detail.findViewById(R.id.commit_reply).performClick();
        // A live array from the stub; it starts with one reply, so a length of 2 means exactly
        // this reply was stored.
        final JSONArray replies = ((JSONObject) stub.data("app/news_replies")).getJSONArray("1003");
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return replies.length() == 2;
            }
        }));
        assertEquals("同意", replies.getJSONObject(1).getString("content"));
        assertEquals("9000", replies.getJSONObject(1).getString("quote_ncid"));
        // The success toast is matched by its string resource, and only after the reply is stored.
        final String success = detail.getString(R.string.review_success);
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return success.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    @Test
    public void videoArticleLoadsFromTheServerAndExpandsToFullScreenAndBack() throws Exception {
        Intent intent = fromFeed(NewsVideoDetailActivity_h5.class, 1003, 12).putExtra("videourl", "http://127.0.0.1/v.mp4");
        Activity video = StartProgram.open(intent);
        String url = NewsScreens.loadedUrl(video);
        assertTrue(url, url.startsWith(stub.url() + "football/news/createNewsDetailH5?nid=1003&"));

        video.findViewById(R.id.btn_expand).performClick();
        // Expanding starts the full-screen player for a result, and its intent must carry the same
        // videourl.
        Intent full = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals(NewsFullVideoActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", full.getStringExtra("videourl"));

        Activity player = StartProgram.open(full);
        // Back on the full-screen player finishes it with result code 22100 and a playPos extra in
        // the result intent.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        assertEquals(22100, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().hasExtra("playPos"));
    }

    @Test
    public void atlasShowsThePicturesOfTheServer() throws Exception {
        Activity atlas = StartProgram.open(fromFeed(NewsAtlasActivity.class, 1004, 5));
        JSONArray links = ((JSONObject) stub.data("app/news_atlas")).getJSONObject("1004").getJSONArray("links");
        assertTrue(StartProgram.texts(atlas).toString(), NewsScreens.shows(atlas, links.getJSONObject(0).getString("title")));
        assertTrue(StartProgram.texts(atlas).contains(links.getJSONObject(0).getString("content")));
        // the pictures have room on screen, and a swipe shows the next one
        ViewPager pager = (ViewPager) atlas.findViewById(R.id.pager);
        // A height above 0 shows that the pager got room in the layout.
        assertTrue(pager.getHeight() > 0);
        // Moving to item 1 must show the second link's title, so the pages follow the order of
        // links.
        pager.setCurrentItem(1);
        assertTrue(StartProgram.texts(atlas).toString(), NewsScreens.shows(atlas, links.getJSONObject(1).getString("title")));
    }

    @Test
    public void atlasOffWifiLoadsItsPicturesWhenTheyAreNotHeldBack() throws Exception {
        // off Wi-Fi (the test's network), with the picture setting off, a page fetches its picture
        PrefsUtil.putBoolean("", false);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4x4 JPEG gives the route a real image body to return.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        // The route only records the path asked for; the test checks that the request was made,
        // not how the picture looks.
        stub.route("img/goal.jpg", r -> {
            asked.add(r.path);
            return jpeg.toByteArray();
        });
        JSONArray links = ((JSONObject) stub.data("app/news_atlas")).getJSONObject("1004").getJSONArray("links");
        // Points the first link at the route, so any request arriving there shows that the screen
        // fetched its picture.
        links.getJSONObject(0).put("url", stub.url() + "img/goal.jpg");
        StartProgram.open(fromFeed(NewsAtlasActivity.class, 1004, 5));
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !asked.isEmpty();
            }
        }));
    }

    @Test
    public void topicShowsItsGroupsAndARowOpensItsArticle() throws Exception {
        Activity topic = openTopic();
        assertTrue(StartProgram.texts(topic).toString(), NewsScreens.shows(topic, "世界杯专题"));
        assertTrue(StartProgram.texts(topic).contains("赛前"));
        assertTrue(StartProgram.texts(topic).contains("揭幕战今晚开打"));

        // Tapping the row starts the article, with nid 1003 read back as a long.
        NewsScreens.tap(topic, "揭幕战今晚开打");
        Intent article = NewsScreens.started();
        assertEquals(NewsDetailActivity_h5.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getLongExtra("nid", -1));
    }

    @Test
    public void topicListKeepsItsBottomSpaceAfterATouchAtItsEnd() throws Exception {
        Activity topic = openTopic();
        assertTrue(StartProgram.texts(topic).toString(), NewsScreens.shows(topic, "揭幕战今晚开打"));
        // at the end of the list a short drag and release leave the 50 dp under the last row
        HPXListView rows = (HPXListView) topic.findViewById(R.id.topic_listview);
        // Moving to the last row and idling lets the list lay out at its end before the touch.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag of 5 px upwards (y 300 to 295) followed by a release; all three events use 0 for
        // down time and event time.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 295, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 295, 0));
        // the frames of the footer's spring-back are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            topic.getWindow().getDecorView().draw(canvas);
        }
        // dip2px turns 50 dp into pixels for the current density, so the check holds at any
        // density.
        assertTrue(rows.footerView.getHeight() >= DensityUtil2.dip2px(app, 50f));
    }

    @Test
    public void replyListLoadsThePageTheServerNamesAndPostsAReplyFromIt() throws Exception {
        Activity host = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        // The intent that launch starts is taken once and opened twice, before and after sign-in.
        ReplyListActivity_h5.launch(host, 1003, -1, "home", "home");
        Intent intent = NewsScreens.started();
        Activity replies = StartProgram.open(intent);
        // The screen loads exactly the URL the server names for nid 1003, with no other query
        // parameters.
        assertEquals(stub.url() + "football/h5/replies?nid=1003", NewsScreens.loadedUrl(replies));

        // signed in, a reply to a comment of the page is posted under the news
        PrefsUtil.putString("tk", "token-1");
        PrefsUtil.putString("nickname", "球迷丙");
        replies = StartProgram.open(intent);
        // Kept so the page can be fetched again after posting.
        String url = NewsScreens.loadedUrl(replies);
        NewsScreens.callFromPage(NewsScreens.webView(replies), "hupu.ui.newsreply",
                new JSONObject().put("extra", new JSONObject().put("username", "球迷甲").put("ncid", "9000")));
        ((EditText) replies.findViewById(R.id.reply_text_content)).setText("说得好");
        replies.findViewById(R.id.commit_reply).performClick();
        final JSONArray stored = ((JSONObject) stub.data("app/news_replies")).getJSONArray("1003");
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return stored.length() == 2;
            }
        }));
        assertEquals("说得好", stored.getJSONObject(1).getString("content"));
        // The refetched page holds the existing comment and the new reply, so the post reached
        // what the server renders.
        String page = new String(NewsScreens.fetch(url), "UTF-8");
        assertTrue(page, page.contains("期待比赛") && page.contains("说得好"));
    }

    @Test
    public void messagesListTheRepliesToTheUsersCommentsAndARowOpensItsReplyList() throws Exception {
        PrefsUtil.putString("tk", "token-1");
        // token-1 is the user whose comments have replies in the stub.
        Activity messages = StartProgram.open(new Intent(app, MsgListActivity.class).putExtra("tag", "home"));
        assertTrue(StartProgram.texts(messages).toString(), NewsScreens.shows(messages, app.getString(R.string.lowscorehidereview)));
        // down the list, newest first: a low-score and a deleted reply show their notes, then the reply
        ListView rows = (ListView) messages.findViewById(R.id.list_player);
        // Rows are recycled, so texts are gathered while the selection steps through every row;
        // the set keeps each distinct text once.
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            rows.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            seen.addAll(StartProgram.texts(messages));
        }
        assertTrue(seen.toString(), seen.contains(app.getString(R.string.comment_delete_tips))
                && seen.contains("红魔老张") && seen.contains("新赛季看好绿队"));
        // Tapping the reply row starts ReplyListActivity_h5 for that row's news, 1002.
        NewsScreens.tap(messages, "黄队引援更强");
        Intent replies = NewsScreens.started();
        assertEquals(ReplyListActivity_h5.class.getName(), replies.getComponent().getClassName());
        assertEquals(1002, replies.getLongExtra("nid", -1));

        // nobody has answered the other user's comments
        PrefsUtil.putString("tk", "token-2");
        // Opened again as token-2, the list must show its empty tip.
        messages = StartProgram.open(new Intent(app, MsgListActivity.class).putExtra("tag", "home"));
        assertTrue(StartProgram.texts(messages).toString(), NewsScreens.shows(messages, messages.getString(R.string.news_message_tips)));
    }

    @Test
    public void admirationListShowsTheAdmirersOfTheNews() throws Exception {
        Activity list = openAdmirationList();
        assertTrue(StartProgram.texts(list).toString(), NewsScreens.shows(list, "球迷甲"));
        assertTrue(StartProgram.texts(list).contains("球迷乙"));
    }

    @Test
    public void admirationListLoadsTheNextPageWhenItsFooterIsPulledUpAndReleased() throws Exception {
        // the server has a second page of admirers
        final JSONObject news = ((JSONObject) stub.data("app/news_admiration")).getJSONObject("1003");
        final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
        // Replaces the admirations handler; every response claims another page, so only the
        // gesture decides how many requests are made.
        stub.route("football/news/admirations", r -> {
            pages.add("page=" + r.param("page"));
            return new JSONObject().put("result", new JSONObject().put("data", news.getJSONArray("data"))
                    .put("total_people", 2).put("hasNextPage", 1));
        });
        Activity list = openAdmirationList();
        assertTrue(StartProgram.texts(list).toString(), NewsScreens.shows(list, "球迷乙"));

        // the finger pulls the footer up 300 px and lets go: the second page is asked for, once
        ListView rows = (ListView) list.findViewById(R.id.admiration_list);
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // Moves to 400, 300 and 200: from the down at 500 the finger travels 300 px up in three
        // steps.
        for (int y = 400; y >= 200; y -= 100) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
        // The wait's result is not asserted; the exact list comparison below is the check.
        NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return pages.size() == 2;
            }
        });
        // The first entry comes from the screen's first load and the second from the pull, which
        // must ask for page 2.
        assertEquals(Arrays.asList("page=", "page=2"), pages);
    }

    @Test
    public void admirationPayRefusesAnEmptyPurseAndAPaidTipPutsThePayerOnTheList() throws Exception {
        PrefsUtil.putString("tk", "token-2");
        Activity host = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        AdmirationPayIconActivity.launch(host, "1", "1003", null, null, null, "作者", "news");
        Activity pay = StartProgram.open(NewsScreens.started());
        assertTrue(StartProgram.texts(pay).toString(), NewsScreens.shows(pay, "5虎扑币"));
        assertTrue(StartProgram.texts(pay).contains("赞赏作者"));

        // the stand-in's purse is empty: paying 5 is refused and the screen offers to buy coins
        pay.findViewById(R.id.is_50_coin).performClick();
        pay.findViewById(R.id.confirmButton).performClick();
        final FragmentManager dialogs = ((FragmentActivity) pay).getSupportFragmentManager();
        // The refusal is seen as a fragment tagged FAIL_TAG in the screen's support
        // FragmentManager.
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return dialogs.findFragmentByTag(AdmirationPayIconActivity.FAIL_TAG) != null;
            }
        }));
        // The balance stays "0" after the refusal, so nothing was taken from the purse.
        JSONObject purse = ((JSONObject) stub.data("app/news_admiration")).getJSONObject("1003");
        assertEquals("0", purse.getString("hupuDollor_balance"));

        // with 8 coins, 5 are paid and the payer joins the admirers
        purse.put("hupuDollor_balance", "8");
        pay.findViewById(R.id.confirmButton).performClick();
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return dialogs.findFragmentByTag(AdmirationPayIconActivity.SUCCESS_TAG) != null;
            }
        }));
        // The list is launched again from the article, so it loads the admirers after payment.
        AdmirationListActivity.launch(host, "1", "1003", null, null, "作者", "news");
        Activity list = StartProgram.open(NewsScreens.started());
        assertTrue(StartProgram.texts(list).toString(), NewsScreens.shows(list, "红魔老张"));
        // the row of the payer, and the list's head: three admirers, the user's own 5
        List<String> texts = StartProgram.texts(list);
        // indexOfSubList needs the texts next to each other and in order: the payer's name
        // followed by 5, and the head run 3, 5, 返回.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList("红魔老张", "5")) >= 0
                && Collections.indexOfSubList(texts, Arrays.asList("3", "5", "返回")) >= 0);
    }

    @Test
    public void photoPickerPreviewShowsTheChosenPicturesAndReturnsThem() throws Exception {
        // Real temp files give the picker paths that exist; both are deleted at the end.
        File one = File.createTempFile("pick", ".png");
        File two = File.createTempFile("pick", ".png");
        Activity picker = StartProgram.open(fromFeed(NewsDetailActivity_h5.class, 1003, 12));
        // With two images and currentPos 0, the preview shows its position as 1/2.
        BBSOpenNativeImageCollectionEvent event = new BBSOpenNativeImageCollectionEvent();
        event.act = picker;
        event.images = new ArrayList<String>(Arrays.asList(one.getPath(), two.getPath()));
        event.currentPos = 0;
        event.isPreview = true;
        event.curCanSelectPicNum = 9;
        new EventBusController().postEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is started for a result from the host, and its intent is opened by hand.
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity preview = StartProgram.open(intent);
        assertTrue(StartProgram.texts(preview).toString(), StartProgram.texts(preview).contains("1/2"));

        // btn_sure puts a serialized PhotoSelectResult under finish_select; its paths must equal
        // the images sent, in the same order.
        preview.findViewById(R.id.btn_sure).performClick();
        BBSPhotoSelectActivity.PhotoSelectResult result = (BBSPhotoSelectActivity.PhotoSelectResult)
                shadowOf(preview).getResultIntent().getSerializableExtra("finish_select");
        assertNotNull(result);
        assertEquals(event.images, result.selectedPaths);
        one.delete();
        two.delete();
    }

    /** Adds count inline videos after the news of topic 1005, as the server gives them; its news list. */
    private JSONArray addTopicVideos(int count) throws Exception {
        // Appends to the first group of topic 1005; with count 8 the nids are 1100 to 1107, and
        // each is type 6 with its own video URL.
        JSONArray news = ((JSONObject) stub.data("app/news_topic")).getJSONObject("1005").getJSONArray("groups")
                .getJSONObject(0).getJSONArray("news");
        for (int i = 0; i < count; i++) {
            news.put(new JSONObject().put("nid", 1100 + i).put("title", "视频" + i).put("type", 6)
                    .put("video", "http://127.0.0.1/v" + i + ".mp4"));
        }
        return news;
    }

    /** The first video row on screen. */
    private View videoRow(ListView rows) {
        // Only attached children are searched, so a video row scrolled out of the list is not
        // found; a shown play button marks a video row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View play = rows.getChildAt(i).findViewById(R.id.play_btn);
            if (play != null && play.isShown()) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no video row on screen");
    }

    /** Presses the button buttonId of the two-button dialog that the screen shows. */
    private void answerDialog(Activity screen, int buttonId) {
        // Pending transactions are run first so that a dialog shown a moment ago is already in the
        // fragment list.
        FragmentManager dialogs = ((FragmentActivity) screen).getSupportFragmentManager();
        dialogs.executePendingTransactions();
        for (Fragment dialog : dialogs.getFragments()) {
            if (dialog instanceof ConfirmDialogFragment) {
                // Only the first ConfirmDialogFragment is answered; the idle after the click runs
                // queued work before the caller checks anything.
                dialog.getView().findViewById(buttonId).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Plays the video of row as a reader on mobile data does (play, then go on); its player gets ready. */
    private HPListVideoPlayerView playTopicVideo(Activity topic, View row) {
        row.findViewById(R.id.play_btn).performClick();
        answerDialog(topic, R.id.right_btn);
        HPListVideoPlayerView player = (HPListVideoPlayerView) row.findViewById(R.id.video_play_view);
        // Calls the prepared listener that the shadow recorded for the view, passing a new
        // MediaPlayer; in HPListVideoPlayerView that callback notifies its listeners and starts
        // the progress ticks.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void topicVideoRowsRecycledByScrollingPlayTheirVideoAfterARefreshWithFewerVideos() throws Exception {
        // Eight extra video rows, so scrolling down and up rebinds recycled rows to other videos.
        JSONArray news = addTopicVideos(8);
        Activity topic = openTopic();
        assertTrue(StartProgram.texts(topic).toString(), NewsScreens.shows(topic, "揭幕战今晚开打"));
        // down the list and back up: the video rows are bound again to other videos
        HPXListView rows = (HPXListView) topic.findViewById(R.id.topic_listview);
        // Selecting each position on the way down and again on the way up binds every row at least
        // twice.
        for (int i = 0; i < rows.getCount(); i++) {
            rows.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            rows.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the server's topic now has one video, and the list is refreshed
        while (news.length() > 3) {
            news.remove(news.length() - 1);
        }
        // Row count before the refresh; the wait ends once the list has shrunk.
        final int before = rows.getCount();
        rows.setRefreshing(true);
        final HPXListView list = rows;
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() < before;
            }
        }));
        // Moving to the end brings a recycled video row into view, and that row's video is then
        // played.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        HPListVideoPlayerView player = playTopicVideo(topic, videoRow(rows));
        assertTrue(player.isPlaying());
    }

    @Test
    public void topicVideoStopsReportingItsProgressWhenTheReaderLeavesTheScreen() throws Exception {
        addTopicVideos(1);
        Activity topic = openTopic();
        assertTrue(StartProgram.texts(topic).toString(), NewsScreens.shows(topic, "揭幕战今晚开打"));
        HPXListView rows = (HPXListView) topic.findViewById(R.id.topic_listview);
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        playTopicVideo(topic, videoRow(rows));
        // while it plays, its progress comes twice a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each tick shows up as a log under the video_timer tag; one second at 500 ms ticks gives
        // at least two.
        assertTrue(ShadowLog.getLogsForTag("video_timer").size() >= 2);

        // the reader opens an article: the topic pauses its video, whose progress stops
        NewsScreens.tap(topic, "揭幕战今晚开打");
        StartProgram.open(NewsScreens.started());
        // Counted once the article has opened; two more seconds of looper time must add no
        // entries.
        int reported = ShadowLog.getLogsForTag("video_timer").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(reported, ShadowLog.getLogsForTag("video_timer").size());
    }

    @Test
    public void videoArticleInFullScreenLeavesItOnBackAndLetsTheVolumeKeysThrough() throws Exception {
        Intent intent = fromFeed(NewsVideoDetailActivity_h5.class, 1003, 12).putExtra("videourl", "http://127.0.0.1/v.mp4");
        NewsVideoDetailActivity_h5 video = (NewsVideoDetailActivity_h5) StartProgram.open(intent);
        // Calls onExpend directly with the screen's player view instead of tapping a button.
        video.onExpend((HPVideoPlayView) video.findViewById(R.id.video_play_view));
        // Idling one second lets the switch finish; the state is read from FullScreenHelper's
        // static getter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HPVideoPlayView.FullScreenHelper.ScreenState.IS_Full_SCREEN, HPVideoPlayView.FullScreenHelper.getScreenState());

        // a volume key is not taken by the screen, which stays in full screen
        assertFalse(video.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HPVideoPlayView.FullScreenHelper.ScreenState.IS_Full_SCREEN, HPVideoPlayView.FullScreenHelper.getScreenState());

        // back leaves full screen
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HPVideoPlayView.FullScreenHelper.ScreenState.IS_NOT_FULL_SCREEN, HPVideoPlayView.FullScreenHelper.getScreenState());
        assertFalse(video.isFinishing());
    }

    @Test
    public void videoArticleOnMobileDataAsksBeforeItPlays() throws Exception {
        Intent intent = fromFeed(NewsVideoDetailActivity_h5.class, 1003, 12).putExtra("videourl", "http://127.0.0.1/v.mp4");
        Activity video = StartProgram.open(intent);
        // the test's network is mobile data: the screen asks, and the video starts only when the reader goes on
        answerDialog(video, R.id.right_btn);
        HPVideoView player = (HPVideoView) video.findViewById(R.id.play_view);
        // The player is marked prepared by hand, and isPlaying then shows that going on started
        // it.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoArticlePausedByTheReaderStaysPausedWhenTheAppComesBack() throws Exception {
        Intent intent = fromFeed(NewsVideoDetailActivity_h5.class, 1003, 12).putExtra("videourl", "http://127.0.0.1/v.mp4");
        // A controller lets one instance go through pause, stop, restart, start and resume, as a
        // trip to the background does.
        ActivityController<NewsVideoDetailActivity_h5> screen = Robolectric.buildActivity(NewsVideoDetailActivity_h5.class, intent).setup();
        Activity video = screen.get();
        answerDialog(video, R.id.right_btn);
        HPVideoView player = (HPVideoView) video.findViewById(R.id.play_view);
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());

        // the reader pauses it; the app goes to the background and comes back
        video.findViewById(R.id.video_pause_btn).performClick();
        // A full round trip after the reader's pause; the player must stay paused.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        // played again, it goes on after the next return
        video.findViewById(R.id.video_play_btn).performClick();
        // answerDialog throws when no dialog is showing, so this also proves that playing again
        // asks the mobile-data question again.
        answerDialog(video, R.id.right_btn);
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void atlasKeepsRunningWhileItAsksTheTypeOfALinkWithoutAPictureExtension() throws Exception {
        // the first link's address names no picture type; it is a GIF, whose head the server sends when let go
        final byte[] gif = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", Base64.DEFAULT);
        // The route waits up to 20 s on this latch, holding the request open while the screen is
        // checked.
        final CountDownLatch letGo = new CountDownLatch(1);
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        stub.route("img/moment", r -> {
            asked.add(r.path);
            // The result of await is ignored, so after 20 s the route answers even without
            // countDown.
            letGo.await(20, TimeUnit.SECONDS);
            return gif;
        });
        JSONArray links = ((JSONObject) stub.data("app/news_atlas")).getJSONObject("1004").getJSONArray("links");
        links.getJSONObject(0).put("url", stub.url() + "img/moment");
        Activity atlas = StartProgram.open(fromFeed(NewsAtlasActivity.class, 1004, 5));
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !asked.isEmpty();
            }
        }));
        // the screen has gone on meanwhile; once the answer comes, the first page shows a GIF
        letGo.countDown();
        final ViewPager pager = (ViewPager) atlas.findViewById(R.id.pager);
        assertTrue(NewsScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the pager's attached children are scanned for a GifPictureItemView.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i) instanceof GifPictureItemView) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }
}
