package com.welrozo.framework.android.constant;

/**
 * Activity result codes.
 */
public class ResultCode {
	/**
	 * A finished admiration payment; the value that JsBridge.RESPONSE_SUCCESSCODE_ADMIRATION and
	 * ADMIRE_RESULT_CODE (585) are compared with.
	 */
	public static final int SUCCESS = 585;
}
