/*
 * Wraps the Universal Image Loader singleton. Each call that touches the loader goes through
 * loader, which initialises the singleton on first use with default options. The options passed on
 * each call are built by options with the caller's placeholder resource. The display methods bind
 * the image to an ImageView. The Context form of load only downloads and reports progress and
 * completion to an ImageLoadCallback. isCached and getCacheDirPath query the disk cache and the
 * cache directory.
 */
package com.base.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 应用的图片加载入口：在 Universal Image Loader 之上，按需初始化，内存和磁盘都缓存。
 */
public class ImageLoader {

	/**
	 * Initialises only once, so later calls with another context reuse the first configuration;
	 * the application context keeps the singleton from holding an Activity.
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options(0)).build());
		}
		return loader;
	}

	/**
	 * One resource id serves as the loading, empty-URI and failure image, with 0 for none; RGB_565
	 * uses 2 bytes per pixel instead of ARGB_8888's 4, so a 100×100 bitmap takes 20000 bytes
	 * rather than 40000, but it has no alpha.
	 */
	private static DisplayImageOptions options(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void displayImage(ImageView view, String url) {
		displayImage(view, url, 0);
	}

	public static void displayImage(ImageView view, String url, int defaultRes) {
		// A null view returns before its context is needed.
		if (view == null) {
			return;
		}
		loader(view.getContext()).displayImage(url, view, options(defaultRes));
	}

	/**
	 * Same as displayImage, under another name.
	 */
	public static void display(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes);
	}

	public static void loadImage(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes);
	}

	public static void load(ImageView view, String url, int defaultRes) {
		displayImage(view, url, defaultRes);
	}

	/** 只下载，不绑定视图；进度和结果交给 callback（视图参数为 null）。 */
	public static void load(Context context, String url, final ImageLoadCallback callback) {
		loader(context).loadImage(url, null, options(0), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			// Failure is not forwarded: the callback gets no call when a download fails.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (callback != null) {
					// Loaded and shown fire back to back, both with a null view, because nothing
					// is bound.
					callback.onImageLoaded(null, loadedImage, imageUri);
					callback.onImageShown(null, loadedImage, imageUri);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				if (callback != null) {
					callback.onProgress(current, total);
				}
			}
		});
	}

	public static boolean isCached(Context context, String url) {
		if (url == null) {
			return false;
		}
		// Looks only at the disk cache, so an image held in memory but not yet written to disk
		// reads false; this call also initialises the loader.
		File file = DiskCacheUtils.findInCache(url, loader(context).getDiskCache());
		return file != null && file.exists();
	}

	public static String getCacheDirPath(Context context) {
		// Resolves the directory through StorageUtils without initialising the loader.
		return StorageUtils.getCacheDirectory(context.getApplicationContext()).getAbsolutePath();
	}
}
