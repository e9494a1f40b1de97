/*
 * Decodes, downsamples, scales, rotates and recompresses images toward a budget of about 480*800
 * pixels, or 400*400 for the size estimate. The loaders first decode bounds only and pass them to
 * computeSampleSize, which returns a power of two or a multiple of eight. They then decode and use
 * computeScaleRatio to resize so that width times height lands near the budget. The compress
 * methods write quality-30 JPEGs into the same cache tmp folder BitmapSaver uses and return the
 * path. Each method that takes a Bitmap recycles it when it returns a different one, so callers
 * must keep only the result.
 */
package com.welrozo.bbs.core.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.BitmapTransforms;
import com.welrozo.framework.android.util.FileSizeUtil;
import com.welrozo.framework.android.util.HashUtils;
import com.welrozo.framework.android.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();

	public static Bitmap loadBitmapFromUri(ContentResolver contentResolver, Uri imageUri) {
		InputStream inputStream = null;
		Bitmap dstBmp = null;
		Bitmap srcBmp = null;

		try {
			inputStream = contentResolver.openInputStream(imageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // 只读取图片尺寸
			BitmapFactory.decodeStream(inputStream, null, options);
			IoUtils.closeQuietly(inputStream);
			// The bounds-only decode consumes the stream, so the real decode needs a fresh one.
			inputStream = contentResolver.openInputStream(imageUri);
			// For a 4000x3000 image, sqrt(12,000,000/384,000) is 5.59, which is raised to 6 and
			// then rounded to the power of two 8.
			options.inSampleSize = computeSampleSize(options, -1, 480 * 800);

			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inPurgeable = true;
			options.inTempStorage = new byte[16 * 1024];
			// After this decode, outWidth and outHeight hold the sampled size, for example
			// 500x375.
			srcBmp = BitmapFactory.decodeStream(inputStream, null, options);
			if (srcBmp == null) {
				return null;
			}
			// For the 500x375 sample, the ratio is sqrt(384,000/187,500), about 1.43, giving
			// 715x536; the ratio can exceed 1 and enlarge the image.
			double ratio = computeScaleRatio(options.outWidth * options.outHeight, 480 * 800);
			dstBmp = Bitmap.createScaledBitmap(srcBmp,
					(int) (options.outWidth * ratio), (int) (options.outHeight * ratio), true);
			if (dstBmp != srcBmp) {
				BitmapTransforms.recycleBitmap(srcBmp);

			}
		} catch (FileNotFoundException e) {
			// Only a missing file is caught here, and the method then returns null.
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			System.gc();
		}

		return dstBmp;
	}

	public static Bitmap loadBitmapFromPath(String filePath) {
		Bitmap dstBitmap = null;
		Bitmap srcBitmap = null;

		// Rotation is read from EXIF before decoding; an unreadable file gives 0.
		int degree = getExifRotation(filePath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只读取图片尺寸

		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = computeSampleSize(options, -1, 480 * 800);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		options.inPurgeable = true;
		options.inTempStorage = new byte[16 * 1024];

		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			// Decoding through the file descriptor reuses the options from the bounds pass, so
			// outWidth and outHeight now describe the sampled bitmap.
			srcBitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
			double ratio = computeScaleRatio(options.outWidth * options.outHeight, 480 * 800);
			Matrix matrix = new Matrix();
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			// Each factor maps the decoded side onto the ratio-adjusted target, truncated to int
			// first. A single createBitmap therefore both resizes and applies the EXIF rotation,
			// and at 90 or 270 degrees the output's width and height are swapped.
			float scaleX = ((float) (int) (options.outWidth * ratio) / width);
			float scaleY = ((float) (int) (options.outHeight * ratio) / height);
			matrix.postScale(scaleX, scaleY);
			matrix.postRotate(degree);
			dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
			if (dstBitmap != srcBitmap) {
				BitmapTransforms.recycleBitmap(srcBitmap);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly((OutputStream) null);
			System.gc();
		}

		return dstBitmap;
	}

	public static int[] getScaledSizeFromUri(Context context, Uri imageUri) {
		// The Uri must resolve to a readable file path; only bounds are decoded, so no pixel
		// memory is allocated.
		String imageFilePath = UriPathUtils.getPath(context, imageUri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只读取图片尺寸
		BitmapFactory.decodeFile(imageFilePath, options);
		options.inSampleSize = computeSampleSize(options, -1, 400 * 400);
		// The ratio uses the full-size bounds from the bounds-only decode: 800x600 gives
		// sqrt(160,000/480,000), about 0.577, and returns {461, 346}.
		double ratio = computeScaleRatio(options.outWidth * options.outHeight, 400 * 400);
		int width = (int) (ratio * options.outWidth);
		int height = (int) (ratio * options.outHeight);

		int[] dim = new int[]{width, height};

		System.gc();

		return dim;
	}

	public static Bitmap loadScaledBitmapFromUri(Context context, Uri imageUri) {
		String imageFilePath = UriPathUtils.getPath(context, imageUri);
		return loadCompressedBitmap(imageFilePath);
	}

	public static Bitmap loadCompressedBitmap(String imageFilePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true; // 只读取图片尺寸
		Bitmap bitmap;
		BitmapFactory.decodeFile(imageFilePath, opt);

		int width = opt.outWidth;
		int height = opt.outHeight;
		// The factor is the larger of width/480 and height/800; 1920x1080 gives max(4.0, 1.35) =
		// 4.
		float scale = width / 480.f;

		if (scale < height / 800.f) {
			scale = height / 800.f;
		}

		// 依次设置属性
		opt.inJustDecodeBounds = false;
		// Truncation gives 0 for images inside 480x800; the decoder treats any value of 1 or less
		// as 1 and rounds other values down to a power of two.
		opt.inSampleSize = (int) scale;
		opt.inDither = false;
		opt.inTempStorage = new byte[16 * 1024];

		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(imageFilePath));
			bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opt);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// If the sampled decode fails, a full-size decode is tried before giving up with null.
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(imageFilePath);
				if (bitmap == null) {
					return null;
				}
			}
			// Round-tripping through a quality-30 JPEG in memory returns a bitmap that carries
			// that compression loss; the decoded bitmap is recycled once it is encoded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos); // 压缩格式
			bitmap.recycle();
			return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(is);
		}


		return null;
	}

	public static String compressToCachePath(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true; // 只读取图片尺寸
		BitmapFactory.decodeFile(path, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		// Only width drives sampling here: 1200 pixels wide gives 3, anything up to 400 wide stays
		// at 1, and height is ignored.
		float scale = width / 400.f;
		if (scale <= 1.0f) {
			scale = 1f;
		}
		opt.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
		opt.inSampleSize = (int) scale;
		opt.inDither = false; // Disable Dithering mode
		// RGB_565 halves pixel memory compared with ARGB_8888 and drops alpha, which JPEG output
		// cannot keep anyway.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inTempStorage = new byte[16 * 1024];
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		if (bitmap == null) {
			return null;
		}
		// The name starts with a hash of the cookie plus an underscore when that hash is
		// non-empty. It then adds the formatted source size, an MD5 of the path and the original
		// bounds, so one source file under one cookie always maps to one cache name.
		String cookie2 = BbsCore.getCookie2();
		String prefixStr = HashUtils.hash(cookie2);
		Md5FileNameGenerator digest = new Md5FileNameGenerator();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(prefixStr)) {
			sb.append(prefixStr).append("_");
		}
		File f = new File(path);
		sb.append("byte").append(FileSizeUtil.formatSize(f.length())).append("_")
			.append(digest.generate(path)).append("_sampleapp_android_w")
			.append(width).append("h").append(height).append(".png");
		File fb = new File(FileSizeUtil.getCacheDirPath(BbsCore.context, "sampleapp/fb/cache"));
		File fbTmp = new File(fb.getPath() + "/tmp");
		fbTmp.mkdirs();
		// Any file already at this name is overwritten by the stream below.
		fbTmp = new File(fbTmp.getPath() + "/" + sb.toString());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fbTmp);
			// The output is written as a quality-30 JPEG, and the bitmap is recycled only after
			// the stream is closed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
			fos.flush();
			fos.close();
			bitmap.recycle();
		} catch (Exception e) {
			IoUtils.closeQuietly(fos);
			bitmap.recycle();
			return null;
		}
		// When writing fails, null is returned instead of the path.
		return fbTmp.getAbsolutePath();
	}

	/**
	 * Uses the same pipeline and naming as compressToCachePath, but the sample factor fits the
	 * image into 480x800 by its larger relative side, as in loadCompressedBitmap.
	 */
	public static String compressToCachePathScaled(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true; // 只读取图片尺寸
		BitmapFactory.decodeFile(path, opt);

		int width = opt.outWidth;
		int height = opt.outHeight;
		float scale = width / 480.f;

		if (scale < height / 800.f) {
			scale = height / 800.f;
		}

		opt.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
		opt.inSampleSize = (int) scale;
		opt.inDither = false; // Disable Dithering mode
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inTempStorage = new byte[16 * 1024];
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		if (bitmap == null) {
			return null;
		}
		// Names depend only on the cookie, source size, path and original bounds, so this method
		// and compressToCachePath produce the same name for one source and overwrite each other's
		// output.
		String cookie2 = BbsCore.getCookie2();
		String prefixStr = HashUtils.hash(cookie2);
		Md5FileNameGenerator digest = new Md5FileNameGenerator();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(prefixStr)) {
			sb.append(prefixStr).append("_");
		}
		File f = new File(path);
		sb.append("byte").append(FileSizeUtil.formatSize(f.length())).append("_")
			.append(digest.generate(path)).append("_sampleapp_android_w")
			.append(width).append("h").append(height).append(".png");
		File fb = new File(FileSizeUtil.getCacheDirPath(BbsCore.context, "sampleapp/fb/cache"));
		File fbTmp = new File(fb.getPath() + "/tmp");
		fbTmp.mkdirs();
		fbTmp = new File(fbTmp.getPath() + "/" + sb.toString());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fbTmp);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
			fos.flush();
			fos.close();
			bitmap.recycle();
		} catch (Exception e) {
			IoUtils.closeQuietly(fos);
			bitmap.recycle();
			return null;
		}
		return fbTmp.getAbsolutePath();
	}

	public static double computeScaleRatio(int totalPixels, int threshold) {
		// This returns the linear factor whose square scales totalPixels to threshold: 1,920,000
		// pixels against 384,000 gives sqrt(0.2), about 0.447. Zero pixels divide to infinity.
		return Math.sqrt(threshold / (double) totalPixels);
	}

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 rise to the next power of two (3 becomes 4, 5 becomes 8); larger ones
		// round up to a multiple of 8 (10 becomes 16).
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

	private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// A value of -1 disables a constraint. lowerBound is the smallest factor that keeps the
		// pixel count within maxNumOfPixels; upperBound is the largest that keeps both sides at
		// least minSideLength.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		int sampleSize;
		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			sampleSize = lowerBound;
		} else {
			if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
				sampleSize = 1;
			} else if (minSideLength == -1) {
				sampleSize = lowerBound;
			} else {
				sampleSize = upperBound;
			}
		}

		return sampleSize;
	}

	/**
	 * 获取旋转角度
	 */
	public static int getExifRotation(String filepath) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotations map to degrees; normal, flipped, transposed or missing
			// orientations return 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
		// The input bitmap is recycled unless it is itself returned; callers must use only the returned one.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (newBmp != bitmap) {
			bitmap.recycle();
		}
		return newBmp;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
		Bitmap resizeBmp;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double ratio = computeScaleRatio(width * height, 480 * 800);
		// A 1200x1600 bitmap gives a ratio of about 0.447 and a 536x715 result; bitmaps under
		// 480*800 pixels are enlarged.
		resizeBmp = Bitmap.createScaledBitmap(bitmap, (int) (ratio * width), (int) (ratio * height), true);
		if (resizeBmp != bitmap) {
			BitmapTransforms.recycleBitmap(bitmap);
		}

		return resizeBmp;
	}

	public static Bitmap scaleBitmapExact(Bitmap bitmap, double newW, double newH) {
		float scaleX;
		Matrix matrix;
		Bitmap resizeBmp;
		float scaleY;
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		matrix = new Matrix();
		// The factors come from the current size, so createBitmap yields roughly newW by newH
		// after rounding.
		scaleX = (float) newW / width;
		scaleY = (float) newH / height;
		matrix.postScale(scaleX, scaleY);

		resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
		if (bitmap != resizeBmp) {
			BitmapTransforms.recycleBitmap(bitmap);
		}
		return resizeBmp;
	}

}
