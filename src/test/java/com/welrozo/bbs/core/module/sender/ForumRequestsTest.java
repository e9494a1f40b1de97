/*
 * Drives the forum's senders and controllers against a backend stub under Robolectric and checks
 * what reaches their callbacks and view caches. Each test gets its own stub and host activity from
 * setUp, and the stub is stopped in tearDown. A test signs in by writing a token under "tk" in
 * PrefsUtil, or writes none to stay signed out. It then makes a request with a callback that adds
 * to a list, and await runs the main looper until that list fills. Controller calls fill the cache
 * object they are given, so the assertions read those caches after the callback.
 */
package com.welrozo.bbs.core.module.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrozo.bbs.core.module.ForumScreens;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.entity.ForumListResponse;
import com.welrozo.bbs.core.module.callback.BBSUiOkCallBack;
import com.welrozo.bbs.core.module.data.GetUsersGetUserBaseInfoEntity;
import com.welrozo.bbs.core.module.group.controller.BaseReplyController;
import com.welrozo.bbs.core.module.group.controller.GroupReplyDetailsController;
import com.welrozo.bbs.core.module.group.controller.GroupThreadsListController;
import com.welrozo.bbs.core.module.group.ui.cache.GroupCommentViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.GroupReplyDetailsViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.stub.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's requests as a screen makes them, without the screen: sender, BBSOkBaseSender, the
 * backend stand-in, the parser and the controller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ForumScreens.ForumApp.class)
public class ForumRequestsTest {

    private BackendStub stub;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = ForumScreens.startServer();
        ForumScreens.initConnect();
        activity = ForumScreens.host();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Runs the main looper until the callback has been called. */
    private static void await(List<?> results) throws InterruptedException {
        // Stops as soon as a result arrives, or after 500 rounds of idling plus a 10 ms sleep,
        // about five seconds. The assert then fails if there was no callback, or if more than one
        // call landed before the check.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("callback calls", 1, results.size());
    }

    /**
     * For controllers, which report only a code and write their data into a cache. This callback
     * records "success" or "failure " plus msg, so a test can compare the outcome as one string.
     */
    private UiCallback recording(final List<Object> results) {
        return new UiCallback() {
            @Override
            public void onSuccess(int code) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, Object obj, Throwable throwable) {
                super.onFailure(code, obj, throwable);
                // The last test expects this text to be the server's message.
                results.add("failure " + msg);
            }
        };
    }

    /**
     * The entity handed to onSuccess is the parsed board list of whoever the "tk" token signs in.
     * Any other callback outcome leaves the list empty, and await fails.
     */
    private ForumListResponse myBoards() throws InterruptedException {
        final List<Object> results = new ArrayList<Object>();
        GroupSender.getMyBoardList(activity, false, new BBSUiOkCallBack() {
            @Override
            public void onSuccess(int code, Object entity) {
                results.add(entity);
            }
        });
        await(results);
        return (ForumListResponse) results.get(0);
    }

    /**
     * Keeps the order of subForums, so toString gives the form "[1002, 2001]".
     */
    private static List<Integer> ids(ForumListResponse boards) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < boards.subForums.size(); i++) {
            ids.add(boards.subForums.get(i).forumId);
        }
        return ids;
    }

    @Test
    public void followedBoardShowsInMyBoards() throws Exception {
        // Signed in as token-2, the user follows only board 1002 at the start. After
        // addAttentionGroup on group 2001, the cache's attention flag becomes 1 and the next fetch
        // lists both boards, in that order.
        PrefsUtil.putString("tk", "token-2");
        assertEquals("[1002]", ids(myBoards()).toString());

        ThreadsSingleViewCache cache = new ThreadsSingleViewCache();
        cache.groupId = 2001;
        List<Object> results = new ArrayList<Object>();
        GroupThreadsListController.addAttentionGroup(activity, cache, recording(results));
        await(results);
        assertEquals("success", results.get(0));
        assertEquals(1, cache.attention);

        assertEquals("[1002, 2001]", ids(myBoards()).toString());
    }

    @Test
    public void anUnknownUsersCardIsAnErrorNotTheSignedInUser() throws Exception {
        // With token-1 set, user 99 is requested. The callback still runs onSuccess, but the
        // entity carries status 404 and null data rather than the signed-in user's own card.
        PrefsUtil.putString("tk", "token-1");
        final List<Object> results = new ArrayList<Object>();
        UserSender.getUserBaseInfo(activity, 99, "", new BBSUiOkCallBack() {
            @Override
            public void onSuccess(int code, Object entity) {
                results.add(entity);
            }
        });
        await(results);
        GetUsersGetUserBaseInfoEntity answer = (GetUsersGetUserBaseInfoEntity) results.get(0);
        assertEquals(404, answer.status);
        assertNull(answer.data);
    }

    @Test
    public void boardThreadListArrivesNewestFirst() throws Exception {
        // Board 1001 with type "new" yields three threads, and the first has tid 5003. lastId is
        // "5001", the id of the oldest thread, so ids fall 5003 to 5001 from first to last.
        ThreadsSingleViewCache cache = new ThreadsSingleViewCache();
        cache.groupId = 1001;
        cache.type = "new";
        List<Object> results = new ArrayList<Object>();
        GroupThreadsListController.initThreadList(activity, cache, false, recording(results), 0);
        await(results);

        assertEquals("success", results.get(0));
        assertTrue(cache.isInit);
        assertEquals(3, cache.threads.groupThreads.size());
        assertEquals(5003, cache.threads.groupThreads.get(0).tid);
        assertEquals("门将扑点集锦", cache.threads.groupThreads.get(0).title);
        assertEquals("5001", cache.threads.lastId);
    }

    @Test
    public void postedReplyShowsInTheReplyList() throws Exception {
        // Replies under reply 7001 in thread 5001 as token-1. Reading that reply's details
        // afterwards yields two mini replies: the one already there, and the new one at index 1
        // carrying the username the stub gives token-1.
        PrefsUtil.putString("tk", "token-1");
        GroupCommentViewCache comment = new GroupCommentViewCache();
        comment.threadId = 5001;
        comment.replyReply.id = 7001;
        comment.replyContent = "下半场还有机会";
        List<Object> results = new ArrayList<Object>();
        BaseReplyController.toPostNewReply(activity, comment, recording(results));
        await(results);
        assertEquals("success", results.get(0));
        assertEquals("下半场还有机会", comment.newReply.content);

        GroupReplyDetailsViewCache details = new GroupReplyDetailsViewCache();
        details.replyReply.groupThreadId = 5001;
        details.replyReply.id = 7001;
        // Cleared because await expects exactly one entry.
        results.clear();
        GroupReplyDetailsController.initReplys(activity, details, recording(results));
        await(results);
        List<MiniReplyViewModel> list = details.replyReply.miniReplyList.list;
        assertEquals(2, list.size());
        assertEquals("下半场还有机会", list.get(1).content);
        assertEquals("球迷甲", list.get(1).userInfo.username);
    }

    @Test
    public void replyWithoutSignInFailsWithTheServerMessage() throws Exception {
        // No token is written in this test, so the request is sent unsigned and the failure path
        // runs.
        GroupCommentViewCache comment = new GroupCommentViewCache();
        comment.threadId = 5001;
        comment.replyContent = "游客回复";
        List<Object> results = new ArrayList<Object>();
        BaseReplyController.toPostNewReply(activity, comment, recording(results));
        await(results);
        assertEquals("failure 请先登录", results.get(0));
    }
}
