/*
 * Shows a full-screen, swipeable gallery of the pictures returned for one game. initView reads the
 * game id from the intent, builds the views and sends MatchStatsRequest. serverCallback then turns
 * a non-empty GifListResp into PicturesViewModel items, held both in the shared pictures list and
 * in a PicturesViewerViewCache. PicturesPagerAdapter builds a photo, GIF or proposal page for each
 * item type and hands loading and recycling to the PictureLoader made in initListener, which
 * records each item's loadingStates (0 idle, 1 loading, 2 loaded, 3 failed). The page-change
 * listener keeps viewCache.currentPosition, the counters and the caption in step. The tap listener
 * flips controlsHidden, which decides whether the title and caption or the save button and counter
 * are visible, and saveCurrentPicture saves an item only when its loadingStates is 2.
 */
package com.welrozo.football.match.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.NoSubscriberEvent;

import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.base.logic.component.widget.HackyViewPager;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.controller.PicturesViewerController;
import com.welrozo.bbs.core.module.pictureviewer.ui.cache.PicturesViewerViewCache;
import com.welrozo.bbs.core.module.pictureviewer.ui.callback.LoadGifCallback;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.atlas.base.AtlasItemView;
import com.welrozo.football.detail.atlas.view.AtlasProposalView;
import com.welrozo.football.detail.atlas.view.GifPictureItemView;
import com.welrozo.football.detail.atlas.view.PhotoPictureItemView;
import com.welrozo.football.detail.model.PictureListViewModel;
import com.welrozo.football.match.entity.GifListResp;
import com.welrozo.football.match.entity.LiveAtlasEntity;
import com.welrozo.football.match.request.MatchStatsRequest;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.ImageUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LiveAtlasActivity extends SocketRoomActivity {

    /**
     * Hands the base class serverCallback, the same listener that initView passes to
     * MatchStatsRequest.
     */
    @Override
    public ResponseListener getServerInterface() {
        return serverCallback;
    }

    /**
     * 当获取到服务器上图集后调用
     */
    public List<PicturesViewModel> buildPictures(List<LiveAtlasEntity> atlasList) {
        // Appends one PictureListViewModel per entity to the activity-wide pictures list and
        // returns that same list object, so the adapter and viewCache share it. A null or empty
        // input adds nothing and returns the list as it stands. Positions count from 0 in input
        // order, and onLoadFailue compares them with the pager's current item.
        if (atlasList != null && atlasList.size() > 0) {
            int position = 0;
            for (LiveAtlasEntity atlasEntity : atlasList) {
                PictureListViewModel picListModel = new PictureListViewModel();
                picListModel.link.url = atlasEntity.url;
                picListModel.url = atlasEntity.url;
                picListModel.link.title = "";
                picListModel.link.content = atlasEntity.content;
                // Only link.url loses the "!thread-700x700.jpg" suffix, so the image loader and
                // disk cache use the bare address while url keeps the suffix for type detection.
                // For example, "a.png!thread-700x700.jpg" loads "a.png" and is typed from the full
                // string.
                if (picListModel.link.url.endsWith("!thread-700x700.jpg")) {
                    picListModel.link.url = picListModel.link.url.replace("!thread-700x700.jpg", "");
                }
                // Returns only once type is 0 or 1, so every item added here has a settled type
                // before the adapter reads it.
                detectPictureType(picListModel);
                picListModel.position = position;
                pictures.add(picListModel);
                position++;
            }
        }
        return pictures;
    }

    // 类型: 0 图片, 1 GIF, 3 未知(后台线程检测后再等待结果)
    private static void detectPictureType(final PicturesViewModel model) {
        // The checks are substring matches anywhere in the URL, tried in order, so ".gif" wins
        // over the still-image extensions. "x.gif?f=.jpg" becomes 1, while "a.jpeg" becomes 0.
        if (model.url.contains(".gif")) {
            model.type = 1;
        } else if (model.url.contains(".png") || model.url.contains(".jpeg") || model.url.contains(".jpg")) {
            model.type = 0;
        } else {
            // With no recognised extension the type stays at 3 and a worker thread asks
            // ImageUtil.getImageType; any answer other than 1 is treated as a still image.
            model.type = 3;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int type = ImageUtil.getImageType(model.url);
                    if (type == 1) {
                        model.type = 1;
                    } else {
                        model.type = 0;
                    }
                }
            }).start();
        }

        // Polls every 30 ms until the worker replaces 3, so the calling thread waits out the whole
        // lookup. An exception during sleep is swallowed and polling goes on.
        while (model.type == 3) {
            try {
                Thread.sleep(30);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * 初始化图集缓存实体
     */
    public PicturesViewerViewCache createViewCache(final List<LiveAtlasEntity> atlasList, int pIndex) {
        // Builds the item list through buildPictures and records pIndex as the starting position.
        // serverCallback passes 0, though setPictures then moves the pager to the last item.
        PicturesViewerViewCache viewCache = new PicturesViewerViewCache();
        viewCache.pics = buildPictures(atlasList);
        viewCache.currentPosition = pIndex;
        return viewCache;
    }
    /**
     * Receives the MatchStatsRequest result. Both failure overrides only defer to DefaultCallback,
     * so a failed request leaves the gallery untouched.
     */
    public ResponseListener serverCallback = new DefaultCallback() {

        @Override
        public void onSuccess(int requestType, Object result) {
            super.onSuccess(requestType, result);
            // Any other result type, or an empty or null gifList, leaves the gallery unchanged.
            if(result != null && result instanceof GifListResp){

                if (((GifListResp)result).gifList != null && ((GifListResp)result).gifList.size() > 0) {
                    // Each success replaces viewCache, which the page-change listener and
                    // saveCurrentPicture read from then on.
                    viewCache = createViewCache(((GifListResp)result).gifList, 0);
                    pager.setAdapter(adapter);
                    adapter.setTapListener(tapListener);
                    // setPictures posts a refresh and a jump to the last item. With four pictures
                    // it selects item 3, which triggers onPageSelected(3) and shows "4/4".
                    adapter.setPictures(viewCache.pics);
                    // A second refresh is queued after the one already posted by setPictures.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    if (viewCache.pics == null || viewCache.pics.size()<1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                positionView.setVisibility(View.GONE);
                                pagesIndicatorView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // With a single picture, setPictures targets item 0, which the pager
                        // already shows, so ViewPager sends no selection callback. Calling
                        // onPageSelected(0) here fills in the counter and caption that would
                        // otherwise stay blank.
                        if (viewCache.currentPosition == 0) {
                            if (null != pageChangeListener && null != viewCache && viewCache.pics.size() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageChangeListener.onPageSelected(0);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int requestType, Throwable error) {
            super.onFailure(requestType, error);
        }

        @Override
        public void onFailure(int requestType, final Object data, Throwable error) {
            super.onFailure(requestType, data, error);
        }
    };

    @Override
    public void treatClickEvent(int viewId) {
        // R.id.btn_back is the only id this activity registers through setOnClickListener in
        // initView; any other id gets only the base handling.
        super.treatClickEvent(viewId);
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handler with no body for NoSubscriberEvent; greenrobot EventBus finds onEvent methods by
     * name and parameter type.
     */
    public void onEvent(NoSubscriberEvent readEvent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void reserved() {
    }

    private ShareManager shareHelper;


    /**
     * buildPictures appends to this list and returns it, so the adapter and viewCache hold this
     * same object; onDestroy empties it and drops the reference.
     */
    private List<PicturesViewModel> pictures = new ArrayList<PicturesViewModel>();

    private HackyViewPager pager;
    /**
     * Null until the first successful response and replaced on each later one; currentPosition is
     * kept current by the page-change listener.
     */
    private PicturesViewerViewCache viewCache;
    private PicturesPagerAdapter adapter;
    private PicturesViewerController controller;
    private String query = "";

    private RelativeLayout titleBarLayout;
    private RelativeLayout descriptionLayout;
    private RelativeLayout commitLayout;
    private EditText replyEditText;
    private TextView picTitleView, descriptionView, titleView, replyNumView, replyTitleView,pagesIndicatorView,positionView;
    private ImageButton saveButton, commitReplyButton;
    private View shareView;
    /**
     * When false, the title bar and caption are shown and the save button and counter hidden; true
     * is the reverse. Only tapListener changes it, and pages read it when they are built or
     * selected.
     */
    private boolean controlsHidden;
    private String cateId, cateType;
    private NewsAtlasActivity.PictureLoader pictureActionListener;
    private int pageIndex;
    private InputMethodManager inputMethodManager;
    private ImageButton shareButton;
    private ImageView replyImageView;
    private long newsId;
    private String entrance;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int gameId;
    private int replyCount;
    private String tag;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setNavigationBarTintEnabled(false);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        /** 初始化图片查看器的controller */
        controller = new PicturesViewerController();

        Intent intent = getIntent();
        // Extras absent from the intent come back as 0 or null; query, cateId and the other
        // strings may therefore be null.
        gameId = intent.getIntExtra("gid", 0);
        newsId = intent.getLongExtra("nid", 0);
        query = intent.getStringExtra("Query");
        cateId = getIntent().getStringExtra("cate_id");
        cateType = getIntent().getStringExtra("cate_type");
        entrance = getIntent().getStringExtra("entrance");

        shareHelper = new ShareManager();
        // finish only requests that the activity close; the rest of this method still runs, so the
        // views are built and the request is sent with this id.
        if (gameId <= 0) {
            finish();
        }
        replyCount = intent.getIntExtra("reply",0);
        tag = intent.getStringExtra("tag");
        setContentView(R.layout.layout_news_pic_collection);
        replyNumView = (TextView) findViewById(R.id.reply_num);
        // Shows the reply count passed in, or 0 when the extra is absent.
        replyNumView.setText("" + replyCount);
        replyEditText = (EditText) findViewById(R.id.reply_text_content);
        replyTitleView = (TextView) findViewById(R.id.reply_text_title);
        replyImageView = (ImageView) findViewById(R.id.to_reply_img);
        commitLayout = (RelativeLayout) findViewById(R.id.commit_layout);
        // The commit area, the reply entry and the reply input are set to GONE here, and nothing
        // in this class shows them again.
        commitLayout.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.newsTitle);
        titleView.setText("");
        commitReplyButton = (ImageButton) findViewById(R.id.commit_reply);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
        replyEditText = (EditText) findViewById(R.id.reply_text_content);
        replyEditText.setVisibility(View.GONE);
        replyTitleView = (TextView) findViewById(R.id.reply_text_title);
        titleBarLayout = (RelativeLayout) findViewById(R.id.picCollectionTitleBarLayout);
        descriptionLayout = (RelativeLayout) findViewById(R.id.picCollectionNewsDescripitionLayout);
        picTitleView = (TextView) findViewById(R.id.newsTitleForPicCollection);
        descriptionView = (TextView) findViewById(R.id.newsDescriptionForPicCollection);

        //让TextView滚动起来
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        pagesIndicatorView = (TextView) findViewById(R.id.pagesIndicator);
        pager = (HackyViewPager) findViewById(R.id.pager);
        positionView = (TextView) findViewById(R.id.tv_position);
        saveButton = (ImageButton) findViewById(R.id.btn_save);
        shareView = findViewById(R.id.btn_share);
        // The adapter exists from here on, but it gets no pictures or tap listener until
        // serverCallback succeeds, and no action listener until initListener runs.
        adapter = new PicturesPagerAdapter(LayoutInflater.from(this));

        setOnClickListener(
                R.id.btn_back
        );

        // Sent last, after every view that serverCallback and the listeners touch has been looked
        // up.
        MatchStatsRequest.requestMatchStats(this, gameId, serverCallback);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPicture();
            }
        });
        // The adapter gives this loader to every page view. It updates each model's loadingStates
        // and savePath as loads progress, and saveCurrentPicture and recycleImage read those
        // fields.
        pictureActionListener = new NewsAtlasActivity.PictureLoader() {

            @Override
            public void loadPhotoImage(final PicturesViewModel model, PhotoView photoView, final CircleProgressBar progressBar) {
                progressBar.setVisibility(View.VISIBLE);
                // Loads the bare link.url, with the suffix already removed in buildPictures, into
                // the page's PhotoView.
                BbsCore.imageLoader.loadImageDetails(((PictureListViewModel) model).link.url, photoView, new BBSLoadImageCallback() {
                    @Override
                    public void onLoadSuccess(ImageView view, Bitmap bitmap, String imageURL, boolean isTemp) {
                        progressBar.setVisibility(View.GONE);
                        // savePath is set only when the loader has left a disk-cache file, but
                        // loadingStates becomes 2 either way.
                        File file = BbsCore.imageLoader.getDiskCacheFile(((PictureListViewModel) model).link.url);
                        if (file != null && file.exists()) {
                            model.savePath = file.getPath();
                        }
                        model.loadingStates = 2;

                    }

                    @Override
                    public void onLoadProgress(long doneLength, long totalLenth) {
                        model.loadingStates = 1;
                        // The fraction is turned into a percentage: 512 of 2048 bytes gives 0.25
                        // and shows 25. A total of 0 yields NaN or infinity from the double
                        // division rather than an exception.
                        float progress = (float) (doneLength / (totalLenth * 1.0));
                        progressBar.setTextProgress(progress * 100);
                        LogUtil.log(TAG, "current=" + doneLength + ",total=" + totalLenth + "progress=" + progress);
                    }

                    @Override
                    public void onLoadFailue(ImageView view, Bitmap bitmap, String imageURL) {
                        model.loadingStates = 3;
                        // Only the page the user is looking at reports a failure; neighbouring
                        // pages that fail while ViewPager preloads them stay silent.
                        if (pager != null && pager.getCurrentItem() == model.position) {
                            showToast("加载图片失败!", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void loadGifImage(final PicturesViewModel model, final GifImageView gifView, final CircleProgressBar progressBar) {
                // The controller fetches the GIF and reports a local file path, progress or an
                // error message through the callback below.
                progressBar.setVisibility(View.VISIBLE);
                final LoadGifCallback loadGifCallback = new LoadGifCallback() {

                    @Override
                    public void onLoadSucees(final String gifPath) {
                        try {
                            if (gifView != null) {
                                // The GifDrawable is decoded from the file on the callback's
                                // thread, and only the view update and model state are posted to
                                // the UI thread. If gifView is null, nothing is set and
                                // loadingStates keeps its current value.
                                final GifDrawable drawable = new GifDrawable(gifPath);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gifView.setImageDrawable(drawable);
                                        progressBar.setVisibility(View.GONE);
                                        model.savePath = gifPath;
                                        model.loadingStates = 2;
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A file that cannot be decoded marks the item failed, so
                            // saveCurrentPicture answers with the failure toast.
                            model.loadingStates = 3;
                            showToast("加载GIF失败了!", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onLoadProgessChanged(long current, long total) {
                        model.loadingStates = 1;
                        // Uses the same percentage sum as photos: 300 of 1200 gives 0.25 and shows
                        // 25.
                        float progress = (float) (current / (total * 1.0));
                        progressBar.setTextProgress(progress * 100);
                        LogUtil.log(TAG, "current=" + current + ",total=" + total + "progress=" + progress);
                    }

                    @Override
                    public void onLoadFalied(String msg) {
                        model.loadingStates = 3;
                        showToast(msg, Toast.LENGTH_SHORT);
                    }
                };
                // Storing the callback as the view's tag keeps it reachable from the view until
                // recycleImage clears the tag.
                gifView.setTag(loadGifCallback);
                controller.loadGif(model, loadGifCallback);
            }

            @Override
            public void recycleImage(final PicturesViewModel model, ImageView imageView) {
                // destroyItem calls this. A load still in progress (state 1) goes back to 0, while
                // loaded or failed states are kept; instantiateItem resets the state to 0 anyway
                // when the page is rebuilt.
                int type = model.type;
                if (model.loadingStates == 1) {
                    model.loadingStates = 0;
                }
                switch (type) {
                    case 0:
                        // For photos, any pending loader request bound to this view is cancelled.
                        BbsCore.imageLoader.cancelRequest(imageView);
                        break;
                    case 1:
                        if (imageView != null) {
                            // The GifDrawable is detached from the view before it is recycled, so
                            // the view no longer holds a released drawable.
                            Drawable d = imageView.getDrawable();
                            if (d != null && d instanceof GifDrawable) {
                                imageView.setImageDrawable(null);
                                ((GifDrawable) d).recycle();
                            }
                        }
                        imageView.setTag(null);
                }
            }
        };

        // Must be set before pages are built, because bindItem receives whatever actionListener
        // holds at that moment.
        adapter.setActionListener(pictureActionListener);
        // Assigned only here; serverCallback checks it for null before using it in the
        // single-picture case.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets the caption scroll so each page's text starts at its top.
                descriptionView.scrollTo(0, 0);
                viewCache.currentPosition = position;
                // The counter is 1-based: position 2 of 5 items shows "3/5", and the styled
                // indicator gets the same pair.
                positionView.setText(viewCache.currentPosition + 1 + "/" + viewCache.pics.size());
                setPageIndicatorText(pagesIndicatorView, viewCache.currentPosition + 1, viewCache.pics.size());
                // Every page except the last shows its caption from link.title, which
                // buildPictures always sets to "", and link.content. controlsHidden then picks
                // which chrome is visible.
                if (position != viewCache.pics.size() - 1) {
                    titleView.setText("");
                    setTitleAndDescription(picTitleView, ((PictureListViewModel)viewCache.pics.get(viewCache.currentPosition)).link.title, descriptionView, ((PictureListViewModel)viewCache.pics.get(viewCache.currentPosition)).link.content);
                    if (!controlsHidden) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        titleBarLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        positionView.setVisibility(View.GONE);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                        titleBarLayout.setVisibility(View.GONE);
                        positionView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The last page is handled differently only for a proposal item (type 2): the
                    // title bar shows the proposal string, and the caption, save button, counter
                    // and share button are hidden. A last page of any other type just gets its
                    // caption, and visibility is left as it was.
                    if (viewCache.pics.get(position).type == 2) {
                        titleBarLayout.setVisibility(View.VISIBLE);
                        titleView.setText(getString(R.string.proposalpiccollection));
                        descriptionLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        positionView.setVisibility(View.GONE);
                        shareView.setVisibility(View.GONE);
                    } else {
                        titleView.setText("");
                        setTitleAndDescription(picTitleView, ((PictureListViewModel)viewCache.pics.get(viewCache.currentPosition)).link.title, descriptionView, ((PictureListViewModel)viewCache.pics.get(viewCache.currentPosition)).link.content);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.setOnPageChangeListener(pageChangeListener);
    }

    protected void saveCurrentPicture() {
        // Reads the item under the pager through viewCache.currentPosition, which onPageSelected
        // keeps current.
        PicturesViewModel picture = viewCache.pics.get(viewCache.currentPosition);
        if (picture != null) {
            // The action depends only on loadingStates: 2 saves, 3 reports a failure, and 0 or 1
            // asks the user to wait.
            switch (picture.loadingStates) {
                case 2://图片加载成功
                    savePicture(picture);
                    break;
                case 3://图片加载失败
                    showToast("图片加载失败 , 正在重新下载...", Toast.LENGTH_SHORT);
                    break;
                default://图片加载中...
                    showToast("图片还未加载完成 , 请稍后...", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    private void savePicture(PicturesViewModel picture) {
        // Saving is handed to the controller. Success shows a fixed destination path; errorType 0,
        // 1 and 2 map to a bad address, no SD card and a general failure, and any other code shows
        // nothing.
        controller.toSavePic(picture, new UiCallback() {
            @Override
            public void onSuccess(int data) {
                super.onSuccess(data);
                showToast("图片已保存至：" + "demoapp/fb/image/demoappImage", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                super.onFailure(errorType, error);
                switch (errorType) {
                    case 0:
                        showToast("保存图片失败了，图片地址错误！", Toast.LENGTH_SHORT);
                        break;
                    case 1:
                        showToast("保存图片失败了...没有找到SD卡...", Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        showToast("保存图片失败了", Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    private void setPageIndicatorText(TextView pagesIndicatorView, int first, int end) {
        // Worked example: first 3 and end 12 give "3/12", with match 1 and all 4. firstNumber
        // covers indexes 0 to 2 ("3/") and secondNumber covers 1 to 4 ("/12"), so the slash lies
        // in both spans.
        final String value = first + "/" + end;
        SpannableString ss = new SpannableString(value);
        int match = ss.toString().indexOf("/");
        int all = ss.toString().length();
        ss.setSpan(new TextAppearanceSpan(this, R.style.firstNumber), 0, match + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.secondNumber), match, all, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pagesIndicatorView.setText(ss, TextView.BufferType.SPANNABLE);
    }

    private void setTitleAndDescription(TextView titleView, String title, TextView view, String description) {
            titleView.setText(title);
        view.setText(description);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending controller work is cancelled before the shared list is emptied and dropped.
        // Because the adapter holds the same list object, its contents empty too.
        controller.cancelAllRequest();
        if (pictures != null) {
            pictures.clear();
            pictures = null;
        }
        // adapter.clear drops its listeners and inflater and nulls its list, so getCount returns 0
        // before the pager lets go of the adapter.
        adapter.clear();
        pager.setAdapter(null);
        tapListener = null;
    }

    /**
     * 页面结束时调用
     */
    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Pager adapter over the shared item list. It creates a page view for each item type, passes
     * each view the loader and tap listener, and on destroy asks the loader to recycle that view's
     * image.
     */
    class PicturesPagerAdapter extends PagerAdapter {

        private List<PicturesViewModel> pictures;
        private NewsAtlasActivity.PictureLoader actionListener;
        private PhotoViewAttacher.OnViewTapListener tapListener;
        private LayoutInflater inflater;
        private View unusedView;

        public PicturesPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setTapListener(PhotoViewAttacher.OnViewTapListener tapListener) {
            this.tapListener = tapListener;
        }

        public void setActionListener(NewsAtlasActivity.PictureLoader actionListener) {
            this.actionListener = actionListener;
        }


        /**
         * A null or empty list only stores the reference. Otherwise a refresh and a jump to the
         * last item are posted to the UI thread.
         */
        public void setPictures(final List<PicturesViewModel> pictures) {
            this.pictures = pictures;
            if(pictures != null && pictures.size() > 0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        pager.setCurrentItem(pictures.size() - 1);
                    }
                });
            }
        }

        /**
         * Returns null for a null or empty list; a position outside a non-empty list makes
         * List.get throw.
         */
        public PictureListViewModel getPicture(int position) {
            PictureListViewModel picture = null;
            if (pictures != null && pictures.size() > 0) {
                picture = (PictureListViewModel) pictures.get(position);
            }
            return picture;
        }

        /**
         * Also reached from onDestroy; passing null means setPictures posts nothing.
         */
        public void clear() {
            actionListener = null;
            tapListener = null;
            inflater = null;
            setPictures((List<PicturesViewModel>) null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureListViewModel picture = getPicture(position);
            // Each new page restarts its item at loadingStates 0 before its view begins a load.
            picture.loadingStates = 0;
            int type = picture.type;
            AtlasItemView<PicturesViewModel> view = null;
            switch (type) {
                // Photo and GIF pages differ only in the view class. Both reapply the chrome for
                // the current controlsHidden, so the save button and counter appear only while the
                // title and caption are hidden.
                case 0:
                    view = new PhotoPictureItemView(LiveAtlasActivity.this);
                    view.bindItem(position, picture, actionListener, tapListener);
                    container.addView((View) view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (!controlsHidden) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        titleBarLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        positionView.setVisibility(View.GONE);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                        titleBarLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        positionView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    view = new GifPictureItemView(LiveAtlasActivity.this);
                    view.bindItem(position, picture, actionListener, tapListener);
                    container.addView((View) view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (!controlsHidden) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        titleBarLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        positionView.setVisibility(View.GONE);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                        titleBarLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        positionView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Proposal pages get no loader or tap listener and leave the chrome as it is.
                    view = new AtlasProposalView(LiveAtlasActivity.this);
                    view.bindItem(position, picture);
                    container.addView((View) view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    break;
            }
            return view;
        }

        @Override
        public int getCount() {
            // Zero pages for a null or empty list, which is the case before the first response and
            // after clear.
            int count = 0;
            if (pictures != null && pictures.size() > 0) {
                count = pictures.size();
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view returned by instantiateItem is itself the key object.
            return view == object;
        }

        /**
         * A photo page holds a PhotoView as iv_pictures, a GIF page a GifImageView and a proposal
         * page none. The recycle call gets whichever there is; only a PhotoView has its tap
         * listener cleared here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View pictureView = ((View) object).findViewById(R.id.iv_pictures);
            PhotoView imageView = pictureView instanceof PhotoView ? (PhotoView) pictureView : null;
            // After clear the loader is null and recycling is skipped, but the tap listener is
            // still detached and the view removed.
            if (actionListener != null) {
                actionListener.recycleImage(getPicture(position), (ImageView) pictureView);
            }
            if (imageView != null) {
                imageView.setOnViewTapListener(null);
            }
            container.removeView((View) object);
        }

    }

    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 图集实现单击事件隐藏功能
     */
    PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // Each tap flips controlsHidden and four views together: the title bar and caption
            // trade places with the save button and position counter. Pages receive this listener
            // through setTapListener in serverCallback, and onDestroy nulls the field.
            if (controlsHidden) {
                descriptionLayout.setVisibility(View.VISIBLE);
                titleBarLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                positionView.setVisibility(View.GONE);
                controlsHidden = false;
            } else {
                descriptionLayout.setVisibility(View.GONE);
                titleBarLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.VISIBLE);
                controlsHidden = true;
            }
        }
    };

}
