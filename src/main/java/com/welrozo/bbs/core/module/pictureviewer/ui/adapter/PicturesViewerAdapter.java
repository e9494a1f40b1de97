/*
 * Feeds a ViewPager with zoomable picture pages built from a list of PicturesViewModel.
 * instantiateItem inflates a GIF or picture layout for each item and asks the PictureLoader to
 * fill it right away, but only on Wi-Fi. Off Wi-Fi, setPrimaryItem hands the visible page to
 * onCurrentPageShow, which loads it then. In full-view mode, each call that sets the primary page
 * also points the url of that page and of up to two neighbours on each side at originUrl, when the
 * original is already on disk. destroyItem reports each page to the loader before removing it, and
 * destroy drops the listeners and the data.
 */
package com.welrozo.bbs.core.module.pictureviewer.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.common.ui.view.ProgressView;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.app.PicturesViewerConstants;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.framework.android.util.DensityUtil2;

import java.util.List;


import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturesViewerAdapter extends PagerAdapter {

    private List<PicturesViewModel> pics;    //大图内容
    private PhotoViewAttacher.OnViewTapListener onPhotoTapListener;  //图片点击事件
    private boolean isFullView;       //是否是全图浏览
    private PictureLoader callback;    //加载图片的回调
    private LayoutInflater mInflater;     //填充器
    /**
     * Compared by reference in setPrimaryItem, so the current-page load runs once per page change
     * rather than on every call.
     */
    private View mCurrentPrimaryItem;  //当前显示的Item
    private View mLastPrimaryItem;

    /**
     * instantiateItem builds pages with this inflater, so it cannot build any after destroy nulls
     * it.
     */
    public PicturesViewerAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * 设置图片点击事件
     * @param onPhotoTapListener            图片点击事件
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnViewTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * 设置加载图片的回调
     * @param callback      加载图片的回调
     */
    public void setPictureLoader(PictureLoader callback) {
        this.callback = callback;
    }

    /**
     * 设置是否是全图浏览
     * @param isFullView        是否为全图浏览
     */
    public void setIsFullView(boolean isFullView) {
        this.isFullView = isFullView;
    }

    /**
     * 设置大图内容内容
     * @param pics      大图内容
     */
    public void setData(List<PicturesViewModel> pics) {
        this.pics = pics;
        // Notifying makes the pager read getCount again, which is 0 for a null or empty list.
        notifyDataSetChanged();
    }

    /**
     * 获取对应位置的大图实体
     * @param position              选择位置
     * @return 大图实体，没有数据时为null
     */
    public PicturesViewModel getItem(int position) {
        // Null or empty data gives null; otherwise position must lie in 0..size-1.
        if (pics == null || pics.size() <= 0)
            return null;
        return this.pics.get(position);
    }

    /**
     * 销毁
     */
    public void destroy() {
        callback = null;
        onPhotoTapListener = null;
        mInflater = null;
        // The callback is cleared before the data, so destroyItem calls that follow reach no
        // loader.
        setData(null);
    }

    /**
     * 切换显示图片的资源，如果存在原图则使用原图 这才是用户要看到图片大小
     * @param position  当前位置
     */
    private void switchPicUrlToOriginUrl(int position) {
        //负2
        if (position - 2 >= 0
                && BbsCore.imageLoader.hasImageInDisk(pics.get(position - 2).originUrl)
                && pics.get(position - 2).originUrl != null) {
            // The five checks cover position-2 through position+2, and each one is skipped when
            // its index falls outside the list; for example, at position 0 of a 3-item list only
            // indexes 0, 1 and 2 are tried. The swap changes the view model in place, so it alters
            // what later loads of that page use.
            pics.get(position - 2).url = pics.get(position - 2).originUrl;
        }
        //负1
        if (position - 1 >= 0
                && BbsCore.imageLoader.hasImageInDisk(pics.get(position - 1).originUrl)
                && pics.get(position - 1).originUrl != null) {
            pics.get(position - 1).url = pics.get(position - 1).originUrl;
        }
        //当前item
        if (BbsCore.imageLoader.hasImageInDisk(pics.get(position).originUrl)
                && pics.get(position).originUrl != null) {
            pics.get(position).url = pics.get(position).originUrl;
        }
        //正1
        if (position + 1 < pics.size()
                && BbsCore.imageLoader.hasImageInDisk(pics.get(position + 1).originUrl)
                && pics.get(position + 1).originUrl != null) {
            pics.get(position + 1).url = pics.get(position + 1).originUrl;
        }
        //正2
        if (position + 2 < pics.size()
                && BbsCore.imageLoader.hasImageInDisk(pics.get(position + 2).originUrl)
                && pics.get(position + 2).originUrl != null) {
            pics.get(position + 2).url = pics.get(position + 2).originUrl;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PicturesViewModel item = getItem(position);
        // Every newly built page starts as idle, so onCurrentPageShow loads it again off Wi-Fi
        // even if an earlier page for the same item had finished.
        item.loadingStates = PicturesViewerConstants.LOADING_IDEL;
        View view;
        PhotoView imageView;
        CircleProgressBar progress;
        // Any type other than TYPE_GIF, including TYPE_PIC, uses the picture layout.
        switch (item.type) {
            case PicturesViewerConstants.TYPE_GIF:
                // A zoomable PhotoView shows the GifDrawable; the atlas screens' GIF item layout
                // (item_picturesviewer_gif_layout) holds a GifImageView instead.
                view = mInflater.inflate(R.layout.item_bbs_picturesviewer_gif_layout, null);
                imageView = (PhotoView) view.findViewById(R.id.iv_pictures);
                progress = (CircleProgressBar) view.findViewById(R.id.progress);
                // Off Wi-Fi, or with no loader set, the page stays empty here until
                // onCurrentPageShow loads it when it becomes the primary item.
                if (callback != null && BbsCore.isWifi())
                    callback.onLoadGif(item, imageView, progress);
                break;
            case PicturesViewerConstants.TYPE_PIC:
            default:
                view = mInflater.inflate(R.layout.item_picturesviewer_layout, null);
                imageView = (PhotoView) view.findViewById(R.id.iv_pictures);
                progress = (CircleProgressBar) view.findViewById(R.id.progress);
                if (callback != null && BbsCore.isWifi())
                    callback.onLoadPicture(item, imageView, progress);
                break;
        }

        view.setTag(position);
        imageView.setMinimumHeight(DensityUtil2.getScreenHeight(BbsCore.context));
        imageView.setMinimumWidth(DensityUtil2.getScreenWidth(BbsCore.context));
        // These must stay in ascending order (1 <= 2 <= 5), since PhotoView rejects zoom levels
        // out of order.
        imageView.setMinimumScale(1);
        imageView.setMediumScale(2);
        imageView.setMaximumScale(5);
        imageView.setOnViewTapListener(onPhotoTapListener);
        progress.setAutoAnimation(true);
        // The same view is returned as this page's key, which isViewFromObject and destroyItem
        // rely on.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public View getmCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly for the same page, so in full-view mode the disk checks
        // in switchPicUrlToOriginUrl repeat on each call.
        super.setPrimaryItem(container, position, object);
        View curView = (View) object;
        //如果是全图浏览则替换显示为原图
        if (isFullView) {
            switchPicUrlToOriginUrl(position);
        }

        if (curView != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
            }
            if (curView != null) {
                onCurrentPageShow(position, curView);
            }

            mCurrentPrimaryItem = curView;
        }
    }

    /**
     * 当前页显示时，非Wifi环境下才加载尚未加载完成的图片
     *
     * @param position  当前位置
     * @param curView   当前显示的Item
     */
    private void onCurrentPageShow(int position, View curView) {
        // On Wi-Fi, instantiateItem has already started the load, so nothing is done here.
        if (BbsCore.isWifi())
            return;
        PicturesViewModel vm = getItem(position);
        if (curView == null || vm == null || callback == null)
            return;


        // A finished page is not loaded twice; any other state triggers a load.
        if (vm.loadingStates == PicturesViewerConstants.LOADING_SUCCESS)
            return;
        ImageView imageView = (ImageView) curView.findViewById(R.id.iv_pictures);
        CircleProgressBar progress = (CircleProgressBar) curView.findViewById(R.id.progress);

        // Here TYPE_PIC is the tested case and every other type loads as a GIF.
        if (vm.type == PicturesViewerConstants.TYPE_PIC)
            callback.onLoadPicture(vm, (PhotoView) imageView, progress);
        else
            callback.onLoadGif(vm, (PhotoView) imageView, progress);

    }

    @Override
    public int getCount() {
        return pics != null && pics.size() > 0 ? pics.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The loader gets the item and its image view before the view is removed; once the data is
        // cleared, getItem returns null here.
        PhotoView imgView = (PhotoView) ((View) object).findViewById(R.id.iv_pictures);
        if (callback != null)
            callback.onDestoryed(getItem(position), imgView);
        if (imgView != null)
            imgView.setOnViewTapListener(null);
        container.removeView((View) object);
    }

    /**
     * Contract for filling a page: load into the given PhotoView while driving the progress bar,
     * and release it when the page is destroyed. Called on Wi-Fi from instantiateItem and off
     * Wi-Fi from onCurrentPageShow.
     */
    public interface PictureLoader {
        void onLoadPicture(PicturesViewModel item, PhotoView imageView, CircleProgressBar progress);

        void onLoadGif(PicturesViewModel item, PhotoView imageView, CircleProgressBar progress);

        void onDestoryed(PicturesViewModel item, ImageView imageView);
    }

    public static interface FullPicLoader {
        void onStopLoad(PicturesViewModel item, ImageView imageView);

        void onLoadPicture(PicturesViewModel item, PhotoView imageView, RelativeLayout progress);

        void onLoadGif(PicturesViewModel item, PhotoView imageView, RelativeLayout progress);
    }

    static class ViewHolder {
        public PhotoView imageView;
        public PhotoView gifImageView;
        public ProgressView progressView;

        public ViewHolder(View view, int type) {
            if (type == 1) {
                gifImageView = (PhotoView) view.findViewById(R.id.iv_pictures);
            } else {
                imageView = (PhotoView) view.findViewById(R.id.iv_pictures);
            }
            progressView = (ProgressView) view.findViewById(R.id.progress);
        }

    }


}
