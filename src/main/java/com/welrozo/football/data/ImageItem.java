package com.welrozo.football.data;

/**
 * 图片列表项: loadType 1 shows name, 2 shows text
 */
public class ImageItem {
	public String imageUrl;
	public String name;
	public String text;
	public int loadType;
}
