/*
 * Download listener: success and failure get the request type, headers and File; progress reports
 * loaded against total size.
 */
package com.welrozo.bbs.core.module.callback;

import okhttp3.Headers;

import java.io.File;

/**
 * @category 文件下载监听器
 *
 */
public interface OKDownloadCallback {
	public void onSuccess(int reqType, Headers headers, File file);

	public void onFailure(int reqType, Headers header, Throwable throwable, File file);

	public void onProgressChanged(long loaded_size, long total_size);

}
