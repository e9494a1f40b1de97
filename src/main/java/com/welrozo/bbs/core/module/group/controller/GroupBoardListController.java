/*
 * Static request helpers for forum boards. Each one calls a GroupSender method with an anonymous
 * ResponseListener that turns the response into view-cache state or a UiCallback result.
 * toUpdateBoardList and toGetBoardList fill a GroupBoardListViewCache and then signal
 * sendSimpleSuccess. toGetMyBoardList copies fields into the caller's BoardViewModel and makes no
 * success call. todjustMyBoardlist and delAttentionGroup pass the response entity to
 * uiCallback.onSuccess with action 1. In every method, a failure that carries a response object
 * goes to uiCallback.onFailure with action -1.
 */
package com.welrozo.bbs.core.module.group.controller;

import com.welrozo.bbs.core.common.support.RequestCancelBase;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.data.BbsBaseEntity;
import com.welrozo.bbs.core.module.data.BoardEntity;
import com.welrozo.bbs.core.module.data.BoardListEntity;
import com.welrozo.bbs.core.module.data.GroupCategoryEntity;
import com.welrozo.bbs.core.module.group.converter.BoardConverter;
import com.welrozo.bbs.core.module.group.converter.BoardFullConverter;
import com.welrozo.bbs.core.module.group.ui.cache.GroupBoardListViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardFullViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BoardViewModel;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.CookieUtils;

public class GroupBoardListController extends RequestCancelBase {

    /**
     * Sends viewCache.reqStr and stores the parsed category data in viewCache.data.
     */
    public static void toUpdateBoardList(final BaseActivity activity,
                                         final GroupBoardListViewCache viewCache, final UiCallback uiCallback) {
        GroupSender.updateBoardList(activity, viewCache.reqStr,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        // Unlike toGetBoardList, this does not check type or status. Whatever
                        // arrives is cast, stored as viewCache.data, and reported as success.
                        GroupCategoryEntity data = (GroupCategoryEntity) obj;
                        viewCache.data = data;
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

    /**
     * Returns GroupSender.getBoardList's result. On status 200 it converts the board data with
     * BoardFullConverter, marks the cache initialized, and records the current user id before
     * signalling success.
     */
    public static boolean toGetBoardList(final BaseActivity activity,
                                         final GroupBoardListViewCache viewCache, final UiCallback uiCallback) {
        return GroupSender.getBoardList(activity, true, new ResponseListener() {

            @Override
            public void onSuccess(int action) {

            }

            @Override
            public void onSuccess(int action, Object obj) {
                // Success needs a non-null BoardListEntity whose status is 200.
                if (obj != null && obj instanceof BoardListEntity
                        && ((BoardListEntity) obj).status == 200) {
                    BoardListEntity boardListEntity = (BoardListEntity) obj;
                    BoardFullConverter converter = new BoardFullConverter();
                    BoardFullViewModel data = converter
                            .changeToViewModel(boardListEntity.data);
                    viewCache.boardFullViewModel = data;
                    viewCache.isInit = true;
                    // The uid is parsed from BbsCore.getCookie2(). A missing uid is stored as an
                    // empty string, so currentUid is never null after a successful load.
                    String uid = CookieUtils.parseUid(BbsCore.getCookie2());
                    if (uid == null) {
                        uid = "";
                    }
                    viewCache.currentUid = uid;
                    uiCallback.sendSimpleSuccess();
                } else if (obj != null && obj instanceof BoardListEntity) {
                    BoardListEntity boardListEntity = (BoardListEntity) obj;
                    uiCallback.onFailure(-1, boardListEntity, new Throwable(boardListEntity.msg));
                }

            }

            @Override
            public boolean onFailure(int action, Object obj) {
                return false;
            }

            @Override
            public void onFailure(int action, Object obj, Throwable cause) {
                // Request failures keep the action code -1 used by every failure here, not the
                // listener's action.
                uiCallback.onFailure(-1, obj, cause);
            }

            @Override
            public void onFailure(int action, Throwable cause) {

            }
        });
    }

    /**
     * Converts the server's board with BoardConverter and copies groupList, boardName and id into
     * the BoardViewModel passed in, rather than replacing it. uiCallback is used only for
     * failures.
     */
    public static void toGetMyBoardList(final BaseActivity activity,
                                        final BoardViewModel viewCache, final UiCallback uiCallback) {
        GroupSender.getMyBoardList(activity, false,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        // instanceof is false for null, so a null response is also ignored here.
                        if (!(obj instanceof BoardEntity))
                            return;
                        BoardEntity boardEntity = (BoardEntity) obj;
                        BoardConverter converter = new BoardConverter();
                        BoardViewModel data = converter
                                .changeToViewModel(boardEntity);
                        viewCache.groupList = data.groupList;
                        viewCache.boardName = data.boardName;
                        viewCache.id = data.id;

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

    /**
     * Sends requestString through GroupSender.adjustMyBoardlist. Any BbsBaseEntity response is
     * passed on as success with action 1 whatever its status, so the status is left to the UI
     * callback to check.
     */
    public static void todjustMyBoardlist(final BaseActivity activity,
                                          String requestString, final UiCallback uiCallback) {
        GroupSender.adjustMyBoardlist(activity, requestString,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        if (obj == null)
                            return;
                        if (!(obj instanceof BbsBaseEntity))
                            return;
                        BbsBaseEntity entity = (BbsBaseEntity) obj;

                        // Passes the raw response object, not the cast entity.
                        uiCallback.onSuccess(1, obj);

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

    /**
     * Removes the attention on group groupid, passing 0 as the third argument of
     * GroupSender.delGroupAttention.
     */
    public static void delAttentionGroup(final BaseActivity activity, int groupid,
                                         final UiCallback uiCallback) {

        GroupSender.delGroupAttention(activity, groupid, 0,
                new ResponseListener() {

                    @Override
                    public void onSuccess(int action) {

                    }

                    @Override
                    public void onSuccess(int action, Object obj) {
                        if (obj == null)
                            return;
                        if (obj instanceof BbsBaseEntity) {
                            BbsBaseEntity entity = (BbsBaseEntity) obj;
                            // Status 200 becomes onSuccess with action 1. Any other status becomes
                            // a failure with the server message as the Throwable text.
                            if (entity.status == 200) {
                                uiCallback.onSuccess(1, obj);
                            } else {
                                uiCallback.onFailure(-1, entity,
                                        new Throwable(entity.msg));
                            }
                        }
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
                        // Only this method forwards failures that have no response object, using a
                        // null object.
                        uiCallback.onFailure(-1, null, cause);
                    }
                });
    }

}
