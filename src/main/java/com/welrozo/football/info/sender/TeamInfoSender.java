/*
 * Static helpers build team-related requests: each starts from buildCommonParams, adds its own
 * query fields and passes them to BaseSender.sendRequest with a numeric request code. The listener
 * receives the reply under that code (700, 701, 710, 1092, or a caller-supplied code).
 * requestTeamNewsPaged also keeps a caller-owned list of requested time points so each point is
 * fetched only once.
 */
package com.welrozo.football.info.sender;

import com.base.core.net.BaseSender;
import com.base.core.util.AppLogger;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TeamInfoSender extends BaseSender {

	public static void requestTeamNewsByTab(SocketRoomActivity mActivity, String tab, int tid, ResponseListener listener) {
		RequestParams params = buildCommonParams(mActivity);
		params.put("team_id", "" + tid);
		sendRequest(mActivity, 701, tab, params, listener, false);
	}

	public static void requestTeamInfo(SocketRoomActivity mActivity, int tid, ResponseListener listener) {
		RequestParams params = buildCommonParams(mActivity);
		params.put("team_id", "" + tid);
		sendRequest(mActivity, 700, "", params, listener, false);
	}

	public static void requestTeamMatches(SocketRoomActivity mActivity,
			String tab, int tid, ResponseListener listener) {
		RequestParams params = buildCommonParams(mActivity);
		params.put("team_id", "" + tid);
		sendRequest(mActivity, 710, tab, params, listener, false);
	}

	/**
	 * 已请求过的时间点不再重复请求；请求失败时清空记录
	 */
	public static void requestTeamNewsPaged(SocketRoomActivity mActivity,
			int msgClear, int teamId, boolean isRealtime, long newTime,
			ArrayList<String> loadedTime, int direction,
			ResponseListener callback, boolean pullRefresh) {
		// Negative times are clamped to 0, so -5 and 0 share the same "0" entry in loadedTime.
		if (newTime < 0) {
			newTime = 0;
		}
		if (!loadedTime.contains("" + newTime)) {

			RequestParams params = buildCommonParams(HuPuApp.getInstance());
			params.put("team_id", teamId);

			if (!isRealtime) {
				params.put("preload", "1");
			}

			// "day" and "direc" are sent only for a positive time; direction 0 sends no "direc" at
			// all.
			if (newTime > 0) {
				params.put("day", "" + newTime);
				if (direction > 0) {
					params.put("direc", "next");
				} else if (direction < 0) {
					params.put("direc", "prev");
				}
			}

			boolean flag = sendRequest(mActivity, msgClear, "", params, null, callback, pullRefresh);

			// A successful send records the time point so it is skipped next time; a failed send
			// clears every record so all points can be requested again.
			if (flag) {
				loadedTime.add("" + newTime);
			} else {
				loadedTime.clear();
			}
		}
	}

	public static void requestTagNews(SocketRoomActivity mActivity, int page,
			long leagueId, long teamid,String tagName, long cursor,
			ResponseListener callback) {
		AppLogger.error("TeamInfoSender","page="+page+",lid="+leagueId+",teamid="+teamid);
		RequestParams params = buildCommonParams(HuPuApp.getInstance());

		params.put("lid", leagueId + "");
		params.put("teamid", teamid+"");
		params.put("page", page + "");
		params.put("nid", cursor + "");
		// A null tag name omits "tagname"; otherwise it is URL-encoded as UTF-8, so "Man Utd" is
		// sent as "Man+Utd".
		if (tagName!=null) {
			try {
				params.put("tagname",URLEncoder.encode(tagName,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		sendRequest(mActivity, 1092, "", params,
				callback, false);
	}
}
