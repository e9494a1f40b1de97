/*
 * Loads the first page and later pages of a user's own threads or favorited threads into a
 * UserThreadsListViewCache, 20 per page. The cache's type picks the request. TYPE_POST_THREADS
 * asks for posted threads and any other value asks for favorites, and the same test sets the
 * empty-list text on first load. Each response is converted into a UserThreadViewModel. The first
 * load replaces the cache's model, while a next-page load appends the new threads to the cached
 * list. hasMore is cleared whenever a page returns fewer than 20 threads.
 */
package com.welrozo.bbs.core.module.user.controller;

import static com.welrozo.bbs.core.module.user.app.UserConstants.TYPE_POST_THREADS;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.GetGroupGetUserThreadListEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.sender.UserSender;
import com.welrozo.bbs.core.module.user.converter.UserThreadConverter;
import com.welrozo.bbs.core.module.user.ui.cache.UserThreadsListViewCache;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserThreadViewModel;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;

import java.util.List;

/**
 * 类说明
 * 用户帖子相关请求控制类
 */
public class UserThreadListController extends RequestCancelBase {
    /**
     *
     * 获取用户主贴或者收藏帖子
     */
    public static boolean initUserThreadList(BaseActivity activity, final UserThreadsListViewCache viewCache, final UiCallback uiCallback) {
        // One listener handles whichever of the two requests is sent below, as both are checked
        // against the same entity type.
        ResponseListener listenter = new ResponseListener() {
            @Override
            public void onSuccess(int stateCode) {
            }

            @Override
            public void onSuccess(int stateCode, Object responseObj) {
                if (responseObj != null && responseObj instanceof GetGroupGetUserThreadListEntity) {
                    GetGroupGetUserThreadListEntity entity = (GetGroupGetUserThreadListEntity) responseObj;
                    if (entity.status == 200) {
                        if (entity.data != null) {
                            UserThreadConverter converter=new UserThreadConverter();
                            UserThreadViewModel viewModel = converter.changeToViewModel(entity.data);
                            viewCache.viewModel = viewModel;
                            // isInit turns true only when the page has threads. An empty but
                            // successful page leaves isInit as it was and still reports success.
                            if(viewCache.viewModel.list!=null&&viewCache.viewModel.list.size()>0)
                                viewCache.isInit=true;
                            // A full page may mean more exist: 20 results set hasMore true and 19
                            // set it false. A final page of exactly 20 leaves hasMore true until a
                            // later request returns fewer.
                            if (viewModel.list.size() < 20)
                                viewCache.hasMore = false;
                            else
                                viewCache.hasMore = true;
                            // Success carries no data, and the caller reads the result from
                            // viewCache.
                            uiCallback.sendSimpleSuccess();
                        } else
                            uiCallback.onFailure(-1, responseObj);
                    } else
                        uiCallback.onFailure(-1, responseObj, new Throwable(entity.msg));
                }
            }

            @Override
            public void onFailure(int type, Throwable error) {
            }

            @Override
            public void onFailure(int type, Object responseObj, Throwable error) {
                // Transport failures are forwarded unchanged with code -1.
                uiCallback.onFailure(-1, responseObj, error);
            }

            @Override
            public boolean onFailure(int stateCode, Object responseObj) {
                return false;
            }
        };
        // The empty-list text is set before the request goes out, so it is in place whatever the
        // response.
        if (viewCache.type == TYPE_POST_THREADS) {
            viewCache.noDataText="暂时未发过帖子，点击屏幕刷新";
            // The first load always asks for page 1 with 20 per page.
            return UserSender.getUserThreadList(activity, viewCache.uid,viewCache.username, 20, 1, listenter);
        } else {
            viewCache.noDataText="没有收藏的帖子，点击屏幕刷新";
            return UserSender.getUserFavoriteThreadList(activity, viewCache.uid,viewCache.username, 20, 1, listenter);
        }
    }

    /**
     * 获取用户主贴或者收藏帖子的下一页
     *
     * @param activity
     * @param viewCache
     * @param uiCallback
     */
    public static boolean nextUserThreadList(BaseActivity activity, final UserThreadsListViewCache viewCache,
                                  final UiCallback uiCallback) {
        ResponseListener  listenter = new ResponseListener() {
            @Override
            public void onSuccess(int stateCode) {
            }
            @Override
            public void onSuccess(int stateCode, Object responseObj) {
                if (responseObj != null && responseObj instanceof GetGroupGetUserThreadListEntity) {
                    GetGroupGetUserThreadListEntity entity = (GetGroupGetUserThreadListEntity) responseObj;
                    if (entity.status == 200) {
                        // With null data under status 200, the next-page path reports neither
                        // success nor failure.
                        if (entity.data != null) {
                            UserThreadConverter converter=new UserThreadConverter();
                            UserThreadViewModel viewModel = converter.changeToViewModel(entity.data);
                            // hasMore is set from this page alone, before the append. For example,
                            // 20 new threads keep it true and 7 clear it.
                            if (viewModel.list.size() < 20)
                                viewCache.hasMore = false;
                            else
                                viewCache.hasMore = true;
                            // When the page has threads, the new model keeps its own fields,
                            // including the page number returned. It then takes the old list with
                            // the new items appended. A cache of 40 threads receiving 20 more thus
                            // ends with 60. An empty page keeps the old model, so its page stays
                            // the same and the next call asks for that same page again.
                            if (viewModel.list.size() > 0) {
                                // The cached list is changed in place, so any holder of the old
                                // list sees the appended items too.
                                List<ThreadInfoViewModel> mThreadInfoViewModels = viewCache.viewModel.list;
                                mThreadInfoViewModels.addAll(viewModel.list);
                                viewModel.list = mThreadInfoViewModels;
                                viewCache.viewModel = viewModel;
                            }
                            uiCallback.sendSimpleSuccess();
                        }
                    } else
                        uiCallback.onFailure(-1, responseObj, new Throwable(entity.msg));
                }
            }
            @Override
            public void onFailure(int type, Throwable error) {
            }
            // In the next-page path, transport failures are not forwarded to uiCallback, unlike
            // the first load.
            @Override
            public void onFailure(int type, Object responseObj, Throwable error) {
            }
            @Override
            public boolean onFailure(int stateCode, Object responseObj) {
                return false;
            }
        };

        // viewCache.viewModel must already hold a loaded page, because the next page number is its
        // page plus 1. For example, a cache at page 1 requests page 2.
        if (viewCache.type == TYPE_POST_THREADS) {
            return UserSender.getUserThreadList(activity, viewCache.uid,viewCache.username, 20, viewCache.viewModel.page + 1, listenter);
        } else {
            return UserSender.getUserFavoriteThreadList(activity, viewCache.uid,viewCache.username, 20, viewCache.viewModel.page + 1, listenter);
        }
    }
    /**
     * Only calls the base cancellation, and this class keeps no request state of its own.
     */
    @Override
    public void cancelAllRequest() {
        super.cancelAllRequest();
    }
}
