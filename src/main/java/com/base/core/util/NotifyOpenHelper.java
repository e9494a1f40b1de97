/*
 * Sets or cancels a follow on a game and reports the outcome to the fragment that asked. follow
 * either shows a notification prompt dialog and keeps the request in the pending fields, or sends
 * the request through FollowPageLauncher with a FollowCallback. A later follow call with a null
 * item or callback resumes the kept request. FollowCallback shows a toast and tells the fragment
 * to update or undo its follow display.
 */
package com.base.core.util;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.FollowItem;
import com.welrozo.football.data.IntResultEntity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.home.games.SoccerGameFragment;
import com.welrozo.football.info.fragment.GamesFragment;
import com.welrozo.football.match.activity.MatchActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.ToastUtil;

public class NotifyOpenHelper {

    private GamesListFragment pendingCallback;// 等待开启通知的回调
    private FollowItem pendingData; // 等待开启通知的数据

    private static String failMessageFormat = MatchActivity.ALARM_FAIL_FORMAT;
    private static String successMessageFormat = MatchActivity.ALARM_SET_FORMAT;
    private static String cancelMessage = "闹钟取消成功";

    /**
     * Created on the first getInstance call; the pending fields live on this one instance, so they
     * persist across calls until overwritten.
     */
    private static NotifyOpenHelper instance;

    private NotifyOpenHelper() {

    }

    public static NotifyOpenHelper getInstance() {
        if (instance == null) {
            instance = new NotifyOpenHelper();
        }
        return instance;
    }


    // 设置或取消关注

    public void follow(FollowItem data,
                       GamesListFragment callback, SocketRoomActivity context) {

        // 未传入时使用等待开启通知时保存的现场

        if (data == null || callback == null) {
            // Both values are replaced together even when only one of them is null, so a call
            // cannot pair a new item with a saved callback.
            data = pendingData;
            callback = pendingCallback;
        }

        // The prompt is shown only when push is globally off and followState is zero or below; any
        // other state goes straight to the request.
        if (!HuPuApp.pushEnabled && data.followState <= 0) {

            // 保存现场
            pendingCallback = callback;
            pendingData = data;

            // 全局没有开启通知时，提示用户开启

            DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_notify");
            dialogBuilder.setTitle(context.getString(R.string.push_title)).setContent(context.getString(R.string.push_open_notify))
                    .setPositiveText(context.getString(R.string.open_notify)).setNegativeText(context.getString(R.string.cancel));
            // No request is sent on this path; the saved pair waits for a later follow call made
            // with nulls.
            DialogFactory.showDialog(context.getSupportFragmentManager(), dialogBuilder.build(), null, context);


        } else {

            FollowCallback followCallback = new FollowCallback(data, callback);
            // The item's current followState is sent as is, and the outcome arrives in
            // FollowCallback.onSuccess.
            FollowPageLauncher.setGameFollow(
                    context, data.gameId, data.followState, followCallback);
        }
    }

    class FollowCallback extends DefaultCallback {

        private FollowItem data;

        BaseWebFragment callback;

        public FollowCallback(FollowItem data,
                              BaseWebFragment callback) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int type, Object object) {
            super.onSuccess(type, object);

            // Only IntResultEntity responses are handled; any other object is ignored after the
            // base class has run.
            if (object instanceof IntResultEntity) {
                IntResultEntity response = (IntResultEntity) object;
                // A result other than 1 counts as failure. The toast fills the fail text with the
                // home name, then the away name, and the fragment is asked to undo its change.
                if (response == null || response.result != 1) {

                    ToastUtil.showToast(callback.getActivity(), String.format(
                            failMessageFormat, data.homeName, data.awayName)
                    );

                    if (callback instanceof SoccerGameFragment) {
                        ((SoccerGameFragment) callback).toggleFollow(data);
                    } else if (callback instanceof GamesFragment) {
                        ((GamesFragment) callback).revertFollow(data);
                    }

                } else {
                    if (data.followState == 0) {
                        Object activity = callback.getActivity();
                        if (activity instanceof BaseActivity) {

                        }
                    }

                    // On success a SoccerGameFragment opens the follow page and a GamesFragment
                    // gets updateFollow; other fragment types get only the toast.
                    if (callback instanceof SoccerGameFragment) {
                        ((SoccerGameFragment) callback).openFollowPage(data);

                    } else if (callback instanceof GamesFragment) {
                        ((GamesFragment) callback).updateFollow(data);
                    }


                    // 开启关注
                    if (type == 114) {

                        String home = data.homeName;
                        String guest = data.awayName;
                        ToastUtil.showToast(callback.getActivity(),
                                String.format(successMessageFormat,
                                        home, guest)
                        );
                    }

                    // 取消关注
                    if (type == 115) {
                        ToastUtil.showToast(
                                callback.getActivity(), cancelMessage
                        );
                    }
                }
            }
        }
    }

}
