/*
 * Loads and pages through a group's thread list, and follows, unfollows or reads the follow state
 * of the group, all through GroupSender with results written into a shared ThreadsSingleViewCache.
 * initThreadList and nextThreadList choose the list kind from cache.type and route through thin
 * per-kind wrappers to initThreadsList or nextThreadsList. initThreadsList replaces cache.threads
 * with the first page. nextThreadsList sends the lastId and stamp of the current cache.threads and
 * appends the page it gets back. cache.threads must be non-null before either call, because both
 * read from it before sending.
 */
package com.welrozo.bbs.core.module.group.controller;

import android.text.TextUtils;

import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.data.ForumModelEntity;
import com.welrozo.bbs.core.module.data.ForumPermissionEntity;
import com.welrozo.bbs.core.module.data.GetGroupThreadListEntity;
import com.welrozo.bbs.core.module.data.GetGroupThreadsEntity;
import com.welrozo.bbs.core.module.group.converter.ThreadsConverter;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadsViewModel;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.framework.android.http.request.callback.VideoAdvertiseCallback;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import java.util.List;

public class GroupThreadsListController {
    /**
     * Returns whatever GroupSender.getGroupThreadsList returns. For example, cache.type "hot" goes
     * to initHotestThreadsList, while null, "" or any unknown value falls through to the best
     * list.
     */
    public static boolean initThreadList(BaseActivity activity, ThreadsSingleViewCache cache,
                                         boolean usesavedThreadList,
                                         UiCallback callback, int mThreadFlag) {
        boolean result = false;
        if ("new".equals(cache.type)) {
            result = initNewestThreadsList(activity, cache, usesavedThreadList, callback, mThreadFlag);
        } else if ("hot".equals(cache.type)) {
            result = initHotestThreadsList(activity, cache, usesavedThreadList, callback, mThreadFlag);
        } else {
            result = initBestThreadsList(activity, cache, usesavedThreadList, callback, mThreadFlag);
        }
        return result;
    }

    /**
     * Uses the same dispatch as initThreadList, but never reuses a saved list and always sends the
     * flag -1.
     */
    public static boolean nextThreadList(BaseActivity activity, ThreadsSingleViewCache cache, UiCallback callback) {
        boolean result = false;
        if ("new".equals(cache.type)) {
            result = nextNewestThreadsList(activity, cache, callback);
        } else if ("hot".equals(cache.type)) {
            result = nextHotestThreadsList(activity, cache, callback);
        } else {
            result = nextBestThreadsList(activity, cache, callback);
        }
        return result;
    }

    /**
     * Records a video advertisement count for the thread. Every listener method either does
     * nothing or returns false, so no outcome is reported.
     */
    public static void recordVideoCondition(BaseActivity activity, String domain,
                                            String tid, String fid, VideoAdvertiseCallback callback) {
        GroupSender.recordVideoAdvertiseCount(activity, domain, tid, fid, new ResponseListener() {
            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onSuccess(int cacheId, Object obj) {

            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }

            @Override
            public void onFailure(int cacheId, Object obj, Throwable throwable) {

            }

            @Override
            public boolean onFailure(int cacheId, Object response) {
                return false;
            }
        });
    }

    public static boolean initNewestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                                 boolean usesavedThreadList,
                                                 UiCallback callback, int mThreadFlag) {
        return initThreadsList(activity, cache, "new", usesavedThreadList, callback, mThreadFlag);
    }

    public static boolean initHotestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                                 boolean usesavedThreadList, UiCallback callback, int mThreadFlag) {
        return initThreadsList(activity, cache, "hot", usesavedThreadList, callback, mThreadFlag);
    }

    public static boolean initBestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                               boolean usesavedThreadList, UiCallback callback, int mThreadFlag) {
        return initThreadsList(activity, cache, "best", usesavedThreadList, callback, mThreadFlag);
    }

    public static boolean nextNewestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                                 UiCallback callback) {
        return nextThreadsList(activity, cache, "new", callback);
    }

    public static boolean nextHotestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                                 UiCallback callback) {
        return nextThreadsList(activity, cache, "hot", callback);
    }

    public static boolean nextBestThreadsList(BaseActivity activity, ThreadsSingleViewCache cache,
                                               UiCallback callback) {
        return nextThreadsList(activity, cache, "best", callback);
    }

    /**
     * Always asks for page 1 of 20 threads, with empty content, an empty stamp and id 1, so each
     * call restarts the list from the top.
     */
    public static boolean initThreadsList(final BaseActivity activity, final ThreadsSingleViewCache cache,
                                           String type, boolean usesavedThreadList,
                                           final UiCallback callback, int mThreadFlag) {
        String content = "";
        int page = 1;
        int num_onepage = 20;
        boolean hasTwoStep = cache.threads.nextPage;
        String stamp = cache.threads.stamp;
        int ishome = cache.threads.ishome;
        int id = 1;
        // The boolean returned is the sender's own result. mThreadFlag is passed through as the
        // last argument.
        return GroupSender.getGroupThreadsList(
                activity,
                cache.groupId + "",
                content,
                page,
                num_onepage,
                type,
                cache.isSpecial,
                null,
                usesavedThreadList,
                id,
                "",
                cache.usr_password, new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        if (response != null && response instanceof GetGroupThreadListEntity) {
                            GetGroupThreadListEntity entity = (GetGroupThreadListEntity) response;
                            // There are three outcomes. A thread page replaces cache.threads and
                            // sets isInit. A ForumPermissionEntity goes to onFailure with its own
                            // id as the code and its text as the message. Anything else fails only
                            // when error_text is non-empty; otherwise nothing reaches the
                            // callback.
                            if (entity.data != null && entity.data instanceof GetGroupThreadsEntity) {
                                ThreadsViewModel threadsViewModel =
                                        new ThreadsConverter().changeToViewModel(((GetGroupThreadsEntity) entity.data).data);
                                cache.threads = threadsViewModel;
                                // hasMore copies nextPage, which tells the list whether another
                                // page can be requested.
                                cache.hasMore = cache.threads.nextPage;
                                cache.isInit = true;
                                callback.sendSimpleSuccess();
                            } else if (entity.data != null && entity.data instanceof ForumPermissionEntity) {
                                ForumPermissionEntity forumEntity = (ForumPermissionEntity) entity.data;
                                callback.onFailure(forumEntity.id, forumEntity,
                                        new Throwable(forumEntity.text));
                            } else {
                                if (!TextUtils.isEmpty(entity.error_text)) {
                                    callback.onFailure(entity.error_id, entity.error_text,
                                            new Throwable(entity.error_text));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }

                    @Override
                    public void onFailure(int statusCode, Object response,
                                          Throwable error) {
                        callback.onFailure(-1, response, error);
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }
                }, mThreadFlag
        );
    }

    /**
     * Requests the page after the loaded one. It sends lastId as the content, the previous stamp,
     * cache.thread_page as the page, a size of 20, id 0 and flag -1, and never reuses a saved
     * list. cache.thread_page is sent as it is and is not changed here.
     */
    public static boolean nextThreadsList(final BaseActivity activity, final ThreadsSingleViewCache cache, String type,
                                           final UiCallback callback) {

        String lastId = cache.threads.lastId;
        boolean hasTwoStep = cache.threads.nextPage;
        String stamp = cache.threads.stamp;
        return GroupSender.getGroupThreadsList(activity, "" + cache.groupId,
                lastId,
                cache.thread_page, 20,
                type, cache.isSpecial, null, false,
                0, stamp, cache.usr_password,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        if (response != null && response instanceof GetGroupThreadListEntity) {
                            GetGroupThreadListEntity entity = (GetGroupThreadListEntity) response;
                            // instanceof is false for a null data field, so a missing page falls
                            // into onFailure(-1, response).
                            if (entity.data instanceof GetGroupThreadsEntity) {
                                ThreadsViewModel threadsViewModel =
                                        new ThreadsConverter().changeToViewModel(((GetGroupThreadsEntity) entity.data).data);
                                // append the new page to the threads already loaded
                                List<ThreadInfoViewModel> infoList = cache.threads.groupThreads;
                                // Grows the old list in place and gives it to the new view model,
                                // so lastId, stamp and nextPage come from the new page while the
                                // thread list keeps every item. For example, 20 loaded plus 20
                                // received gives 40. Both groupThreads lists must be non-null.
                                infoList.addAll(threadsViewModel.groupThreads);
                                threadsViewModel.groupThreads = infoList;
                                cache.threads = threadsViewModel;
                                cache.hasMore = cache.threads.nextPage;
                                callback.sendSimpleSuccess();
                            } else {
                                callback.onFailure(-1, response);
                            }

                        } else {
                            callback.onFailure(-1, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }

                    @Override
                    public void onFailure(int statusCode, Object response,
                                          Throwable error) {
                        callback.onFailure(-1, response, error);
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }
                }, -1
        );
    }

    /**
     * Follows the group. On status 200 it sets cache.attention to 1 and isAttentionChanged to
     * true, so a screen can tell the follow state changed. Unlike delAttentionGroup, it returns
     * the sender's boolean.
     */
    public static boolean addAttentionGroup(final BaseActivity activity,
                                            final ThreadsSingleViewCache cache,
                                            final UiCallback callback) {
        return GroupSender.addGroupAttention(activity, cache.groupId, 0, new ResponseListener() {

            @Override
            public void onSuccess(int statusCode) {

            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                if (response != null && response instanceof BbsBaseEntity) {
                    BbsBaseEntity result = (BbsBaseEntity) response;
                    if (result.status == 200) {
                        cache.attention = 1;
                        cache.isAttentionChanged = true;
                        callback.sendSimpleSuccess();
                    } else {
                        // A non-200 status fails with code -1 and the server's msg as the
                        // Throwable message. A null response, or one of another type, reaches no
                        // callback method.
                        callback.onFailure(-1, result, new Throwable(result.msg));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }

            @Override
            public void onFailure(int statusCode, Object response,
                                  Throwable error) {
                callback.onFailure(-1, response, error);
            }

            @Override
            public boolean onFailure(int statusCode, Object response) {
                return false;
            }
        });
    }

    /**
     * Unfollows the group. On status 200 it sets cache.attention to 0 and isAttentionChanged to
     * true, and nothing is returned.
     */
    public static void delAttentionGroup(final BaseActivity activity,
                                                             final ThreadsSingleViewCache cache,
                                                             final UiCallback callback) {
        GroupSender.delGroupAttention(activity, cache.groupId, 0, new ResponseListener() {

            @Override
            public void onSuccess(int statusCode) {

            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                if (response != null && response instanceof BbsBaseEntity) {
                    BbsBaseEntity result = (BbsBaseEntity) response;
                    if (result.status == 200) {
                        cache.attention = 0;
                        cache.isAttentionChanged = true;
                        callback.sendSimpleSuccess();
                    } else {
                        callback.onFailure(-1, result, new Throwable(result.msg));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }

            @Override
            public void onFailure(int statusCode, Object response,
                                  Throwable error) {
                callback.onFailure(-1, response, error);
            }

            @Override
            public boolean onFailure(int statusCode, Object response) {
                return false;
            }
        });
    }


    /**
     * Fetches the follow state together with the group's profile. On status 200 it overwrites the
     * cache's id, name, description, images, skip fields and digest, so any later request that
     * uses cache.groupId sends the fid the server returned.
     */
    public static void getAttentionStatus(final BaseActivity activity,
                                                              final ThreadsSingleViewCache cache,
                                                              final UiCallback callback) {
        GroupSender.getGroupAttentionStatus(activity, cache.groupId,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // A null response, or one of another type, reaches no callback method.
                        // Transport failures still reach onFailure with code -1.
                        if (response != null && response instanceof ForumModelEntity) {
                            ForumModelEntity result = (ForumModelEntity) response;
                            if (result.status == 200) {
                                cache.attention = result.attendStatus;
                                cache.groupId = result.fid;
                                cache.groupName = result.name;
                                cache.discription = result.description;
                                cache.backImg = result.backImg;
                                cache.groupAvator = result.logo;
                                cache.is_skip = result.is_skip;
                                cache.skip_content = result.skip_content;
                                cache.skip_url = result.skip_url;
                                cache.digest = result.digest;
                                callback.sendSimpleSuccess();
                            } else {
                                callback.onFailure(-1, result, new Throwable(result.msg));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }

                    @Override
                    public void onFailure(int statusCode, Object response,
                                          Throwable error) {
                        callback.onFailure(-1, response, error);
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }
                });
    }

}
