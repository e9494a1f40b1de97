package com.welrozo.football.home.atlas.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.atlas.base.AtlasItemView;
import com.welrozo.framework.android.util.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * gif
 * 
 */
public class GifPictureItemView extends FrameLayout implements AtlasItemView<PicturesViewModel> {

    NewsAtlasActivity.PictureLoader pictureLoader;

    GifImageView gifImage;

    CircleProgressBar progressBar;

    public GifPictureItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_picturesviewer_gif_layout, this);

        gifImage = (GifImageView) findViewById(R.id.iv_pictures);

        progressBar = (CircleProgressBar) findViewById(R.id.progress);

    }

    @Override
    public void bind(int position, PicturesViewModel item, NewsAtlasActivity.PictureLoader listener, PhotoViewAttacher.OnViewTapListener tapListener) {

        // The gif loads only when a loader is given and the device is on Wi-Fi. Otherwise nothing
        // is requested here.
        if (null != listener) {
            if(BbsCore.isWifi()){
                listener.loadGifImage(item, gifImage, progressBar);
            }
        }

        // The minimum size is the full screen, so a small gif is still laid out page-sized.
        gifImage.setMinimumHeight(DensityUtil.getScreenHeight(BbsCore.context));
        gifImage.setMinimumWidth(DensityUtil.getScreenWidth(BbsCore.context));
        // Zoom steps are 1x, 2x and 5x. The tap listener is replaced on every bind.
        gifImage.setMinimumScale(1f);
        gifImage.setMediumScale(2f);
        gifImage.setMaximumScale(5);

        gifImage.setOnViewTapListener(tapListener);
        progressBar.setAutoAnimation(true);
    }

    /**
     * The short bind does nothing for gif pages.
     */
    @Override
    public void bind(int position, PicturesViewModel item) {

    }

}
