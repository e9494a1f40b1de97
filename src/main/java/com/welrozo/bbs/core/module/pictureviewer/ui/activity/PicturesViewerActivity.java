/*
 * Shows a swipeable pager of pictures and, when the cache allows it, lets the user download each
 * picture's original on demand, with progress shown on a button. Static builders turn one of three
 * input lists into a PicturesViewerViewCache, and the activity is started with that cache.
 * initView reads the cache from the base class and fills the adapter, initData moves the pager to
 * the starting page, and initListener wires the save, cancel and original buttons, both loaders
 * and the page listener. The handlers share viewCache.currentPosition, the isOriginButtonClcik
 * flag and each picture's loadingStates. fullPicLoader stays null until initListener runs, so the
 * stop and original-download paths need initListener first.
 */
package com.welrozo.bbs.core.module.pictureviewer.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.common.ui.view.CustomViewPager;
import com.welrozo.bbs.core.module.group.ui.viewmodel.CoverViewModel;
import com.welrozo.bbs.core.module.pictureviewer.app.PicturesViewerConstants;
import com.welrozo.bbs.core.module.pictureviewer.controller.PicturesViewerController;
import com.welrozo.bbs.core.module.pictureviewer.ui.adapter.PicturesViewerAdapter;
import com.welrozo.bbs.core.module.pictureviewer.ui.cache.PicturesViewerViewCache;
import com.welrozo.bbs.core.module.pictureviewer.ui.callback.LoadGifCallback;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.util.ImageUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览页
 */
public class PicturesViewerActivity extends BaseTitleActivity {

    public static final String EXTRA_IMAGE = "BBSActivity:image";

    /**
     * 展示图片来源的数据, 供外部使用.
     */
    public static class PicsSource {
        /**
         * createPicsByImgs copies these fields one to one into a PicturesViewModel, and
         * compressUrl becomes the displayed url after suffix stripping.
         */
        public String compressUrl; // 压缩图片的Url
        public String originUrl; // 原图的url
        public String originSize; // 原图的大小
    }

    private CustomViewPager viewPager;
    private TextView tv_position;
    /**
     * Same object as the base class's viewCache, cast in initView. The page listener updates
     * currentPosition, and the original button, save and showViewOriginPicBtn all read it.
     */
    private PicturesViewerViewCache viewCache;
    private PicturesViewerController controller;
    private PicturesViewerAdapter adapter;

    private ImageButton btn_save;
    /**
     * Handed to the adapter, which calls it to load, and later release, each page's normal-size
     * picture.
     */
    private PicturesViewerAdapter.PictureLoader pictureLoader;

    private  TextView originTv;
    private  RelativeLayout originButton;
    private ImageButton cancelRequest;

    /**
     * Set by the original button and cleared once a page change, tap or back press has handled any
     * running download. While it is true, leaving the page stops an unfinished original download.
     */
    boolean isOriginButtonClcik;//原图按钮是否点击
    /**
     * Used only by the original button and stopLoadImageFunc, never by the adapter. It is null
     * until initListener assigns it.
     */
    private PicturesViewerAdapter.FullPicLoader fullPicLoader;

    //单击事件处理监听器
    PhotoViewAttacher.OnViewTapListener onPhotoTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // A tap closes the viewer. If an original was requested and the visible page is still
            // in LOADING_ING, its download is stopped before finish.
            if(isOriginButtonClcik && viewCache.pics.get(viewPager.getCurrentItem()).loadingStates == PicturesViewerConstants.LOADING_ING){
                stopLoadImageFunc(viewPager.getCurrentItem());
                isOriginButtonClcik = false;
            }
            PicturesViewerActivity.this.finish();
        }
    };

    /**
     * 新建viewCache并跳转到该页面.
     *
     * @param activity        跳转前的Activity.
     * @param v               未使用.
     * @param pictures        图片列表.
     * @param currentPosition 点击进来的图片的位置.
     * @return viewCache
     */
    public static PicturesViewerViewCache createViewCache(BaseActivity activity, View v, List<CoverViewModel> pictures, int currentPosition) {
        // Builds the cache from cover models, starts this activity with it through
        // goNextActivityWithData and returns the same cache object. canFullView is not set here,
        // so the original button depends on the field's default.
        PicturesViewerViewCache viewCache = new PicturesViewerViewCache();
        viewCache.pics = createPictures(pictures);
        viewCache.currentPosition = currentPosition;
        activity.goNextActivityWithData(viewCache, null, PicturesViewerActivity.class.getName());
        // Zoom-in enter transition, the same one initView applies.
        activity.overridePendingTransition(R.anim.bbs_zoom_enter, R.anim.none);
        return viewCache;
    }

    private static List<PicturesViewModel> createPictures(List<CoverViewModel> images) {
        List<PicturesViewModel> pics = new ArrayList<>();
        int i = 0;
        for (CoverViewModel e : images) {
            PicturesViewModel pictures = new PicturesViewModel();
            pictures.url = e.url;
            // For a url with no recognised extension, setPicType blocks this thread until a
            // background probe settles the type.
            setPicType(pictures);
            // Width and height come from the cover model only in this builder; the other two
            // builders leave them unset.
            pictures.wight = e.width;
            pictures.height = e.height;
            // Positions follow list order from 0; failure toasts and onPageSelected compare
            // against this value.
            pictures.position = i++;
            pics.add(pictures);
        }
        return pics;
    }


    /**
     * compressUrl must be non-null because endsWith is called on it. The position is the list
     * index.
     */
    private static List<PicturesViewModel> createPicsByImgs(List<PicsSource> pictures) {
        List<PicturesViewModel> pics = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            PicturesViewModel picture = new PicturesViewModel();
            picture.url = pictures.get(i).compressUrl;
            picture.originUrl = pictures.get(i).originUrl;
            picture.originSize = pictures.get(i).originSize;

            // The suffix is removed before the type check. For example, "a.jpg!thread-700x700.jpg"
            // becomes "a.jpg". replace removes every occurrence, not just the trailing one.
            if (picture.url.endsWith("!thread-700x700.jpg")) {
                picture.url = picture.url.replace("!thread-700x700.jpg", "");
            }
            setPicType(picture);
            picture.position = i;
            pics.add(picture);

        }

        return pics;
    }

    /**
     * Same as createPicsByImgs but from bare url strings, so originUrl and originSize stay unset.
     */
    private static List<PicturesViewModel> createPicturesByImgs(List<String> pictures) {
        List<PicturesViewModel> pics = new ArrayList<>();
        int i = 0;
        for (String e : pictures) {
            PicturesViewModel picture = new PicturesViewModel();
            picture.url = e;
            if (picture.url.endsWith("!thread-700x700.jpg")) {
                picture.url = picture.url.replace("!thread-700x700.jpg", "");
            }
            setPicType(picture);
            picture.position = i++;
            pics.add(picture);
        }
        return pics;
    }

    /**
     * Picks the display type from the url text, and returns only once the type is no longer
     * TYPE_UNKNOW. When neither extension test matches, a new thread calls ImageUtil.getImageType
     * on the url. A result of 1 gives TYPE_GIF and anything else gives TYPE_PIC. Meanwhile the
     * calling thread polls every 30 ms, so each picture without a known extension costs one probe
     * and one wait.
     */
    private static void setPicType(final PicturesViewModel picture) {
        // contains matches anywhere in the url and is case-sensitive. ".gif" is tested first, so
        // "x.gif.jpg" counts as a GIF, while "x.GIF" falls through to the background probe.
        if (picture.url.contains(".gif")) {
            picture.type = PicturesViewerConstants.TYPE_GIF;
        } else if (picture.url.contains(".png") || picture.url.contains(".jpeg") || picture.url.contains(".jpg")) {
            picture.type = PicturesViewerConstants.TYPE_PIC;
        } else {//没有后缀的情况下GIF和PNG,JPEG很难区分
            picture.type = PicturesViewerConstants.TYPE_UNKNOW;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int type = ImageUtil.getImageType(picture.url);
                    if (type == 1) {
                        picture.type = PicturesViewerConstants.TYPE_GIF;
                    } else {
                        picture.type = PicturesViewerConstants.TYPE_PIC;
                    }
                }
            }).start();
        }

        // 等待后台线程判定类型
        while (picture.type == PicturesViewerConstants.TYPE_UNKNOW) {
            try {
                // Any exception from sleep, including an interrupt, is swallowed and the wait goes
                // on.
                Thread.sleep(30);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only builds the cache, with canFullView false so no original button is shown; startActivity
     * is what launches the viewer.
     */
    public static PicturesViewerViewCache createViewCacheByImgs(List<String> pictures, int currentPosition) {
        PicturesViewerViewCache viewCache = new PicturesViewerViewCache();
        viewCache.pics = createPicturesByImgs(pictures);
        viewCache.currentPosition = currentPosition;
        viewCache.canFullView = false;
        return viewCache;
    }

    /**
     * Like createViewCacheByImgs but keeps original urls and sizes and sets canFullView, which
     * turns on the original-download UI in initView and onPageSelected.
     */
    public static PicturesViewerViewCache createViewCacheByImgObjects(List<PicsSource> pictures, int currentPosition) {
        PicturesViewerViewCache viewCache = new PicturesViewerViewCache();
        viewCache.pics = createPicsByImgs(pictures);
        viewCache.canFullView = true;
        viewCache.currentPosition = currentPosition;
        return viewCache;
    }

    /**
     * Wraps the cache in a PageExchangeModel under "key_page_exchangemodel" and starts the viewer
     * from BbsCore.context. FLAG_ACTIVITY_NEW_TASK lets Android start an activity from a context
     * that is not an Activity.
     */
    public static void startActivity_7_0_12(List<PicsSource>pictures, int currentPosition){
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        PicturesViewerViewCache viewCache = createViewCacheByImgObjects(pictures, currentPosition);
        exchangeModel.setViewCache(viewCache);
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent intent = new Intent(BbsCore.context, PicturesViewerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        BbsCore.context.startActivity(intent);
    }

    /**
     * Same launch path as startActivity_7_0_12, but for plain url strings with no
     * original-download support.
     */
    public static void startActivity(List<String> pictures, int currentPosition) {
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        PicturesViewerViewCache viewCache = createViewCacheByImgs(pictures, currentPosition);
        exchangeModel.setViewCache(viewCache);
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent intent = new Intent(BbsCore.context, PicturesViewerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        BbsCore.context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setNavigationBarTintEnabled(false);
        // The cache arrives through the base class from the launch extras. It may be null, which
        // every check below allows for.
        viewCache = (PicturesViewerViewCache) super.viewCache;
        controller = new PicturesViewerController();
        setContentView(R.layout.activity_picturesviewer_layout);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        tv_position = (TextView) findViewById(R.id.tv_position);
        originTv = (TextView) findViewById(R.id.view_origin_tv);
        originButton = (RelativeLayout) findViewById(R.id.view_origin_pic);
        cancelRequest = (ImageButton)findViewById(R.id.cancel_request);
        btn_save = (ImageButton) findViewById(R.id.btn_save);
        adapter = new PicturesViewerAdapter(LayoutInflater.from(this));
        viewPager.setAdapter(adapter);
        adapter.setOnPhotoTapListener(onPhotoTapListener);
        // An empty or missing list leaves the adapter without data and hides the "n/total" label.
        if (viewCache != null && viewCache.pics != null && viewCache.pics.size() > 0) {
            adapter.setIsFullView(viewCache.canFullView);
            adapter.setData(viewCache.pics);
        } else {
            tv_position.setVisibility(View.INVISIBLE);
        }

        // switchPicUrlToOriginUrl reads pics.get(currentPosition) without a size check, so with
        // canFullView set the list must be non-empty and currentPosition inside it.
        if (viewCache != null && viewCache.canFullView) {
            showViewOriginPicBtn();
            switchPicUrlToOriginUrl();
        }
        // Applied again here so the zoom-in also plays when the activity is started through
        // startActivity.
        overridePendingTransition(R.anim.bbs_zoom_enter, R.anim.none);
    }

    /**
     * 是否显示view origin图片按钮
     */
    private void showViewOriginPicBtn() {
         // The button is shown only when the current picture has a non-empty originUrl that is not
         // yet in the image loader's disk cache. Its label embeds originSize as given, so "1.5MB"
         // reads "查看原图(1.5MB)". The cancel button is hidden in both branches. The view null checks
         // cover a call made before the views are found.
         if (viewCache.pics.size() > 0) {
            if (viewCache.pics.get(viewCache.currentPosition).originUrl != null &&
                    !"".equals(viewCache.pics.get(viewCache.currentPosition).originUrl)
                    && !BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition).originUrl)) {
                if(cancelRequest != null && originButton != null && originTv != null) {
                    originButton.setVisibility(View.VISIBLE);
                    cancelRequest.setVisibility(View.GONE);
                    originTv.setText("查看原图(" + viewCache.pics.get(viewCache.currentPosition).originSize + ")");
                }
            } else {
                if(cancelRequest!= null && originButton!= null) {
                    originButton.setVisibility(View.GONE);
                    cancelRequest.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 当进入图片浏览器的时候判断前后两张图片是否已经下载了原图
     */
    private void switchPicUrlToOriginUrl() {
        // For the current picture and up to two neighbours on each side, swaps url for originUrl
        // when the original is already on disk, so those pages show it without a new download.
        // Indices outside the list are skipped. For example, currentPosition 0 in a list of 3
        // checks indices 0, 1 and 2.
        if ((viewCache.currentPosition - 2) >= 0) {
            if (BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition - 2).originUrl)) {
                if (viewCache.pics.get(viewCache.currentPosition - 2).originUrl != null) {
                    viewCache.pics.get(viewCache.currentPosition - 2).url = viewCache.pics.get(viewCache.currentPosition - 2).originUrl;
                }
            }
        }

        if ((viewCache.currentPosition - 1) >= 0) {
            if (BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition - 1).originUrl)) {
                if (viewCache.pics.get(viewCache.currentPosition - 1).originUrl != null) {
                    viewCache.pics.get(viewCache.currentPosition - 1).url = viewCache.pics.get(viewCache.currentPosition - 1).originUrl;
                }
            }
        }

        if (BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition).originUrl)) {
            if (viewCache.pics.get(viewCache.currentPosition).originUrl != null) {
                viewCache.pics.get(viewCache.currentPosition).url = viewCache.pics.get(viewCache.currentPosition).originUrl;
            }
        }

        if ((viewCache.currentPosition + 1) < viewCache.pics.size()) {
            if (BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition + 1).originUrl)) {
                if (viewCache.pics.get(viewCache.currentPosition + 1).originUrl != null) {
                    viewCache.pics.get(viewCache.currentPosition + 1).url = viewCache.pics.get(viewCache.currentPosition + 1).originUrl;
                }
            }
        }

        if ((viewCache.currentPosition + 2) < viewCache.pics.size()) {
            if (BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(viewCache.currentPosition + 2).originUrl)) {
                if (viewCache.pics.get(viewCache.currentPosition + 2).originUrl != null) {
                    viewCache.pics.get(viewCache.currentPosition + 2).url = viewCache.pics.get(viewCache.currentPosition + 2).originUrl;
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (viewCache != null && viewCache.pics != null && viewCache.pics.size() > 0) {
            // The label is 1-based, so currentPosition 2 of 5 pictures reads "3/5".
            tv_position.setText((viewCache.currentPosition + 1) + "/" + viewCache.pics.size());
            viewPager.setCurrentItem(viewCache.currentPosition);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling mirrors the tap listener: stop an unfinished original download, then
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键情况
            if(isOriginButtonClcik && viewCache.pics.get(viewPager.getCurrentItem()).loadingStates == PicturesViewerConstants.LOADING_ING){
                stopLoadImageFunc(viewPager.getCurrentItem());
                isOriginButtonClcik = false;
            }
            PicturesViewerActivity.this.finish();
        }
        // Returns false in every case, after finishing on back.
        return false;
    }

    /**
     * 停止加载指定位置页面上的原图
     *
     * @param position 页面位置
     */
    private void stopLoadImageFunc(int position) {
        // Does nothing unless the viewer supports originals. The page view is found by its Integer
        // position tag; both picture types show in a PhotoView (a GIF as a GifDrawable in it).
        if(viewCache != null && viewCache.canFullView) {
            // Both branches look up the page the same way and make the same call; onStopLoad picks
            // the cancel method from the model's type.
            if (viewCache.pics.get(position).type == PicturesViewerConstants.TYPE_GIF) {
                View view = viewPager.findViewWithTag(position);
                // The pager keeps only nearby pages attached, so for a far page the view is null
                // and nothing is cancelled.
                if (view != null && view.findViewById(R.id.iv_pictures) != null) {
                    if (view.findViewById(R.id.iv_pictures) instanceof PhotoView) {
                        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pictures);
                        fullPicLoader.onStopLoad(viewCache.pics.get(position), photoView);
                    }
                }
            } else {
                View view = viewPager.findViewWithTag(position);
                if (view != null && view.findViewById(R.id.iv_pictures) != null) {
                    if (view.findViewById(R.id.iv_pictures) instanceof PhotoView) {
                        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pictures);
                        fullPicLoader.onStopLoad(viewCache.pics.get(position), photoView);
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current picture is saved only once its loadingStates is LOADING_SUCCESS.
                saveImage();
            }
        });


        cancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the visible page's download without clearing isOriginButtonClcik or hiding
                // this button.
                stopLoadImageFunc(viewPager.getCurrentItem());
            }
        });

        originButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageSize = viewCache.pics.get(viewCache.currentPosition).originSize;
                if (!TextUtils.isEmpty(imageSize) && imageSize.length() > 1) {
                    String imageType = imageSize.substring(imageSize.length() - 1);
                }
                // Tap, back and page-change handlers read this flag before cancelling a running
                // original download.
                isOriginButtonClcik = true;
                cancelRequest.setVisibility(View.VISIBLE);
                // currentPosition is kept in step with the pager by onPageSelected, so this is the
                // visible picture. Types other than GIF and PIC start nothing.
                PicturesViewModel pictures = viewCache.pics.get(viewCache.currentPosition);
                // Only type 1 (GIF) and type 0 (static) start a load. Both cast the view to
                // PhotoView and hide the page's own progress bar, since the button text shows
                // progress instead.
                if (PicturesViewerConstants.TYPE_GIF == pictures.type) {
                    View view = adapter.getmCurrentPrimaryItem();
                    PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pictures);
                    CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
                    progressBar.setVisibility(View.GONE);
                    // The button itself is passed so the loader can write percentages into its
                    // text and hide it on success.
                    fullPicLoader.onLoadGif(pictures, photoView, originButton);
                } else if (pictures.type == PicturesViewerConstants.TYPE_PIC) {
                    View view = adapter.getmCurrentPrimaryItem();
                    PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pictures);
                    CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.progress);
                    progressBar.setVisibility(View.GONE);
                    fullPicLoader.onLoadPicture(pictures, photoView, originButton);
                }
            }
        });


        // Loads originals on request and reports progress in the original button's text rather
        // than the page's progress bar. It works on the same PicturesViewModel objects the adapter
        // shows, so the loadingStates and savePath it writes are what saveImage and the stop logic
        // read.
        fullPicLoader = new PicturesViewerAdapter.FullPicLoader() {
            @Override
            public void onLoadPicture(final PicturesViewModel viewModel, final PhotoView photoView, final RelativeLayout originButton) {
                final TextView progress = (TextView) originButton.findViewById(R.id.view_origin_tv); //查看原图
                progress.setVisibility(View.VISIBLE);
                // loadHtmlImage is not given the PhotoView, so the success callback sets the
                // bitmap on it.
                BbsCore.imageLoader.loadHtmlImage(viewModel.originUrl, new BBSLoadImageCallback() {
                    @Override
                    public void onLoadSuccess(ImageView image, Bitmap bitmap, String url, boolean immediately) {
                        originButton.setVisibility(View.GONE);
                        // Recording the disk cache path as savePath is what lets saveImage copy
                        // the original.
                        File cachePic = BbsCore.imageLoader.getDiskCacheFile(viewModel.originUrl);
                        if (cachePic != null && cachePic.exists()) {
                            viewModel.savePath = cachePic.getPath();
                        }
                        photoView.setImageBitmap(bitmap);
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_SUCCESS;
                    }

                    @Override
                    public void onLoadProgress(long now, long max) {
                        // Each progress tick marks the picture as LOADING_ING, which is the state
                        // the tap, back and page handlers look for.
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_ING;
                        // The division is done in double. For example, now 512000 and max 2048000
                        // give 0.25, shown as "25%". With max 0 and now above 0 the result is
                        // infinity and the int cast gives Integer.MAX_VALUE. With both at 0 it is
                        // NaN and the cast gives 0.
                        float progressRate = (float) (now / (max * 1.0));
                        int percent = (int) (progressRate * 100);
                        progress.setText(percent + "%");
                        LogUtil.d(TAG, "current=" + now + ",total=" + max + "progress=" + progressRate);
                        LogUtil.e("debug_user", "current=" + now + ",total=" + max + "progress=" + progressRate);
                    }

                    @Override
                    public void onLoadFailue(ImageView image, Bitmap bitmap, String url) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                        // The toast appears only if the failed picture is still the page on
                        // screen, matched by the position set when the model was built.
                        if (viewPager != null && (viewPager.getCurrentItem() == viewModel.position)) {
                            showToast("加载图片失败!", Toast.LENGTH_SHORT);
                        }
                    }

                });
            }

            @Override
            public void onStopLoad(PicturesViewModel viewModel, ImageView imageView) {
                int type = viewModel.type;
                // Only a running load drops back to LOADING_IDEL; a finished or failed state is
                // kept.
                if (viewModel.loadingStates == PicturesViewerConstants.LOADING_ING) {
                    viewModel.loadingStates = PicturesViewerConstants.LOADING_IDEL;
                }
                // Neither cancel call is given this picture or view, so the arguments here do not
                // scope the cancel.
                switch (type) {
                    case PicturesViewerConstants.TYPE_GIF:
                        controller.cancelAllRequest();
                        break;
                    default: //PNG, JPG, ect.

                        BbsCore.imageLoader.cancelDownload();
                        break;
                }
            }

            @Override
            public void onLoadGif(final PicturesViewModel viewModel, final PhotoView gifView, final RelativeLayout originButton) {
                final TextView progress = (TextView) originButton.findViewById(R.id.view_origin_tv);
                progress.setVisibility(View.VISIBLE);
                final LoadGifCallback gifCallback = new LoadGifCallback() {
                    @Override
                    public void onLoadSucees(final String savePath) {
                        try {
                            if (gifView != null) {
                                // The GifDrawable is built on the callback's thread and only
                                // handed to the view on the UI thread. savePath and the state are
                                // set right after posting, possibly before the frame shows.
                                final GifDrawable d = new GifDrawable(savePath);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gifView.setImageDrawable(d);
                                        originButton.setVisibility(View.GONE);
                                    }
                                });
                                viewModel.savePath = savePath;
                                viewModel.loadingStates = PicturesViewerConstants.LOADING_SUCCESS;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                            showToast("加载GIF失败了!", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onLoadProgessChanged(long now, long max) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_ING;
                        float progressRate = (float) (now / (max * 1.0));
                        int percent = (int) (progressRate * 100);
                        progress.setText(percent + "%");
                        LogUtil.d(TAG, "current=" + now + ",total=" + max + "progress=" + progressRate);
                        LogUtil.e("debug_user", "current=" + now + ",total=" + max + "progress=" + progressRate);
                    }

                    @Override
                    public void onLoadFalied(String msg) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                    }
                };
                gifView.setTag(gifCallback);
                viewModel.url = viewModel.originUrl;
                controller.loadGif(viewModel, gifCallback);
            }
        };
        // Adapter-facing loader for the normal-size picture of each page, with progress in the
        // page's CircleProgressBar.
        pictureLoader = new PicturesViewerAdapter.PictureLoader() {
            @Override
            public void onLoadPicture(final PicturesViewModel viewModel, final PhotoView photoView, final CircleProgressBar progressBar) {
                progressBar.setVisibility(View.VISIBLE);
                // Unlike the original loader, loadImageDetails is given the PhotoView, so the
                // bitmap is bound by the image loader.
                BbsCore.imageLoader.loadImageDetails(viewModel.url, photoView, new BBSLoadImageCallback() {
                    @Override
                    public void onLoadSuccess(ImageView image, Bitmap bitmap, String url, boolean immediately) {
                        progressBar.setVisibility(View.GONE);
                        File cachePic = BbsCore.imageLoader.getDiskCacheFile(viewModel.url);
                        if (cachePic != null && cachePic.exists()) {
                            viewModel.savePath = cachePic.getPath();
                        }
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_SUCCESS;
                    }

                    @Override
                    public void onLoadProgress(long now, long max) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_ING;
                        float progressRate = (float) (now / (max * 1.0));
                        // setTextProgress takes a percentage as a float, so 0.25 is passed as
                        // 25.0.
                        progressBar.setTextProgress(progressRate * 100);
                        LogUtil.d(TAG, "current=" + now + ",total=" + max + "progress=" + progressRate);
                    }

                    @Override
                    public void onLoadFailue(ImageView image, Bitmap bitmap, String url) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                        if (viewPager != null && (viewPager.getCurrentItem() == viewModel.position)) {
                            showToast("加载图片失败!", Toast.LENGTH_SHORT);
                        }
                    }

                });
            }

            @Override
            public void onLoadGif(final PicturesViewModel viewModel, final PhotoView gifView, final CircleProgressBar progressBar) {
                // Loads viewModel.url, the compressed or already-swapped url, rather than
                // originUrl.
                progressBar.setVisibility(View.VISIBLE);
                LoadGifCallback gifCallback = null;

                gifCallback = new LoadGifCallback() {
                    @Override
                    public void onLoadSucees(final String savePath) {
                        try {
                            if (gifView != null) {
                                final GifDrawable d = new GifDrawable(savePath);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gifView.setImageDrawable(d);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                                viewModel.savePath = savePath;
                                viewModel.loadingStates = PicturesViewerConstants.LOADING_SUCCESS;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("加载GIF失败了!", Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadProgessChanged(long now, long max) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_ING;
                        float progressRate = (float) (now / (max * 1.0));
                        progressBar.setTextProgress(progressRate * 100);
                        LogUtil.d(TAG, "current=" + now + ",total=" + max + "progress=" + progressRate);
                    }

                    @Override
                    public void onLoadFalied(String msg) {
                        viewModel.loadingStates = PicturesViewerConstants.LOADING_FALUIE;
                    }
                };

                // The tag holds the callback while the page lives; onDestoryed sets it back to
                // null.
                gifView.setTag(gifCallback);
                controller.loadGif(viewModel, gifCallback);
            }

            /** 图片对象销毁时回调 */
            @Override
            public void onDestoryed(PicturesViewModel viewModel, ImageView imageView) {
                // Called when a page is torn down. A running load is marked LOADING_IDEL so a
                // later visit does not look busy.
                int type = viewModel.type;
                if (viewModel.loadingStates == PicturesViewerConstants.LOADING_ING) {
                    viewModel.loadingStates = PicturesViewerConstants.LOADING_IDEL;
                }
                switch (type) {
                    case PicturesViewerConstants.TYPE_GIF:
                        if (imageView != null) {
                            // The drawable is detached from the view before recycle frees its
                            // frames, so the view is not left drawing a recycled GIF.
                            Drawable d = imageView.getDrawable();
                            if (d != null && d instanceof GifDrawable) {
                                //处理下GIF图片对象
                                imageView.setImageDrawable(null);
                                GifDrawable gif = (GifDrawable) d;
                                gif.recycle();
                            }
                        }
                        imageView.setTag(null);
                        break;
                    default:
                        // For static pictures, the loader's request bound to this view is
                        // cancelled.
                        BbsCore.imageLoader.cancelRequest(imageView);
                        break;
                }
            }
        };
        // Only pictureLoader goes to the adapter; fullPicLoader is used from this class alone.
        adapter.setPictureLoader(pictureLoader);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated first so that showViewOriginPicBtn and later clicks read the newly
                // selected page.
                viewCache.currentPosition = position;
                tv_position.setText((viewCache.currentPosition + 1) + "/" + viewCache.pics.size());
                if (viewCache != null && viewCache.canFullView) {
                    showViewOriginPicBtn();
                    // This runs only if an original was requested. When the new page's original is
                    // not on disk and the new page is marked LOADING_ING, the neighbours on each
                    // side are stopped. For example, swiping to page 3 stops pages 2 and 4. The
                    // flag is then cleared whether or not anything was stopped.
                    if (viewCache.pics.get(position).originUrl != null && isOriginButtonClcik) {
                        if (!BbsCore.imageLoader.hasImageInDisk(viewCache.pics.get(position).originUrl)) {//如果包含原图则不要取消
                            if (viewPager.getCurrentItem()-1>=0 && viewCache.pics.get(position).loadingStates == PicturesViewerConstants.LOADING_ING) {
                                stopLoadImageFunc(viewPager.getCurrentItem()-1);
                            }
                            if (viewPager.getCurrentItem()+1<viewCache.pics.size()&& viewCache.pics.get(position).loadingStates == PicturesViewerConstants.LOADING_ING) {
                                stopLoadImageFunc(viewPager.getCurrentItem()+1);
                            }
                        }
                        isOriginButtonClcik = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.setOnPageChangeListener(listener);
    }


    protected void saveImage() {
        PicturesViewModel pictures = viewCache.pics.get(viewCache.currentPosition);
        if (pictures != null) {
            // LOADING_SUCCESS is set only by the success callbacks, which also fill savePath when
            // a file is found.
            switch (pictures.loadingStates) {
                case PicturesViewerConstants.LOADING_SUCCESS:
                    toSaveImage(pictures);
                    break;
                case PicturesViewerConstants.LOADING_FALUIE:
                    // Only the message is shown; no reload is started here.
                    showToast("图片加载失败 , 正在重新下载...");
                    break;
                default:
                    showToast("图片还未加载完成 , 请稍后...");
                    break;
            }
        }
    }

    private void toSaveImage(PicturesViewModel pictures) {
        // Any code other than the three listed failures shows no toast.
        controller.toSavePic(pictures, new UiCallback() {
            @Override
            public void onSuccess(int msg) {
                super.onSuccess(msg);
                showToast("图片已保存至：example/games/image/exampleImage");
            }

            @Override
            public void onFailure(int errorOrStatusCode, Throwable exception) {
                super.onFailure(errorOrStatusCode, exception);
                switch (errorOrStatusCode) {
                    case PicturesViewerConstants.FAILUE_SAVE_IMAGE_NO_IMAGE:
                        showToast("保存图片失败了，图片地址错误！");
                        break;
                    case PicturesViewerConstants.FAILUE_SAVE_IMAGE_NO_SDCARD:
                        showToast("保存图片失败了...没有找到SD卡...");
                        break;
                    case PicturesViewerConstants.FAILUE_SAVE_IMAGE_ERROR:
                        showToast("保存图片失败了");
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Controller requests, such as GIF downloads, are cancelled before the base class tears
        // the activity down.
        controller.cancelAllRequest();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void doFinishActivityAnimation() {
        // The zoom-out exit mirrors the zoom-in used on entry.
        overridePendingTransition(R.anim.none, R.anim.bbs_zoom_exit);
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // Destroys the adapter's pages, detaches it from the pager and drops the tap listener. The
        // activity is unusable for display after this.
        adapter.destroy();
        viewPager.setAdapter(null);
        onPhotoTapListener = null;
    }


}
