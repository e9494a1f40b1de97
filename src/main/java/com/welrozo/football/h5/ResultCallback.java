/*
 * Single-method callback through which a string result is handed back to the caller.
 */
package com.welrozo.football.h5;

/**
 * 结果返回接口
 *
 */
public interface ResultCallback {
	public void onResult(String result);
}
