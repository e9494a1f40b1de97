/*
 * Bus event with an Activity, a list of image strings, a current position, curCanSelectPicNum,
 * isPreview and isOrigin flags, and the current folder's File list.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.app.Activity;

import events.bus.core.BaseEvent;

import java.io.File;
import java.util.List;

public class BBSOpenNativeImageCollectionEvent extends BaseEvent{
	public Activity act;
	public boolean isPreview;
	public int currentPos;
	public List<String> images;
	public int curCanSelectPicNum;
	public boolean isOrigin;
	public List<File> currentFolderAllImages;
}
