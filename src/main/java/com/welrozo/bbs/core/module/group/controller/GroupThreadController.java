/*
 * Static helpers that send thread-page requests through GroupSender, copy each successful answer
 * into a GroupThreadViewCache, and only then notify the caller's UiCallback. getPostsDetail fills
 * the cache with the thread's initial data, including the nested bbsAlreadyEntity. sendRecommend
 * hands the raw response straight to the callback. toAddFavorite and toDelFavorite set
 * cache.isCollected to 1 or 0 when the server answers with status 200. postShare works without a
 * request: it fills a share event from a share-info entity and posts it on the event bus.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSShareEvent;
import com.welrozo.bbs.core.module.data.FavorEntity;
import com.welrozo.bbs.core.module.data.GroupThreadPostsDetailShareInfoEntity;
import com.welrozo.bbs.core.module.data.GroupThreadPostsInitDataEntity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadViewCache;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class GroupThreadController extends BaseReplyController {

    /**
     * Requests the thread's initial data. The cache must already hold a non-null bbsAlreadyEntity,
     * because the success branch writes into it without checking.
     */
    public static void getPostsDetail(final BaseActivity activity,
                                             final GroupThreadViewCache cache, String domain,
                                             String tid, String fid, String order, String neednum,
                                             String msg, String data, final UiCallback callback) {
        GroupSender.getPostsDetail(activity, domain, tid, fid, order, neednum, msg, data,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // A null response, or one of another type, reaches neither
                        // sendSimpleSuccess nor any failure method of the callback.
                        if (response != null && response instanceof GroupThreadPostsInitDataEntity) {
                            GroupThreadPostsInitDataEntity postsInitDataEntity = (GroupThreadPostsInitDataEntity) response;
                            cache.isCollected = postsInitDataEntity.isCollected;
                            cache.h5LoadUrl = postsInitDataEntity.url;
                            cache.shareInfo = postsInitDataEntity.shareInfo;
                            cache.page = postsInitDataEntity.page;
                            cache.authorPuid = postsInitDataEntity.authorPuid;
                            cache.domainList = postsInitDataEntity.domainList;
                            cache.recommend_num = postsInitDataEntity.recommend_num;
                            cache.isrec = postsInitDataEntity.isrec;
                            cache.tid = postsInitDataEntity.tid;
                            cache.title = postsInitDataEntity.title;
                            cache.fid = postsInitDataEntity.fid;
                            cache.offLineData = postsInitDataEntity.offLineData;

                            // The same thread fields are mirrored into bbsAlreadyEntity. The
                            // entity's forum_name field is stored under the name forum.
                            cache.bbsAlreadyEntity.tid = postsInitDataEntity.tid;
                            cache.bbsAlreadyEntity.title = postsInitDataEntity.title;
                            cache.bbsAlreadyEntity.nps = postsInitDataEntity.nps;
                            cache.bbsAlreadyEntity.fid = postsInitDataEntity.fid;
                            cache.bbsAlreadyEntity.username = postsInitDataEntity.username;
                            cache.bbsAlreadyEntity.lights = postsInitDataEntity.lights;
                            cache.bbsAlreadyEntity.replies = postsInitDataEntity.replies;
                            cache.bbsAlreadyEntity.forum = postsInitDataEntity.forum_name;

                            // This runs only after every cache field above is set, so the callback
                            // can read the whole cache.
                            callback.sendSimpleSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }

                    // None of the failure overrides in this listener forwards to the callback, so
                    // it hears only of success from this request.
                    @Override
                    public void onFailure(int statusCode, Object response, Throwable error) {
                    }
                });
    }

    /**
     * Sends a recommend request for the thread held in the cache. Concatenating with "" turns tid
     * and fid into text whatever their declared type.
     */
    public static void sendRecommend(final BaseActivity activity,
                                                             GroupThreadViewCache cache, String isrec, final UiCallback callback) {
        GroupSender.sendRecommend(activity, "" + cache.tid, "" + cache.fid, isrec,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int statusCode) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Object response) {
                        // The response is forwarded unparsed. cache.isrec is not updated here, so
                        // the caller decides what the answer means.
                        callback.onSuccess(statusCode, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }

                    @Override
                    public boolean onFailure(int statusCode, Object response) {
                        return false;
                    }

                    @Override
                    public void onFailure(int statusCode, Object response, Throwable error) {
                        // Only this three-argument failure reaches the callback. The two-argument
                        // overload just returns false, and the one taking only a Throwable does
                        // nothing.
                        callback.onFailure(statusCode, response, error);
                    }
                });
    }

    /**
     * Adds the cached thread to favorites. On status 200 it sets cache.isCollected to 1 and keeps
     * the server message in cache.msg before signalling success.
     */
    public static void toAddFavorite(final BaseActivity activity,
                                                             final GroupThreadViewCache cache, final UiCallback callback) {
        GroupSender.addFavorite(activity, cache.tid, new ResponseListener() {
            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onSuccess(int cacheId, Object obj) {
                if (obj != null && obj instanceof FavorEntity) {
                    FavorEntity favorEntity = (FavorEntity) obj;
                    if (favorEntity.status == 200) {
                        cache.isCollected = 1;
                        cache.msg = favorEntity.msg;
                        callback.sendSimpleSuccess();
                    } else {
                        // A non-200 status is reported with code -1 and the server message wrapped
                        // in a Throwable, so the code alone does not separate it from a transport
                        // failure.
                        callback.onFailure(-1, favorEntity, new Throwable(favorEntity.msg));
                    }
                }
            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }

            @Override
            public void onFailure(int cacheId, Object obj, Throwable throwable) {
                // Transport failures also report -1 instead of the code the listener received.
                callback.onFailure(-1, obj, throwable);
            }

            @Override
            public boolean onFailure(int cacheId, Object response) {
                return false;
            }
        });

    }

    /**
     * Works like toAddFavorite, but status 200 sets cache.isCollected to 0. A null response, or
     * one of another type, reaches no callback method.
     */
    public static void toDelFavorite(final BaseActivity activity,
                                                             final GroupThreadViewCache cache, final UiCallback callback) {
        GroupSender.delFavorite(activity, cache.tid, new ResponseListener() {
            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onSuccess(int cacheId, Object obj) {
                if (obj != null && obj instanceof FavorEntity) {
                    FavorEntity favorEntity = (FavorEntity) obj;
                    if (favorEntity.status == 200) {
                        cache.isCollected = 0;
                        cache.msg = favorEntity.msg;
                        callback.sendSimpleSuccess();
                    } else {
                        callback.onFailure(-1, favorEntity, new Throwable(favorEntity.msg));
                    }
                }
            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }

            @Override
            public void onFailure(int cacheId, Object obj, Throwable throwable) {
                callback.onFailure(-1, obj, throwable);
            }

            @Override
            public boolean onFailure(int cacheId, Object response) {
                return false;
            }
        });

    }

    @Override
    public void cancelAllRequest() {
        super.cancelAllRequest();
    }

    /**
     * Copies each share channel, the image and the summary from shareInfo into the event, then
     * posts it through a new EventBusController. shareInfo must not be null.
     */
    public static void postShare(BaseActivity act, BBSShareEvent event, int isCollect, String id, String url,
                                 GroupThreadPostsDetailShareInfoEntity shareInfo) {
        event.act = act;
        event.web_chat = shareInfo.web_chat;
        event.qzone = shareInfo.qzone;
        event.webchat_moments = shareInfo.webchat_moments;
        event.weibo = shareInfo.weibo;
        event.id = id;
        event.img = shareInfo.img;
        event.url = url;
        event.qq = shareInfo.qq;
        // isCollect comes from the caller, not from any cache, so the event carries whatever value
        // the caller holds.
        event.isCollect = isCollect;
        event.summary = shareInfo.summary;
        new EventBusController().postEvent(event);
    }

}
