package com.welrozo.bbs.core.common.ui.model;

import java.io.File;

/**
 * One row of the picker's folder list: a folder of pictures, or all pictures.
 */
public class FolderItem {

	private String name;
	private String dirPath;
	private String firstImagePath;
	private int count;
	private boolean allPhotos;

	/** The name given, or else the folder's own name. */
	public String getName() {
		if (name == null && dirPath != null) {
			return new File(dirPath).getName();
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isAllPhotos() {
		return allPhotos;
	}

	public void setAllPhotos(boolean allPhotos) {
		this.allPhotos = allPhotos;
	}
}
