/*
 * Implements BBSImageLoader around the no-picture-mode check. loadImage(url, view), loadImageSmall
 * and loadImageHead run checkShouldNotLoadImg and return when it reports that mode, while the
 * other operations do nothing here and the lookups return false or null. The check relies on this
 * class's own getDiskCacheFile and loadImageFromSD, so a subclass that overrides those two changes
 * what is shown in that mode. SingleHolder keeps a thread pool for image work.
 */
package com.welrozo.bbs.core.common.dal.image.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.dal.image.BBSImageLoader;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.image.BbsCore;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleImageLoader implements BBSImageLoader {

	public SimpleImageLoader() {
	}

	@Override
	public void loadImage(String imageUrl, ImageView imageView) {
		if (checkShouldNotLoadImg(imageView, imageUrl)) {

			return;
		}
	}

	@Override
	public void loadImageSmall(String imageUrl, ImageView imageView) {
		if (checkShouldNotLoadImg(imageView, imageUrl)) {

			return;
		}
	}

	@Override
	public void loadImageMedium(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageBig(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageTeamIcon(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageHead(String imageUrl, ImageView imageView) {
		if (checkShouldNotLoadImg(imageView, imageUrl)) {

			return;
		}
	}

	@Override
	public void loadImage(String imageUrl, ImageView imageView,
						  final BBSLoadImageCallback callback) {

	}

	@Override
	public void loadImageByNetwork(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageSmallByNetwork(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageBigByNetwork(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageMediumByNetwork(String imageUrl, ImageView imageView) {

	}

	@Override
	public void loadImageDefault(String imageUrl, ImageView imageView,
								 int defaultImageId) {

	}

	@Override
	public void loadImageDefaultByNetwork(String imageUrl, ImageView imageView,
										  int defaultImageId) {

	}

	@Override
	public void loadImageDetails(String imageUrl, ImageView imageView,
								 BBSLoadImageCallback callback) {

	}

	@Override
	public void loadImageFromSD(String imagePath, ImageView imageView) {

	}

	@Override
	public void loadImageFromRes(int resId, ImageView imageView) {
	}

	@Override
	public void getImageBitmap(String imageUrl) {

	}

	@Override
	public void cancelRequest(ImageView imageView) {

	}

	@Override
	public void cancelDownload() {

	}

	@Override
	public boolean hasImageInDisk(String imageUrl) {

		return false;
	}

	@Override
	public File getDiskCacheFile(String imageUrl) {

		return null;
	}

	@Override
	public void loadHtmlImage(final String imgUrl,
							  final BBSLoadImageCallback callback) {

	}

	@Override
	public void loadGif(String urlForBanner,
						final BBSLoadImageCallback callback) {

	}

	/**
	 * Static nested holder: its fields are built when the class is first initialized, so the pool
	 * is created on first access to THREAD_POOL_EXECUTOR.
	 */
	protected static class SingleHolder {
		private static final int KEEP_ALIVE = 10;

		// 获取CPU个数
		private static final int CPU_COUNT = Runtime.getRuntime()
				.availableProcessors();
		// 最小线程池大小
		private static final int CORE_POOL_SIZE = Math.min(CPU_COUNT * 2, 5);
		// 最大线程池大小
		private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE + 5;
		/**
		 * Names threads ImageThread #1, #2 and so on, and runs them one step below normal
		 * priority.
		 */
		private final static ThreadFactory sThreadFactory = new ThreadFactory() {
			private final AtomicInteger mCount = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ImageThread #"
						+ mCount.getAndIncrement());
				thread.setPriority(Thread.NORM_PRIORITY - 1);
				return thread;
			}
		};
		private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
				256);
		/**
		 * Sizing by example: with 4 CPUs the core size is min(8, 5) = 5 and the maximum 10; with 1
		 * CPU they are 2 and 7. Because the queue holds 256 tasks, threads above the core count
		 * start only once it is full, and idle ones end after KEEP_ALIVE seconds. When all threads
		 * are busy and the queue is full, the oldest queued task is dropped to make room for the
		 * new one.
		 */
		protected final static Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
				CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	@Override
	public void clearMemoryCache() {

	}

	@Override
	public void clearDiskCache() {

	}

	@Override
	public void loadHeadIcon(String imageUrl, ImageView imageView) {

	}
	@Override
	public void loadImageAlways(String imageUrl, ImageView imageView) {

	}
	/**
	 * Uses the app's built-in default drawable as the fallback image.
	 */
	public boolean checkShouldNotLoadImg(ImageView imageView, String imageUrl) {

		return checkShouldNotLoadImg(imageView, imageUrl,
				R.drawable.icon_hupusport);
	}

	/**
	 * 无图模式下只显示磁盘缓存中的图片，否则显示默认图片；返回是否处于无图模式
	 */
	public boolean checkShouldNotLoadImg(ImageView imageView, String imageUrl,
										 int defaultDrawableId) {
		// Outside no-picture mode nothing is touched and false is returned, so the caller goes on
		// to load normally.
		boolean isNotLoadImg = BbsCore.isNoPicMode();
		if (isNotLoadImg) {
			try {
				// Because getDiskCacheFile returns null in this class, both lookups miss and the
				// default drawable is shown unless a subclass supplies the cache file.
				File imgFile = getDiskCacheFile(imageUrl);
				if (imgFile != null && imgFile.exists()) {
					String imgPath = imgFile.getPath();
					loadImageFromSD(imgPath, imageView);
				} else {
					// A miss on a URL ending in !thread-700x700.jpg retries with that suffix
					// removed, so name.jpg!thread-700x700.jpg is looked up as name.jpg; any other
					// miss, or a null or empty URL, shows the default drawable.
					if (!TextUtils.isEmpty(imageUrl)
							&& imageUrl.endsWith("!thread-700x700.jpg")) {
						String temp = imageUrl.replace("!thread-700x700.jpg",
								"");
						imgFile = getDiskCacheFile(temp);
						if (imgFile != null && imgFile.exists()) {
							String imgPath = imgFile.getPath();
							loadImageFromSD(imgPath, imageView);
						} else {
							imageView.setImageResource(defaultDrawableId);
						}
					} else {
						imageView.setImageResource(defaultDrawableId);
					}
				}

			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError while showing the image is logged, and the method still
				// returns true, so the caller skips the load.
				e.printStackTrace();
			}

		}
		return isNotLoadImg;

	}



	@Override
	public Bitmap getCacheBitmap(String imageUrl) {

		return null;
	}

}
