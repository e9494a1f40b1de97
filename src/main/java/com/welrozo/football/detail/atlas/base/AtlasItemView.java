/*
 * Binds one item at a position into a view. The second form also takes a picture loader and a tap
 * listener.
 */
package com.welrozo.football.detail.atlas.base;

import com.welrozo.football.detail.activity.NewsAtlasActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public interface AtlasItemView<T> {
    public void bindItem(int position, T data);

    public void bindItem(int position, T data, NewsAtlasActivity.PictureLoader loader, PhotoViewAttacher.OnViewTapListener tapListener);
}
