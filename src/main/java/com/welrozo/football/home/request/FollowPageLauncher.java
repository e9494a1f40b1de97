/*
 * Builds and sends follow-related requests. Each static method starts from buildCommonParams, adds
 * its own fields, and passes the params with a numeric request code and the caller's listener to
 * the inherited sendRequest. No state is kept between calls. followUsers and followUser both use
 * code 1113 with the keys "follow" and "unfollow", so one endpoint serves batch and single
 * changes.
 */
package com.welrozo.football.home.request;

import com.base.core.net.BaseSender;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.LeagueInfo;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

import java.util.LinkedList;

/**
 * 关注页面请求
 */

public class FollowPageLauncher extends BaseSender {

	/**
	 * 关注话题
	 * 
	 * @param context
	 * @param lid
	 * @param tid
	 * @param is_follow
	 * @param callback
	 */
	public static void followTopic(SocketRoomActivity context, int lid,
			int tid, byte is_follow, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);
		// lid, tid and is_follow go out as decimal strings through the "" + concatenation. The
		// byte prints as a number, so is_follow 1 becomes "1".
		params.put("lid", "" + lid);
		params.put("tid", "" + tid);
		params.put("is_follow", "" + is_follow);

		sendRequest(context, 100116, params, callback);
	}

	/**
	 * 取消关注话题
	 * 
	 * @param context
	 * @param lid
	 * @param tid
	 * @param is_follow
	 * @param callback
	 */
	public static void unfollowTopic(SocketRoomActivity context, int lid,
			int tid, byte is_follow, ResponseListener callback) {
		// The fields are the same as in followTopic and only the request code differs, so here
		// is_follow does not choose between following and unfollowing.
		RequestParams params = buildCommonParams(context);
		params.put("lid", "" + lid);
		params.put("tid", "" + tid);
		params.put("is_follow", "" + is_follow);

		sendRequest(context, 100117, params, callback);
	}

	public static void setGameFollow(SocketRoomActivity context, int matchID,
			byte follow, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);
		params.put("game_id", "" + matchID);
		// Any positive byte picks code 115, while 0 or a negative value picks 114. For example,
		// follow 1 sends 115 and follow -1 sends 114.
		if (follow > 0)
			sendRequest(context, 115, params, callback);
		else
			sendRequest(context, 114, params, callback);
	}

	/**
	 * 设置通知
	 * 
	 * @param context
	 * @param notification
	 * @param callback
	 */
	public static void setNotification(SocketRoomActivity context,
			int notification, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);
		params.put("notification", "" + notification);
		sendRequest(context, 660, params, callback, false);
	}

	/**
	 * 批量提交关注与取消关注
	 *
	 * @param context
	 * @param userlist
	 * @param callback
	 * @param follow
	 *            未使用
	 */
	public static void followUsers(SocketRoomActivity context,
			LinkedList<LeagueInfo> userlist, ResponseListener callback, int follow) {
		// The common params come from the application instance, not from the passed activity.
		RequestParams params = buildCommonParams(HuPuApp.getInstance());
		// followIds gets only teams whose isFollow is 1. Any other flag value puts the id in
		// unfollowIds.
		StringBuffer followIds = new StringBuffer(), unfollowIds = new StringBuffer();

		// Visits every team of every league. With an empty list, or leagues without teams, both
		// buffers stay empty.
		for (int i = 0; i < userlist.size(); i++) {
			for (int j = 0; j < userlist.get(i).teams.size(); j++) {
				if (userlist.get(i).teams.get(j).isFollow == 1) {
					followIds.append(userlist.get(i).teams.get(j).teamId);
					followIds.append(",");
				} else {
					unfollowIds.append(userlist.get(i).teams.get(j).teamId);
					unfollowIds.append(",");
				}
			}
		}

		// Strips the trailing comma, so teams 5 and 8 give "5,8," and then "5,8". An empty buffer
		// is left as it is, and that side is sent as an empty string.
		if (followIds.length() > 1)
			followIds.deleteCharAt(followIds.length() - 1);
		if (unfollowIds.length() > 1)
			unfollowIds.deleteCharAt(unfollowIds.length() - 1);

		params.put("follow", followIds.toString());
		params.put("unfollow", unfollowIds.toString());
		// Both id lists travel in one request, so one call can follow some teams and unfollow
		// others at the same time.
		sendRequest(context, 1113, "", params, callback, false);
	}

	/**
	 * 关注或取消关注一个对象
	 * 
	 * @param context
	 * @param uid
	 * @param callback
	 * @param follow
	 *            大于0为关注，否则取消
	 */
	public static void followUser(SocketRoomActivity context, int uid, ResponseListener callback,
			int follow) {
		RequestParams params = buildCommonParams(HuPuApp.getInstance());
		// Only one key is set per call: follow 3 sends follow=uid, while follow 0 or below sends
		// unfollow=uid.
		if (follow > 0) {
			params.put("follow", uid);
		} else {
			params.put("unfollow", uid);
		}

		sendRequest(context, 1113, "", params, callback, false);
	}

	/**
	 * 获取关注列表
	 * 
	 * @param context
	 * @param callback
	 */
	public static void loadFollowList(SocketRoomActivity context, ResponseListener callback) {
		RequestParams params = buildCommonParams(context);
		sendRequest(context, 70103, params, callback);
	}

}
