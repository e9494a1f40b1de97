/*
 * Loads images into views through the Universal Image Loader library, using one lazily created
 * instance of this class. The constructor configures the process-wide ImageLoader once, with a
 * size-limited LRU disk cache, a weak-reference memory cache and the supplied or shared executor.
 * It then builds three reusable option sets. Each load method picks one of those sets or builds
 * its own per call, then forwards to displayImage or loadImage. Callback-based methods relay the
 * library's failure, completion and progress events to a BBSLoadImageCallback, and the cache and
 * cancel methods read or stop the same global ImageLoader.
 */
package com.welrozo.bbs.core.common.dal.image.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.image.AppConfig;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.FileSizeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 用Universal Loader加载图片
 */
public class UniversalImageLoader extends SimpleImageLoader {
	/**
	 * Option sets built in the constructor: sdOptions serves loadImageFromSD, normalOptions serves
	 * loadImage and loadImageAlways, and userheadIconOptions serves loadHeadIcon.
	 */
	private DisplayImageOptions sdOptions;
	private DisplayImageOptions normalOptions;
	private DisplayImageOptions userheadIconOptions;
	/**
	 * Read only by the constructor, and only while the global ImageLoader is not yet initialised,
	 * so a value set after that has no effect on which executor runs tasks.
	 */
	private static Executor imageLoaderTaskExecutor;

	/**
	 * Double-checked lazy creation; volatile makes other threads see the instance only after its
	 * constructor has finished.
	 */
	public static volatile UniversalImageLoader instance = null;
	public static UniversalImageLoader getInstance() {
		if (null == instance) {
			synchronized (UniversalImageLoader.class) {
				if (null == instance) {
					instance = new UniversalImageLoader();
				}
			}
		}
		return instance;
	}


	/**
	 * The executor is stored before the instance check, so it reaches the configuration only if
	 * this call creates the first instance; later calls just overwrite the field.
	 */
	public static UniversalImageLoader getInstance(Executor executor ) {

		imageLoaderTaskExecutor = executor;

		if (null == instance) {
			synchronized (UniversalImageLoader.class) {
				if (null == instance) {
					instance = new UniversalImageLoader();
				}
			}
		}
		return instance;
	}


	/**
	 * Converts the memory class, which ActivityManager reports in megabytes, into bytes: a class
	 * of 64 gives 64 * 1024 * 1024 = 67,108,864.
	 */
	private int getHeapSize(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int myHeapSize = am.getMemoryClass();
		return 1024 * 1024 * myHeapSize;
	}

	protected UniversalImageLoader() {

		// The global configuration is applied only while the loader is not initialised yet, so a second
		// construction keeps the first configuration; the option sets below are rebuilt every
		// time.
		if (!ImageLoader.getInstance().isInited()) {
			// The configuration below sizes the pool to the processor count and runs queued tasks
			// newest-first (LIFO). It caps decoded images kept in memory and saved to disk at 400
			// by 800 pixels.
			int threadPriority = 3;
			File outRemoteFilesPath = new File(FileSizeUtil.getCacheDirPath(
					BbsCore.context, AppConfig.imageDir));
			DiskCache diskCache;
			// If the LRU cache cannot be opened on that directory, diskCache becomes null and that
			// null is still handed to the builder.
			try {
				diskCache = new LruDiskCache(outRemoteFilesPath, new Md5FileNameGenerator(), 200 * 1024 * 1024);
			} catch (IOException e) {
				diskCache = null;
			}

			// Disk cache lives under AppConfig.imageDir in the cache dir; 200 * 1024 * 1024 =
			// 209,715,200 bytes. The same executor, or SingleHolder.THREAD_POOL_EXECUTOR when none
			// was supplied, is passed as both task executors.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BbsCore.context)
					.threadPriority(threadPriority).diskCacheSize(200 * 1024 * 1024)
					.diskCache(diskCache)
					.threadPoolSize(Runtime.getRuntime().availableProcessors())
					.taskExecutorForCachedImages(imageLoaderTaskExecutor == null ? SingleHolder.THREAD_POOL_EXECUTOR : imageLoaderTaskExecutor).tasksProcessingOrder(QueueProcessingType.LIFO)
					.taskExecutor(imageLoaderTaskExecutor == null ? SingleHolder.THREAD_POOL_EXECUTOR : imageLoaderTaskExecutor)
					.memoryCache(new WeakMemoryCache())
					.memoryCacheExtraOptions(400, 800).diskCacheExtraOptions(400, 800, null)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.denyCacheImageMultipleSizesInMemory().build();
			// The configuration is stored in the global ImageLoader that every method below calls
			// through getInstance.
			ImageLoader.getInstance().init(config);
		}
		// Differs from normalOptions only in considerExifParams(false).
		sdOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).postProcessor((BitmapProcessor) null).resetViewBeforeLoading(true)
				.build();
		// Samples large images down by powers of two and decodes them as RGB_565, which uses two
		// bytes per pixel.
		normalOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor((BitmapProcessor) null)
				.resetViewBeforeLoading(true).build();
		// Same settings as normalOptions, plus the default head drawable for loading, empty and failed.
		userheadIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_bbs_def_head).showImageForEmptyUri(R.drawable.icon_bbs_def_head).showImageOnFail(R.drawable.icon_bbs_def_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).postProcessor((BitmapProcessor) null) .resetViewBeforeLoading(true).build();
	}

	@Override
	public void loadImage(String imageUrl, ImageView iv) {
		// A request is made only when checkShouldNotLoadImg returns false; otherwise nothing is
		// sent to the library.
		if (!checkShouldNotLoadImg(iv, imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, iv, normalOptions);
		}

	}

	@Override
	public void loadImageAlways(String imageUrl, ImageView iv) {
		// Unlike loadImage, no check gates this request: the superclass call runs first and the
		// display always follows.
		super.loadImageAlways(imageUrl, iv);
		ImageLoader.getInstance().displayImage(imageUrl, iv, normalOptions);
	}

	@Override
	public void loadImageFromSD(String path, ImageView iv) {
		super.loadImageFromSD(path, iv);
		path = "file://" + path;
		ImageLoader.getInstance().displayImage(path, iv, sdOptions);

	}

	@Override
	public void loadImageSmall(String imageUrl, ImageView iv) {
		if (!checkShouldNotLoadImg(iv, imageUrl)) {
			// No options are passed, so the library's default display options apply instead of
			// normalOptions.
			ImageLoader.getInstance().displayImage(imageUrl, iv);
		}

	}

	@Override
	public void loadImageDefault(String imageUrl, ImageView iv,
			int defaultImageResId) {
		super.loadImageDefault(imageUrl, iv, defaultImageResId);

		// Built per call because the placeholder varies; defaultImageResId is shown while loading,
		// for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImageResId).showImageForEmptyUri(defaultImageResId)
				.showImageOnFail(defaultImageResId).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor((BitmapProcessor) null)
				.resetViewBeforeLoading(true).build();
		ImageLoader.getInstance().displayImage(imageUrl, iv, options);
	}


	@Override
	public void loadImageDetails(String imageUrl, final ImageView iv,
	                             final BBSLoadImageCallback callback) {
		super.loadImageDetails(imageUrl, iv, callback);
		// Uses NONE_SAFE and no memory cache, unlike the IN_SAMPLE_POWER_OF_2 used elsewhere.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor((BitmapProcessor) null)
				.resetViewBeforeLoading(true).build();

		// Start and cancel events are ignored. Failure reports a null bitmap, and success passes
		// false as the last argument. callback must be non-null here because it is called without
		// a check.
		ImageLoader.getInstance().displayImage(imageUrl, iv, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason reason) {
						callback.onLoadFailue(iv, null, imageUri);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap bitmap) {

						callback.onLoadSuccess(iv, bitmap, imageUri,
								false);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				},

				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						// Passes the library's current and total counts through unchanged.
						callback.onLoadProgress(current, total);
					}
				});
	}

	@Override
	public void loadHtmlImage(String imageUrl, final BBSLoadImageCallback callback) {
		super.loadHtmlImage(imageUrl, callback);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor((BitmapProcessor) null)
				.resetViewBeforeLoading(true).build();

		// Loads with no target view and a null target size. Because cacheInMemory is false, the
		// result is kept only in the disk cache.
		ImageLoader.getInstance().loadImage(imageUrl, (ImageSize)null, options,

				(ImageLoadingListener) new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason reason) {
						callback.onLoadFailue((ImageView) view, null,
								imageUri);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap bitmap) {

						callback.onLoadSuccess((ImageView) view, bitmap,
								imageUri, false);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				},

				(ImageLoadingProgressListener) new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						// Progress is skipped for a null callback, but the failure and completion
						// handlers above call callback directly.
						if (callback != null) {
							callback.onLoadProgress(current, total);
						}
					}
				});
	}

	@Override
	public void loadHeadIcon(String url, ImageView iv) {
		// The default head drawable is also given to the check, and userheadIconOptions shows it
		// while loading, for an empty URI and on failure.
		if (!checkShouldNotLoadImg(iv, url, R.drawable.icon_bbs_def_head)) {
			ImageLoader.getInstance().displayImage(url, iv, userheadIconOptions);
		}
	}



	/**
	 * Not an override. callback may be null here because every use is guarded, and no progress
	 * listener is attached.
	 */
	public void loadListHead(String url, ImageView imageView, int iconOptionsDrawable, final BBSLoadImageCallback callback){
		// Differs from the other per-call options by no memory cache and no view reset.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(iconOptionsDrawable).showImageForEmptyUri(iconOptionsDrawable).showImageOnFail(iconOptionsDrawable)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.postProcessor((BitmapProcessor) null)
				.resetViewBeforeLoading(false).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {


			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callback != null) {
					callback.onLoadFailue((ImageView) view, null, imageUri);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (callback != null) {
					callback.onLoadSuccess((ImageView) view, bitmap, imageUri, false);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});


	}
	
	@Override
	public void loadGif(String url, final BBSLoadImageCallback callback) {
		super.loadGif(url, callback);
		// Only cache flags are set, so scaling, bitmap format and EXIF handling fall back to
		// library defaults rather than the RGB_565 settings used elsewhere.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().loadImage(url,(ImageSize)null, options, (ImageLoadingListener) new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri,
					View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri,
					View view, FailReason failReason) {
				if (callback != null) {
					// Reports the url that was requested rather than the imageUri the library
					// passes in.
					callback.onLoadFailue((ImageView) view, null, url);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri,
					View view, Bitmap bitmap) {
				if (callback != null) {
					callback.onLoadSuccess(((ImageView) view),
							bitmap, url, false);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri,
					View view) {
			}
		}, (ImageLoadingProgressListener) new ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri,
					View view, int current, int total) {
				if (callback != null) {
					callback.onLoadProgress(current, total);
				}
			}
		});

	}

	public DiskCache getDiskCache() {
		return ImageLoader.getInstance().getDiskCache();
	}

	@Override
	public File getDiskCacheFile(String url) {
		// Returns the file the disk cache maps this url to. The file may not exist yet, which is
		// what hasImageInDisk checks.
		return ImageLoader.getInstance().getDiskCache().get(url);
	}

	@Override
	public Bitmap getCacheBitmap(String url) {
		super.getCacheBitmap(url);
		// Searches the memory cache for entries of any size stored under this URI and returns the
		// first match, or null when there is none.
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		return bitmaps.isEmpty() ? null : bitmaps.get(0);
	}

	@Override
	public boolean hasImageInDisk(String url) {
		// Looks the file up twice and is true only when the cache returns a file that exists on
		// disk.
		return getDiskCacheFile(url) != null && getDiskCacheFile(url).exists();
	}

	@Override
	public void cancelDownload() {
		super.cancelDownload();
		// stop halts the whole global loader, not a single view's request.
		ImageLoader.getInstance().stop();
	}

	@Override
	public void cancelRequest(ImageView imageView) {
		super.cancelRequest(imageView);
		// Cancels only the display task bound to this view; other requests keep running.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
	}



}
