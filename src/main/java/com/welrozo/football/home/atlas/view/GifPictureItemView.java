/*
 * Full-screen GIF page for the picture atlas: it inflates a GifImageView with a progress bar and
 * attaches a PhotoViewAttacher for zoom and taps. The four-argument bind starts a load through the
 * loader only on Wi-Fi, then sets the minimum size and zoom levels and the tap listener. A
 * pre-draw listener updates the attacher whenever the view's drawable changes. The two-argument
 * bind does nothing.
 */
package com.welrozo.football.home.atlas.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.home.atlas.contract.AtlasItemBinder;
import com.welrozo.framework.android.util.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * gif
 * 
 */
public class GifPictureItemView extends FrameLayout implements AtlasItemBinder<PicturesViewModel> {

    NewsAtlasActivity.PictureLoader pictureLoader;

    GifImageView gifImage;
    /** 缩放和点按交给附着在 gif 视图上的 PhotoViewAttacher；图片换了就刷新它的矩阵。 */
    PhotoViewAttacher attacher;

    CircleProgressBar progressBar;

    public GifPictureItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_picturesviewer_gif_layout, this);

        gifImage = (GifImageView) findViewById(R.id.iv_pictures);

        progressBar = (CircleProgressBar) findViewById(R.id.progress);
        attacher = new PhotoViewAttacher(gifImage);
        gifImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Last drawable the attacher was updated for. It is compared by reference, so update()
            // runs once per new drawable, not on every draw.
            Drawable shown;

            @Override
            public boolean onPreDraw() {
                if (gifImage.getDrawable() != shown) {
                    shown = gifImage.getDrawable();
                    attacher.update();
                }
                // Returning true lets each draw go ahead.
                return true;
            }
        });

    }

    @Override
    public void bind(int position, PicturesViewModel item, NewsAtlasActivity.PictureLoader listener, PhotoViewAttacher.OnViewTapListener tapListener) {

        // With a null loader, or when BbsCore.isWifi() is false, no load is started here; the rest
        // of bind still runs.
        if (null != listener) {
            if(BbsCore.isWifi()){
                listener.loadGifImage(item, gifImage, progressBar);
            }
        }

        gifImage.setMinimumHeight(DensityUtil.getScreenHeight(BbsCore.context));
        gifImage.setMinimumWidth(DensityUtil.getScreenWidth(BbsCore.context));
        // Zoom levels are 1x, 2x and 5x, set in ascending order.
        attacher.setMinimumScale(1f);
        attacher.setMediumScale(2f);
        attacher.setMaximumScale(5);

        attacher.setOnViewTapListener(tapListener);
        progressBar.setAutoAnimation(true);
    }

    /**
     * Empty; calling bind without a loader leaves the view as it is.
     */
    @Override
    public void bind(int position, PicturesViewModel item) {

    }

}
