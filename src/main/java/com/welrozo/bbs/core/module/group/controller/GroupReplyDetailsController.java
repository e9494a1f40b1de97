/*
 * Loads a reply's nested mini-replies one page at a time into a GroupReplyDetailsViewCache.
 * initReplys asks for page 1 and replaces viewCache.replyReply with the converted reply.
 * nextReplys asks for the page after the cached one and appends the new mini-replies to the cached
 * list. Both set hasMore by comparing pagecount with page, then call sendSimpleSuccess. Both read
 * groupThreadId and id from viewCache.replyReply, so it must be set before either is called.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.GroupGetMiniReplyListEntity;
import com.welrozo.bbs.core.module.group.converter.ReplyConverter;
import com.welrozo.bbs.core.module.group.ui.cache.GroupReplyDetailsViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import java.util.List;

public class GroupReplyDetailsController extends RequestCancelBase {

    /**
     * Returns GroupSender.getMiniReplyList's result. Unlike nextReplys, a wrong type, a non-200
     * status, missing data or a request failure produces no uiCallback call here.
     */
    public static boolean initReplys(final BaseActivity activity,
                                     final GroupReplyDetailsViewCache viewCache,
                                     final UiCallback uiCallback) {
        return GroupSender.getMiniReplyList(activity,
                viewCache.replyReply.groupThreadId, viewCache.replyReply.id,
                1, new ResponseListener() {
                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        if (obj == null
                                || !(obj instanceof GroupGetMiniReplyListEntity))
                            return;
                        GroupGetMiniReplyListEntity entity = (GroupGetMiniReplyListEntity) obj;
                        if (entity.status != 200 || entity.data == null)
                            return;
                        ReplyConverter converter = new ReplyConverter();
                        ReplyViewModel replyViewModel = converter
                                .changeToViewModel(entity.data);
                        // The whole reply is replaced, so page, pagecount and the list now come
                        // from the server's page-1 answer.
                        viewCache.replyReply = replyViewModel;
                        viewCache.isInit = true;
                        // More pages exist while pagecount is above page. For example, pagecount 3
                        // and page 1 gives true, and page 3 gives false.
                        if (viewCache.replyReply.miniReplyList.pagecount > viewCache.replyReply.miniReplyList.page) {
                            viewCache.hasMore = true;
                        } else {
                            viewCache.hasMore = false;
                        }

                        uiCallback.sendSimpleSuccess();
                    }

                    @Override
                    public boolean onFailure(int action, Object obj) {
                        return false;
                    }

                    @Override
                    public void onFailure(int action, Object obj, Throwable cause) {
                    }

                    @Override
                    public void onFailure(int action, Throwable cause) {

                    }
                });
    }

    public static boolean nextReplys(final BaseActivity activity,
                                     final GroupReplyDetailsViewCache viewCache,
                                     final UiCallback uiCallback) {
        // The next page is derived from the page last stored in the cache; for example, a cached
        // page 2 requests page 3.
        int nextPage = viewCache.replyReply.miniReplyList.page + 1;
        return GroupSender.getMiniReplyList(activity,
                viewCache.replyReply.groupThreadId, viewCache.replyReply.id,
                nextPage, new ResponseListener() {
                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        if (obj == null
                                || !(obj instanceof GroupGetMiniReplyListEntity))
                            return;
                        GroupGetMiniReplyListEntity entity = (GroupGetMiniReplyListEntity) obj;
                        if (entity.status != 200 || entity.data == null) {
                            uiCallback.onFailure(-1, entity, new Throwable(entity.msg));
                            return;
                        }
                        ReplyConverter converter = new ReplyConverter();
                        ReplyViewModel replyViewModel = converter
                                .changeToViewModel(entity.data);
                        // The labeled block lets an empty page skip the merge.
                        // viewCache.replyReply then keeps its old page number, so hasMore below is
                        // recomputed from the previous values and a retry asks for the same page.
                        viewModel:
                        {
                            List<MiniReplyViewModel> miniReplyViewModels = replyViewModel.miniReplyList.list;
                            if (miniReplyViewModels.size() <= 0)
                                break viewModel;
                            List<MiniReplyViewModel> cachedMiniReplies = viewCache.replyReply.miniReplyList.list;
                            // New mini-replies are appended to the cached list, and that grown
                            // list becomes the new model's list. Earlier pages stay in order,
                            // while page and pagecount now come from the server's latest answer.
                            cachedMiniReplies.addAll(miniReplyViewModels);
                            replyViewModel.miniReplyList.list = cachedMiniReplies;
                            viewCache.replyReply = replyViewModel;
                        }
                        // Same rule as in initReplys. For example, after the new page 3 with
                        // pagecount 3, hasMore turns false and paging should stop.
                        if (viewCache.replyReply.miniReplyList.pagecount > viewCache.replyReply.miniReplyList.page) {
                            viewCache.hasMore = true;
                        } else {
                            viewCache.hasMore = false;
                        }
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
}
