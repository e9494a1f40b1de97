package com.base.core.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Reports download progress, then a background-loaded notice before display, then a notice once
 * the image is shown.
 */
public interface ImageLoadCallback {

	/**
	 * 加载中进度更新
	 * 
	 * @param current_length
	 * @param total_length
	 */
	void onProgress(long current_length, long total_length);

	/**
	 * 下载完毕
	 * 
	 * @param v
	 * @param bitmap
	 * @param uri
	 */
	void onImageShown(ImageView v, Bitmap bitmap, String uri);

	/**
	 * 后台下载完毕但是还没显示到界面上
	 * 
	 * @param v
	 * @param bitmap
	 * @param uri
	 */
	void onImageLoaded(ImageView v, Bitmap bitmap, String uri);

}
