/*
 * Sends a new reply for a thread through GroupSender.addReplyByApp. The thread id, the replied-to
 * and quoted reply ids, the text and the uploaded image URLs all come from a
 * GroupCommentViewCache. When the server answers with status 200 and data, the returned reply
 * becomes a ReplyViewModel in viewCache.newReply before the UI is told of success. Bad statuses
 * and request failures that carry a response object reach uiCallback.onFailure.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.GroupPostAddRePlyByAppEntity;
import com.welrozo.bbs.core.module.group.converter.ReplyConverter;
import com.welrozo.bbs.core.module.group.ui.cache.GroupCommentViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

public class BaseReplyController extends RequestCancelBase {

    /**
     * Returns whatever GroupSender.addReplyByApp returns. viewCache.replyReply and
     * viewCache.quoteReply must be non-null, because their ids are read before the request is
     * sent.
     */
    public static boolean toPostNewReply(final BaseActivity activity, final GroupCommentViewCache viewCache,
                                         final UiCallback uiCallback) {
        return GroupSender.addReplyByApp(activity, viewCache.threadId,
                viewCache.replyReply.id, viewCache.quoteReply.id, viewCache.replyContent, viewCache.uploadedUrls,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        // A null or unexpected response type is dropped with no callback, so the
                        // UI gets neither success nor failure.
                        if (obj == null || !(obj instanceof GroupPostAddRePlyByAppEntity))
                            return;
                        GroupPostAddRePlyByAppEntity entity = (GroupPostAddRePlyByAppEntity) obj;
                        // A non-200 status, or status 200 with no data, is reported as a failure
                        // with the server message as the Throwable text.
                        if (entity.status != 200 || entity.data == null) {
                            uiCallback.onFailure(-1, entity, new Throwable(entity.msg));
                            return;
                        }
                        ReplyConverter converter = new ReplyConverter();
                        ReplyViewModel replyViewModel = converter.changeToViewModel(entity.data);
                        // The cache is set before sendSimpleSuccess, so the success handler can
                        // read the new reply from it.
                        viewCache.newReply = replyViewModel;
                        uiCallback.sendSimpleSuccess();
                    }

                    @Override
                    public boolean onFailure(int action, Object obj) {
                        return false;
                    }

                    @Override
                    public void onFailure(int action, Object obj, Throwable cause) {
                        uiCallback.onFailure(-1, obj, cause);
                    }

                    @Override
                    public void onFailure(int action, Throwable cause) {

                    }
                });
    }

    @Override
    public void cancelAllRequest() {
        super.cancelAllRequest();
    }

}
