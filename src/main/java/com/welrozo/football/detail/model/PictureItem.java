/*
 * Plain holder for one picture's thumbnail URL, full URL, description and size.
 */
package com.welrozo.football.detail.model;

public class PictureItem {
	public String thumbUrl;
	public String url;
	public String description;
	public long size;
}
