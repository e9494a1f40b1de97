/*
 * Posts a reply to a group thread. The request is built from the cache's text, thread id, parent
 * post id, group id, password, type and uploaded URLs. On success the new post id is written back
 * into cache.pid.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.module.data.ThreadReplyModelEntity;
import com.welrozo.bbs.core.module.group.ui.cache.GroupNewThreadViewCache;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class GroupThreadReplyController extends RequestCancelBase {

    public static void toPostReplyThread(final BaseActivity activity,
                                   final GroupNewThreadViewCache cache, final UiCallback callback) {
        // cache.pid is sent as the parent post and then overwritten on success, so a second call
        // with the same cache sends the new post's pid.
        GroupSender.addGroupThreadReply(activity, cache.txt_content, cache.tid + "", cache.pid,
                "" + cache.groupId,
                cache.user_password, cache.type,
                cache.uploadedUrls, new ResponseListener() {
                    @Override
                    public void onSuccess(int cacheId) {

                    }

                    @Override
                    public void onSuccess(int cacheId, Object obj) {
                        if (obj != null && obj instanceof ThreadReplyModelEntity) {
                            ThreadReplyModelEntity entity = (ThreadReplyModelEntity) obj;
                            // Success needs both status 200 and a non-null result. If either is
                            // missing, onFailure(-1, obj, null) is called with no Throwable.
                            if (entity.status == 200) {
                                if (entity.result != null) {
                                    cache.pid = entity.result.pid;
                                    callback.sendSimpleSuccess();
                                } else {
                                    callback.onFailure(-1, obj, null);
                                }
                            } else {
                                callback.onFailure(-1, obj, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int cacheId, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(int cacheId, Object obj, Throwable throwable) {
                        // The transport error is dropped and null is passed instead, so callers
                        // must read the response object for any detail.
                        callback.onFailure(-1, obj, null);
                    }

                    @Override
                    public boolean onFailure(int cacheId, Object response) {
                        return false;
                    }
                });
    }

}
