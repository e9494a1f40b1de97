package com.welrozo.framework.android.callback;

/**
 * Receives what a LoadTask loaded.
 */
public interface ResultCallback {

	/**
	 * Runs in the background on the raw loaded data; null keeps the raw data.
	 */
	Object process(Object raw);

	void onResult(Object data);

	void onEmpty(Object data);
}
