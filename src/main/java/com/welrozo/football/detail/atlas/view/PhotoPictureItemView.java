/*
 * Full-screen page for a still picture in a PhotoView, which handles zooming itself. bindItem
 * either loads through NewsAtlasActivity.PictureLoader.loadPhotoImage at once, shows a placeholder
 * that loads on tap, or loads with the progress bar hidden. The choice depends on
 * BbsCore.isWifi(), a stored preference flag and whether the url is on disk. It then sets the
 * minimum size, the zoom levels and the tap listener; the two-argument bindItem does nothing.
 */
package com.welrozo.football.detail.atlas.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.atlas.base.AtlasItemView;
import com.welrozo.football.detail.model.PictureListViewModel;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;


import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPictureItemView extends FrameLayout implements AtlasItemView<PicturesViewModel>
{
	PhotoView photoView;
	CircleProgressBar progressBar;
	ImageView defaultImage;
	NewsAtlasActivity.PictureLoader loadCallback;
	public PhotoPictureItemView(final Context context)
	{
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(context).inflate(R.layout.item_picturesviewer_hupu_layout, null);
		photoView = (PhotoView) view.findViewById(R.id.iv_pictures);
		progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
		defaultImage = (ImageView) view.findViewById(R.id.default_img);
		addView(view,params);
	}

	@Override
	public void bindItem(int position, PicturesViewModel data)
	{
	}

	@Override
	public void bindItem(final int position, final PicturesViewModel data, final NewsAtlasActivity.PictureLoader loader, PhotoViewAttacher.OnViewTapListener tapListener)
	{
		if(loader != null&& BbsCore.isWifi())
		{
			loader.loadPhotoImage(data,photoView,progressBar);
		}else if(loader != null){
			// Off Wi-Fi, data must be a PictureListViewModel so that its url can be checked on
			// disk. The next branch is the exact opposite of this condition, so exactly one of the
			// two runs.
			if(PrefsUtil.getBoolean("",true)&&!BbsCore.imageLoader.hasImageInDisk(((PictureListViewModel)data).url)){
				// Show a placeholder that loads the picture when tapped
                progressBar.setVisibility(View.GONE);
				photoView.setVisibility(View.GONE);
				defaultImage.setVisibility(View.VISIBLE);
				defaultImage.setBackgroundResource(R.drawable.news_is_no_pic_no_wifi);
				// The tap loads the picture captured at bind time and shows the progress bar that
				// loadPhotoImage is handed.
				defaultImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						defaultImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						photoView.setVisibility(View.VISIBLE);
						loader.loadPhotoImage(data, photoView, progressBar);
					}
				});
			}else if(!PrefsUtil.getBoolean("",true)||BbsCore.imageLoader.hasImageInDisk(((PictureListViewModel)data).url)){
				progressBar.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				defaultImage.setVisibility(View.GONE);
				loader.loadPhotoImage(data,photoView,progressBar);
			}
		}
		// The minimum size is set to the full screen height and width, whether or not a load
		// happened.
		photoView.setMinimumHeight(DensityUtil2.getScreenHeight(BbsCore.context));
		photoView.setMinimumWidth(DensityUtil2.getScreenWidth(BbsCore.context));
		// Zoom levels must rise from minimum to medium to maximum, here 1x, 2x and 5x, and each
		// bind replaces the tap listener.
		photoView.setMinimumScale(1.0f);
		photoView.setMediumScale(2.0f);
		photoView.setMaximumScale(5.0f);
		photoView.setOnViewTapListener(tapListener);
		progressBar.setAutoAnimation(true);
	}
}
