package com.welrozo.bbs.core.common.dal.image.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.c.a.a.b.a.h;
import com.c.a.b.a.g;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.image.AppConfig;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.FileSizeUtil;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * 用Universal Loader加载图片
 */
public class UniversalImageLoader extends SimpleImageLoader {
	private c_2 sdOptions;
	private c_2 normalOptions;
	private c_2 userheadIconOptions;
	private static Executor imageLoaderTaskExecutor;

	/**
	 * Double-checked locking: the field is volatile, so a thread that sees a non-null instance
	 * also sees it fully constructed.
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
	 * The executor is read only inside the constructor, so it takes effect only if this call is
	 * the one that creates the instance; later calls just overwrite the static field.
	 */
	public static UniversalImageLoader getInstance(Executor thread ) {

		imageLoaderTaskExecutor = thread;

		if (null == instance) {
			synchronized (UniversalImageLoader.class) {
				if (null == instance) {
					instance = new UniversalImageLoader();
				}
			}
		}
		return instance;
	}


	private int getHeapSize(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int myHeapSize = am.getMemoryClass();
		return 1024 * 1024 * myHeapSize;
	}

	/**
	 * Protected so subclasses can construct directly; everyone else should go through getInstance.
	 */
	protected UniversalImageLoader() {

		// The global configuration is applied only while d_2.a().b() is false, so a second
		// construction keeps the first configuration; the option sets below are rebuilt every
		// time.
		if (!d_2.a().b()) {
			int cacheInDay = 3;
			File outRemoteFilesPath = new File(FileSizeUtil.getCacheDirPath(
					BbsCore.context, AppConfig.imageDir));

			// Disk cache lives under AppConfig.imageDir in the cache dir; 200 * 1024 * 1024 =
			// 209,715,200 bytes. The same executor, or SingleHolder.THREAD_POOL_EXECUTOR when none
			// was supplied, is passed to both a() and b().
			e_2 config = new e_2.a_2(BbsCore.context)
					.b(cacheInDay).f(200 * 1024 * 1024)
					.b(new com.c.a.a.a.a.c_2(outRemoteFilesPath))
					.a(Runtime.getRuntime().availableProcessors())
					.b(imageLoaderTaskExecutor == null ? SingleHolder.THREAD_POOL_EXECUTOR : imageLoaderTaskExecutor).a(g.LIFO)
					.a(imageLoaderTaskExecutor == null ? SingleHolder.THREAD_POOL_EXECUTOR : imageLoaderTaskExecutor)
					.a(new h())
					.a(400, 800).b(400, 800, null)
					.b(new com.c.a.a.a.b.c_2())
					.a().c();
			d_2.a().a(config);
		}
		// Differs from normalOptions only in e(false).
		sdOptions = new c_2.a_2().b(true).d(true)
				.e(false).a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565).b((com.c.a.b.g.a_2) null).a(true)
				.d();
		normalOptions = new c_2.a_2().b(true).d(true).e(true)
				.a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565)
				.b((com.c.a.b.g.a_2) null)
				.a(true).d();
		// Same settings as normalOptions, plus the default head drawable passed to b, c and d.
		userheadIconOptions = new c_2.a_2().b(R.drawable.icon_bbs_def_head).c(R.drawable.icon_bbs_def_head).d(R.drawable.icon_bbs_def_head)
				.b(true).d(true).e(true)
				.a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).a(Bitmap.Config.RGB_565).b((com.c.a.b.g.a_2)null) .a(true).d();
	}

	@Override
	public void loadImage(String imageUrl, ImageView iv) {
		// Skipped whenever checkShouldNotLoadImg says so; loadImageAlways is the variant without
		// this check.
		if (!checkShouldNotLoadImg(iv, imageUrl)) {
			d_2.a().a(imageUrl, iv, normalOptions);
		}

	}

	@Override
	public void loadImageAlways(String imageUrl, ImageView iv) {
		super.loadImageAlways(imageUrl, iv);
		d_2.a().a(imageUrl, iv, normalOptions);
	}

	@Override
	public void loadImageFromSD(String path, ImageView iv) {
		super.loadImageFromSD(path, iv);
		path = "file://" + path;
		d_2.a().a(path, iv, sdOptions);

	}

	@Override
	public void loadImageSmall(String imageUrl, ImageView iv) {
		if (!checkShouldNotLoadImg(iv, imageUrl)) {
			// No options are passed here, unlike the other load methods.
			d_2.a().a(imageUrl, iv);
		}

	}

	@Override
	public void loadImageDefault(String imageUrl, ImageView iv,
			int defaultImageResId) {
		super.loadImageDefault(imageUrl, iv, defaultImageResId);

		// Options are built per call because the drawable varies with each caller.
		c_2 localOptions = new c_2.a_2()
				.b(defaultImageResId).c(defaultImageResId)
				.d(defaultImageResId).b(true)
				.d(true).e(true)
				.a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565)
				.b((com.c.a.b.g.a_2) null)
				.a(true).d();
		d_2.a().a(imageUrl, iv, localOptions);
	}


	@Override
	public void loadImageDetails(String imageUrl, final ImageView iv,
	                             final BBSLoadImageCallback callback) {
		super.loadImageDetails(imageUrl, iv, callback);
		// Uses NONE_SAFE and b(false), unlike the IN_SAMPLE_POWER_OF_2 used elsewhere.
		c_2 localOptions = new c_2.a_2()
				.b(false).d(true).e(true)
				.a(com.c.a.b.a.d_2.NONE_SAFE)
				.a(Bitmap.Config.RGB_565)
				.b((com.c.a.b.g.a_2) null)
				.a(true).d();

		d_2.a().a(imageUrl, iv, localOptions,
				new com.c.a.b.f.a_2() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							com.c.a.b.a.b_2 reason) {
						// The callback is not null-checked here, unlike loadHtmlImage and loadGif.
						callback.onLoadFailue(iv, null, imageUri);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap bitmap) {

						callback.onLoadSuccess(iv, bitmap, imageUri,
								false);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				},

				new com.c.a.b.f.b_2() {
					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						callback.onLoadProgress(current, total);
					}
				});
	}

	@Override
	public void loadHtmlImage(String imageUrl, final BBSLoadImageCallback callback) {
		super.loadHtmlImage(imageUrl, callback);
		c_2 localOptions = new c_2.a_2()
				.b(false).d(true)
				.e(true).a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565)
				.b((com.c.a.b.g.a_2) null)
				.a(true).d();

		// No view is passed in, so the result reaches the caller only through the callback.
		d_2.a().a(imageUrl, (com.c.a.b.a.e_2)null, localOptions,

				(com.c.a.b.f.a_2) new com.c.a.b.f.a_2() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							com.c.a.b.a.b_2 reason) {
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
					public void onLoadingCancelled(String s, View view) {

					}
				},

				(com.c.a.b.f.b_2) new com.c.a.b.f.b_2() {
					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						if (callback != null) {
							callback.onLoadProgress(current, total);
						}
					}
				});
	}

	@Override
	public void loadHeadIcon(String url, ImageView iv) {
		if (!checkShouldNotLoadImg(iv, url, R.drawable.icon_bbs_def_head)) {
			d_2.a().a(url, iv, userheadIconOptions);
		}
	}



	public void loadListHead(String url, ImageView imageView, int iconOptionsDrawable, final BBSLoadImageCallback callback){
		// Differs from the other per-call options by b(false) and a(false).
		c_2 localOptions = new c_2.a_2()
		.b(iconOptionsDrawable).c(iconOptionsDrawable).d(iconOptionsDrawable)
				.b(false).d(true).e(true)
				.a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2)
				.a(Bitmap.Config.RGB_565)
				.b((com.c.a.b.g.a_2) null)
				.a(false).d();
		d_2.a().a(url, imageView, localOptions, new com.c.a.b.f.a_2() {


			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, com.c.a.b.a.b_2 failReason) {
				if (callback != null) {
					callback.onLoadFailue((ImageView) view, null, s);
				}
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				if (callback != null) {
					callback.onLoadSuccess((ImageView) view, bitmap, s, false);
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});


	}
	
	@Override
	public void loadGif(String url, final BBSLoadImageCallback callback) {
		super.loadGif(url, callback);
		c_2 localOptions = new c_2.a_2().b(false)
				.d(true).d();
		// No view is passed; results go only to the callback, which reports the requested url
		// rather than imageUri.
		d_2.a().a(url,(com.c.a.b.a.e_2)null, localOptions, (com.c.a.b.f.a_2) new com.c.a.b.f.a_2() {

			@Override
			public void onLoadingStarted(String imageUri,
					View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri,
					View view, com.c.a.b.a.b_2 failReason) {
				if (callback != null) {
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
		}, (com.c.a.b.f.b_2) new com.c.a.b.f.b_2() {

			@Override
			public void onProgressUpdate(String imageUri,
					View view, int current, int total) {
				if (callback != null) {
					callback.onLoadProgress(current, total);
				}
			}
		});

	}

	public com.c.a.a.a.b_2 getDiskCache() {
		return d_2.a().f();
	}

	@Override
	public File getDiskCacheFile(String url) {
		return d_2.a().f().a(url);
	}

	@Override
	public Bitmap getCacheBitmap(String url) {
		super.getCacheBitmap(url);
		return d_2.a().c().b(url);
	}

	@Override
	public boolean hasImageInDisk(String url) {
		// Reports true only if a cache file is returned and it exists on disk.
		return getDiskCacheFile(url) != null && getDiskCacheFile(url).exists();
	}

	@Override
	public void cancelDownload() {
		super.cancelDownload();
		d_2.a().k();
	}

	@Override
	public void cancelRequest(ImageView imageView) {
		super.cancelRequest(imageView);
		d_2.a().b(imageView);
	}



}
