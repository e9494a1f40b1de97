/*
 * Keeps decoded resource bitmaps and one rounded placeholder in a memory-bounded LRU cache held by
 * a lazily created singleton, keyed by integer resource id. getBitmap looks in the cache first
 * and, on a miss, decodes the resource, scales it if both sizes are non-zero, and stores it. Any
 * decode or allocation failure returns a shared 1x1 bitmap instead. release empties the cache and
 * drops the singleton, so later use must start again from getInstance. The static sample-size
 * helpers are independent of the cache and work only on BitmapFactory.Options bounds.
 */
package com.base.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import android.support.v4.util.LruCache;

import com.welrozo.framework.android.util.IoUtils;

import java.io.InputStream;

/**
 * Bitmap内存管理器
 */
public class BitmapPool {

	/**
	 * Key 0 holds the placeholder, so it shares the cache with resource ids.
	 */
	private static final Integer PLACEHOLDER_KEY = Integer.valueOf(0);
	private static BitmapPool sInstance;
	/**
	 * Not used by any method shown here.
	 */
	private byte[] LOCK = new byte[0];
	/**
	 * Created once by initEmptyBitmap and returned on every failed decode or allocation; it is
	 * never cached.
	 */
	private Bitmap emptyBitmap = null;
	private Context context = null;
	private LruCache<Integer, Bitmap> bitmapCache = null;

	private BitmapPool(Context context) {
		this.context = context.getApplicationContext();
		// The budget is in bytes, one sixteenth of the maximum heap, matching sizeOf below, which
		// counts each bitmap's pixel bytes.
		final int cacheSize = (int)Runtime.getRuntime().maxMemory() / 16;
		bitmapCache = new LruCache<Integer, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * The first caller's context decides the application context used for all decoding.
	 */
	public static BitmapPool getInstance(Context context) {
		if (sInstance == null)
			sInstance = new BitmapPool(context);
		return sInstance;
	}

	private void initEmptyBitmap() {
		if (emptyBitmap == null) {
			emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		}
	}

	public void release() {
		if (bitmapCache != null) {
			bitmapCache.evictAll();
		}
		// After this, every cache call on this instance fails, because bitmapCache is null.
		bitmapCache = null;
		sInstance = null;
	}

	/**
	 * 从Resource解码，并在width和height都不为0时缩放到该大小
	 */
	private Bitmap decodeScaledResource(int resId, int width, int height) {
		// The stream is closed right after decoding, before any scaling.
		InputStream inputStream = context.getResources().openRawResource(resId);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		IoUtils.close(inputStream);
		// Width and height scale independently, so the aspect ratio may change: a 200x100 source
		// asked for 100x100 gets factors 0.5 and 1.0.
		if (width != 0 && height != 0) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = ((float)width / bitmapWidth);
			float scaleHeight = ((float)height / bitmapHeight);
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
					bitmapHeight, matrix, false);
			// The unscaled source is recycled so only the resized copy stays in memory.
			bitmap.recycle();
			bitmap = resizedBitmap;
		}
		return bitmap;
	}

	/**
	 * 是否不在缓存中
	 */
	public boolean isNotCached(int resId) {
		// LruCache.get also marks the entry as recently used.
		return getCachedBitmap(resId) == null;
	}

	/**
	 * 获得本地Bitmap
	 */
	public Bitmap getBitmap(int resId) {
		return this.getBitmap(resId, 0, 0);
	}

	/**
	 * 获得本地Bitmap
	 */
	public Bitmap getBitmap(int resId, int width, int height) {
		initEmptyBitmap();
		// The cache key is only resId, so a cached bitmap is returned at whatever size it was
		// first decoded, ignoring width and height.
		Bitmap bitmap = getCachedBitmap(resId);
		if (bitmap == null) {
			try {
				bitmap = decodeScaledResource(resId, width, height);
				putCachedBitmap(resId, bitmap);
			} catch (OutOfMemoryError e) {
				AppLogger.errorDefault("BitmapPool getBitmap OOM id:" + resId);
				// The failure is not cached, so the next call for this id tries to decode again.
				bitmap = emptyBitmap;
			} catch (Exception e) {
				AppLogger.errorDefault("BitmapPool getBitmap exception e:" + e);
				bitmap = emptyBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * 获得半透明圆角占位Bitmap
	 */
	public Bitmap createPlaceholderBitmap(int width, int height) {
		initEmptyBitmap();
		// Only one placeholder is kept, so later calls with other sizes get the first bitmap
		// created.
		Bitmap bitmap = getCachedBitmap(PLACEHOLDER_KEY);
		if (bitmap == null) {
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				// Black at alpha 0x66, about 40 percent opaque, drawn with 10-pixel corner radii.
				paint.setColor(0x66000000);
				canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), 10, 10, paint); // 圆角
				putCachedBitmap(PLACEHOLDER_KEY, bitmap);
			} catch (OutOfMemoryError e) {
				bitmap = emptyBitmap;
			} catch (Exception e) {
				bitmap = emptyBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * 从内存缓存中获得Bitmap
	 */
	private Bitmap getCachedBitmap(int resId) {
		return bitmapCache.get(resId);
	}

	/**
	 * 放进缓存
	 */
	private void putCachedBitmap(int resId, Bitmap bitmap) {
		bitmapCache.put(resId, bitmap);
	}

	public int getMemoryClassMb() {
		return ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * @func 获取采样率
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// reqWidth is passed as the minimum side length and reqHeight as the pixel budget.
		int initialSize = computeSampleSize(options, reqWidth, reqHeight);
		int roundedSize;
		// Values up to 8 round up to a power of two (5 becomes 8), larger ones up to a multiple of
		// 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// -1 disables a bound. For a 1000x800 image with a 50000-pixel budget, lowerBound is
		// ceil(sqrt(16)) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		// The pixel budget wins when it needs more reduction than the side-length limit allows;
		// with no side limit, upperBound is 128, so the example above returns 4.
		if (upperBound < lowerBound)
			return lowerBound;
		if ((maxNumOfPixels == -1) && (minSideLength == -1))
			return 1;
		else if (minSideLength == -1)
			return lowerBound;
		else
			return upperBound;
	}
}
