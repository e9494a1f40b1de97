package com.welrozo.bbs.core.common.ui.viewcache;

import com.welrozo.framework.android.ui.cache.ViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of a screen that posts images: the picked files, the urls the server gave back for the
 * uploaded ones, and which files uploaded.
 */
public class PushImgViewCache extends ViewCache {

	/** local paths of the picked images */
	public List<String> urls = new ArrayList<String>();
	/** urls of the uploaded images, as the server returned them */
	public List<String> uploadedUrls = new ArrayList<String>();
	/** local path to upload success */
	public Map<String, Boolean> successMap = new HashMap<String, Boolean>();

	@Override
	public void clear() {
		urls.clear();
		uploadedUrls.clear();
		successMap.clear();
	}
}
