/*
 * Declares the image-loading operations the app calls. These load into an ImageView in several
 * size variants with ByNetwork counterparts, with a default drawable on error, from local files
 * and resources, and through BBSLoadImageCallback. It also exposes cache lookups (disk presence,
 * disk file, cached bitmap) and controls for cancelling requests and clearing the memory and disk
 * caches.
 */
package com.welrozo.bbs.core.common.dal.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public interface BBSImageLoader {

	public void loadImage(String imageUrl, ImageView imageView);

	public void loadImage(String imageUrl, ImageView imageView,
						  BBSLoadImageCallback callback);

	void loadImageByNetwork(String imageUrl, ImageView imageView);

	public void loadImageSmall(String imageUrl, ImageView imageView);

	public void loadImageSmallByNetwork(String imageUrl, ImageView imageView);

	public void loadImageTeamIcon(String imageUrl, ImageView imageView);

	void loadImageAlways(String imageUrl, ImageView imageView);

	public void loadImageBig(String imageUrl, ImageView imageView);

	public void loadImageBigByNetwork(String imageUrl, ImageView imageView);

	public void loadImageMedium(String imageUrl, ImageView imageView);

	public void loadImageMediumByNetwork(String imageUrl, ImageView imageView);

	/**
	 * 加载图片，当出错的时候显示设置的默认图片
	 *
	 * @param imageUrl       URl
	 * @param imageView      图片控件
	 * @param defaultImageId 默认图片的ID
	 */
	void loadImageDefault(String imageUrl, ImageView imageView,
						  int defaultImageId);

	void loadImageDefaultByNetwork(String imageUrl, ImageView imageView,
								   int defaultImageId);

	void loadImageDetails(String imageUrl, ImageView imageView,
						  BBSLoadImageCallback callback);

	void loadImageFromSD(String imagePath, ImageView imageView);

	public void loadImageFromRes(int resId, ImageView imageView);

	void getImageBitmap(String imageUrl);

	public void cancelRequest(ImageView imageView);

	public void clearMemoryCache();

	public void clearDiskCache();

	public void cancelDownload();

	public void loadHtmlImage(String imageUrl, BBSLoadImageCallback callback);

	public boolean hasImageInDisk(String imageUrl);

	/**
	 * SimpleImageLoader.checkShouldNotLoadImg treats a null or non-existent file as not cached and
	 * falls back to a default image.
	 */
	public File getDiskCacheFile(String imageUrl);

	void loadImageHead(String imageUrl, ImageView imageView);

	void loadHeadIcon(String imageUrl, ImageView imageView);

	void loadGif(String url, BBSLoadImageCallback callback);

	Bitmap getCacheBitmap(String imageUrl);
}
