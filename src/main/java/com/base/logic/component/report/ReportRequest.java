/*
 * Sends the report of a chosen reason as request 100235. The call adds report_id, type and typeid
 * to the common parameters built for the activity, and the response goes to the given
 * ResponseListener.
 */
package com.base.logic.component.report;

import com.base.core.net.BaseSender;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.ui.ResponseListener;

public class ReportRequest extends BaseSender {

	/**
	 * 发送举报
	 * 
	 * @param activity
	 * @param id
	 *            上报原因ID号
	 * @param type
	 *            上报原因类型
	 * @param typeid
	 *            举报类型id
	 * @param callback
	 */
	public static void sendReport(SocketRoomActivity activity, final int id,
			final String type, final String typeid, final ResponseListener callback) {
		RequestParams params = buildCommonParams(activity);
		params.put("report_id", id);
		params.put("type", type);
		params.put("typeid", typeid);

		sendRequest(activity, 100235, params, callback);
	}

}
