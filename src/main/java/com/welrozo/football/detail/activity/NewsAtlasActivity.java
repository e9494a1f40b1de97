/*
 * Shows a news picture gallery in a swipeable pager, with a reply bar, share and save buttons, and
 * a final page of recommended galleries. initView reads the intent, binds the views, creates the
 * adapter and sends the first request; initListener, which needs that adapter, installs the
 * picture loader and the page listener, so initView must run first. Every response reaches
 * serverInterface, moves to the UI thread and is routed by event code in onEventResult. For the
 * news detail, the link types are first found off the UI thread and only then are the pages built;
 * a later result appends the recommendation page. The shared pictures list, viewCache and
 * controlsHidden tie the adapter, the page listener and the tap toggle together.
 */
package com.welrozo.football.detail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.base.logic.component.widget.HackyViewPager;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.dal.image.BBSLoadImageCallback;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.CircleProgressBar;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.pictureviewer.controller.PicturesViewerController;
import com.welrozo.bbs.core.module.pictureviewer.ui.cache.PicturesViewerViewCache;
import com.welrozo.bbs.core.module.pictureviewer.ui.callback.LoadGifCallback;
import com.welrozo.bbs.core.module.pictureviewer.ui.viewmodel.PicturesViewModel;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.detail.atlas.base.AtlasItemView;
import com.welrozo.football.detail.atlas.view.AtlasProposalView;
import com.welrozo.football.detail.atlas.view.GifPictureItemView;
import com.welrozo.football.detail.atlas.view.PhotoPictureItemView;
import com.welrozo.football.detail.model.LinkInfo;
import com.welrozo.football.detail.model.NcidResponse;
import com.welrozo.football.detail.model.NewsDetailResponse;
import com.welrozo.football.detail.model.NewsItem2;
import com.welrozo.football.detail.model.NewsListResponse;
import com.welrozo.football.detail.model.PictureItem;
import com.welrozo.football.detail.model.PictureListViewModel;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.ImageTypeUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsAtlasActivity extends SocketRoomActivity{
    private HackyViewPager pager;
    private long newsId;
    /**
     * Search query extra from the intent, passed on with the first request in initView; the ""
     * default is replaced by whatever getStringExtra returns there, which may be null.
     */
    private String query = "";
    /**
     * Reply count extra; shown on replyNumView only when nonzero, and also sent with the first
     * request.
     */
    private int replyCount;
    private EditText replyContentEdit;
    private TextView titleView;
    private TextView replyNumView;
    private TextView positionView;
    private TextView pagesIndicatorView;
    private InputMethodManager inputMethodManager;
    private RelativeLayout commitLayout;
    /**
     * Read from the intent extra "tag" in initView and again before replying or opening the reply
     * list; also used in the stored scheme string, the recommendation request and the login
     * reload.
     */
    private String tag;
    private PicturesViewerController picturesController;
    /**
     * Holds the page list and the current index; its pics list is the same object as the pictures
     * field, so an append through buildPictureList shows in both.
     */
    private PicturesViewerViewCache viewCache;
    private ImageButton commitButton;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Backing list that buildPictureList appends to and returns: link pages come first, then one
     * type 2 recommendation page for each 594 result that has items. Cleared and set to null in
     * onDestroy.
     */
    private List<PicturesViewModel> pictures = new ArrayList<>();
    /** Picture types of the link urls, found off the UI thread before event 587 fills the pager. */
    private Map<String, Integer> linkTypes;
    private View shareView ;
    private ImageButton shareButton;
    private PictureLoader loadListener;
    /**
     * Created in initView and given its loader in initListener; it is attached to the pager only
     * once the detail with links arrives.
     */
    private PictureAdapter adapter;
    /**
     * 1 when the news is collected, 0 otherwise; set from the detail and from the collect results,
     * and handed to ShareManager on share.
     */
    private int collectState;
    /**
     * Set by the second pass of event 587; share and reply-list clicks do nothing while it is
     * null.
     */
    private NewsDetailResponse newsDetail;
    private TextView picTitleView;
    private String cateId;
    private String cateType;
    private String entrance;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The save button is visible only while controls are hidden, as set by the tap toggle, the
        // page listener and instantiateItem.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPicture();
            }
        });

        // Loader that the adapter calls when a page becomes primary and when a page is destroyed.
        // It keeps loadingStates on the model: 1 while loading, 2 when loaded, 3 on failure, and 0
        // when reset; saveCurrentPicture and bindPictureView read that state.
        loadListener = new PictureLoader() {
            @Override
            public void loadPhotoImage(final PicturesViewModel model, final PhotoView photoView, final CircleProgressBar progressBar) {
                // Does nothing when a view or the model is missing, so the caller need not check.
                if (photoView == null || progressBar == null || model == null)
                    return;

                progressBar.setVisibility(View.VISIBLE);

                // Loads link.url, which buildPictureList may have stripped of its size suffix, not
                // the raw url used for type detection.
                BbsCore.imageLoader.loadImageDetails(((PictureListViewModel) model).link.url, photoView, new BBSLoadImageCallback() {
                    @Override
                    public void onLoadSuccess(ImageView view, Bitmap bmp, String path, boolean isNet) {
                        progressBar.setVisibility(View.GONE);
                        // Keeps the path of the disk-cached file on the model when that file
                        // exists, so a finished picture carries a local file path.
                        File cacheFile = BbsCore.imageLoader.getDiskCacheFile(((PictureListViewModel) model).link.url);
                        if (cacheFile != null && cacheFile.exists()) {
                            model.savePath = cacheFile.getPath();
                        }
                        model.loadingStates = 2;
                    }

                    @Override
                    public void onLoadProgress(long current, long total) {
                        model.loadingStates = 1;
                        // Progress as a fraction computed in double: current 512 of total 2048
                        // gives 0.25 and shows 25. A total of 0 gives Infinity, or NaN when
                        // current is also 0, rather than an exception.
                        float smallSum = (float) (current / (total * 1.00));
                        progressBar.setTextProgress(100 * smallSum);
                        LogUtil.debug(TAG, "current=" + current + ",total=" + total + "progress="+smallSum);
                    }

                    @Override
                    public void onLoadFailue(ImageView view, Bitmap faildBmp, String path) {
                        model.loadingStates = 3;
                        // Only the page being looked at shows a toast; a page the user has already
                        // swiped away from fails without a message.
                        if (pager != null && pager.getCurrentItem() == model.position) {
                            showToast("加载图片失败!", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void loadGifImage(final PicturesViewModel model, final GifImageView gifView,
                                     final CircleProgressBar progressBar) {
                if (gifView == null || progressBar == null || model == null)
                    return;

                progressBar.setVisibility(View.VISIBLE);
                // Each callback moves to the UI thread before touching the view, the progress bar
                // or the model.
                final LoadGifCallback gifCallback = new LoadGifCallback() {
                    @Override
                    public void onLoadSucees(final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (gifView != null) {
                                        // Decodes the downloaded file; an IOException marks the
                                        // model failed instead of loaded and shows a toast.
                                        GifDrawable drawable = new GifDrawable(path);
                                        gifView.setImageDrawable(drawable);
                                        progressBar.setVisibility(View.GONE);
                                        model.savePath = path;
                                        model.loadingStates = 2;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    model.loadingStates = 3;
                                    showToast("加载GIF失败了!", Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }

                    @Override
                    public void onLoadProgessChanged(final long current, final long total) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                model.loadingStates = 1;
                                // Same fraction as in the photo loader, computed on the UI thread;
                                // e.g. 300 of 1200 shows 25.
                                float smallSum = (float) (current / (total * 1.00));
                                progressBar.setTextProgress(100 * smallSum);
                                LogUtil.debug(TAG, "current=" + current + ",total=" + total + "progress="+smallSum);
                            }
                        });

                    }

                    @Override
                    public void onLoadFalied(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                model.loadingStates = 3;
                                showToast(msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                };
                // The callback is kept as the view's tag; recycleImage clears that tag for GIF
                // pages.
                gifView.setTag(gifCallback);
                picturesController.loadGif(model, gifCallback);
            }

            @Override
            public void recycleImage(PicturesViewModel model, ImageView imageView) {
                // Only an unfinished load (1) goes back to 0; 2 and 3 are kept. bindPictureView
                // skips only 2, so a page in state 0 or 3 loads again when it next becomes
                // primary.
                int type = model.type;
                if(model.loadingStates == 1){
                	model.loadingStates = 0;
                }
                // Type 0 cancels the pending photo request; type 1 detaches and recycles the GIF
                // drawable to free its memory; other types need no cleanup here.
                switch (type) {
                case 0:
                    BbsCore.imageLoader.cancelRequest(imageView);
                    break;
                case 1:
                    if (imageView != null) {
                        Drawable b = imageView.getDrawable();
                        if (b != null) {
                            if (b instanceof GifDrawable) {
                                imageView.setImageDrawable(null);
                                ((GifDrawable) b).recycle();
                            }
                        }
                    }
                    imageView.setTag(null);
                    break;
                default:
                    break;
                }
            }
        };

        adapter.setLoadListener(loadListener);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                sendUmeng(EventNames.homepageEvent,
                        EventNames.photoEvent,
                        EventNames.changePicsEvent);
                // Resets the description scroll so each page's text starts at its top.
                descriptionView.scrollTo(0, 0);
                viewCache.currentPosition = position;
                // The count leaves out the last entry when it is the recommendation page.
                positionView.setText((viewCache.currentPosition + 1) + "/" + countLinkPages(viewCache.pics));
                // Passes size - 1 as the last index, so the indicator shows the total of all
                // entries: with 11 entries, page 3 reads 3/11, while positionView above reads 3/10
                // when the last entry is the recommendation page.
                setPageIndicator(pagesIndicatorView, viewCache.currentPosition + 1,viewCache.pics.size() - 1);
                // Any page but the last is a link page and follows controlsHidden; the last page
                // may be the recommendation page or, before event 594 arrives, an ordinary link
                // page.
                if (position != viewCache.pics.size() - 1) {
                    titleView.setText("");
                    shareView.setVisibility(View.VISIBLE);
                    setTitleAndDescription(picTitleView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.title,
                            descriptionView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.content);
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
                } else {
                    // type 2: recommended atlas page
                    if (viewCache.pics.get(position).type == 2) {
                        // On the recommendation page the title bar stays up with its own title,
                        // and the description, save, position and share controls are all hidden
                        // whatever controlsHidden says.
                        titleBarLayout.setVisibility(View.VISIBLE);
                        titleView.setText(getString(R.string.proposalpiccollection));
                        descriptionLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        positionView.setVisibility(View.GONE);
                        shareView.setVisibility(View.GONE);
                    } else {
                        // The last page is still a link page: only the share button and texts are
                        // updated, and the control visibility stays as it was.
                        shareView.setVisibility(View.VISIBLE);
                        titleView.setText("");
                        setTitleAndDescription(picTitleView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.title,
                                descriptionView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.content);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.setOnPageChangeListener(pageChangeListener);
    }

    protected void saveCurrentPicture() {
        // get throws if currentPosition lies outside pics; the null check covers only a null
        // entry.
        PicturesViewModel model = viewCache.pics.get(viewCache.currentPosition);
        if(model != null){
        	// Only state 2 saves; state 3 and every other state just show a toast.
        	switch(model.loadingStates){
        	case 2:
        		savePicture(model);
        		break;
        	case 3:
        		showToast("图片加载失败 , 正在重新下载...", Toast.LENGTH_SHORT);
        		break;
        	default:
        		showToast("图片还未加载完成 , 请稍后...", Toast.LENGTH_SHORT);
        		break;
        	}

        }
    }

    private void savePicture(PicturesViewModel model) {
        // Failure codes 0, 1 and 2 each have a message; any other code stays silent.
        picturesController.toSavePic(model, new UiCallback() {
            @Override
            public void onSuccess(int code) {
                super.onSuccess(code);
                showToast("图片已保存至：hupu/fb/image/hupuImage", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int code, Throwable e) {
                super.onFailure(code, e);
                switch (code) {
                case 0:
                    showToast("保存图片失败了，图片地址错误！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    showToast("保存图片失败了...没有找到SD卡...", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    showToast("保存图片失败了", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * 设置页指
     @param indicator
     @param currentPage
     @param lastIndex
     */
    private void setPageIndicator(TextView indicator,int currentPage,int lastIndex){
        // Builds currentPage/(lastIndex+1): for 3 and 9 the text is "3/10", firstLen is 2, the
        // first style covers "3/" and the second covers "/10", so the slash lies in both spans.
        SpannableString span=new SpannableString(currentPage+""+"/"+(lastIndex+1));
        int firstLen=span.toString().indexOf("/")+1;
        int secondLen=span.toString().length();
        span.setSpan(new TextAppearanceSpan(this, R.style.firstNumber), 0, firstLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.secondNumber), firstLen-1, secondLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indicator.setText(span, TextView.BufferType.SPANNABLE);
    }


    private void setTitleAndDescription(TextView title, String newTitle, TextView description, String newDescription) {
        title.setText(newTitle);
        description.setText(newDescription);
    }

    private int countLinkPages(List<PicturesViewModel> pics) {
        int size = pics.size();
        // Counts the link pages: 11 entries ending in a type 2 page give 10, 10 link entries give
        // 10, and an empty list gives 0.
        return size > 0 && pics.get(size - 1).type == 2 ? size - 1 : size;
    }

    /**
     * Every successful response is re-dispatched to onEventResult on the UI thread, where the
     * views are touched; failures are only passed on to the default callback.
     */
    private ResponseListener serverInterface = new DefaultCallback() {
        @Override
        public void onSuccess(final int eventCode, final Object object) {
            super.onSuccess(eventCode, object);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEventResult(eventCode, object);
                }
            });
        }

        @Override
        public void onFailure(int eventCode, Throwable throwable) {
            super.onFailure(eventCode, throwable);
        }
    };

    @Override
    public ResponseListener getServerInterface() {
        return serverInterface;
    }

    private ImageButton saveButton;
    /**
     * Tapping a picture toggles between two layouts: controls shown (title bar and description up,
     * save and position hidden) and controls hidden (the reverse). instantiateItem and
     * onPageSelected apply the same pair from controlsHidden.
     */
    PhotoViewAttacher.OnViewTapListener tapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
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
    /**
     * False at start, so pages open with the title bar and description showing.
     */
    private boolean controlsHidden;

    /**
     * Appends to the pictures field rather than to a new list and returns it, so the
     * recommendation call extends the link pages already there. Link positions count from 0 within
     * each call; the recommendation model takes the list size as its position, which is its index.
     */
    public List<PicturesViewModel> buildPictureList(List<LinkInfo> links,List<PictureItem> pictuersList) {
        if (links != null && links.size() > 0 ) {
            int position = 0;
            for (LinkInfo link : links) {
                PictureListViewModel p = new PictureListViewModel();
                // url keeps the link as received, for type detection and as the linkTypes key;
                // link.url is what gets loaded and may be shortened below.
                p.link.url = link.url;
                p.url = link.url;
                p.link.title = link.title;
                p.link.content = link.content;
                // A url ending in "!thread-700x700.jpg" loses that ending before loading; any
                // other url is left as it is.
                if(p.link.url.endsWith("!thread-700x700.jpg")){
                	p.link.url = p.link.url.replace("!thread-700x700.jpg", "");
                }
                // On the UI thread this runs only after event 587 has filled linkTypes, so a url
                // without an extension is found in the map and the wait loop in detectPictureType
                // ends at once.
                detectPictureType(p);
                p.position = position;
                position ++;
                pictures.add(p);
            }
        }
        
        if(pictuersList != null && pictuersList.size() > 0 ){
        	// All recommended items go into one model, so they form a single page of type 2.
        	PictureListViewModel model = new PictureListViewModel();
        	for(PictureItem item : pictuersList){
        		model.pictures.add(item);
        	}
        	model.position = pictures.size();
        	model.type = 2;
        	pictures.add(model);
        }
        return pictures;
    }

    /**
     * type: 0 静态图, 1 GIF, 3 未知(后台线程检测后再定)
     */
    private void detectPictureType(final PicturesViewModel model) {
        // Extension checks are substring matches anywhere in the url, and ".gif" is tested first,
        // so a url containing both ".gif" and ".jpg" counts as GIF.
        if (model.url.contains(".gif")) {
            model.type = 1;
        } else if (model.url.contains(".png") || model.url.contains(".jpeg") ||
                model.url.contains(".jpg")) {
            model.type = 0;
        } else if (linkTypes != null && linkTypes.containsKey(model.url)) {
            model.type = linkTypes.get(model.url);
        } else {
            // Unknown type: marks 3 and lets a new thread ask ImageTypeUtil; a result of 1 means
            // GIF and anything else becomes 0.
            model.type = 3;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (ImageTypeUtil.getType(model.url) == 1) {
                        model.type = 1;
                    } else {
                        model.type = 0;
                    }
                }
            }).start();
        }
        // Blocks the calling thread, polling every 30 ms, until the type is no longer 3, so on
        // return the model has type 0, 1 or a type from linkTypes. Interruptions of the sleep are
        // ignored.
        while (model.type == 3) {
            try {
                Thread.sleep(30);
            } catch (Exception e) {

            }
        }
    }

    /**
     * postionCount becomes the current page: 0 for the link pass and the existing index for the
     * recommendation pass.
     */
    public PicturesViewerViewCache createViewCache(List<PictureItem> pictuers , List<LinkInfo> links, int postionCount) {
        PicturesViewerViewCache cache = new PicturesViewerViewCache();
        cache.pics = buildPictureList(links,pictuers);
        cache.currentPosition = postionCount;
        return cache;
    }




    @Override
    public void treatClickEvent(int view) {
        super.treatClickEvent(view);
        switch (view) {
        case R.id.to_reply_img:
            // A null mToken means no login: a login dialog is shown instead of the reply bar.
            if(mToken == null){
                DialogExchangeModel.DialogBuilder login=new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_recommend_login");
                DialogFactory.showDialog(getSupportFragmentManager(), login.build(), null, this);
                return;
            }
            String nickname = PrefsUtil.getString("nickname", "");
            // && binds tighter than ||: an empty nickname, or one of 20 or 21 characters starting
            // with the fixed prefix, goes to the nickname page before any reply; a 25-character
            // name with that prefix passes.
            if ("".equals(nickname) || (nickname.length() == 21 || nickname.length() == 20) && nickname.startsWith("hupu_")) {
                WebViewLauncher.openNickUrl(this);
                return;
            }
            replyTitleView.setText(getString(R.string.reply_text_title));
            setReplyMode(true);
            break;
        case R.id.commit_layout_bg:
            setReplyMode(false);
            break;
        case R.id.btn_share:
            // Without newsDetail and its share from event 587, the click does nothing.
            if (newsDetail == null || newsDetail.share == null) {
                break;
            }
            // Sends newsId as text and the current collectState along with the share fields.
            new ShareManager().setShareData(this,
            		newsDetail.title, 
            			newsDetail.share.title, 
            			newsDetail.share.url,
            			newsDetail.share.imageUrl, 
            			newsDetail.share.content,
            			newsDetail.share.summary, 
            			newsDetail.share.weiboContent,"" + newsId,
            			 collectState, "", 1,
            			 newsDetail.share.category);
            break;
        case R.id.commit_reply:
            // Empty content only shows a toast; otherwise the reply bar closes before the reply is
            // sent with the tag read fresh from the intent.
            if(!"".equals(replyContentEdit.getText().toString())){
                setReplyMode(false);
                tag =  getIntent().getStringExtra("tag");;
                DetailApi.sendCateReply(this, -1, null, tag, newsId, replyContentEdit.getText().toString(), serverInterface);
            }else{
                showToast(R.string.please_input_review_content);
            }
            break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.reply_num:
            case R.id.reply_num_layout:
                openReplyList();
                break;
        }
    }

    /**
     * 切换评论模式
     *
     * @param en
     */
    private void setReplyMode(boolean en) {
        // true shows the input panel and its dim background, hides the entry bar, description and
        // reply icon, and raises the keyboard on the edit box; false undoes each step and hides
        // the keyboard.
        if (en) {
            commitLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
            toReplyImage.setVisibility(View.GONE);
            replyContentEdit.requestFocus();
            inputMethodManager.showSoftInput(replyContentEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Clearing focus also restores the hint through the focus listener set in initView.
            replyContentEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(replyContentEdit.getWindowToken(),0);
            commitLayout.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
            findViewById(R.id.to_reply_layout).setVisibility(View.VISIBLE);
            toReplyImage.setVisibility(View.VISIBLE);
        }
    }

    private void openReplyList() {
        // Does nothing until the detail has arrived; then opens the reply list for newsId with -1
        // in the second id slot.
        if (newsDetail != null) {
            tag =  getIntent().getStringExtra("tag");
            ReplyListActivity_h5.launch(this, newsId, -1L, tag, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    private ImageView toReplyImage;
    private TextView descriptionView;
    private TextView replyTitleView;
    private RelativeLayout titleBarLayout;
    private RelativeLayout descriptionLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Stores a scheme string for this news while the activity is shown, e.g. tag "x" and id 42
        // give ".../template/x/news/42?type=3"; finish() sets the key back to null.
        PrefsUtil.putString("key_kill_shema","kanqiu://template/"+tag+"/news/"+newsId+"?type=3");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSystemBarmanager.setStatusBarTintEnabled(false);
        mSystemBarmanager.setNavigationBarTintEnabled(false);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        picturesController = new PicturesViewerController();
        Intent intent = getIntent();
        // A missing nid reads as 0, which the check below rejects; finish() only requests closing,
        // so the rest of initView still runs.
        newsId = intent.getLongExtra("nid",0);
        query = intent.getStringExtra("Query");

        cateId = getIntent().getStringExtra("cate_id");
        cateType = getIntent().getStringExtra("cate_type");
        entrance = getIntent().getStringExtra("entrance");
        if(newsId<=0){
            finish();
        }
        replyCount = intent.getIntExtra("reply", 0);
        tag =  intent.getStringExtra("tag");

        setContentView(R.layout.layout_news_pic_collection);
        replyNumView = (TextView)findViewById(R.id.reply_num);
        // A count of 0 hides the number but keeps its space, since INVISIBLE still takes part in
        // layout.
        if(replyCount!=0){
            replyNumView.setVisibility(View.VISIBLE);
            replyNumView.setText(replyCount+"");
        }else{
            replyNumView.setVisibility(View.INVISIBLE);
        }
        replyContentEdit = (EditText) findViewById(R.id.reply_text_content);
        replyTitleView = (TextView) findViewById(R.id.reply_text_title);
        toReplyImage = (ImageView) findViewById(R.id.to_reply_img);
        commitLayout = (RelativeLayout) findViewById(R.id.commit_layout);
        titleView = (TextView) findViewById(R.id.newsTitle);
        titleView.setText("");

        commitButton = (ImageButton)findViewById(R.id.commit_reply);
        shareButton = (ImageButton)findViewById(R.id.btn_share);
        replyContentEdit = (EditText)findViewById(R.id.reply_text_content);
        replyContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus restores the hint text.
                if(!hasFocus){
                    replyContentEdit.setHint(R.string.reply_hint_text);
                }

            }
        });
        // Send is enabled only while there is text; beforeTextChanged sees the old text, so
        // onTextChanged, which sees the new text, decides last.
        commitButton.setEnabled(replyContentEdit.getText().length()>0);
        replyContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                commitButton.setEnabled(s.length() > 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commitButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        replyTitleView = (TextView) findViewById(R.id.reply_text_title);
        titleBarLayout = (RelativeLayout)findViewById(R.id.picCollectionTitleBarLayout);
        descriptionLayout = (RelativeLayout)findViewById(R.id.picCollectionNewsDescripitionLayout);
        picTitleView = (TextView) findViewById(R.id.newsTitleForPicCollection);
        descriptionView = (TextView) findViewById(R.id.newsDescriptionForPicCollection);
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        pagesIndicatorView = (TextView)findViewById(R.id.pagesIndicator);
        pager = (HackyViewPager) findViewById(R.id.pager);
        positionView = (TextView) findViewById(R.id.tv_position);
        saveButton = (ImageButton) findViewById(R.id.btn_save);
        shareView = findViewById(R.id.btn_share);
        adapter = new PictureAdapter(LayoutInflater.from(this));
        setOnClickListener(R.id.to_reply_img);
        setOnClickListener(R.id.commit_layout_bg);
        setOnClickListener(R.id.btn_share);
        setOnClickListener(R.id.commit_reply);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.reply_num);
        setOnClickListener(R.id.reply_num_layout);
        // First request for this news; its result arrives through serverInterface and
        // onEventResult.
        DetailApi.sendCateReply(this,replyCount, cateId, cateType, tag, newsId,entrance, query,serverInterface);
    }

    @Override
    protected void onDestroy() {
        // Outstanding loads are cancelled before the list and views go away. pictures is the same
        // list as viewCache.pics, so clearing it empties the pager data too.
        picturesController.cancelAllRequest();
        super.onDestroy();
        if (pictures != null) {
            pictures.clear();
            pictures = null;
        }
        // clearAdapter drops the loader and list, so destroyItem calls made while detaching skip
        // recycleImage.
        adapter.clearAdapter();
        pager.setAdapter(null);
        tapListener = null;
    }

    @Override
    public void finish() {
        super.finish();
        PrefsUtil.putString("key_kill_shema",null);
    }

    @Override
    protected void onEventResult(int eventCode, Object object) {
        super.onEventResult(eventCode, object);
        // Null results are ignored for every event code.
        if (object == null) {
            return;
        }
        // 594: recommended atlas list
        if (eventCode == 594) {
            NewsListResponse picsRes =(NewsListResponse) object;
            // An empty or missing list adds no recommendation page.
            if(picsRes!=null && picsRes.news!=null && picsRes.news.size()>0){
                List<PictureItem> pictures = new ArrayList<PictureItem>();
                for(int i=0;i<picsRes.news.size();i++){
                    NewsItem2  res = picsRes.news.get(i);
                    PictureItem picItem = new PictureItem();
                    if(res!=null){
                        // AtlasProposalView shows thumbUrl as the caption, loads url as the image and
                        // opens size as the nid with description as the tag.
                        if(res.enName!=null){
                            picItem.description = res.enName;
                        }
                        if(res.imageUrl!=null){
                            picItem.url = res.imageUrl;
                        }
                        picItem.size = res.newsId;
                        if(res.title!=null){
                            picItem.thumbUrl = res.title;
                        }
                        pictures.add(picItem);
                    }
                }
                // Rebuilds the cache on the same pictures list, appending one type 2 page after
                // the links and keeping the current page index.
                viewCache = createViewCache(pictures,null,viewCache.currentPosition);
                adapter.setPictures(viewCache.pics);
                // Runs after the current message on the main thread, once the adapter has been
                // given the longer list.
                new Handler().post(new Runnable() {
                    public void run() {


                        setPageIndicator(pagesIndicatorView, viewCache.currentPosition + 1, viewCache.pics.size() - 1);
                        // size - 1 here is the number of link pages, since the recommendation page
                        // was just appended.
                        positionView.setText((viewCache.currentPosition + 1) + "/" + (viewCache.pics.size() - 1));
                        setTitleAndDescription(picTitleView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.title,
                                descriptionView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.content);
                        if(StringUtil.isNotBlank(newsDetail.replies)&&!"0".equals(newsDetail.replies)){
                            replyNumView.setVisibility(View.VISIBLE);
                            replyNumView.setText(newsDetail.replies);
                        }else {
                            replyNumView.setVisibility(View.INVISIBLE);
                        }

                    }
                });
            }
        // 100084: reply result
        } else if (eventCode == 100084) {
            NcidResponse result = (NcidResponse) object;
            // Only a code that parses to 1 counts as success; on success the input is emptied and
            // its hint restored.
            if (StringUtil.parseIntOrDefault(result.code) == 1) {
                // 回复成功
                showToast(R.string.review_success);
                replyContentEdit.setText("");
                replyContentEdit.setHint(R.string.reply_hint_text);
            } else {
                showToast(R.string.review_failure);
            }
        } else if (eventCode == 100085) {
            AppLogger.error("papa", "点亮成功");
        // 587: news detail
        } else if (eventCode == 587) {
            // A link url that names no picture type is sniffed over the network, so the link types
            // are found off the UI thread first; the detail comes back here once they are known.
            if (linkTypes == null && ((NewsDetailResponse) object).linkList != null) {
                // Made non-null before the thread starts, so the repost below takes the normal
                // branch and detection happens once; a concurrent map because the worker thread
                // writes it.
                linkTypes = new ConcurrentHashMap<String, Integer>();
                final NewsDetailResponse detail = (NewsDetailResponse) object;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // detectPictureType blocks this worker for each link whose type must be
                        // sniffed, one link at a time, so the repost waits for the slowest chain
                        // of lookups.
                        for (LinkInfo link : detail.linkList) {
                            PictureListViewModel model = new PictureListViewModel();
                            model.url = link.url;
                            detectPictureType(model);
                            linkTypes.put(model.url, model.type);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result that arrives after the user has left is dropped.
                                if (!isFinishing()) {
                                    onEventResult(587, detail);
                                }
                            }
                        });
                    }
                }).start();
                // The first pass stops here; nothing is shown until the repost.
                return;
            }
            newsDetail = (NewsDetailResponse) object;
            if (newsDetail != null) {
                // Stores a NewsItem built from the detail in the local database before the pages
                // are built.
                requestNewsDetail(newsDetail);
                if (newsDetail.share != null) {
                    shareView.setVisibility(View.VISIBLE);
                }
                // The share button ends up visible exactly when the detail has share data.
                collectState = newsDetail.collectState;
                if(newsDetail.share==null){
                    shareView.setVisibility(View.GONE);
                }else {
                    shareView.setVisibility(View.VISIBLE);
                }

                if (newsDetail.linkList != null && newsDetail.linkList.size() > 0) {
                	// The recommended atlases (event 594) become the last page, after the links.
                	DetailApi.loadNid(this, tag, newsId, serverInterface);
                	// Link pages start at index 0; the recommendation request above appends its
                	// page later through event 594.
                	viewCache = createViewCache(null,newsDetail.linkList,0);
                	if(viewCache != null){
                        pager.setAdapter(adapter);
	                	adapter.setTapListener(tapListener);
	                    adapter.setPictures(viewCache.pics);
	
	                    // One page or none hides both counters.
	                    if(viewCache.pics!=null&&viewCache.pics.size()>1){
	                    }else{
	                        positionView.setVisibility(View.GONE);
	                        pagesIndicatorView.setVisibility(View.GONE);
	                    }
	                    pager.setCurrentItem(viewCache.currentPosition);
	                    new Handler().post(new Runnable() {
	                        public void run() {


                                setPageIndicator(pagesIndicatorView, viewCache.currentPosition + 1, viewCache.pics.size() - 1);
	                            positionView.setText((viewCache.currentPosition + 1) + "/" + countLinkPages(viewCache.pics));
                                setTitleAndDescription(picTitleView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.title,
                                        descriptionView, ((PictureListViewModel) viewCache.pics.get(viewCache.currentPosition)).link.content);
                                // replies is shown only when set and not "0".
                                if(StringUtil.isNotBlank(newsDetail.replies)&&!"0".equals(newsDetail.replies)){
                                    replyNumView.setVisibility(View.VISIBLE);
	                            	replyNumView.setText(newsDetail.replies);
                                }else {
                                	replyNumView.setVisibility(View.INVISIBLE);
                                }

	                        }
	                    });
                	}
                }
            }
            if(newsDetail==null||newsDetail.linkList==null||newsDetail.linkList.size()<=0){
                // No detail or no links: shows the stored message, or the built-in default when
                // none is stored.
                ToastUtil.show(this, PrefsUtil.getString("message_newsdelete_tips",  getString(R.string.no_news_detail)));
            }

        }



        // 100946: collect state
        else if (eventCode== 100946){
            ResponseCode responseCode = (ResponseCode) object;
            // Code "1" means collected; anything else clears the state.
            if(responseCode.code.equals("1")){
                collectState=1;
            }else {
                collectState=0;
            }

        // 100942: collect
        }else if (eventCode==100942){
            ResponseCode responseCode = (ResponseCode) object;
            // Only code "1" marks the news collected and shows a toast; other codes change
            // nothing.
            if(responseCode.code.equals("1")){
                collectState=1;
                ToastUtil.show(this, PrefsUtil.getString("collect_success_tips",  getString(R.string.collectionsuccess)));
            }
        // 100944: cancel collect
        }else if(eventCode==100944){
            ResponseCode responseCode = (ResponseCode) object;
            // Only code "1" clears the collected state and shows a toast.
            if(responseCode.code.equals("1")){
                collectState=0;
                ToastUtil.show(this, PrefsUtil.getString("collect_cancel_tips",  getString(R.string.collectioncancel)));

            }
        }

	}

    public void handleEvent(NoSubscriberEvent event) {

    }

    @Override
    protected void onFailure3(int eventCode, Throwable throwable) {
        super.onFailure3(eventCode, throwable);
    }

    /**
     * Implemented in initListener and called by PictureAdapter: the load methods when a page
     * becomes primary, recycleImage when a page is destroyed.
     */
    public interface PictureLoader {

        /**
         * @description 加载照片
         * @param photo
         */
        void loadPhotoImage(PicturesViewModel model, PhotoView photo,CircleProgressBar progressBar);

        /**
         * @description 加载GIF
         * @param model
         * @param gifView
         */
        void loadGifImage(PicturesViewModel model, GifImageView gifView,CircleProgressBar progressBar);

        /**
         * @description 回收图片
         * @param imageView
         */
        void recycleImage(PicturesViewModel model, ImageView imageView);

    }

    /**
     * Pager adapter over the shared page list: instantiateItem builds a view by type,
     * setPrimaryItem starts loading the shown page, and destroyItem releases it.
     */
    class PictureAdapter extends PagerAdapter {
        private List<PicturesViewModel> pictures;
        private PictureLoader loadListener;
        private LayoutInflater inflater;
        private PhotoViewAttacher.OnViewTapListener tapListener;
        /**
         * Last view made primary; setPrimaryItem is called again and again for the same page, and
         * this stops repeat loads.
         */
        private View currentView;

        public PictureAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setTapListener(PhotoViewAttacher.OnViewTapListener tapListener) {
            this.tapListener = tapListener;
        }

        public void setLoadListener(PictureLoader loadListener) {
            this.loadListener = loadListener;
        }

        public void setPictures(List<PicturesViewModel> pics) {
            // Keeps the list itself, not a copy, so later appends show after notifyDataSetChanged.
            pictures = pics;
            notifyDataSetChanged();
        }

        public PictureListViewModel getPicture(int position) {
            // Returns null only for a null or empty list; an index out of range throws.
            if (pictures != null && pictures.size() > 0)
                return (PictureListViewModel) pictures.get(position);
            return null;
        }

        public void clearAdapter() {
            loadListener = null;
            tapListener = null;
            inflater = null;
            setPictures(null);
        }

        private void bindPictureView(int position, View convertView) {
            // A load starts here on Wi-Fi, or off Wi-Fi only when "is_no_pic" is stored as false.
            // An unset value counts as true, so off Wi-Fi no load starts.
            if(BbsCore.isWifi()||!PrefsUtil.getBoolean("is_no_pic",true)){
                PicturesViewModel model = getPicture(position);
                // A page already loaded (2) is skipped; states 0, 1 and 3 start a load, so a
                // failed page tries again when shown again.
                if (convertView == null || model == null || loadListener == null || model.loadingStates == 2) {
                    return;
                }


                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pictures);
                CircleProgressBar progressBar = (CircleProgressBar) convertView.findViewById(R.id.progress);
                // Type 0 loads as a photo; every other type takes the GIF path.
                if (model.type == 0) {
                    loadListener.loadPhotoImage(model, (PhotoView) imageView, progressBar);
                } else {
                    loadListener.loadGifImage(model, (GifImageView) imageView, progressBar);
                }
            }

        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            View convertView = (View) object;
            // Reacts only when a different page becomes primary.
            if (convertView != null && convertView != currentView) {
                bindPictureView(position, convertView);
                currentView = convertView;
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureListViewModel picture = getPicture(position);
            // Resets the state on each instantiation, so a page rebuilt after destroyItem loads
            // again when it is shown.
            picture.loadingStates = 0;
            AtlasItemView<PicturesViewModel> imageWrap = null;
            switch (picture.type) {
                case 0:
                    imageWrap = new PhotoPictureItemView(NewsAtlasActivity.this);
                    imageWrap.bindItem(position, picture, loadListener, tapListener);
                    container.addView((View) imageWrap, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Photo and GIF pages re-apply the control layout from controlsHidden;
                    // recommendation pages leave it as it is.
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
                    imageWrap = new GifPictureItemView(NewsAtlasActivity.this);
                    imageWrap.bindItem(position, picture, loadListener, tapListener);
                    container.addView((View) imageWrap, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
                	imageWrap = new AtlasProposalView(NewsAtlasActivity.this);
                	// Recommendation pages get neither the loader nor the tap listener.
                	imageWrap.bindItem(position, picture);
                	container.addView((View) imageWrap,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                	break;
            }

            // Returns the view itself as the page key, which isViewFromObject matches by identity.
            return imageWrap;
        }

        @Override
        public int getCount() {
            // 0 for a null or empty list, so after clearAdapter the pager shows nothing.
            if (pictures != null && pictures.size() > 0) {
                return pictures.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Releases the image through the loader, drops the tap listener from photo views and
            // removes the page; after clearAdapter the loader is null and only the removal runs.
            View v = (View) object;
            View pictureView = v.findViewById(R.id.iv_pictures);
            PhotoView imageView = pictureView instanceof PhotoView ? (PhotoView) pictureView : null;
            if (loadListener != null) {
                loadListener.recycleImage(getPicture(position), (ImageView) pictureView);
            }
            if (imageView != null) {
                imageView.setOnViewTapListener(null);
            }
            container.removeView((View) object);
        }
    }


	/**
	 * 保存新闻到本地数据库
	 * @param newsDetail
	 */
	private void requestNewsDetail(NewsDetailResponse newsDetail) {
		NewsItem item = new NewsItem();
		item.nid = newsId;
		item.league = tag;
		item.title = newsDetail.title ;
		item.summary = newsDetail.description;
		// league is first set from tag and then from enName, so enName is what gets stored.
		item.league = newsDetail.enName;
		item.type = 3;
		item.lights = newsDetail.lights;
		item.img = newsDetail.imageUrl;
		if (!TextUtils.isEmpty(newsDetail.replies)) {
			// parseInt throws NumberFormatException for non-numeric replies; an empty or null
			// value stores 0.
			item.replies = Integer.parseInt(newsDetail.replies);
		}else{
			item.replies = 0;
		}
		item.displayType = 1;
		item.uptime = newsDetail.publishTime;
		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.saveNewsAlready(item);
	}

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After a login, asks for the news by id again, with the result coming through
        // serverInterface.
        UserApi.loadNewsById(this, tag, newsId, serverInterface);
    }

}
