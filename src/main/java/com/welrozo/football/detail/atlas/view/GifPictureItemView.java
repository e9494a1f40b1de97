/*
 * Full-screen page for an animated picture with zooming. It decides from the network check, a
 * stored preference flag and the disk cache whether to load at once or to show a placeholder that
 * waits for a tap. The constructor attaches a PhotoViewAttacher to the GifImageView and adds a
 * pre-draw listener that refreshes the attacher whenever the drawable changes. bindItem hands the
 * loading to NewsAtlasActivity.PictureLoader.loadGifImage, which receives gifView and progressBar.
 */
package com.welrozo.football.detail.atlas.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GifPictureItemView extends FrameLayout implements AtlasItemView<PicturesViewModel>
{
	GifImageView gifView;
	/** 缩放和点按交给附着在 gif 视图上的 PhotoViewAttacher；图片换了就刷新它的矩阵。 */
	PhotoViewAttacher attacher;
	CircleProgressBar progressBar;
	ImageView defaultImage;
	NewsAtlasActivity.PictureLoader loadCallback;
	public GifPictureItemView(final Context context)
	{
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(context).inflate(R.layout.item_picturesviewer_gif_layout, null);
		gifView = (GifImageView) view.findViewById(R.id.iv_pictures);
		progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
		defaultImage = (ImageView) view.findViewById(R.id.default_img);
		attacher = new PhotoViewAttacher(gifView);
		gifView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			// shown holds the drawable from the last update, so update runs once per new image and
			// not before every frame. Returning true lets each draw go ahead.
			Drawable shown;

			@Override
			public boolean onPreDraw() {
				if (gifView.getDrawable() != shown) {
					shown = gifView.getDrawable();
					attacher.update();
				}
				return true;
			}
		});
		addView(view,params);
	}

	@Override
	public void bindItem(int position, PicturesViewModel data)
	{
	}

	/**
	 * When a loader is given, one of three things happens. If BbsCore.isWifi() is true, the
	 * picture loads at once. Otherwise, if the flag is true and the url is not on disk, a
	 * tap-to-load placeholder is shown. In every other case the picture loads with the progress
	 * bar hidden. With a null loader nothing loads, but the size and zoom settings below still
	 * apply.
	 */
	@Override
	public void bindItem(final int position, final PicturesViewModel data, final NewsAtlasActivity.PictureLoader loader, PhotoViewAttacher.OnViewTapListener tapListener)
	{
		if(loader != null&& BbsCore.isWifi())
		{
			loader.loadGifImage(data,gifView,progressBar);
		}else if(loader != null){
			if(PrefsUtil.getBoolean("",true)&&!BbsCore.imageLoader.hasImageInDisk(((PictureListViewModel)data).url)){
				// Show a placeholder that loads the picture when tapped
                progressBar.setVisibility(View.GONE);
				gifView.setVisibility(View.GONE);
				defaultImage.setVisibility(View.VISIBLE);
				defaultImage.setBackgroundResource(R.drawable.news_is_no_pic_no_wifi);
				// The listener captures this binding's data and loader. The progress bar is shown
				// again because loadGifImage is handed it.
				defaultImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						defaultImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						gifView.setVisibility(View.VISIBLE);
						loader.loadGifImage(data, gifView, progressBar);
					}
				});
			}else if(!PrefsUtil.getBoolean("",true)||BbsCore.imageLoader.hasImageInDisk(((PictureListViewModel)data).url)){
				progressBar.setVisibility(View.GONE);
				gifView.setVisibility(View.VISIBLE);
				defaultImage.setVisibility(View.GONE);
				loader.loadGifImage(data, gifView, progressBar);
			}
		}
		// Minimum size is the screen's height and width. Zoom levels are 1x, 2x and 5x, and each
		// bind replaces the tap listener.
		gifView.setMinimumHeight(DensityUtil2.getScreenHeight(BbsCore.context));
		gifView.setMinimumWidth(DensityUtil2.getScreenWidth(BbsCore.context));
		attacher.setMinimumScale(1.0f);
		attacher.setMediumScale(2.0f);
		attacher.setMaximumScale(5.0f);
		attacher.setOnViewTapListener(tapListener);
		progressBar.setAutoAnimation(true);
	}
}
