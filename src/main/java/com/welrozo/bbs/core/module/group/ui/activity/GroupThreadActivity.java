/*
 * Shows one forum thread as a vertical pager of web views, one per thread page, with a bottom bar
 * for jumping between pages, a host-only filter, recommend voting, sharing and replying. initView
 * builds the views. configurePageData turns the view cache into a base URL plus parallel label and
 * URL lists, and the getPostsDetail success callback runs initLogic to rebuild them from server
 * data. PageViewPagerAdapter loads each page from a local hybrid page first and falls back to the
 * online URL after three seconds, unless the activity-wide isRead flag is set by then. Pages call
 * back through JsBridge into doRequest, which mostly posts handler messages that rebuild the
 * lists, reset the wheel and pager, scroll, and hide the loading view. Several action flags are
 * set by user actions and cleared in the updatebbspager handler.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.dal.h5.interfaces.impl.SimpleH5Callback;
import com.welrozo.bbs.core.common.dal.h5.view.HupuWebView;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSGetAdmirationPayListEvent;
import com.welrozo.bbs.core.module.connect.event.BBSGetUserAdmirationListEvent;
import com.welrozo.bbs.core.module.connect.event.BBSOpenBrowser;
import com.welrozo.bbs.core.module.connect.event.BBSSetNickEvent;
import com.welrozo.bbs.core.module.connect.event.BBSShareEvent;
import com.welrozo.bbs.core.module.connect.event.ReportEvent;
import com.welrozo.bbs.core.module.data.GroupSendRecommendEntity;
import com.welrozo.bbs.core.module.group.controller.GroupThreadController;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.bbs.core.module.group.view.GroupThreadViewPager;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity.PicsSource;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.JsBridge.BridgeRegistration;
import com.welrozo.framework.android.bridge.JsBridge.BridgeResponse;
import com.welrozo.framework.android.bridge.JsBridge.NativeRequestHandler;
import com.welrozo.framework.android.bridge.JsBridge.StatusCode;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.ui.cache.ViewCache;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.view.viewpager.HPVerticalViewPager;
import com.welrozo.framework.android.ui.view.viewpager.HupuPagerAdapter;
import com.welrozo.framework.android.ui.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelChangedListener;
import com.welrozo.framework.android.ui.view.wheelview.views.OnWheelScrollListener;
import com.welrozo.framework.android.ui.view.wheelview.views.WheelView;
import com.welrozo.framework.android.ui.widget.BaseWebView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StandingRow;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.ValueUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupThreadActivity extends BaseActivity implements NativeRequestHandler, FlingListener {
    /**
     * Set when the host-only button is pressed and cleared by the updatebbspager handler after it
     * re-syncs the page label and scroll position; while set, onPageFinished leaves the loading
     * view for that handler to hide.
     */
    private boolean isJustViewFloorHost;
    private TextView tvPageNum;
    private TextView tvPageNum2;
    private GroupThreadViewPager viewPager;
    /**
     * Author filter written into every page URL by instantiateItem: "0" for all replies,
     * floorHostID in host-only mode, or the cache uid when the thread was opened from outside.
     */
    private String postAuthorPuid;
    /**
     * lastPageClick, nextPageClick and sureButtonClick each mark a pending jump from the index,
     * last or sure button. While one is set, onPageFinished does not hide loading. The
     * updatebbspager handler clears it, re-enables the page labels and hides loading after 100 ms.
     */
    private boolean lastPageClick;
    private boolean nextPageClick;
    private boolean sureButtonClick;
    private RelativeLayout bottomStatusBar;
    private RelativeLayout bottomBarLayout;
    private TextView indexButton;
    private TextView lastButton;
    private TextView writeReview;
    private ImageButton btn_posts_detail_share;
    private WheelView bottomPageNumBar;
    private TextView bar_cancel;
    private TextView bar_sure;
    private Button btn_posts_detail_just_view_floorhost;
    private ImageView shadowsforBottombar;
    /**
     * True while the wheel overlay is open; the index and last click branches use it to choose
     * between jumping to the first or last page and stepping by one page.
     */
    private boolean isBottomBarShow;
    /**
     * Starts at -1 so the first setPrimaryItem call always rewrites the neighbours' prev
     * parameters.
     */
    private int last_CurrPage = -1;
    /**
     * Page tag that getItemPosition reports as changed while isAllUpdate is false.
     */
    private int curUpdatePager;
    private boolean isFirstEnterFromScheme;// 是否从scheme的盖楼链接进去
    private GroupThreadViewCache viewCache;
    private ImageButton wlBack;
    /**
     * Split at '&' by createListData; the 1-based page number goes between the two halves.
     */
    private static final String WHEELVIEW_TEMPLATE = "第&页";
    /**
     * Wheel labels, one per page; urlList holds the matching page URL at the same index.
     * createListData clears and refills both in place, so the adapters holding these same objects
     * see the new contents.
     */
    private ArrayList<String> list;
    private ArrayList<String> urlList;
    private LoadingHelper loadingHelper;
    private ImageView replyPosts;
    /**
     * 1-based page shown before the wheel opened, restored by the cancel button; -1 means no
     * restore point is recorded yet.
     */
    private int lastPos = -1;
    private RecommendDialog recommendDialog;
    private ImageView recommend_flag;
    private ImageView no_recommend_flag;
    private RelativeLayout recommend_toolbar_layout;
    private TextView recommend_value;
    /**
     * Toolbar recommend and not-recommend icon resources, resolved once in initView and read by
     * setRecAndNoRecViewUI.
     */
    TypedValue recommendIconUpAV;
    TypedValue recommendIconDownAV;
    TypedValue nrcommendIconUpAV;
    TypedValue nrcommendIconDownAV;
    /**
     * Whether this user's accepted vote is a recommend (isRecClick) or a not-recommend
     * (isNRecClick); they decide whether switching the vote moves recTotal by 1 or by 2.
     */
    boolean isRecClick;
    boolean isNRecClick;
    /**
     * Static, so it holds the mode of the most recent startActivity call across all instances;
     * back() sets a result only while it is true.
     */
    static boolean isForResult;
    private String floorHostID;
    /**
     * Sent as the nopic query value and to getPostsDetail; it is "1" only when checkNetWorkState
     * returns true.
     */
    private String nopic;
    /**
     * Net recommend count shown in the toolbar badge; doRecommend and noRecommend adjust it
     * locally after a vote succeeds.
     */
    private int recTotal;
    public static final int TURN_ONLINE = 277;
    /**
     * Last vote state the server accepted (1, 0 or -1); the dialog is repainted from it when a
     * vote request returns a non-200 status.
     */
    private int state;
    private String baseUrl;
    private EventBusController eventBus;
    private SimpleH5Callback callback;
    private int currentPage = -1;
    private int totalPage = 1;
    /**
     * True while all replies are shown. The host-only click branch reads it before flipping it, so
     * true means the next tap switches to host-only mode.
     */
    private boolean isFloorHost = true;
    /**
     * True in host-only mode; onActivityResult skips the last-page reload after a reply while it
     * is set.
     */
    private boolean isFloorHostSeclet;
    /**
     * Activity-wide. Once true, START_LOADING no longer shows the spinner and pending three-second
     * fallbacks no longer load online URLs. loadOnlineURL, the hybridready bridge call,
     * TURN_ONLINE and onDestroy set it.
     */
    private boolean isRead = false;
    /**
     * Set once any page has been given its online URL; the onPageFinished and updatebbspager paths
     * hide loading only when it is true.
     */
    private boolean isOnline = false;

    /**
     * Wheel adapter that shows the label list by index. It colours the centred item with
     * main_color_5 and the rest with main_color_4. It keeps the list reference it is given, so an
     * in-place refill by createListData changes what it shows.
     */
    private class PageNumBarAdapter extends AbstractWheelTextAdapter {
        // 滚轮显示的列表项
        ArrayList<String> list;

        protected PageNumBarAdapter(Context context, ArrayList<String> list, int currentItem,
                int inactStyle, int actStyle) {
            super(context, 0, 0, currentItem, inactStyle, actStyle);
            this.list = list;
            setItemResource(R.layout.item_postsdetail_bottom_pagenumbar);
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null entry into the text "null" instead of failing.
            return list.get(index) + "";
        }

        @Override
        public void configureMaxAndMinTextViewColor(TextView textView, boolean isCurrentItem) {
            super.configureMaxAndMinTextViewColor(textView, isCurrentItem);
            TypedValue colorLight = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_color_5, colorLight, true);
            TypedValue colorDark = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_color_4, colorDark, true);
            if (isCurrentItem) {
                textView.setTextColor(getResources().getColor(colorLight.resourceId));
            } else {
                textView.setTextColor(getResources().getColor(colorDark.resourceId));
            }

        }

    }

    /**
     * 推荐和不推荐状态转变时的界面变换
     * 
     * @param flag
     */
    private void switchBottomRecommendFlagViews(boolean flag) {
        // true shows the recommend toolbar; false makes it GONE, so it takes no layout space.
        if (flag) {
            recommend_toolbar_layout.setVisibility(View.VISIBLE);
        } else {
            recommend_toolbar_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 改变底部帖子回复栏按钮的消失和显示
     * 
     * @param isLayout 是否侵入式 第几页栏, true表示显示.
     */
    private void switchPostsBottomViews(boolean isLayout) {
        // Switches between two modes. true opens the wheel overlay with cancel, sure, first/last
        // labels and a tappable shadow that closes it. false restores the normal reply bar. The
        // recommend toolbar is shown only in the normal mode, through the inverted flag passed at
        // the end.
        boolean isRecommendLayout = true;
        if (isLayout) {
            // 侵入式布局
            bottomPageNumBar.setVisibility(View.VISIBLE);
            replyPosts.setVisibility(View.GONE);
            tvPageNum2.setVisibility(View.INVISIBLE);
            writeReview.setVisibility(View.INVISIBLE);

            tvPageNum.setVisibility(View.VISIBLE);
            bar_cancel.setVisibility(View.VISIBLE);
            bar_sure.setVisibility(View.VISIBLE);
            shadowsforBottombar.setVisibility(View.VISIBLE);

            // In wheel mode these two buttons jump to the first and last page; the click handler
            // checks isBottomBarShow to know which meaning applies.
            indexButton.setText(getString(R.string.index));
            lastButton.setText(getString(R.string.last));
            indexButton.setVisibility(View.VISIBLE);
            lastButton.setVisibility(View.VISIBLE);
            isBottomBarShow = true;
        } else {
            // 正常底部栏
            bottomPageNumBar.setVisibility(View.GONE);
            tvPageNum2.setVisibility(View.VISIBLE);
            writeReview.setVisibility(View.VISIBLE);

            tvPageNum.setVisibility(View.INVISIBLE);
            bar_cancel.setVisibility(View.GONE);
            bar_sure.setVisibility(View.GONE);

            replyPosts.setVisibility(View.VISIBLE);
            shadowsforBottombar.setVisibility(View.GONE);

            // In normal mode they are relabelled previous/next and hidden; their click branch
            // steps one page in this mode.
            indexButton.setText(getString(R.string.lastpage));
            lastButton.setText(getString(R.string.nextpage));
            indexButton.setVisibility(View.GONE);
            lastButton.setVisibility(View.GONE);
            isBottomBarShow = false;
        }

        if (isLayout) {
            isRecommendLayout = false;
        } else {
            isRecommendLayout = true;
        }
        switchBottomRecommendFlagViews(isRecommendLayout);
    }

    /**
     * Disables the first-page button at index 0 and the last-page button at list.size() - 1,
     * greying them with main_color_4. Example: with 5 pages and currentPage 4 only the last button
     * is disabled; with a single page both are.
     */
    private void checkIndexAndEndButtonsChangeStatusWithCurrentPage(int currentPage) {
        TypedValue closeColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_4, closeColor, true);
        TypedValue openColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.bbs_bottom_pagenum__index_last_text_color,
                openColor, true);
        if (currentPage == 0) {
            indexButton.setEnabled(false);
            indexButton.setTextColor(getResources().getColor(closeColor.resourceId));
        } else {
            indexButton.setEnabled(true);
            indexButton.setTextColor(getResources().getColor(openColor.resourceId));
        }

        if (currentPage == list.size() - 1) {
            lastButton.setEnabled(false);
            lastButton.setTextColor(getResources().getColor(closeColor.resourceId));
        } else {
            lastButton.setEnabled(true);
            lastButton.setTextColor(getResources().getColor(openColor.resourceId));
        }
    }

    /**
     * Called before treatClickEvent flips isFloorHost, so true here means the view is about to
     * enter host-only mode and gets the pressed-style text colour and background. false restores
     * the normal pair. By the configViewAttributes argument order, openDrawable and openColor are
     * backgrounds and closeDrawable and closeColor are text colours.
     */
    private void justViewFloorHostButtonStateSwitch() {
        TypedValue openColor = new TypedValue();// 普通状态背景
        getTheme().resolveAttribute(R.attr.bbs_just_see_floorhost, openColor, true);
        TypedValue openDrawable = new TypedValue();// 按下状态背景
        getTheme().resolveAttribute(R.attr.bbs_just_see_floorhost_down, openDrawable, true);
        TypedValue closeColor = new TypedValue();// 普通状态文字颜色
        getTheme().resolveAttribute(R.attr.common_title_txt, closeColor, true);
        TypedValue closeDrawable = new TypedValue();// 按下状态文字颜色
        getTheme().resolveAttribute(R.attr.bbs_just_see_floorhost_down_text_color,
                closeDrawable, true);
        if (isFloorHost) {
            // 只看楼主状态,按钮与打开状态对立
            configViewAttributes(btn_posts_detail_just_view_floorhost, closeDrawable.resourceId,
                    openDrawable.resourceId);
        } else {
            // 非只看楼主状态,按钮与关闭状态对立
            configViewAttributes(btn_posts_detail_just_view_floorhost, closeColor.resourceId,
                    openColor.resourceId);
        }
    }

    /**
     * 初始化"只看楼主"按钮的外观
     */
    private void initJustViewFloorHostButtonAppearance() {
        // Applies the same normal text colour and background as the all-replies branch of
        // justViewFloorHostButtonStateSwitch.
        TypedValue openColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.bbs_just_see_floorhost, openColor, true);
        TypedValue closeColor = new TypedValue();
        getTheme().resolveAttribute(R.attr.common_title_txt, closeColor, true);
        configViewAttributes(btn_posts_detail_just_view_floorhost, closeColor.resourceId,
                openColor.resourceId);
    }

    /**
     * 初始化"回复跟帖"按钮的外观
     */
    private void initReplyPostsButtonAppearance() {
        // do nothing
    }

    /**
     * 初始化"首页末页"按钮的外观
     */
    private void initIndexAndLastButtonsAppearance() {
        // Both buttons start disabled and grey; makeBtnsCanClick enables them when the first page
        // reports through updatebbspager.
        TypedValue color = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_4, color, true);
        indexButton.setEnabled(false);
        indexButton.setTextColor(getResources().getColor(color.resourceId));
        lastButton.setEnabled(false);
        lastButton.setTextColor(getResources().getColor(color.resourceId));
    }

    /**
     * Both ints are resource ids. The background is always set; the text colour applies only to
     * Button instances, so other views just get the background.
     */
    private void configViewAttributes(View view, int textColor, int background) {
        view.setBackgroundResource(background);
        if (view instanceof Button) {
            ((Button) view).setTextColor(getResources().getColor(textColor));
        }
    }

    @Override
    public void onFlingRight() {
        // A right fling acts like the back key: it leaves through back(), which may set a result,
        // and then reports the swipe-back event.
        back();
        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                EventNames.handbackPostEvent);
    }

    @Override
    public void onFlingLeft() {
    }

    /**
     * 单个更新VPAdpter里的item
     * 
     * @param updatePager
     */
    private void updateViewPagerItem(int updatePager) {
        // Marks one page for reload. notifyDataSetChanged makes the pager call getItemPosition for
        // each live page, and only the web view tagged updatePager answers -2, so it is destroyed
        // and re-instantiated from its current urlList entry. Callers change urlList first so the
        // reload uses the new prev value.
        isAllUpdate = false;
        curUpdatePager = updatePager;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * 全部更新VPAdpter里的item
     */
    private void updateViewPagerAllItem() {
        // With isAllUpdate set, every live page except the one tagged 0 is reloaded.
        isAllUpdate = true;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Pager adapter whose pages are HupuWebView instances tagged with their position. destroyItem
     * blanks each page and keeps it in cacheList, instantiateItem reuses those views, and
     * destroyWebViews frees them. Its count is the size of the URL list passed at construction,
     * which configureViewPager sets to urlList.
     */
    public class PageViewPagerAdapter extends HupuPagerAdapter {
        private List<String> datas = null;
        private Context mContext = null;
        private List<HupuWebView> cacheList = null;

        private LayoutInflater mLayoutInflater = null;

        public PageViewPagerAdapter(List<String> suits, Context context) {
            this.datas = suits;
            this.mContext = context;
            cacheList = new LinkedList<HupuWebView>();
            mLayoutInflater = LayoutInflater.from(GroupThreadActivity.this);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2: 需要重新加载该项, -1: 位置不变
            View view = (View) object;
            // The tag is the page index set in instantiateItem. Example: curUpdatePager 3 with
            // pages 2, 3 and 4 live gives -1, -2, -1, so only page 3 reloads.
            if (!isAllUpdate) {
                return (curUpdatePager == (Integer) view.getTag()) ? -2 : -1;
            } else {
                // In full-update mode the page tagged 0 answers 0, which keeps it at index 0, and
                // every other page answers -2 and is rebuilt.
                if ((Integer) view.getTag() == 0) {
                    return 0;
                } else {
                    return -2;
                }
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * Runs each time the pager settles on a page. setDataSource runs only on a real change,
         * and last_CurrPage then records the page, so repeat calls for the same page do nothing.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (last_CurrPage != position) {
                setDataSource(position);
            }
            last_CurrPage = position;
        }

        /**
         * Rewrites prev in the URLs of up to two pages on each side of position: pages after it
         * get prev=0 and pages before it prev=1. The new values take effect only when those pages
         * are next instantiated. Bounds use list.size(), which matches urlList. Example: position
         * 0 of 3 pages sets prev=0 on pages 1 and 2 and touches nothing before it.
         */
        private void setDataSource(int position) {
            if (position + 2 < list.size()) {
                urlList.set(position + 2, StringUtil.replaceQueryParam(
                        urlList.get(position + 2), "prev", "0"));
            }
            if (position + 1 < list.size()) {
                urlList.set(position + 1, StringUtil.replaceQueryParam(
                        urlList.get(position + 1), "prev", "0"));
            }
            if (position - 1 >= 0) {
                urlList.set(position - 1, StringUtil.replaceQueryParam(
                        urlList.get(position - 1), "prev", "1"));
            }
            if (position - 2 >= 0) {
                urlList.set(position - 2, StringUtil.replaceQueryParam(
                        urlList.get(position - 2), "prev", "1"));
            }
        }

        class MessageData implements Serializable {
            public HupuWebView wv;
            public String url;
        }

        /**
         * Loads one page, trying the local hybrid page under the app files directory first. A
         * spinner request is posted after 400 ms and an online fallback after 3 s. Both check
         * isRead, so whichever of the hybridready call, an online load or onDestroy sets it first
         * cancels their effect. The local page is tried only when external storage reports mounted
         * and hybrid_bbs_failover is false.
         */
        private void loadOfflineFile(HupuWebView wv, String url) {
            LogUtil.e("GroupThreadActivity", "loadOfflineFile  url=" + url);
            handler.sendEmptyMessageDelayed(START_LOADING, 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRead) {
                        sendUmeng("hybrid", "bbs", "loadOfflineFail");
                        loadOnlineURL(wv, url, true);
                        isRead = true;
                    }
                }
            }, 3000);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && !PrefsUtil.get("hybrid_bbs_failover", false)) {
                String param = "";
                if (!TextUtils.isEmpty(url)) {
                    // param is the query string from the last '?' on, '?' included, appended after
                    // the #!/detail fragment so the local page receives the same parameters.
                    // Example: a URL ending in "?tid=7&page=2" loads the local page with
                    // "#!/detail?tid=7&page=2".
                    param = url.substring(url.lastIndexOf("?"), url.length());
                }

                String bbsPath = getFilesDir() + File.separator
                        + "hupu/fb/hybrid" + File.separator + "bbs.html";
                File bbsHtml = new File(bbsPath);
                if (bbsHtml.exists()) {
                    sendUmeng("hybrid", "bbs", "loadOffline");
                    // Night mode loads the night variant of the local page with the same fragment
                    // and parameters.
                    if (PrefsUtil.get("key_is_night_mode", false)) {
                        wv.loadUrl("file://" + getFilesDir()
                                + File.separator + "hupu/fb/hybrid" + File.separator
                                + "bbs.night.html" + "#!/detail" + param);
                    } else {
                        wv.loadUrl("file://" + getFilesDir()
                                + File.separator + "hupu/fb/hybrid" + File.separator + "bbs.html"
                                + "#!/detail" + param);
                    }
                } else {
                    // When bbs.html is missing, the stored hybrid version is reset to 0 and the
                    // error is reported before the online URL loads.
                    PrefsUtil.put("Hybrid_bbs_version", 0);
                    sendUmeng("hybrid", "bbs", "OfflineFileError");
                    loadOnlineURL(wv, url, true);
                }
            } else {
                loadOnlineURL(wv, url, true);
            }
        }

        /**
         * Sets isRead before anything else, so the pending fallback and later START_LOADING
         * messages stop. The URL loads, and isOnline is set, only when both wv and url are
         * non-null. isLoadOffline only decides whether the event is reported.
         */
        public void loadOnlineURL(HupuWebView wv, String url, boolean isLoadOffline) {
            isRead = true;
            if (isLoadOffline) {
                sendUmeng("hybrid", "bbs", "loadOnlineUrl");
            }
            if (wv != null) {
                if (url != null) {
                    wv.loadUrl(url);
                    isOnline = true;
                }
            }
        }

        /**
         * Takes the oldest recycled web view if there is one, otherwise inflates and configures a
         * new one. It then tags the view with position so getItemPosition, findViewWithTag and
         * destroyWebViews can find it. Every page URL gets the current postAuthorPuid.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HupuWebView wv;
            if (cacheList.size() == 0) {
                wv = (HupuWebView) mLayoutInflater.inflate(
                        R.layout.layout_groupthread_webview, null);
                configureWebView(wv);
            } else {
                wv = ((LinkedList<HupuWebView>) cacheList).removeFirst();
            }

            wv.setTag(position);
            // Only page 0 consumes the one-shot isNewsPosts and isAllReply flags, appending
            // isnew=1 and/or allreply=1. Both flags are cleared afterwards, so a later
            // re-instantiation of page 0 uses the plain URL. Example: with both set, the first
            // load ends "&isnew=1&allreply=1".
            if (position == 0) {
                if (viewCache.isNewsPosts) {
                    if (viewCache.isAllReply) {
                        // When position falls outside the current list, nothing is loaded and the
                        // view is still added, blank.
                        if (position < list.size() && position >= 0) {
                            loadOfflineFile(wv, StringUtil.replaceQueryParam(urlList.get(position),
                                    "postAuthorPuid", postAuthorPuid) + "&isnew=1&allreply=1");
                        }
                        viewCache.isAllReply = false;
                    } else {
                        if (position < list.size() && position >= 0) {
                            loadOfflineFile(wv, StringUtil.replaceQueryParam(urlList.get(position),
                                    "postAuthorPuid", postAuthorPuid) + "&isnew=1");
                        }

                    }
                    viewCache.isNewsPosts = false;
                } else {
                    if (viewCache.isAllReply) {
                        if (position < list.size() && position >= 0) {
                            loadOfflineFile(wv, StringUtil.replaceQueryParam(urlList.get(position),
                                    "postAuthorPuid", postAuthorPuid) + "&allreply=1");
                        }

                        viewCache.isAllReply = false;
                    } else {

                        if (position < list.size() && position >= 0) {
                            loadOfflineFile(wv, StringUtil.replaceQueryParam(urlList.get(position),
                                    "postAuthorPuid", postAuthorPuid));
                        }
                    }
                }
            } else {
                if (position < list.size() && position >= 0) {
                    loadOfflineFile(wv, StringUtil.replaceQueryParam(urlList.get(position),
                            "postAuthorPuid", postAuthorPuid));
                }
            }

            ((HPVerticalViewPager) container).addView(wv);
            return wv;
        }

        /**
         * Blanks the page before recycling it, with about:blank above API 17 and clearView on
         * older versions, so the reused view starts empty. It goes to the end of cacheList, while
         * instantiateItem takes from the front.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            HupuWebView wv = (HupuWebView) object;
            if (Build.VERSION.SDK_INT > 17) {
                wv.loadUrl("about:blank");
            } else {
                wv.clearView();
            }
            container.removeView(wv);
            cacheList.add(wv);
        }

        @Override
        public boolean isViewFromObject(View vw, Object om) {
            // Identity works because instantiateItem returns the web view itself as the page
            // object.
            return vw == om;
        }
    }

    /**
     * 推荐帖子
     * 
     * @param isDesever
     */
    public void doRecommend(boolean isDesever) {
        // isDesever true sends vote "1", false sends "0" to withdraw. The dialog closes before the
        // request. On status 200 the local count and flags change and the toolbar redraws. On any
        // other status the dialog is repainted to the last accepted state and the server error
        // text is shown. A null entity changes nothing.
        if (isDesever) {
            recommendDialog.dismiss();
            GroupThreadController.sendRecommend(this, viewCache, "1", new UiCallback() {
                @Override
                public void onSuccess(int rspCode, Object obj) {
                    super.onSuccess(rspCode, obj);
                    GroupSendRecommendEntity lightEntity = (GroupSendRecommendEntity) obj;
                    if (lightEntity != null) {
                        if (lightEntity.status == 200) {
                            isRecClick = true;
                            if (isNRecClick) {
                                // Switching from not-recommend to recommend moves the net count by
                                // 2, removing the -1 and adding a +1. Example: recTotal 3 with a
                                // prior not-recommend becomes 5.
                                recTotal = recTotal + 2;
                                isNRecClick = false;
                            } else {
                                recTotal = recTotal + 1;
                            }
                            setRecAndNoRecViewUI(1, false);
                            state = 1;
                        } else {
                            recommendDialog.initState(state);
                            ToastUtil.show(GroupThreadActivity.this, lightEntity.error_text);
                        }
                    }
                }
            });
        } else {
            recommendDialog.dismiss();
            GroupThreadController.sendRecommend(this, viewCache, "0", new UiCallback() {
                @Override
                public void onSuccess(int rspCode, Object obj) {
                    super.onSuccess(rspCode, obj);
                    GroupSendRecommendEntity lightEntity = (GroupSendRecommendEntity) obj;
                    if (lightEntity != null) {
                        if (lightEntity.status == 200) {
                            isRecClick = false;
                            // Withdrawing a recommend removes its +1.
                            recTotal = recTotal - 1;
                            setRecAndNoRecViewUI(0, false);
                            state = 0;
                        } else {
                            recommendDialog.initState(state);
                            ToastUtil.show(GroupThreadActivity.this, lightEntity.error_text);
                        }
                    }
                }
            });
        }
    }

    /**
     * 不推该帖子
     * 
     * @param isDesever
     */
    public void noRecommend(boolean isDesever) {
        // Mirror of doRecommend: true sends "-1", false sends "0", with the same dismissal,
        // success and failure handling.
        if (isDesever) {
            recommendDialog.dismiss();
            GroupThreadController.sendRecommend(this, viewCache, "-1", new UiCallback() {
                @Override
                public void onSuccess(int rspCode, Object obj) {
                    super.onSuccess(rspCode, obj);
                    GroupSendRecommendEntity lightEntity = (GroupSendRecommendEntity) obj;
                    if (lightEntity != null) {
                        if (lightEntity.status == 200) {
                            isNRecClick = true;
                            if (isRecClick) {
                                // Switching from recommend to not-recommend moves the count down
                                // by 2. Example: 5 becomes 3.
                                recTotal = recTotal - 2;
                                isRecClick = false;
                            } else {
                                recTotal = recTotal - 1;
                            }
                            setRecAndNoRecViewUI(-1, false);
                            state = -1;
                        } else {
                            recommendDialog.initState(state);
                            ToastUtil.show(GroupThreadActivity.this, lightEntity.error_text);
                        }
                    }
                }
            });
        } else {
            recommendDialog.dismiss();
            GroupThreadController.sendRecommend(this, viewCache, "0", new UiCallback() {
                @Override
                public void onSuccess(int rspCode, Object obj) {
                    super.onSuccess(rspCode, obj);
                    GroupSendRecommendEntity lightEntity = (GroupSendRecommendEntity) obj;
                    if (lightEntity != null) {
                        if (lightEntity.status == 200) {
                            isNRecClick = false;
                            // Withdrawing a not-recommend gives its 1 back.
                            recTotal = recTotal + 1;
                            setRecAndNoRecViewUI(0, false);
                            state = 0;
                        } else {
                            recommendDialog.initState(state);
                            ToastUtil.show(GroupThreadActivity.this, lightEntity.error_text);
                        }
                    }
                }
            });
        }
    }

    /**
     * Centred dialog with two toggles, recommend and not-recommend. initState paints both options
     * for a state of -1, 0 or 1 and records which one is active, so RecommendListener can tell a
     * new vote from a withdrawal. The listener repaints first and then calls the activity, which
     * sends the request and may call initState again to revert.
     */
    public class RecommendDialog extends Dialog {
        GroupThreadActivity act;
        TextView drTv;
        TextView ndrTv;
        RelativeLayout recommendBtn;
        RelativeLayout n_recommendBtn;
        ImageView recommendImg;
        ImageView nrecommendImg;
        RecommendListener listener;

        String DialogTitleStr;
        TypedValue dialogSolidAv;
        TypedValue tvUpAV;
        TypedValue tvDownAV;
        TypedValue recommendUpAV;
        TypedValue recommendDownAV;
        TypedValue nrcommendUpAV;
        TypedValue nrcommendDownAV;
        TextView titleView;
        RelativeLayout dialog_layout_wl;
        /**
         * Set only by the three-argument constructor; the two-argument one leaves it at 0, so that
         * dialog starts neutral.
         */
        int state;

        /**
         * Resolves dialog colours and icons from the activity theme; must run before initView and
         * initState, which read them.
         */
        void initResource() {
            dialogSolidAv = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_color_2, dialogSolidAv, true);
            tvUpAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_color_4, tvUpAV, true);
            tvDownAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_color_1, tvDownAV, true);

            recommendUpAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.bbs_deserve_recommend, recommendUpAV, true);

            recommendDownAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.bbs_deserve_recommend_s, recommendDownAV,
                    true);

            nrcommendUpAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.bbs_no_deserve_recommend, nrcommendUpAV, true);

            nrcommendDownAV = new TypedValue();
            getTheme().resolveAttribute(R.attr.bbs_no_deserve_recommend_s, nrcommendDownAV,
                    true);

        }

        /**
         * The order is fixed: resources, then views, then initState, because initState writes into
         * views created by initView.
         */
        public RecommendDialog(GroupThreadActivity act, int state, String DialogTitleStr) {
            super(act, R.style.hp_simple_dialog);
            this.act = act;
            this.state = state;
            this.DialogTitleStr = DialogTitleStr;
            this.listener = new RecommendListener();
            initResource();
            initView();
            initState(state);
        }

        public RecommendDialog(GroupThreadActivity act, String DialogTitleStr) {
            super(act, R.style.hp_simple_dialog);
            this.act = act;
            this.DialogTitleStr = DialogTitleStr;
            this.listener = new RecommendListener();
            initResource();
            initView();
            initState(state);
        }

        /**
         * Which option is active now; initState sets these and the listener keeps them in step.
         */
        private boolean isDeserverRecommend;
        private boolean isNoDeserverRecommend;

        /**
         * Each case gives the active option's text main_color_1 and the other main_color_4, with
         * both grey when neutral. It builds icon selectors with the resource order swapped for the
         * active option. Values other than -1, 0 and 1 change nothing.
         */
        private void initState(int state) {
            switch (state) {
                case REC_INIT_STATE_NREC_GRASP:
                    drTv.setTextColor(getResources().getColor(tvUpAV.resourceId));
                    ndrTv.setTextColor(getResources().getColor(tvDownAV.resourceId));
                    StateListDrawable recommendIconState = StandingRow.create()
                            .createSelector(GroupThreadActivity.this, recommendUpAV.resourceId,
                                    recommendDownAV.resourceId, recommendUpAV.resourceId);
                    StateListDrawable nrecommendIconState = StandingRow.create()
                            .createSelector(GroupThreadActivity.this, nrcommendDownAV.resourceId,
                                    nrcommendUpAV.resourceId, nrcommendDownAV.resourceId);
                    recommendImg.setBackgroundDrawable(recommendIconState);
                    nrecommendImg.setBackgroundDrawable(nrecommendIconState);
                    // Both icons are marked selected in every case; the picture shown then comes
                    // from the selector built just above.
                    recommendImg.setSelected(true);
                    nrecommendImg.setSelected(true);
                    this.isNoDeserverRecommend = true;
                    this.isDeserverRecommend = false;
                    break;
                case REC_INIT_STATE_NO_GRASP:
                    drTv.setTextColor(getResources().getColor(tvUpAV.resourceId));
                    ndrTv.setTextColor(getResources().getColor(tvUpAV.resourceId));
                    StateListDrawable recommendIconState1 = StandingRow.create()
                            .createSelector(GroupThreadActivity.this, recommendUpAV.resourceId,
                                    recommendDownAV.resourceId, recommendUpAV.resourceId);
                    StateListDrawable nrecommendIconState1 = StandingRow.create()
                        .createSelector(GroupThreadActivity.this, nrcommendUpAV.resourceId,
                            nrcommendDownAV.resourceId, nrcommendUpAV.resourceId);
                    recommendImg.setBackgroundDrawable(recommendIconState1);
                    nrecommendImg.setBackgroundDrawable(nrecommendIconState1);
                    recommendImg.setSelected(true);
                    nrecommendImg.setSelected(true);
                    this.isNoDeserverRecommend = false;
                    this.isDeserverRecommend = false;
                    break;

                case REC_INIT_STATE_REC_GRASP:
                    drTv.setTextColor(getResources().getColor(tvDownAV.resourceId));
                    ndrTv.setTextColor(getResources().getColor(tvUpAV.resourceId));
                    StateListDrawable recommendIconState2 = StandingRow.create()
                            .createSelector(GroupThreadActivity.this, recommendDownAV.resourceId,
                                    recommendUpAV.resourceId, recommendDownAV.resourceId);
                    StateListDrawable nrecommendIconState2 = StandingRow.create()
                            .createSelector(GroupThreadActivity.this, nrcommendUpAV.resourceId,
                                    nrcommendDownAV.resourceId, nrcommendUpAV.resourceId);
                    recommendImg.setBackgroundDrawable(recommendIconState2);
                    nrecommendImg.setBackgroundDrawable(nrecommendIconState2);
                    recommendImg.setSelected(true);
                    nrecommendImg.setSelected(true);
                    this.isDeserverRecommend = true;
                    this.isNoDeserverRecommend = false;
                    break;

                default:
                    break;
            }
        }

        /**
         * Option labels come from prefs with built-in defaults. The background is a StandingRow
         * shape with corner radius 15 in main_color_2, and both option rows share one listener.
         */
        private void initView() {
            View DialogView = LayoutInflater.from(act)
                    .inflate(R.layout.dialog_recommend, null);
            dialog_layout_wl = (RelativeLayout) DialogView.findViewById(R.id.dialog_layout_wl);
            StandingRow.create().cornerRadius(15).strokeWidth(0)
                    .solidColor(getResources().getColor(dialogSolidAv.resourceId))
                    .applyTo(dialog_layout_wl);
            this.recommendImg = (ImageView) DialogView.findViewById(R.id.dr_icon);
            this.nrecommendImg = (ImageView) DialogView.findViewById(R.id.ndr_icon);
            this.drTv = (TextView) DialogView.findViewById(R.id.dr_text);
            this.drTv.setText(PrefsUtil.get("bbs_threadrecselectrec_tip", "值得推荐"));
            this.ndrTv = (TextView) DialogView.findViewById(R.id.ndr_text);
            this.ndrTv.setText(PrefsUtil.get("bbs_threadrecselectunrec_tip", "不值得推荐"));
            titleView = (TextView) DialogView.findViewById(R.id.dialog_title);
            recommendBtn = (RelativeLayout) DialogView.findViewById(R.id.deserve_recommend);
            recommendBtn.setOnClickListener(listener);
            n_recommendBtn = (RelativeLayout) DialogView.findViewById(R.id.no_deserve_recommend);
            n_recommendBtn.setOnClickListener(listener);
            titleView.setText(DialogTitleStr);
            setContentView(DialogView);
            getWindow().setGravity(Gravity.CENTER);
        }

        class RecommendListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Tapping an inactive option votes for it; tapping the active one withdraws.
                // Example: with recommend active, a tap on recommend paints neutral and calls
                // doRecommend(false), which sends "0".
                int id = v.getId();

                if (id == R.id.deserve_recommend) {
                    if (!isDeserverRecommend) {
                        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                                EventNames.postRecEvent);
                        // The dialog is repainted before the request; doRecommend restores it
                        // through initState(state) if the server refuses.
                        initState(1);
                        isDeserverRecommend = true;
                        isNoDeserverRecommend = false;
                        act.doRecommend(true);
                    } else {
                        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                                EventNames.postRecCancelEvent);
                        initState(0);
                        isDeserverRecommend = false;
                        act.doRecommend(false);
                    }

                } else if (id == R.id.no_deserve_recommend) {

                    if (!isNoDeserverRecommend) {
                        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                                EventNames.postUnrecEvent);
                        initState(-1);
                        isNoDeserverRecommend = true;
                        isDeserverRecommend = false;
                        act.noRecommend(true);
                    } else {
                        sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                                EventNames.postUnrecCancelEvent);
                        initState(0);
                        isNoDeserverRecommend = false;
                        act.noRecommend(false);
                    }

                }
            }
        }
    }

    /**
     * 当设置recTotal而没有更改UI时，却会自动更改状态，所以建议更改全部状态为宜。
     * 
     * @param state ：1,推荐，-1,不推荐，0，都没点过
     * @param initialValues ： 是否使用初始数据设置
     */
    synchronized void setRecAndNoRecViewUI(int state, boolean initialValues) {

        // Redraws the toolbar icons for state: 1 highlights recommend, 0 neither, and any other
        // value not-recommend. It then shows the count badge for recTotal.
        TypedValue valueUp = new TypedValue();
        TypedValue valueDown = new TypedValue();
        getTheme().resolveAttribute(R.attr.red_img, valueUp, true);
        getTheme().resolveAttribute(R.attr.gray_img, valueDown, true);
        // Counts strictly between -5 and 0 are stored as 0; -5 and below are kept. Example: -3
        // becomes 0 and -6 stays -6. The field itself is overwritten, so later local vote
        // adjustments start from 0.
        if (recTotal <= -5 || recTotal >= 0) {// 使得-5<recTotal<0时,只显示红色推荐数,灰色不显示.
        } else {
            recTotal = 0;
        }
        if (state == 1) {
            this.recommend_flag.setImageResource(recommendIconDownAV.resourceId);
            this.no_recommend_flag.setImageResource(nrcommendIconUpAV.resourceId);
        } else if (state == 0) {
            this.recommend_flag.setImageResource(recommendIconUpAV.resourceId);
            this.no_recommend_flag.setImageResource(nrcommendIconUpAV.resourceId);
            if (initialValues && recTotal == 0) {
            }
        } else {
            this.recommend_flag.setImageResource(recommendIconUpAV.resourceId);
            this.no_recommend_flag.setImageResource(nrcommendIconDownAV.resourceId);
        }
        // The badge shows only for positive counts, so zero and negative totals hide it.
        if (recTotal > 0) {
            recommend_value.setBackgroundResource(valueUp.resourceId);
            recommend_value.setText(recTotal + "");
            recommend_value.setVisibility(View.VISIBLE);
        } else {
            recommend_value.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds both lists in place with length entries. Label i is 第(i+1)页 from the template
     * halves. URL i is baseUrl passed through replaceQueryParam with page=i+1, plus "&prev=0".
     * While isReplyUpdate is set the last URL gets "&prev=1" instead. Example: length 2 gives 第1页
     * and 第2页 with URLs for pages 1 and 2. length 0 leaves both lists empty.
     */
    private void createListData(int length) {
        String value = WHEELVIEW_TEMPLATE;
        String valueArray[] = value.split("&");
        if (list == null) {
            list = new ArrayList<String>();
        } else {
            list.clear();
        }
        if (urlList == null) {
            urlList = new ArrayList<String>();
        } else {
            urlList.clear();
        }

        for (int i = 0; i < length; i++) {
            list.add(i, valueArray[0] + (i + 1) + valueArray[1]);
            if (isReplyUpdate && i == length - 1) {
                urlList.add(i,
                        StringUtil.replaceQueryParam(baseUrl, "page", "" + (i + 1)) + "&prev=1");
            } else {
                urlList.add(i,
                        StringUtil.replaceQueryParam(baseUrl, "page", "" + (i + 1)) + "&prev=0");
            }
        }
    }

    /**
     * After rebuilding, writes ft from key_ft (default 18) and night from the night-mode pref into
     * every URL, so font and theme changes made since baseUrl was built are applied.
     */
    private void createListData(int length, boolean initialFt) {
        createListData(length);
        if (initialFt) {
            for (int i = 0; i < length; i++) {
                String url = StringUtil.replaceQueryParam(urlList.get(i), "ft",
                        PrefsUtil.get("key_ft", 18) + "");
                url = StringUtil.replaceQueryParam(url, "night",
                        (PrefsUtil.get("key_is_night_mode", false) ? 1 : 0) + "");
                urlList.set(i, url);
            }
        }
    }

    /**
     * Dispatches clicks by view id. Every branch except the recommend toolbar is throttled by
     * isFastClick; the toolbar is gated by the login check instead.
     */
    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        if (id == R.id.btn_posts_detail_just_view_floorhost) {
            if (!isFastClick()) {
                // Toggles host-only mode: shows loading, repaints the button, sets the author
                // filter, then recreates the adapter so every page reloads with the new
                // postAuthorPuid.
                handler.sendEmptyMessage(START_LOADING);
                isJustViewFloorHost = true;
                if (isFloorHost) {
                    sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                            EventNames.posterOnlyEvent);
                    ToastUtil.show(this, "只看楼主");
                    justViewFloorHostButtonStateSwitch();
                    postAuthorPuid = floorHostID;
                    isFloorHost = false;
                    isFloorHostSeclet = true;
                } else {
                    sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                            EventNames.posterAllEvent);
                    ToastUtil.show(this, "看全部回复");
                    justViewFloorHostButtonStateSwitch();
                    // 跳转至非楼主状态有2种情况，1:从外链跳入或者从通知跳入，以及正常用户
                    if (viewCache.isFromOut) {
                        // Returning to all replies after an outside entry filters by the cache uid
                        // rather than "0", matching configurePageData.
                        postAuthorPuid = viewCache.uid + "";
                    } else {
                        postAuthorPuid = "0";
                    }
                    isFloorHost = true;
                    isFloorHostSeclet = false;
                }

                configureViewPager();
            }

        } else if (id == R.id.posts_detail_bottombar_page_num
                || id == R.id.posts_detail_bottombar_page_num2) {
            if (!isFastClick()) {
                sendUmeng(EventNames.bbsRouteEvent, EventNames.postHomePageEvent,
                        EventNames.postJumpEvent);
                // recordCurrentStatus runs before the wheel opens, so lastPos holds the page that
                // cancel restores.
                recordCurrentStatus();
                switchPostsBottomViews(true);
                if (list.size() >= 0) {
                    configureBottomPageNumBar(list, viewPager.getCurrentItem());
                }
            }
        } else if (id == R.id.posts_detail_bottombar_send_posts) {
            if (!isFastClick()) {
                if (UserController.getInstance().checkUserLoginWithTyoe(GroupThreadActivity.this,
                        new UiCallback() {

                        }, 4)) {
                    // An empty nickname, or one of length 20 or 21 starting with hupu_, posts a
                    // set-nickname event instead of opening the reply screen. && binds tighter
                    // than ||, so the length test applies only together with the hupu_ prefix.
                    // Example: hupu_ plus 15 more characters (20 in all) goes to set-nickname.
                    String nickName = PrefsUtil.get("nickname", "");
                    // 昵称以hupu_开头，并且长度等于21的时候执行该跳转
                    if (TextUtils.isEmpty(nickName)
                            || (nickName.length() == 21 || nickName.length() == 20)
                            && nickName.startsWith("hupu_")) {
                        EventBusController eventBusController = new EventBusController();
                        BBSSetNickEvent event = new BBSSetNickEvent();
                        event.act = GroupThreadActivity.this;
                        event.classname = this.getClass().getName();
                        eventBusController.postEvent(event);
                    } else {
                        // Opens the reply screen with empty text and type 1; the quote path in
                        // doRequest uses type 2.
                        GroupNewThreadActivity.startActivity(GroupThreadActivity.this,
                                viewCache.fid, "", viewCache.pid, viewCache.tid, 1,
                                viewCache.user_password, viewCache.title);
                    }
                }
            }
        } else if (id == R.id.btn_back) {
            if (!isFastClick()) {
                back();
            }
        } else if (id == R.id.posts_detail_bottombar_index_button) {
            if (!isFastClick()) {
                // In wheel mode this jumps to page 0 and closes the overlay; otherwise it steps
                // back one page when there is one.
                lastPageClick = true;
                if (list != null && list.size() > 0) {
                    if (isBottomBarShow) {
                        findOrUpdatePagerView(0);
                        switchPostsBottomViews(false);// 当点击了首页,同时让pagebar隐藏,保证视觉体验的连贯性.
                    } else {
                        if (viewPager.getCurrentItem() - 1 >= 0) {
                            findOrUpdatePagerView(viewPager.getCurrentItem() - 1);
                        }
                    }
                }
            }
        } else if (id == R.id.posts_detail_bottombar_last_button) {
            if (!isFastClick()) {
                // In wheel mode this jumps to the last index and closes the overlay; otherwise it
                // steps forward one page when there is one.
                nextPageClick = true;
                if (list != null && list.size() > 0) {
                    if (isBottomBarShow) {
                        findOrUpdatePagerView(list.size() - 1);
                        switchPostsBottomViews(false);// 当点击了末页,同时让pagebar隐藏,保证视觉体验的连贯性.
                    } else {
                        if (viewPager.getCurrentItem() + 1 < list.size()) {
                            findOrUpdatePagerView(viewPager.getCurrentItem() + 1);
                        }
                    }
                }
            }
        } else if (id == R.id.posts_detail_cancel) {
            if (!isFastClick()) {
                switchPostsBottomViews(false);
                // Restores the label recorded by recordCurrentStatus, undoing what the wheel wrote
                // to it. Example: at page 3 of 10, opening records lastPos 3; scrolling to 8 shows
                // 8/10; cancel shows 3/10 again.
                updateCurrentStatus(lastPos + "/" + list.size());
            }
        } else if (id == R.id.posts_detail_sure) {
            if (!isFastClick()) {
                // The wheel item is 0-based, so the label adds 1 and the jump uses the item as is.
                sureButtonClick = true;
                updateCurrentStatus(bottomPageNumBar.getCurrentItem() + 1 + "/" + list.size());
                if (bottomPageNumBar.getCurrentItem() >= 0
                        && bottomPageNumBar.getCurrentItem() < list.size()) {
                    findOrUpdatePagerView(bottomPageNumBar.getCurrentItem());
                }
                switchPostsBottomViews(false);
                tvPageNum.setEnabled(true);
                tvPageNum2.setEnabled(true);
            }
        } else if (id == R.id.btn_posts_detail_share) {
            if (!isFastClick()) {
                // Sharing needs a share URL from the detail response; without one the tap does
                // nothing.
                if (viewCache.shareInfo != null && !TextUtils.isEmpty(viewCache.shareInfo.url)) {
                    shareEvent = new BBSShareEvent();
                    shareEvent.fid = viewCache.fid + "";
                    GroupThreadController.postShare(this, shareEvent, viewCache.isCollected,
                            viewCache.tid + "", viewCache.shareInfo.url, viewCache.shareInfo);
                }
            }
        } else if (id == R.id.shadowsforBottombar) {
            if (!isFastClick()) {
                switchPostsBottomViews(false);
            }
        } else if (id == R.id.recommend_toolbar_layout) {
            // Not throttled; the dialog opens only when the login check passes and the activity is
            // not finishing.
            if (UserController.getInstance().checkUserLoginWithTyoe(GroupThreadActivity.this,
                    new UiCallback() {

                    }, 4)) {
                if (!isFinishing()) {
                    recommendDialog.show();
                }
            }
        }
    }

    /**
     * Jumps to a 0-based page, or to the last page when position is -2, by adjusting prev in
     * urlList, reloading one page and scrolling without animation. The page labels are disabled
     * first and re-enabled later by TV_PAGE_NUM_ENABLE or the sure button. Any other position
     * below 0, or at or past list.size(), only disables them.
     */
    private void findOrUpdatePagerView(int position) {
        // 进行刷新
        tvPageNum.setEnabled(false);
        tvPageNum2.setEnabled(false);
        if (position >= 0 || position == -2) {
            if (position < list.size()) {
                if (position == viewPager.getCurrentItem() - 1) {
                    // 相邻上一个item，更改prev参数
                    handler.sendEmptyMessage(START_LOADING);
                    // Going back one page: the target gets prev=0 and is reloaded in place before
                    // the scroll.
                    urlList.set(position, StringUtil.replaceQueryParam(urlList.get(position),
                            "prev", "0"));
                    updateViewPagerItem(position);
                    scrollVpToPage(position);
                } else if (position == viewPager.getCurrentItem() + 1) {
                    // 相邻下一个item，只需要更改item为前一个大于prev参数为1的
                    if (position - 1 >= 0) {
                        // Going forward one page: the current page, which becomes the one behind
                        // the target, gets prev=1 and is reloaded; the target keeps its URL.
                        urlList.set(position - 1, StringUtil.replaceQueryParam(
                                urlList.get(position - 1), "prev", "1"));
                    }
                    updateViewPagerItem(position - 1);
                    scrollVpToPage(position);
                } else if (position == viewPager.getCurrentItem()) {
                    // 当前页 取消loading
                    handler.sendEmptyMessage(DISMISS_LOADING);
                } else if (position == -2) {
                    // 向末页跳转
                    // 3个可能用到的ITEM更改prev参数
                    handler.sendEmptyMessage(START_LOADING);
                    // The last-page jump sizes itself from viewCache.pageSize, not list.size().
                    // Example: pageSize "7" sets prev=1 on index 5 and prev=0 on index 6, reloads
                    // index 5 and scrolls to 6.
                    if (Integer.parseInt(viewCache.pageSize) - 2 >= 0) {
                        urlList.set(Integer.parseInt(viewCache.pageSize) - 2,
                                StringUtil.replaceQueryParam(
                                        urlList.get(Integer.parseInt(viewCache.pageSize) - 2),
                                        "prev", "1"));
                    }
                    if (Integer.parseInt(viewCache.pageSize) - 1 >= 0
                            && Integer.parseInt(viewCache.pageSize) - 1 < list.size()) {
                        urlList.set(Integer.parseInt(viewCache.pageSize) - 1,
                                StringUtil.replaceQueryParam(
                                        urlList.get(Integer.parseInt(viewCache.pageSize) - 1),
                                        "prev", "0"));
                    }
                    updateViewPagerItem(Integer.parseInt(viewCache.pageSize) - 2);
                    scrollVpToPage(Integer.parseInt(viewCache.pageSize) - 1);
                } else {
                    // Any farther jump: the page before the target gets prev=1, the target and the
                    // page after get prev=0, the page before is reloaded and the pager scrolls.
                    // Example: from index 1 to index 6 of 10, indexes 5, 6 and 7 are rewritten and
                    // 5 reloads.
                    handler.sendEmptyMessage(START_LOADING);
                    if (position - 1 >= 0) {
                        urlList.set(position - 1, StringUtil.replaceQueryParam(
                                urlList.get(position - 1), "prev", "1"));
                    }
                    if (position >= 0 && position < list.size()) {
                        urlList.set(position, StringUtil.replaceQueryParam(urlList.get(position),
                                "prev", "0"));
                    }

                    if (position + 1 < list.size()) {
                        urlList.set(position + 1, StringUtil.replaceQueryParam(
                                urlList.get(position + 1), "prev", "0"));
                    }
                    updateViewPagerItem(position - 1);
                    scrollVpToPage(position);
                }
            }
        }

    }

    /**
     * Writes the same n/total status to both labels, adding 页 to the second, and clears lastPos so
     * the next recordCurrentStatus records a new restore point.
     */
    private void updateCurrentStatus(String status) {
        tvPageNum.setText(status);
        tvPageNum2.setText(status + "页");
        lastPos = -1;
    }

    /**
     * 记录最后一个状态
     */
    private void recordCurrentStatus() {
        // Moves the wheel to the page in tvPageNum's "n/total" text; optInt turns unparsable text
        // into 0. Example: "3/10" selects wheel item 2 and, if lastPos is -1, sets lastPos to 3.
        if (tvPageNum.getText().toString().split("/")[0] != null) {
            bottomPageNumBar.setCurrentItem(optInt(tvPageNum.getText().toString().split("/")[0]) - 1);
        } else {
            bottomPageNumBar.setCurrentItem(0);
        }
        if (lastPos == -1) {
            lastPos = bottomPageNumBar.getCurrentItem() + 1;
        }
    }

    /**
     * Builds the screen in a fixed order: theme icons and the dialog, then every view the later
     * steps use, then configurePageData, which needs bottomPageNumBar and viewPager, and finally
     * the detail request. Toolbar buttons start disabled until the first page reports. The
     * night-mode receiver registered here is removed in onDestroy.
     */
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setOnFlingListener(this);
        LogUtil.d(TAG, "initView");
        viewCache = (GroupThreadViewCache) super.viewCache;
        setContentView(R.layout.activity_group_thread_details_layout);
        recommendIconUpAV = new TypedValue();
        this.getTheme()
                .resolveAttribute(R.attr.bbs_recommend_icon, recommendIconUpAV, true);

        recommendIconDownAV = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.bbs_recommend_icon_s, recommendIconDownAV,
                true);

        nrcommendIconUpAV = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.bbs_no_recommend_icon, nrcommendIconUpAV,
                true);
        nrcommendIconDownAV = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.bbs_no_recommend_icon_s, nrcommendIconDownAV, true);

        recommendDialog = new RecommendDialog(GroupThreadActivity.this, PrefsUtil.get(
                "bbs_threadrecselect_allert", "posts need more people to read?"));
        loadingHelper = new LoadingHelper((FrameLayout) findViewById(R.id.loadinglayout),
                LayoutInflater.from(this));

        btn_posts_detail_just_view_floorhost = (Button) findViewById(R.id.btn_posts_detail_just_view_floorhost);
        btn_posts_detail_just_view_floorhost.setEnabled(false);
        btn_posts_detail_just_view_floorhost.setVisibility(View.VISIBLE);
        setOnClickListener(R.id.btn_posts_detail_just_view_floorhost);

        viewPager = (GroupThreadViewPager) findViewById(R.id.vp_container);

        viewPager.setOnPageChangeListener(new HPVerticalViewPager.OnPageChangeListener() {

            // Keeps both labels, the wheel, the cache's page fields and currentPage in step with
            // the pager; does nothing once the activity is finishing.
            @Override
            public void onPageSelected(int position) {
                if (!isFinishing()) {
                    updateCurrentStatus(position + 1 + "/" + list.size());
                    recordCurrentStatus();
                    bottomPageNumBar.setCurrentItem(position);
                    viewCache.cPage = (position + 1) + "";
                    viewCache.totalPage = list.size() + "";
                    currentPage = position;
                }
            }

        });

        recommend_toolbar_layout = (RelativeLayout) findViewById(R.id.recommend_toolbar_layout);
        recommend_toolbar_layout.setEnabled(false);
        recommend_flag = (ImageView) findViewById(R.id.recommend_flag);
        no_recommend_flag = (ImageView) findViewById(R.id.no_recommend_flag);
        recommend_value = (TextView) findViewById(R.id.recommend_value);
        setOnClickListener(R.id.recommend_toolbar_layout);

        indexButton = (TextView) findViewById(R.id.posts_detail_bottombar_index_button);
        setOnClickListener(R.id.posts_detail_bottombar_index_button);
        lastButton = (TextView) findViewById(R.id.posts_detail_bottombar_last_button);
        setOnClickListener(R.id.posts_detail_bottombar_last_button);
        initIndexAndLastButtonsAppearance();

        bottomStatusBar = (RelativeLayout) findViewById(R.id.posts_detail_bottombar_statusbar);

        bottomBarLayout = (RelativeLayout) findViewById(R.id.posts_detail_bottombar_layout);
        bottomBarLayout.setVisibility(View.VISIBLE);
        setOnClickListener(R.id.posts_detail_bottombar_layout);

        writeReview = (TextView) findViewById(R.id.writereview);
        replyPosts = (ImageView) findViewById(R.id.posts_detail_bottombar_send_posts);
        replyPosts.setEnabled(false);
        setOnClickListener(R.id.posts_detail_bottombar_send_posts);

        wlBack = (ImageButton) findViewById(R.id.btn_back);
        setOnClickListener(R.id.btn_back);

        bar_cancel = (TextView) findViewById(R.id.posts_detail_cancel);
        setOnClickListener(R.id.posts_detail_cancel);

        bar_sure = (TextView) findViewById(R.id.posts_detail_sure);
        setOnClickListener(R.id.posts_detail_sure);

        tvPageNum = (TextView) findViewById(R.id.posts_detail_bottombar_page_num);
        tvPageNum2 = (TextView) findViewById(R.id.posts_detail_bottombar_page_num2);
        setOnClickListener(R.id.posts_detail_bottombar_page_num);
        setOnClickListener(R.id.posts_detail_bottombar_page_num2);

        shadowsforBottombar = (ImageView) findViewById(R.id.shadowsforBottombar);
        setOnClickListener(R.id.shadowsforBottombar);

        btn_posts_detail_share = (ImageButton) findViewById(R.id.btn_posts_detail_share);
        btn_posts_detail_share.setVisibility(View.VISIBLE);
        btn_posts_detail_share.setEnabled(false);// 分享按钮置灰处理
        setOnClickListener(R.id.btn_posts_detail_share);

        bottomPageNumBar = (WheelView) findViewById(R.id.posts_detail_bottombar_pagenumbar);

        if (viewCache != null) {
            // 设置是否有图模式
            nopic = "0";
            // nopic becomes "1" only on Wi-Fi with is_no_pic true, per checkNetWorkState.
            if (checkNetWorkState()) {
                nopic = "1";
            }
            // 初始页数据配置
            configurePageData();

            // If the response lacks pageSize or h5LoadUrl, loading is just hidden. Otherwise
            // initLogic rebuilds the lists and vote UI, and the entry is saved to browsing
            // history.
            GroupThreadController.getPostsDetail(GroupThreadActivity.this, viewCache, viewCache.tid
                    + "", viewCache.fid + "", viewCache.pid + "", viewCache.pageForMessage + "",
                    nopic, viewCache.entrance + "", viewCache.recNum, new UiCallback() {

                        @Override
                        public void onSuccess(int rspCode) {
                            super.onSuccess(rspCode);
                            // 加载首页数据
                            if (viewCache.pageSize == null || viewCache.h5LoadUrl == null) {
                                handler.sendEmptyMessage(DISMISS_LOADING);
                            } else {
                                initLogic();

                                // 将bbs浏览历史保存到数据库
                                addToBbsAlready(viewCache.bbsAlreadyEntity);
                            }

                        }
                    });
        }

        IntentFilter filter = new IntentFilter("night_notify");
        LocalBroadcastManager.getInstance(this).registerReceiver(nightRecevier, filter);

        if (viewCache != null) {
            // Stores a scheme string holding the thread tid under key_kill_shema; onResume writes
            // it again and back() clears it.
            PrefsUtil.put("key_kill_shema", "kanqiu://bbs/topic/" + viewCache.tid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (viewCache != null) {
            PrefsUtil.put("key_kill_shema", "kanqiu://bbs/topic/" + viewCache.tid);
        }
    }

    /**
     * 将BbsAlready插入数据库
     * 
     * @param entity
     */
    private void addToBbsAlready(BbsAlreadyEntity entity) {
        // Entries without a title are not saved.
        if (!TextUtils.isEmpty(entity.title)) {
            new BbsCacheDao(this).saveBbsAlready(entity);
        }
    }

    boolean isBtnsInitAppearance = true;

    /**
     * Runs its body once; the flag turns later VIEW_STATE_CHANGE messages into no-ops here.
     */
    private void makeBtnsInitAppearance() {
        if (isBtnsInitAppearance) {
            initJustViewFloorHostButtonAppearance();
            initReplyPostsButtonAppearance();
        }
        isBtnsInitAppearance = false;
    }

    boolean isBtnsSetClickable = true;

    /**
     * Enables the toolbar controls on the first VIEW_STATE_CHANGE only; later messages skip the
     * body.
     */
    private void makeBtnsCanClick() {
        if (isBtnsSetClickable) {
            btn_posts_detail_just_view_floorhost.setEnabled(true);
            btn_posts_detail_share.setEnabled(true);
            tvPageNum.setEnabled(true);
            tvPageNum2.setEnabled(true);
            indexButton.setEnabled(true);
            lastButton.setEnabled(true);
            replyPosts.setEnabled(true);
            recommend_toolbar_layout.setEnabled(true);
        }
        isBtnsSetClickable = false;
    }

    /**
     * Handler message codes; each only needs to differ from the others and from TURN_ONLINE.
     */
    public static final int VIEW_STATE_CHANGE = 274;
    // 自动隐藏加载框
    public static final int DISMISS_LOADING = 275;
    // 显示加载框
    public static final int START_LOADING = 276;

    public static final int TV_PAGE_NUM_ENABLE = 278;// tvPageNum的EnabledL属性

    public static final int CONFIG_BOTTOM_NUMBER_BAR = 279;

    public static final int CONFIG_VIREPAGER = 280;

    public static final int SCROLL_TO_PAGE = 281;

    public static final int UPDATE_ALL_ITEMS = 288;

    public static final int SET_PAGE_NUM = 289;

    /**
     * On night_notify, rebuilds the URL list with the current ft and night values; pages pick them
     * up when they are next instantiated.
     */
    private BroadcastReceiver nightRecevier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("night_notify")) {
                createListData(list.size(), true);
            }
        }
    };

    /**
     * Created with the activity, so its messages run on that thread in posting order; doRequest
     * posts most of its view work here instead of touching views itself.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_LOADING:
                    loadingHelper.hide();
                    break;
                case VIEW_STATE_CHANGE:
                    // 改变tipbar区域view外观
                    makeBtnsCanClick();
                    // 初始化各个按钮外观
                    makeBtnsInitAppearance();
                    break;
                case START_LOADING:
                    // Shows the spinner only while isRead is false, which makes the delayed
                    // request from loadOfflineFile a no-op once a page is ready or an online load
                    // has started.
                    if (!isRead) {
                        loadingHelper.show();
                    }

                    break;
                case TURN_ONLINE:
                    if (!isRead) {
                        sendUmeng("hybrid", "bbs", "loadOfflineFail");
                        // No web view or URL is passed, so loadOnlineURL loads nothing; the effect
                        // is the event report plus marking isRead.
                        vpAdapter.loadOnlineURL(null, null, true);
                        isRead = true;
                    }
                    break;
                case TV_PAGE_NUM_ENABLE:
                    tvPageNum.setEnabled(true);
                    tvPageNum2.setEnabled(true);
                    break;
                case CONFIG_BOTTOM_NUMBER_BAR:
                    // msg.obj carries the label list and arg1 the 0-based current item.
                    configureBottomPageNumBar((List<String>) msg.obj, msg.arg1);
                    break;
                case CONFIG_VIREPAGER:
                    configureViewPager();
                    break;
                case SCROLL_TO_PAGE:
                    scrollVpToPage((Integer) msg.obj);
                    break;
                case UPDATE_ALL_ITEMS:
                    updateViewPagerAllItem();
                    break;
                case SET_PAGE_NUM:
                    // arg1 is the 1-based page and arg2 the total; the wheel index is arg1 - 1.
                    updateCurrentStatus(msg.arg1 + "/" + msg.arg2);
                    recordCurrentStatus();
                    bottomPageNumBar.setCurrentItem(msg.arg1 - 1);
                    break;
            }
        }
    };
    /**
     * Recreated on each share tap.
     */
    private BBSShareEvent shareEvent;

    /**
     * Out-of-range pages are ignored; the jump is not animated.
     */
    private void scrollVpToPage(int page) {
        if (page >= 0 && page < list.size()) {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * Sets the author filter and the scheme-entry flag. It builds baseUrl from h5LoadUrl with tid,
     * fid, pid, ft (default 18), page 0, postAuthorPuid, client, nopic and night. It then creates
     * the lists from viewCache.pageSize, attaches the wheel listeners and sets up the wheel and
     * pager adapter. createListData later gives each page its own page value.
     */
    private void configurePageData() {
        if (viewCache.isFromOut) {
            postAuthorPuid = viewCache.uid + "";
            isFirstEnterFromScheme = true;
        } else {
            postAuthorPuid = "0";
        }
        baseUrl = StringUtil.replaceQueryParam(viewCache.h5LoadUrl, "tid", viewCache.tid + "");

        baseUrl = StringUtil.replaceQueryParam(baseUrl, "fid", viewCache.fid + "");
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "pid", viewCache.pid + "");
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "ft", PrefsUtil.get("key_ft", 18)
                + "");
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "page", 0 + "");
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "postAuthorPuid", postAuthorPuid + "");

        baseUrl = StringUtil.replaceQueryParam(baseUrl, "client", NetworkUtil
                .getClientType(GroupThreadActivity.this)
                + "");
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "nopic", nopic + "");
        String night = PrefsUtil.get("key_is_night_mode", false) ? "1" : "0";
        baseUrl = StringUtil.replaceQueryParam(baseUrl, "night", night);

        // 生成页码列表和链接列表
        createListData(Integer.parseInt(viewCache.pageSize));
        // Wheel movement only updates both labels and the first/last buttons; the actual jump
        // happens on sure.
        bottomPageNumBar.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvPageNum.setText(newValue + 1 + "/" + list.size());
                tvPageNum2.setText(newValue + 1 + "/" + list.size() + "页");
                checkIndexAndEndButtonsChangeStatusWithCurrentPage(newValue);
                // adapter is the field set by configureBottomPageNumBar, which runs right after
                // these listeners are attached.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                setTextviewColor(currentText, adapter);
            }
        });

        bottomPageNumBar.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                setTextviewColor(currentText, adapter);
            }
        });
        configureBottomPageNumBar(list, 0);
        configureViewPager();
    }

    /**
     * Applies detail data. It rebuilds the lists from the server pageSize into the same objects
     * the pager adapter holds, resets the wheel, loads the vote state into fields, dialog and
     * toolbar, and records the host id. Offline data, when present, is pushed into page 0's web
     * view through a storage script.
     */
    private void initLogic() {
        createListData(Integer.parseInt(viewCache.pageSize));
        configureBottomPageNumBar(list, 0);
        recTotal = viewCache.recommend_num;
        state = viewCache.isrec;
        isRecClick = viewCache.isrec == REC_INIT_STATE_REC_GRASP;
        isNRecClick = viewCache.isrec == REC_INIT_STATE_NREC_GRASP;
        recommendDialog.initState(viewCache.isrec);
        setRecAndNoRecViewUI(viewCache.isrec, true);
        floorHostID = viewCache.authorPuid + "";
        if (viewCache.offLineData != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("tid", viewCache.tid + "");
                HupuWebView wv = (HupuWebView) viewPager.findViewWithTag(0);
                if (wv != null) {
                    wv.loadUrl(JsBridge.getInstance().buildStorageScript("hupu_bbs_article_detail",
                            json, viewCache.offLineData));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // page "-1" maps to findOrUpdatePagerView(-2); other values are 1-based. Example: page "4"
        // jumps to index 3.
        if (isFirstEnterFromScheme && viewCache.page != null) {
            if (Integer.parseInt(viewCache.page) == -1) {
                findOrUpdatePagerView(-2);
            } else {
                findOrUpdatePagerView(Integer.parseInt(viewCache.page) - 1);
            }
        }
    }

    private PageNumBarAdapter adapter;

    /**
     * 配置底部页码滚轮的配置和禁用上一页末页
     * 
     * @param list
     * @param currentItem
     */
    private void configureBottomPageNumBar(List<String> list, int currentItem) {
        // Five rows are visible. A new adapter is built on each call, so the wheel always shows
        // the list passed in. A currentItem above list.size() changes nothing.
        bottomPageNumBar.setVisibleItems(5);
        if (currentItem <= list.size()) {
            adapter = new PageNumBarAdapter(GroupThreadActivity.this, (ArrayList<String>) list,
                    currentItem, 18, 18);
            bottomPageNumBar.setViewAdapter(adapter);
            bottomPageNumBar.setCurrentItem(currentItem);
            tvPageNum.setText(currentItem + 1 + "/" + list.size());
            tvPageNum2.setText(currentItem + 1 + "/" + list.size() + "页");
            checkIndexAndEndButtonsChangeStatusWithCurrentPage(currentItem);
        }
    }

    /**
     * Repaints every text view the adapter reports: those whose text equals currentText get
     * main_color_5 and all others main_color_4, matching the adapter's own colouring.
     */
    public void setTextviewColor(String currentText, PageNumBarAdapter adapter) {
        TypedValue colorDark = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_5, colorDark, true);
        TypedValue colorLight = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_4, colorLight, true);
        ArrayList<View> arrayViews = adapter.getTextViews();
        int size = arrayViews.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayViews.get(i);
            String itemText = textView.getText().toString();
            if (currentText.equals(itemText)) {
                textView.setTextColor(this.getResources().getColor(colorDark.resourceId));
            } else {
                textView.setTextColor(this.getResources().getColor(colorLight.resourceId));
            }
        }
    }

    private void configureViewPager() {
        // A new adapter drops all pages and re-instantiates them; the host-only toggle and the
        // reply rebuild use this to reload every page. One page is kept on each side of the
        // current one.
        vpAdapter = new PageViewPagerAdapter(urlList, this);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Set when a reply comes back successfully. It makes createListData give the last URL prev=1
     * and sends the next updatebbspager call down the rebuild-and-jump-to-last path, which clears
     * it.
     */
    private boolean isReplyUpdate;
    private PageViewPagerAdapter vpAdapter;
    /**
     * Chooses between single-page and all-page reload in getItemPosition.
     */
    boolean isAllUpdate;
    /** 初始按钮状态，0代表未点过，1代表点赞过，-1代表点踩过 **/
    public static final int REC_INIT_STATE_NREC_GRASP = -1;
    /**
     * Vote states shared by the dialog, the toolbar and viewCache.isrec.
     */
    public static final int REC_INIT_STATE_REC_GRASP = 1;
    public static final int REC_INIT_STATE_NO_GRASP = 0;

    /** 配置WEBVIEW **/
    private void configureWebView(final HupuWebView loadWebView) {
        // Prepares a newly inflated page web view: background colour, long-press left unhandled,
        // image loading, bridge registrations and the client listener.
        TypedValue colorDark = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_color_2, colorDark, true);
        loadWebView.setBackgroundColor(getResources().getColor(colorDark.resourceId));
        loadWebView.setLongClickable(true);
        loadWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // webview网络图片加载控制
        if (PrefsUtil.get("is_no_pic", true)) {
            // Automatic image loading is switched on only on Wi-Fi with is_no_pic true; otherwise
            // the setting is left unchanged.
            if (NetworkUtil.isWifi(this)) {
                loadWebView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        // Resets the shared bridge, registers twelve paths that all route to doRequest, and binds
        // them to this web view. bbstimekick and updatepagestatus have no branch in doRequest and
        // get a null response.
        JsBridge.getInstance()
                .reset()
                .addRegistration(
                        new BridgeRegistration("hupu.ui.report", GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.album.view",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.copy",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.bbsreply", GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.updatebbspager",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.user.login",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.bbstimekick",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.updatepagestatus",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.admire",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.ui.admirelist",
                                GroupThreadActivity.this))
                .addRegistration(
                        new BridgeRegistration("hupu.common.hybridready",
                                GroupThreadActivity.this))
                .addRegistration(
                new BridgeRegistration("hupu.common.hideloading",
                        GroupThreadActivity.this)).bindWebView(loadWebView);

        loadWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // webview滚动条效果
        loadWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        loadWebView.setWebViewClientEventListener(new WebViewListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                // webview网络图片加载控制
                wv.getSettings().setBlockNetworkImage(false);
                // Network images stay blocked from onPageStarted until the page finishes.
                wv.setVisibility(View.VISIBLE);

                // Loading is hidden here only for a plain load of an online URL; any pending
                // action flag leaves the dismissal to the updatebbspager handler.
                if (!isReplyUpdate && !isJustViewFloorHost && !lastPageClick && !nextPageClick
                        && !sureButtonClick && !isFirstEnterFromScheme) {
                    if (isOnline) {
                        handler.sendEmptyMessage(DISMISS_LOADING);
                    }
                }

                // Rebinds the title bar each time a page finishes; a double tap scrolls the
                // current page's web view to the top after 100 ms.
                TitleBarHelper.bindClickListener(findViewById(R.id.layout_title_bar), new TitleClickListener() {
                    @Override
                    public void OnSingleClick(View view) {
                        // nothing
                    }

                    @Override
                    public void OnDoubleClick(View view) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HupuWebView webView = (HupuWebView) viewPager
                                        .findViewWithTag(viewPager.getCurrentItem());
                                if (webView != null) {
                                    webView.scrollTo(0, 0);
                                }
                            }
                        }, 100);
                    }
                });
            }

            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
                // webview网络图片加载控制
                wv.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url,
                                                    boolean shouldOpenWebView) {
                // Always returns true, so the web view never navigates itself. URLs not flagged
                // for in-app opening and not containing isnew=1 are posted as an open-browser
                // event; the others are dropped.
                if (!shouldOpenWebView && !url.contains("isnew=1")) {
                    BBSOpenBrowser event = new BBSOpenBrowser();
                    event.url = url;
                    event.act = GroupThreadActivity.this;
                    EventBusController eventBusController = new EventBusController();
                    eventBusController.postEvent(event);
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // nothing
            }
        }, true);
    }

    public void onClickFavorite() {
        // The favourite toggles only when the login check returns true. The callback passed to the
        // check only refreshes the thread detail with nopic "0".
        if (UserController.getInstance().checkUserLoginWithTyoe(GroupThreadActivity.this,
                new UiCallback() {
                    @Override
                    public void onSuccess(int rspCode) {
                        super.onSuccess(rspCode);
                        GroupThreadController.getPostsDetail(GroupThreadActivity.this, viewCache,
                                viewCache.tid + "", viewCache.fid + "", viewCache.pid + "",
                                viewCache.pageForMessage + "", "0", viewCache.entrance + "",
                                viewCache.recNum, new UiCallback());
                    }
                }, 2)) {
            if (viewCache.isCollected == 1) {
                // 取消收藏
                toDelFavorite();
            } else {
                // 收藏
                toAddFavorite();
            }
        }
    }

    /**
     * 收藏
     */
    private void toAddFavorite() {
        // Success sets isCollected to 1, which back() returns as the favor extra; both success and
        // failure remove the progress dialog.
        GroupThreadController.toAddFavorite(this, viewCache, new UiCallback() {

            @Override
            public void onSuccess(int rspCode) {
                super.onSuccess(rspCode);
                removeProgressDialog();
                viewCache.isCollected = 1;// 收藏
                ToastUtil.show(
                        GroupThreadActivity.this,
                        PrefsUtil.get("collect_success_tips",
                                getString(R.string.collectionsuccess)));

            }

            @Override
            public void onFailure(int rspCode, Object obj, Throwable err) {
                super.onFailure(rspCode, obj, err);
                removeProgressDialog();
            }

        });
    }

    /**
     * 取消收藏
     */
    private void toDelFavorite() {
        // Success sets isCollected to 0; both outcomes remove the progress dialog.
        GroupThreadController.toDelFavorite(GroupThreadActivity.this, viewCache, new UiCallback() {

            @Override
            public void onSuccess(int rspCode) {
                super.onSuccess(rspCode);
                removeProgressDialog();
                viewCache.isCollected = 0;// 取消收藏
                ToastUtil.show(
                        GroupThreadActivity.this,
                        PrefsUtil.get("collect_cancel_tips",
                                getString(R.string.collectioncancel)));
            }

            @Override
            public void onFailure(int rspCode, Object obj, Throwable err) {
                super.onFailure(rspCode, obj, err);
                removeProgressDialog();
            }

        });
    }

    /**
     * Each overload fills a new GroupThreadViewCache with ids, password and entrance, plus the
     * extra field named in its signature.
     */
    public static ViewCache createViewCache(int uid, int tid, int pid, int fid,
            String user_password, int entrance) {
        GroupThreadViewCache cache = new GroupThreadViewCache();
        cache.fid = fid;
        cache.uid = uid;
        cache.pid = pid;
        cache.tid = tid;
        cache.user_password = user_password;
        cache.entrance = entrance;
        return cache;
    }

    public static ViewCache createViewCache(int uid, int tid, int pid, int fid,
            boolean isNewsPosts, String user_password, int entrance) {
        GroupThreadViewCache cache = new GroupThreadViewCache();
        cache.fid = fid;
        cache.uid = uid;
        cache.pid = pid;
        cache.tid = tid;
        cache.isNewsPosts = isNewsPosts;
        cache.user_password = user_password;
        cache.entrance = entrance;
        return cache;
    }

    public static ViewCache createViewCache(int uid, int tid, int pid, int fid,
            String user_password, int entrance, String recNum) {
        GroupThreadViewCache cache = new GroupThreadViewCache();
        cache.fid = fid;
        cache.uid = uid;
        cache.pid = pid;
        cache.tid = tid;
        cache.recNum = recNum;
        cache.user_password = user_password;
        cache.entrance = entrance;
        return cache;
    }

    /**
     * Stores the target page twice: as the string page, read by initLogic and updatebbspager for
     * the first jump, and as pageForMessage, sent with the detail request.
     */
    public static ViewCache createViewCache(int uid, int tid, int pid, int fid,
            int pageForMessage, boolean isFromOut, String user_password, boolean isAllReply,
            int entrance) {
        GroupThreadViewCache cache = new GroupThreadViewCache();
        cache.isAllReply = isAllReply;
        cache.fid = fid;
        cache.uid = uid;
        cache.pid = pid;
        cache.tid = tid;
        cache.page = pageForMessage + "";
        cache.pageForMessage = pageForMessage;
        cache.isFromOut = isFromOut;
        cache.user_password = user_password;
        cache.entrance = entrance;
        return cache;
    }

    /**
     * The Context launchers set isForResult false and start normally.
     */
    public static void startActivity(Context ctx, int uid, int tid, int pid, int fid,
            int pageForMessage, boolean isFromOut, String user_password, boolean isAllReply,
            int entrance) {
        isForResult = false;
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        exchangeModel.setViewCache(createViewCache(uid, tid, pid, fid, pageForMessage, isFromOut,
                user_password, isAllReply, entrance));
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent detailActivityIntent = new Intent(ctx, GroupThreadActivity.class);
        detailActivityIntent.putExtras(bundle);
        ctx.startActivity(detailActivityIntent);// 直接跳转

    }

    public static void startActivity(Context ctx, int uid, int tid, int pid, int fid,
            String user_password, int entrance) {
        isForResult = false;
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        exchangeModel.setViewCache(createViewCache(uid, tid, pid, fid, user_password, entrance));
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent detailActivityIntent = new Intent(ctx, GroupThreadActivity.class);
        detailActivityIntent.putExtras(bundle);
        ctx.startActivity(detailActivityIntent);// 直接跳转

    }

    /**
     * The Activity launchers set isForResult true and use startActivityForResult with request code
     * 10, so back() returns the favourite state. Passing an Activity to the (uid, tid, pid, fid,
     * password, entrance) form selects this overload, as it has the more specific parameter type.
     */
    public static void startActivity(Activity act, int uid, int tid, int pid, int fid,
            String user_password, int entrance) {
        isForResult = true;
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        exchangeModel.setViewCache(createViewCache(uid, tid, pid, fid, user_password, entrance));
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent detailActivityIntent = new Intent(act, GroupThreadActivity.class);
        detailActivityIntent.putExtras(bundle);
        act.startActivityForResult(detailActivityIntent, 10);// 直接跳转

    }

    public static void startActivity(Activity act, int uid, int tid, int pid, int fid,
            String user_password, int entrance, String recNum) {
        isForResult = true;
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        exchangeModel.setViewCache(createViewCache(uid, tid, pid, fid, user_password, entrance,
                recNum));
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent detailActivityIntent = new Intent(act, GroupThreadActivity.class);
        detailActivityIntent.putExtras(bundle);
        act.startActivityForResult(detailActivityIntent, 10);// 直接跳转

    }

    /**
     * 从新闻详情页过来
     * 
     * @param ctx
     * @param uid
     * @param tid
     * @param pid
     * @param fid
     * @param isNewsPosts
     * @param user_password
     * @param entrance
     */
    public static void startActivity(Context ctx, int uid, int tid, int pid, int fid,
            boolean isNewsPosts, String user_password, int entrance) {
        // Sets isNewsPosts, which makes page 0 load once with isnew=1.
        isForResult = false;
        Bundle bundle = new Bundle();
        PageExchangeModel exchangeModel = new PageExchangeModel();
        exchangeModel.setViewCache(createViewCache(uid, tid, pid, fid, isNewsPosts, user_password,
                entrance));
        bundle.putParcelable("key_page_exchangemodel", exchangeModel);
        Intent i = new Intent(ctx, GroupThreadActivity.class);
        i.putExtras(bundle);
        ctx.startActivity(i);

    }


    public static final int REQ_GROUP_THREAD_ACTIVITY = 12222;

    /**
     * isRead is set before anything else, so pending fallbacks and START_LOADING messages do
     * nothing after destruction. Then the receiver is unregistered, the shared bridge reset and
     * every page web view destroyed.
     */
    @Override
    protected void onDestroy() {
        isRead = true;
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nightRecevier);
        JsBridge.getInstance().reset();
        destroyWebViews();
        System.gc();
    }

    /**
     * Collects live pages from the pager and recycled ones from the adapter cache, detaches and
     * clears them, and only then destroys each one, so none is destroyed while attached.
     */
    private void destroyWebViews() {
        List<WebView> webViews = new ArrayList<WebView>();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i) instanceof WebView) {
                webViews.add((WebView) viewPager.getChildAt(i));
            }
        }
        viewPager.removeAllViews();
        if (vpAdapter != null) {
            webViews.addAll(vpAdapter.cacheList);
            vpAdapter.cacheList.clear();
        }
        for (WebView wv : webViews) {
            wv.destroy();
        }
    }

    @Override
    public BridgeResponse doRequest(String path, Map<String, Object> args) {
        JSONObject j;

        BridgeResponse h5Callback = null;
        if ("hupu.ui.report".equals(path)) {
            // Same nickname gate as the reply button; otherwise posts a thread report with the ids
            // from extra, using the cache fid when extra has none.
            String nickName = PrefsUtil.get("nickname", "");
            // 昵称以hupu_开头，并且长度等于21的时候执行该跳转
            if (TextUtils.isEmpty(nickName)
                    || (nickName.length() == 21 || nickName.length() == 20)
                    && nickName.startsWith("hupu_")) {
                EventBusController eventBusController = new EventBusController();
                BBSSetNickEvent event = new BBSSetNickEvent();
                event.act = GroupThreadActivity.this;
                event.classname = this.getClass().getName();
                eventBusController.postEvent(event);
                return h5Callback;
            }
            j = (JSONObject) args.get("extra");
            String tid;
            String pid;
            String fid;
            tid = j.optString("tid");
            pid = j.optString("pid");
            fid = j.optString("fid");
            ReportEvent event = new ReportEvent();
            event.act = this;
            event.id = tid;
            if (TextUtils.isEmpty(fid)) {
                event.fid = viewCache.fid + "";
            } else {
                event.fid = fid;
            }
            event.pid = pid;
            event.type = "thread";
            new EventBusController().postEvent(event);
        } else if ("hupu.ui.bbsreply".equals(path)) {
            String nickName = PrefsUtil.get("nickname", "");
            // 昵称以hupu_开头，并且长度等于21的时候执行该跳转
            if (TextUtils.isEmpty(nickName)
                    || (nickName.length() == 21 || nickName.length() == 20)
                    && nickName.startsWith("hupu_")) {
                EventBusController eventBusController = new EventBusController();
                BBSSetNickEvent event = new BBSSetNickEvent();
                event.act = GroupThreadActivity.this;
                event.classname = this.getClass().getName();
                eventBusController.postEvent(event);
                return h5Callback;
            }
            // Builds quoted reply text. Example: floor "5", username "abc", content "hi" gives
            // 引用5楼@abc发表的：hi; with no floor the 5楼 part is left out. pid and tid must parse as
            // integers.
            j = (JSONObject) args.get("extra");
            String tid;
            String pid;
            tid = j.optString("tid");
            pid = j.optString("pid");
            j.optString("pid");
            String floor = j.optString("floor");
            String username = j.optString("username");
            String content = j.optString("content");
            StringBuilder sb = new StringBuilder();
            sb.append("引用");
            if (!TextUtils.isEmpty(floor)) {
                sb.append(floor + "楼");
            }
            sb.append("@" + username + "发表的：" + content);
            GroupNewThreadActivity.startActivity(this, viewCache.fid, sb.toString(),
                    Integer.parseInt(pid), Integer.parseInt(tid), 2, viewCache.user_password,
                    viewCache.title);
        } else if ("hupu.common.hideloading".equals(path)) {
            handler.sendEmptyMessage(DISMISS_LOADING);
        } else if ("hupu.ui.updatebbspager".equals(path)) {
            // page is the 1-based page the web view shows and total the count it reports.
            // VIEW_STATE_CHANGE enables the toolbar controls the first time.
            String cPage = args.get("page").toString();
            String pageSize = args.get("total").toString();
            handler.sendEmptyMessage(VIEW_STATE_CHANGE);
            // After a reply, the lists are rebuilt from the new total with current ft and night,
            // and a new adapter is set. The wheel and pager move to the last page, and loading
            // hides after 1 s. Example: total "8" leaves 8 URLs, wheel item 7 and a scroll to
            // index 7.
            if (isReplyUpdate) {
                if (cPage != null && pageSize != null) {
                    viewCache.pageSize = pageSize;
                    createListData(Integer.parseInt(pageSize), true);
                    handler.obtainMessage(CONFIG_VIREPAGER).sendToTarget();
                    handler.obtainMessage(CONFIG_BOTTOM_NUMBER_BAR,
                            Integer.parseInt(pageSize) - 1, -1, list).sendToTarget();
                    handler.obtainMessage(SCROLL_TO_PAGE, Integer.parseInt(pageSize) - 1)
                            .sendToTarget();
                }

                handler.sendMessageDelayed(handler.obtainMessage(DISMISS_LOADING), 1000);

            }

            // Only the page the pager is showing may resize the lists. When its total differs from
            // the cached pageSize, the lists are rebuilt and all pages except the first reload.
            // Example: cached "10", page 3 reports "12": 12 entries, wheel at item 2.
            if (viewPager.getCurrentItem() + 1 == Integer.parseInt(cPage) && !isReplyUpdate) {
                if (!viewCache.pageSize.equals(pageSize)) {
                    viewCache.pageSize = pageSize;
                    createListData(Integer.parseInt(pageSize));
                    handler.obtainMessage(CONFIG_BOTTOM_NUMBER_BAR, Integer.parseInt(cPage) - 1,
                            -1, list).sendToTarget();
                    handler.sendEmptyMessage(UPDATE_ALL_ITEMS);
                    handler.sendEmptyMessage(TV_PAGE_NUM_ENABLE);
                    // Normal browsing scrolls to the reported page and hides loading if online;
                    // host-only and scheme entries are handled separately below.
                    if (!isJustViewFloorHost && !isFirstEnterFromScheme) {
                        if (cPage != null) {
                            handler.obtainMessage(SCROLL_TO_PAGE, Integer.parseInt(cPage) - 1)
                                    .sendToTarget();
                        }
                        if (isOnline) {
                            handler.sendEmptyMessage(DISMISS_LOADING);
                        }
                    }

                    if (isFirstEnterFromScheme && viewCache.page != null) {
                        if (Integer.parseInt(viewCache.page) == -1) {
                            findOrUpdatePagerView(-2);
                        } else {
                            findOrUpdatePagerView(Integer.parseInt(viewCache.page) - 1);
                        }
                    }
                }
                // The scheme-entry flag is cleared after the first report from the current page,
                // whether or not the total changed.
                if (isFirstEnterFromScheme) {
                    if (isOnline) {
                        handler.sendEmptyMessage(DISMISS_LOADING);
                    }
                    isFirstEnterFromScheme = false;
                }

                // Host-only toggle: re-syncs labels and scroll to the reported page, hides loading
                // after 1 s, then clears the flag.
                if (isJustViewFloorHost) {
                    if (cPage != null) {
                        handler.obtainMessage(SET_PAGE_NUM, Integer.parseInt(cPage),
                                Integer.parseInt(pageSize)).sendToTarget();
                        handler.obtainMessage(SCROLL_TO_PAGE, Integer.parseInt(cPage) - 1)
                                .sendToTarget();
                    }

                    handler.sendEmptyMessageDelayed(DISMISS_LOADING, 1000);
                    isJustViewFloorHost = false;
                }

            }
            isReplyUpdate = false;
            // Each pending jump flag re-enables the labels disabled by findOrUpdatePagerView and
            // hides loading after 100 ms.
            if (lastPageClick) {
                handler.sendEmptyMessage(TV_PAGE_NUM_ENABLE);
                handler.sendEmptyMessageDelayed(DISMISS_LOADING, 100);
                lastPageClick = false;
            }
            if (nextPageClick) {
                handler.sendEmptyMessage(TV_PAGE_NUM_ENABLE);
                handler.sendEmptyMessageDelayed(DISMISS_LOADING, 100);
                nextPageClick = false;
            }

            if (sureButtonClick) {
                handler.sendEmptyMessage(TV_PAGE_NUM_ENABLE);
                handler.sendEmptyMessageDelayed(DISMISS_LOADING, 100);
                sureButtonClick = false;
            }
        } else if ("hupu.ui.copy".equals(path)) {
            String copyContent = args.get("content").toString();
            if (copyContent != null) {
                StringUtil.copyToClipboard(copyContent, GroupThreadActivity.this,
                        getResources().getString(R.string.review_copyyed));
            }
        } else if ("hupu.user.login".equals(path)) {
            // When the login check returns true, the response carries uid, nickname and token with
            // status 200. Otherwise the method returns null, and the callback fills this object
            // only after a later login succeeds.
            final BridgeResponse h5CallHelperResult = new BridgeResponse();
            if (UserController.getInstance().checkUserLoginWithTyoe(GroupThreadActivity.this,
                    new UiCallback() {

                        @Override
                        public void onSuccess(int rspCode) {
                            super.onSuccess(rspCode);
                            JSONObject json = new JSONObject();
                            try {
                                json.put("uid", ValueUtil.toStringValue(BbsCore.getCookie2()));
                                json.put("nickname", PrefsUtil.get("nickname", ""));
                                json.put("token", PrefsUtil.get("tk", null));
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            h5CallHelperResult.body = json;
                            h5CallHelperResult.status = StatusCode.STATUS_CODE_200;
                        }
                    }, 5)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", ValueUtil.toStringValue(BbsCore.getCookie2()));
                    json.put("nickname", PrefsUtil.get("nickname", ""));
                    json.put("token", PrefsUtil.get("tk", null));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                h5CallHelperResult.body = json;
                h5CallHelperResult.status = StatusCode.STATUS_CODE_200;
                return h5CallHelperResult;
            }
        } else if ("hupu.album.view".equals(path)) {
            ArrayList<PicsSource> pictures = new ArrayList<PicsSource>();

            // Each image supplies url, originSrc and originSize; index defaults to 0 when absent.
            JSONArray array = (JSONArray) args.get("images");
            for (int i = 0; i < array.length(); i++) {
                PicsSource pData = new PicsSource();
                pData.compressUrl = array.optJSONObject(i).optString("url");
                pData.originUrl = array.optJSONObject(i).optString("originSrc");
                pData.originSize = array.optJSONObject(i).optString("originSize");
                pictures.add(pData);
            }
            int index = (args.get("index") != null) ? Integer.parseInt(args.get("index")
                    .toString()) : 0;
            PicturesViewerActivity.startActivity_7_0_12(pictures, index);
        } else if ("hupu.ui.admire".equals(path)) {
            if(UserController.getInstance().checkUserLoginWithTyoe(this,new UiCallback() {
            }, 4)){
                // Requires login; values in extra override the top-level nickname and fid and
                // supply the floor pid.
                String typeName = (String)args.get("type");
                // 楼主的昵称
                String nickName = (String) args.get("nickname");
                String typeId = (String)args.get("typeid");
                // 当前贴的fid
                String fid = (String) args.get("fid");
                JSONObject extra = (JSONObject)args.get("extra");
                // 当前楼的Pid
                String pid = null;
                if(extra!=null){
                    pid = extra.optString("pid");
                    nickName = extra.optString("nickname");
                    fid = extra.optString("fid");
                }
                BBSGetAdmirationPayListEvent event = new BBSGetAdmirationPayListEvent();
                event.fid = fid;
                event.pid=pid;
                event.typeName=typeName;
                event.typeId=typeId;
                event.nickName=nickName;
                event.act=this;
                EventBusController mBus = new EventBusController();
                mBus.postEvent(event);
            }
            
        } else if ("hupu.ui.admirelist".equals(path)) {
            // 楼主的昵称
            String nickName = (String) args.get("nickname");
            // Lists admirers for a floor with 20 users requested; extra overrides the nickname and
            // supplies pid.
            String tid = (String) args.get("typeid");
            JSONObject extra = (JSONObject)args.get("extra");
            // 当前楼的pid
            String pid = null;
            if(extra!=null){
                pid = extra.optString("pid");
                nickName = extra.optString("nickname");
            }
            BBSGetUserAdmirationListEvent event = new BBSGetUserAdmirationListEvent();
            event.nickName = nickName;
            event.tid = tid;
            event.userNum = "20";
            event.pid = pid;
            event.act=this;
            EventBusController controller = new EventBusController();
            controller.postEvent(event);
        }else if ("hupu.common.hybridready".equals(path)){
            // The local page reports ready; setting isRead stops the three-second online fallback
            // and later spinner requests.
            sendUmeng("hybrid","bbs","OfflineFileSuccess");
            isRead = true;
        }
        return h5Callback;
    }

    private boolean checkNetWorkState() {
        // True only on Wi-Fi with is_no_pic true, which defaults to true.
        boolean nopic = PrefsUtil.get("is_no_pic", true);// 是否无图模式
        if (NetworkUtil.isWifi(this)) {
            if (nopic) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // An admire result is relayed to the current page's web view as hupu.ui.admiresuccess,
        // with pid added only when returned. A successful reply sets isReplyUpdate. Outside
        // host-only mode, if the pager is on the last page, that page reloads so its report
        // triggers the rebuild in updatebbspager.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JsBridge.ADMIRE_REQUEST_CODE) {
            if (resultCode == JsBridge.ADMIRE_RESULT_CODE) {
                String good_pay = data.getStringExtra("curPay");
                String userImg = data.getStringExtra("userImg");
                String nickName = data.getStringExtra("nickname");
                String type = data.getStringExtra("type");
                String pid = data.getStringExtra("pid");
                JSONObject json = new JSONObject();
                try {
                    json.put("amount", good_pay);
                    json.put("nickname", nickName);
                    json.put("userImg", userImg);
                    json.put("type", type);
                    if(pid!=null){
                    json.put("pid", pid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ((HupuWebView) viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
                    ((HupuWebView) viewPager.findViewWithTag(viewPager.getCurrentItem())).send(
                            "hupu.ui.admiresuccess", json, new CallbackHolder.ResponseCallback() {

                                @Override
                                public void callback(Object obj) {
                                }
                            }, new CallbackHolder.ResponseCallback() {

                                @Override
                                public void callback(Object obj) {
                                }
                            });
                }
            }
        } else if (requestCode == GroupNewThreadActivity.REQ_GROUP_NEW_THREAD_ACTIVITY) {
            if (resultCode == GroupNewThreadActivity.RES_GROUP_NEW_THREAD_ACTIVITY) {
                isReplyUpdate = true;
                if (!isFloorHostSeclet) {
                    if (viewPager.getCurrentItem() == Integer.parseInt(viewCache.pageSize) - 1) {
                        handler.sendEmptyMessage(START_LOADING);
                        updateViewPagerItem(Integer.parseInt(viewCache.pageSize) - 1);
                    }
                }

            }
        }
    }

    private int optInt(String string) {
        // Returns 0 for empty or non-numeric text instead of throwing.
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        int value;
        try {
            value = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the wheel overlay if it is visible, otherwise leaves through back(); the
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (bottomPageNumBar.getVisibility() == View.VISIBLE) {
                switchPostsBottomViews(false);
            } else {
                back();
            }
        }
        return false;
    }

    private void back() {
        // When launched for a result, returns isCollected as the favor extra with RESULT_OK. It
        // then clears key_kill_shema, finishes and plays the slide-out transition.
        if (viewCache != null && isForResult) {
            Intent data = new Intent();
            data.putExtra("favor", viewCache.isCollected);
            setResult(RESULT_OK, data);
        }

        PrefsUtil.put("key_kill_shema", null);
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    private static long mLastClickTime;

    // 防止重复点击
    public static boolean isFastClick() {
        // Static, so throttling is shared by every instance. A click within 500 ms of the last
        // accepted one is rejected and does not move the reference time. Example: clicks at 1000,
        // 1300 and 1600 ms give false, true, false. A zero or negative gap counts as accepted.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < 500) { // 500只是两次点击事件间隔的容忍值
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Current text-selection action mode, finished in onPause so it does not stay open; cleared in
     * onActionModeFinished.
     */
    private ActionMode mActionMode;

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mActionMode = mode;
    }

    @Override
    protected void onPause() {
        super.onPause();
        endActionMode();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void endActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        mActionMode = null;
    }

    /**
     * 初始化时，webviewList可能为空
     * 
     * @return
     */
    public ArrayList<BaseWebView> getWebViewLoaded() {
        // Returns the current page's web view, then the previous and next ones when those indexes
        // exist. Entries can be null because findViewWithTag returns null when no live page has
        // that tag.
        ArrayList<BaseWebView> webViewPages = new ArrayList<BaseWebView>();
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            webViewPages.add((BaseWebView) viewPager.findViewWithTag(position));
            if (position > 0) {
                webViewPages.add((BaseWebView) viewPager.findViewWithTag(position - 1));
            }
            if (position < list.size() - 1) {
                webViewPages.add((BaseWebView) viewPager.findViewWithTag(position + 1));
            }

        }
        return webViewPages;
    }

}
