package com.welrozo.bbs.core.common.utils;

import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.monitor.net.Md5Util;

/**
 * Signs request parameters: the MD5 (lowercase hex) of the parameters sorted by key and joined as
 * "k1=v1&k2=v2...", with the key appended right after the last value.
 */
public class RequestSigner {

	public static String sign(RequestParams params, String key) {
		return Md5Util.md5(params.buildSignString(key));
	}
}
