/*
 * Binding contract for atlas item views: one overload also receives a picture loader and a tap
 * listener, the other only the position and the item.
 */
package com.welrozo.football.home.atlas.contract;

import com.welrozo.football.detail.activity.NewsAtlasActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Contract for binding PictureItem to custom view
 * 
 */
public interface AtlasItemBinder<T> {
	void bind(int position, T item, NewsAtlasActivity.PictureLoader loader,
			PhotoViewAttacher.OnViewTapListener tapListener);

	void bind(int position, T item);
}
