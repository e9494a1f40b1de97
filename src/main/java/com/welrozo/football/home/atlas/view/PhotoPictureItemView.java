/*
 * Full-screen still-picture page for the atlas, built from a PhotoView and a progress bar. The
 * four-argument bind starts a photo load through the loader only when a loader is given and
 * BbsCore reports Wi-Fi. It then sets the screen-sized minimum, zoom levels of 1x, 2x and 5x, and
 * the tap listener. The PhotoView carries its own zoom handling, so no separate attacher is kept.
 * The two-argument bind does nothing.
 */
package com.welrozo.football.home.atlas.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.home.atlas.contract.AtlasItemBinder;
import com.welrozo.framework.android.util.DensityUtil;


import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ViewGroup for PictureItem
 * 
 */
public class PhotoPictureItemView extends FrameLayout implements AtlasItemBinder<PicturesViewModel> {

	NewsAtlasActivity.PictureLoader pictureLoader;

	PhotoView photoView;

	CircleProgressBar progressBar;

	public PhotoPictureItemView(Context context) {
		super(context);
		inflate(context, R.layout.item_picturesviewer_hupu_layout, this);

		photoView = (PhotoView) findViewById(R.id.iv_pictures);

		progressBar = (CircleProgressBar) findViewById(R.id.progress);

	}

	@Override
	public void bind(int position, PicturesViewModel item, NewsAtlasActivity.PictureLoader listener, PhotoViewAttacher.OnViewTapListener tapListener) {

		if (null != listener) {
           if(BbsCore.isWifi()){
               listener.loadPhotoImage(item, photoView, progressBar);
           }
		}

		// The screen size is read through BbsCore.context, not through this view's own context.
		photoView.setMinimumHeight(DensityUtil.getScreenHeight(BbsCore.context));
		photoView.setMinimumWidth(DensityUtil.getScreenWidth(BbsCore.context));
		photoView.setMinimumScale(1f);
		photoView.setMediumScale(2f);
		photoView.setMaximumScale(5);

		 photoView.setOnViewTapListener(tapListener);
		progressBar.setAutoAnimation(true);
	}

	@Override
	public void bind(int position, PicturesViewModel item) {

	}

}
