package com.welrozo.bbs.core.common.ui.model;

import android.net.Uri;

/**
 * Where the photo picker keeps a shot or a crop: the image's uri, the folders it goes in, and the
 * crop's aspect and output size.
 */
public class ImageStorageParams {

	/** the uri the camera or the crop writes to */
	public Uri currentUri;
	public String fileBasePath;
	public String sdcardPath;
	/** folder of the shots, ending with a slash */
	public String imageDirPath;
	/** "file://" + imageDirPath */
	public String imageUriPrefix;
	public int aspectX;
	public int aspectY;
	public int outputX;
	public int outputY;
}
