package com.welrozo.bbs.core.image;

/**
 * Forum file locations.
 */
public class AppConfig {
	/**
	 * Folder of the image disk cache, under the app's cache directory.
	 */
	public static String imageDir = "bbs_image";
}
