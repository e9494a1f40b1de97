/*
 * Base response for the reply and list entities in this package. It pulls the common envelope out
 * of a server reply: message, status, raw data, uid, result, an optional notice and an optional
 * error object.
 */
package com.welrozo.bbs.core.module.data;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class BbsBaseEntity extends BaseResponse {

	/**
	 * msg : 操作失败，请重试 status : 502 data : null
	 */

	public String msg;
	public int status;
	public Object data;
	/**
	 * 当前用户userid
	 */
	public int uid;
	public NoticeEntity notice;
	public String result;
	/**
	 * 错误码
	 */
	public int error_id;
	/**
	 * 错误信息
	 */
	public String error_text;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		msg = dataJson.optString("msg");
		status = dataJson.optInt("status");
		// data keeps whatever raw JSON value sits under data, or null when absent; subclasses may
		// overwrite it.
		data = dataJson.opt("data");
		uid = dataJson.optInt("uid");
		result = dataJson.optString("result");
		JSONObject noticeobj = dataJson.optJSONObject("notice");
		if (noticeobj != null) {
			notice = new NoticeEntity();
			notice.paser(noticeobj);
		}
		// The error object is optional; when absent, error_id stays 0 and error_text stays null.
		JSONObject erroObj = dataJson.optJSONObject("error");
		if (erroObj != null) {
			error_id = erroObj.optInt("id");
			error_text = erroObj.optString("text");
		}
	}
}
