/*
 * Receives progress, success and failure notifications from BBSImageLoader loads that take a
 * callback, with each success or failure reporting the view, bitmap and URL involved.
 */
package com.welrozo.bbs.core.common.dal.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BBSLoadImageCallback {
	public void onLoadProgress(final long currentSize, final long totalSize);

	public void onLoadSuccess(final ImageView imageView, final Bitmap bitmap,
							  final String url, final boolean loadSuccess);

	public void onLoadFailue(final ImageView imageView, final Bitmap bitmap,
							 final String url);
}
