/*
 * Callback through which search keyword red-point results come back as a string array.
 */
package com.welrozo.bbs.core.module.connect.eventcallback;

public interface BBSSearchRedPointCallBack {
	/**
	 * 搜索关键字红点结果返回接口
	 */
	public void onSearchResult(String[] result);
}
