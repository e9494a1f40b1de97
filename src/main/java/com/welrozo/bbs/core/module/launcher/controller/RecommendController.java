/*
 * Fetches the recommended-post list through SystemSender, converts each response with
 * RecommendListConverter, stores the result in a shared RecommendViewCache and then tells the UI
 * through UiCallback. toGetRecommendList and toLoadRecommendList request the first page, passing 1
 * and the cursor strings "0", and replace the cached list. nextIndex must run only after one of
 * them has succeeded, because it reads the stamp and lastId cursor left in the cache and appends
 * the next page to the cached items. A response that is not a GetRecommendListEntity, and any
 * transport failure, reach the UI as onFailure with code -1.
 */
package com.welrozo.bbs.core.module.launcher.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.module.data.GetRecommendListEntity;
import com.welrozo.bbs.core.module.data.RecommendListModelEntity;
import com.welrozo.bbs.core.module.launcher.converter.RecommendListConverter;
import com.welrozo.bbs.core.module.launcher.ui.cache.RecommendViewCache;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendListViewModel;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendViewModel;
import com.welrozo.bbs.core.module.sender.SystemSender;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.StringUtils;

import java.util.List;

public class RecommendController extends RequestCancelBase {

    /**
     * Sends the first-page request with the boolean flag set to true; apart from that flag it is
     * identical to toLoadRecommendList. The return value is whatever SystemSender.getRecommendList
     * returns.
     */
    public static boolean toGetRecommendList(BaseActivity activity, final RecommendViewCache viewCache, final UiCallback uiCallback) {
        return SystemSender.getRecommendList(activity, 1, "0", "0", true, new ResponseListener() {
            @Override
            public void onFailure(int requestCode, Object response, Throwable throwable) {
                uiCallback.onFailure(-1, response, throwable);
            }

            @Override
            public void onSuccess(int requestCode, Object response) {
                // A null response fails the instanceof test as well, so it takes the failure
                // branch.
                if (response != null && response instanceof GetRecommendListEntity) {
                    RecommendListModelEntity recommendListModelEntity = ((GetRecommendListEntity) response).data;
                    // If data is null, the converter returns an empty view model, so hasMore and
                    // the cursors keep that model's defaults.
                    RecommendListViewModel recommendListViewModel = new RecommendListConverter().changeToViewModel(recommendListModelEntity);
                    viewCache.hasMore = recommendListViewModel.nextPage;
                    // Replaces the cached list completely; nothing from earlier pages survives a
                    // first-page load.
                    viewCache.recmmendListViewModel = recommendListViewModel;
                    // isInit and lastSuccressTimes are set only by the two first-page methods;
                    // nextIndex leaves them unchanged.
                    viewCache.isInit = true;
                    viewCache.lastSuccressTimes = System.currentTimeMillis();
                    String cookie = StringUtils.getValue(BbsCore.getCookie2());
                    // The empty string stands in for a missing cookie value, so currentUid is
                    // never left null after a success.
                    if (cookie == null) {
                        cookie = "";
                    }
                    viewCache.currentUid = cookie;
                    uiCallback.sendSimpleSuccess();
                } else {
                    uiCallback.onFailure(-1, response);
                }
            }

            // The cacheId overloads are not used by this controller. This one returns false, and
            // the other two are empty.
            @Override
            public boolean onFailure(int cacheId, Object obj) {
                return false;
            }

            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }
        });
    }

    /**
     * Same flow as toGetRecommendList, except that false is passed as the fourth sender argument.
     */
    public static boolean toLoadRecommendList(BaseActivity activity, final RecommendViewCache viewCache, final UiCallback uiCallback) {
        return SystemSender.getRecommendList(activity, 1, "0", "0", false, new ResponseListener() {
            @Override
            public void onFailure(int requestCode, Object response, Throwable throwable) {
                uiCallback.onFailure(-1, response, throwable);
            }

            @Override
            public void onSuccess(int requestCode, Object response) {
                if (response != null && response instanceof GetRecommendListEntity) {
                    RecommendListModelEntity recommendListModelEntity = ((GetRecommendListEntity) response).data;
                    RecommendListViewModel recommendListViewModel = new RecommendListConverter().changeToViewModel(recommendListModelEntity);
                    viewCache.hasMore = recommendListViewModel.nextPage;
                    viewCache.recmmendListViewModel = recommendListViewModel;
                    viewCache.isInit = true;
                    viewCache.lastSuccressTimes = System.currentTimeMillis();
                    String cookie = StringUtils.getValue(BbsCore.getCookie2());
                    if (cookie == null) {
                        cookie = "";
                    }
                    viewCache.currentUid = cookie;
                    uiCallback.sendSimpleSuccess();
                } else {
                    uiCallback.onFailure(-1, response);
                }
            }

            @Override
            public boolean onFailure(int cacheId, Object obj) {
                return false;
            }

            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }
        });
    }

    public static boolean nextIndex(BaseActivity activity, final RecommendViewCache viewCache, final UiCallback uiCallback) {
        // Sends 0 instead of 1, together with the cursor from the last response. If
        // recmmendListViewModel is still null, because no first page has loaded, this line throws
        // before any request is sent.
        return SystemSender.getRecommendList(activity, 0, viewCache.recmmendListViewModel.stamp, viewCache.recmmendListViewModel.lastId, false, new ResponseListener() {
            @Override
            public void onFailure(int requestCode, Object response, Throwable throwable) {
                uiCallback.onFailure(-1, response, throwable);
            }

            @Override
            public void onSuccess(int requestCode, Object response) {
                if (response != null && response instanceof GetRecommendListEntity) {
                    RecommendListModelEntity recommendListModelEntity = ((GetRecommendListEntity) response).data;
                    RecommendListViewModel recommendListViewModel = new RecommendListConverter().changeToViewModel(recommendListModelEntity);
                    List<RecommendViewModel> recommendViewModels = recommendListViewModel.recommendViewModels;
                    List<RecommendViewModel> oldRecommendViewModels = viewCache.recmmendListViewModel.recommendViewModels;
                    // The new items are added in place to the list that is already cached, and
                    // that same list object is then moved onto the new view model. Items therefore
                    // build up across pages while stamp, lastId and nextPage come from the newest
                    // response. For example, 20 cached items plus a page of 10 leaves one list of
                    // 30, and the cursor of the second response is used for the next call.
                    oldRecommendViewModels.addAll(recommendViewModels);
                    recommendListViewModel.recommendViewModels = oldRecommendViewModels;
                    // Once nextPage reports no further page, hasMore lets callers stop calling
                    // nextIndex.
                    viewCache.hasMore = recommendListViewModel.nextPage;
                    viewCache.recmmendListViewModel = recommendListViewModel;
                    uiCallback.sendSimpleSuccess();
                } else {
                    uiCallback.onFailure(-1, response);
                }
            }

            @Override
            public boolean onFailure(int cacheId, Object obj) {
                return false;
            }

            @Override
            public void onSuccess(int cacheId) {

            }

            @Override
            public void onFailure(int cacheId, Throwable throwable) {

            }
        });
    }

    /**
     * Only delegates to RequestCancelBase; it adds no behaviour of its own.
     */
    @Override
    public void cancelAllRequest() {
        super.cancelAllRequest();
    }
}
