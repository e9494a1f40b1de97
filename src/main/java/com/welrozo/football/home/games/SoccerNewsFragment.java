/*
 * Shows a scrolling news list for one tag inside a football app, with pull-to-refresh, load-more
 * paging, inline video with a mobile-data confirm dialog, and click routing by item type to
 * detail, topic, photo set, web and live-room screens. Requests go out through
 * DetailApi.loadTimeline with a cursor, lastRequestId. Responses come back through onDataReceived
 * and onError2, keyed by request id. For the "home" tag, a self-reposting Handler reloads game
 * details every 20 seconds. Local broadcasts and lifecycle callbacks set the shared paused flag,
 * which starts or stops that chain.
 */
package com.welrozo.football.home.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.GameListResponse;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.NewsVideoDetailActivity_h5;
import com.welrozo.football.detail.activity.ReadedNewsCache;
import com.welrozo.football.detail.activity.TopicListActivity;
import com.welrozo.football.detail.model.GameInfo;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.home.adapter.NewsListAdapter;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.football.home.model.NewsListResponse;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.decoration.ItemDecorationFactory;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.UriInfo;
import com.welrozo.framework.android.util.video_player_manager.manager.ListVideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.manager.PlayerItemChangeListener;
import com.welrozo.framework.android.util.video_player_manager.manager.VideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.model.PlayerItem;
import com.welrozo.framework.android.util.video_player_manager.log.VideoLog;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;

import java.util.LinkedList;
import java.util.List;

/**
 * 新闻列表页面
 */
public class SoccerNewsFragment extends BaseWebFragment implements NewsListAdapter.VideoPlayListener, ConfirmDialogListener {

    /**
     * Gates sendSpecialUmeng in handleItemClick; with true, only the position bounds check decides
     * whether the special-page event is sent.
     */
    private static final boolean LOG_ENABLED = true;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, half an hour; onLoadStart marks the list stale once more than
     * this has passed since the last successful refresh.
     */
    private static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000;
    /**
     * Delay between refreshHandler runs: 20,000 ms, so game details reload every 20 seconds while
     * not paused.
     */
    private static final int AUTO_REFRESH_DELAY_MS = 20000;
    /**
     * 列表适配器
     */
    private NewsListAdapter adapter;

    /**
     * 加载进度
     */
    private ProgressWheel progressWheel;

    /**
     * Error view that onError2 shows when the list has no rows; tapping it hides it and retries a
     * refresh request.
     */
    private ColorRelativeLayout noGamesLayout;
    /**
     * 列表请求游标
     */
    private long lastRequestId;

    /**
     * 上次刷新时间
     */
    private long lastRefreshTime;

    /**
     * 下拉刷新请求ID
     */
    private int refreshRequestType;

    /**
     * 加载更多请求ID
     */
    private int loadMoreRequestType;

    /**
     * 新闻分类标签
     */
    private String tag;
    /**
     * Passed to detail screens, under the key "cntag" for news, photo set and video screens and
     * "cnTag" for topic and live-room screens.
     */
    private String cnTag;
    /**
     * 首页活动句柄
     */
    private HupuHomeActivity parentActivity;

    /**
     * 是否需要刷新
     */
    boolean needsRefresh;

    private HomeStateCache dataManager;

    /**
     * Bundle key for layoutManagerType, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    /**
     * Column count used when switchLayoutManager picks the grid layout.
     */
    private static final int GRID_SPAN_COUNT = 2;
    public static int instanceCount = 0;
    /** 列表第一个可见行，由 NewsListAdapter 在滚动时写入。 */
    public static int firstVisiblePosition;
    private static final String TAG = SoccerNewsFragment.class.getSimpleName();

    public HPRecyclerView recyclerView;

    /**
     * Stored in the saved-state bundle as a Serializable, so the chosen layout survives
     * recreation.
     */
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    /**
     * 没有更多新闻
     */
    boolean noMoreData;
    /**
     * Set from outside; reloadIfPending clears it and sends one forced refresh.
     */
    public boolean pendingReload;
    /**
     * Latest response; loadMore reads its timeline, refreshHandler reads its games, and
     * insertTopItem reads its gameType.
     */
    NewsListResponse newsData;
    /**
     * Per-tag read-history helper that supplies pageKeys, pageIds, pageHistory and the
     * firstId/lastId markers; onPause writes it out.
     */
    ReadedNewsCache newsHelper;
    DatabaseAdapter pageHelper;
    /**
     * Footer of recyclerView; its status (GONE, LOADING, THE_END) drives and reflects load-more
     * paging.
     */
    LoadMoreFooterView loadMoreFooter;
    /**
     * 网格或线性布局
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Current layout choice, saved in onSaveInstanceState and passed to switchLayoutManager on
     * view creation.
     */
    protected LayoutManagerType layoutManagerType;

    /**
     * Prepends a game row only for the "home" tag, and only when both lists are non-null and
     * showTopItem is true. The new item takes its type from newsData.gameType and is kept in
     * topGameItem, so onDataReceived can later check that row 0 is still this item before
     * refilling its games. If itemList is null, nothing is inserted.
     */
    private void insertTopItem(List<NewsItem> newsList, LinkedList<GameInfo> newsList2, boolean showTopItem) {
        if ("home".equals(tag)) { // 首页调用
            if (newsList != null && newsList2 != null && showTopItem) {
                NewsItem item = new NewsItem();
                item.games = newsList2;
                item.type = newsData.gameType;
                newsList.add(0, item);
                topGameItem = item;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing "entrance" gives -1, which is later sent to loadTimeline as the string "-1".
        entrance = getArguments().getInt("entrance", -1);
        if (dataManager == null) {
            dataManager = HomeStateCache.getInstance();
        }
        entrance = getArguments().getInt("entrance", -1);
        AppLogger.error("HOME", TAG + " onCreate SoccerNewsFragment");

        // Arguments are read only while tag is unset. resetRequestState then fixes the refresh and
        // load-more request ids that onNewsLoaded compares against.
        if (tag == null) {
            tag = getArguments().getString("tag");
            cnTag = getArguments().getString("cnTag");
            resetRequestState();
        }

        // One receiver is registered for three actions; the single unregisterReceiver call in
        // onDestroy removes all three registrations.
        IntentFilter filterNews = new IntentFilter("which_league_page");
        IntentFilter filterTab = new IntentFilter("which_tab");
        IntentFilter filterPause = new IntentFilter("news_pause_music");
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).registerReceiver(tabReceiver, filterPause);
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).registerReceiver(tabReceiver, filterNews);
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).registerReceiver(tabReceiver, filterTab);
    }

    /**
     * 监听暂停播放、切换tab和联赛页的广播
     */
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        // Pauses video on "news_pause_music". Tab and league broadcasts decide whether the
        // game-refresh chain runs. A resume needs tab 0 and league page "home" together, so each
        // branch checks the value last stored by the other action.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("news_pause_music")) {
                videoPlayerManager.pausePlayback();
            }
            if (intent.getAction().equals("which_tab")) {
                // Resume case: pending messages are cleared before one new delayed message is
                // posted, so only one refresh chain is ever queued.
                if (intent.getIntExtra("which_tab", -1) == 0 && "home".equals(leagueTag)) { // 恢复

                    refreshHandler.removeCallbacksAndMessages(null);
                    paused = false;
                    refreshHandler.sendEmptyMessageDelayed(0, AUTO_REFRESH_DELAY_MS);

                    lastWhichTab = intent.getIntExtra("which_tab", -1);
                } else { // 另外一个tab暂停
                    lastWhichTab = intent.getIntExtra("which_tab", -1);
                    paused = true;
                    refreshHandler.removeCallbacksAndMessages(null);
                }
            }

            // Example: switching to league page "home" while lastWhichTab is 0 restarts the 20 s
            // timer, but with lastWhichTab 1 it stays paused.
            if (intent.getAction().equals("which_league_page")) {
                // Tag换了就不可以恢复
                if ("home".equals(intent.getStringExtra("which_league_page")) && lastWhichTab == 0) {
                    refreshHandler.removeCallbacksAndMessages(null);
                    paused = false;
                    refreshHandler.sendEmptyMessageDelayed(0, AUTO_REFRESH_DELAY_MS);
                    leagueTag = intent.getStringExtra("which_league_page");
                } else {
                    leagueTag = intent.getStringExtra("which_league_page");
                    paused = true;
                    refreshHandler.removeCallbacksAndMessages(null);
                }

            }
        }
    };
    /**
     * Defaults describe the visible home tab, so the first resume can start refreshing before any
     * broadcast arrives.
     */
    int lastWhichTab = 0;
    String leagueTag = "home";

    /**
     * Redraws rows so read marks changed in detail screens show. It checks staleness through
     * onLoadStart, and on the "home" tag restarts the game timer from a clean queue.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        onLoadStart();
        if ("home".equals(tag)) {

            refreshHandler.removeCallbacksAndMessages(null);
            paused = false;
            refreshHandler.sendEmptyMessageDelayed(0, AUTO_REFRESH_DELAY_MS);
        }
    }

    /**
     * progressWheel is non-null only after onCreateView, so a pending reload before the view
     * exists is consumed without sending a request.
     */
    public void reloadIfPending() {
        if (pendingReload) {
            pendingReload = false;
            if (progressWheel != null) {
                requestData(true, true);
            }
        }
    }

    /**
     * pullDown false makes requestData only put the list into its refreshing state rather than
     * sending a request itself.
     */
    public void refreshNews() {
        requestData(false, false);
    }

    /**
     * Persists read history for this tag and broadcasts a pause. This fragment's own receiver also
     * gets the broadcast, pausing its video. The game timer is stopped until onResume or a
     * broadcast restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        newsHelper.saveToFile(tag);
        newsHelper.saveReadedIds(activity, tag);

        Intent intent = new Intent();
        intent.setAction("news_pause_music");
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);

        paused = true;

        refreshHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registrations in onCreate; skipping it would leave the
        // receiver attached after the fragment is gone.
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).unregisterReceiver(tabReceiver);
        unbindDrawables(rootView);
    }

    /**
     * lastRefreshTime 0 turns off the staleness check in onLoadStart until a refresh succeeds. 585
     * and 586 are the request ids for refresh and load-more, and onNewsLoaded tells the two kinds
     * of response apart by them.
     */
    public void resetRequestState() {
        lastRefreshTime = 0;
        if (progressWheel != null) {
            progressWheel.startSpinning();
        }
        refreshRequestType = 585;
        loadMoreRequestType = 586;
    }

    /**
     * Shared with the adapter, so playback started in onPositiveBtnClick and pauses from
     * broadcasts act on the adapter's video rows.
     */
    private VideoPlayerManager videoPlayerManager = new ListVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(PlayerItem currentItem) {
            VideoLog.debug(TAG, "onPlayerItemChanged " + currentItem);
        }
    });

    private View rootView;
    int pendingIndex = -1;
    /**
     * Sent as a string to every loadTimeline call.
     */
    int entrance = -1;
    /**
     * Set when a click opens another screen, so the onLoadStart run on returning skips one
     * refresh; onLoadStart resets it each time.
     */
    private boolean skipNextRefresh = false;

    /**
     * Runs only after the mobile-data dialog is confirmed. It reads the row, player view and
     * container saved by onVideoPlayRequested, hides the row's mask and plays that row's videoUrl,
     * then reports the nid through DetailApi.loadByNid.
     */
    @Override
    public void onPositiveBtnClick(String source) {
        if (adapter != null) {
            if (videoPlayerView != null) {
                videoContainer.findViewById(R.id.show_layout_mask).setVisibility(View.GONE);
                videoPlayerManager.playNewVideo(null, videoPlayerView, ((NewsItem) adapter.getItemData(clickedPosition)).videoUrl);
                DetailApi.loadByNid((SocketRoomActivity) activity, "" + ((NewsItem) adapter.getItemData(clickedPosition)).nid, new DefaultCallback());
                ((SocketRoomActivity) getActivity()).setScreenLight(true);
            }
        }
    }

    /**
     * Declining leaves the video unplayed and the mask in place.
     */
    @Override
    public void onNegtiveBtnClick(String source) {

    }

    /**
     * 2G/3G下继续播放dialog
     */
    void showMobileDataDialog() {
        // Dialog text and title come from PrefsUtil with string-resource fallbacks; passing this
        // as the listener routes the buttons back to onPositiveBtnClick and onNegtiveBtnClick.
        DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "");
        dialogBuilder.setContent(PrefsUtil.getString("ad_videomobiletip_alert", getString(R.string.video_rec_content)))
                .setPositiveText(getString(R.string.video_rec_continue_see)).setNegativeText(getString(R.string.video_rec_cancel_see))
                .setTitle(PrefsUtil.getString("ad_videomobiletitle_alert", getString(R.string.video_rec_title)));
        DialogFactory.showDialog(getFragmentManager(), dialogBuilder.build(), this, null);
    }

    /**
     * These three hold the pending video request between the dialog being shown and confirmed; a
     * second request before confirming overwrites them.
     */
    int clickedPosition;
    HPListVideoPlayerView videoPlayerView;
    View videoContainer;

    /**
     * Called by the adapter through VideoPlayListener; no network check is made here, so the
     * dialog is shown for every play request.
     */
    @Override
    public void onVideoPlayRequested(int position, HPListVideoPlayerView hPListVideoPlayerView, View containerView) {
        clickedPosition = position;
        videoPlayerView = hPListVideoPlayerView;
        videoContainer = containerView;
        showMobileDataDialog();
    }

    /**
     * Keeps the first visible row across the switch. The cast to LinearLayoutManager also works
     * for the grid because GridLayoutManager extends it. On the first call there is no layout
     * manager yet, so the list starts at row 0.
     */
    public void switchLayoutManager(LayoutManagerType which) {

        int fvisi = 0;
        if (recyclerView.getLayoutManager() != null) {
            fvisi = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        switch (which) {
            case GRID_LAYOUT_MANAGER:
                layoutManager = new GridLayoutManager(getActivity(), GRID_SPAN_COUNT);
                layoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
            case LINEAR_LAYOUT_MANAGER:
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            default:
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(fvisi);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved before the super call so the layout type is in the bundle handed back to
        // onCreateView.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, layoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * True stops refreshHandler from both loading and rescheduling, which ends the chain until
     * something clears it and posts again.
     */
    public boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tells every listening list, this one included, to pause video before a new list is
        // built.
        Intent intent = new Intent();
        intent.setAction("news_pause_music");
        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);

        pageHelper = new DatabaseAdapter(activity);
        newsHelper = new ReadedNewsCache(activity, tag);
        rootView = inflater.inflate(R.layout.soccer_fragment_news, container, false);
        AppLogger.error("HOME", TAG + " onCreateView NewsFragment2_origin tag=" + tag);
        // The host must be a HupuHomeActivity; other code here also casts activity to
        // SocketRoomActivity, so it must be both.
        parentActivity = (HupuHomeActivity) activity;

        progressWheel = (ProgressWheel) rootView.findViewById(R.id.probar);
        noGamesLayout = (ColorRelativeLayout) rootView.findViewById(R.id.no_games_data_layout);
        recyclerView = (HPRecyclerView) rootView.findViewById(R.id.list_news);
        ItemDecorationFactory.Builder itemDecorationBuilder = new ItemDecorationFactory.Builder(activity);
        recyclerView.addItemDecoration(itemDecorationBuilder.build());

        loadMoreFooter = recyclerView.getLoadMoreFooterView();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        // Without saved state the list starts linear; otherwise the saved type is applied through
        // switchLayoutManager.
        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            layoutManagerType = (LayoutManagerType) savedInstanceState.getSerializable(KEY_LAYOUT_MANAGER);
        }
        switchLayoutManager(layoutManagerType);

        // Passes scroll events on to the adapter, which tracks the visible rows from them.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                adapter.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.onScrolled(recyclerView, dx, dy);
            }
        });
        progressWheel.startSpinning();
        // The adapter is built after switchLayoutManager has replaced layoutManager, so it
        // receives the current instance.
        adapter = new NewsListAdapter(activity, layoutManager, videoPlayerManager, tag);
        recyclerView.setRvAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new RefreshLoadListener());
        adapter.setOnItemClickListener(new ItemClickHandler());
        recyclerView.setOnRefreshListener(new RefreshLoadListener());
        adapter.setLightMode(1);
        adapter.setVideoPlayListener(this);
        adapter.setDetailState(newsHelper);
        // The adapter also listens for rows attaching and detaching.
        recyclerView.addOnChildAttachStateChangeListener(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                adapter.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.onScrolled(recyclerView, dx, dy);
            }
        });

        // Retry path: hides the error view, shows the spinner and sends a non-forced refresh
        // request.
        noGamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (noGamesLayout != null)
                    noGamesLayout.setVisibility(View.GONE);
                if (progressWheel != null)
                    progressWheel.startSpinning();

                requestData(true,false);
            }
        });

        // Posted so the first request runs after the list has been laid out; lastRequestId is
        // still 0 at this point.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                requestData(true,false);
            }
        });

        return rootView;
    }

    /**
     * 刷新和加载
     */
    class RefreshLoadListener implements OnLoadMoreListener, OnRefreshListener {
        /**
         * Pull-to-refresh: stops any playing video and clears this tag's read cache. It hides the
         * footer so a stale end marker is not shown, then requests the first page.
         */
        @Override
        public void onRefresh() {
            videoPlayerManager.pausePlayback();
            newsHelper.clearCache(tag);
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            requestData(true,false);
            parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.pullRefreshEvent);
        }

        /**
         * Loads only if more pages exist, the footer allows it and the list already has rows. Once
         * noMoreData is set, each call just shows the end footer.
         */
        @Override
        public void onLoadMore() {
            if (!noMoreData && loadMoreFooter.canLoadMore()) {
                if (adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadMore();
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.loadEvent);
                }

            }
            if (noMoreData) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }

    /**
     * 加载指定新闻
     */
    public void requestData(boolean pullDown,boolean force) {
        // pullDown true sends the refresh request with the current cursor; false only turns on the
        // refreshing indicator. force is passed through to loadTimeline.
        if (!pullDown) {
            recyclerView.setRefreshing(true);
        } else {
            requestNews(refreshRequestType, lastRequestId, force);
        }
    }

    /**
     * 加载下一页新闻
     */
    public void loadMore() {
        // Depends on newsData from an earlier response for its timeline, and on lastRequestId as
        // the page cursor; the response returns with loadMoreRequestType.
        DetailApi.loadTimeline((SocketRoomActivity) activity, newsData.timeline, loadMoreRequestType, tag, lastRequestId, newsHelper.pageKeys, entrance + "", parentActivity
                .isCurrentFragment(this), new UiThreadCallback(), false);
    }

    /**
     * 加载指定新闻Task
     */
    private void requestNews(int type, long id, boolean force) {
        // Sends a null timeline, which is the only thing that sets a refresh request apart from
        // loadMore besides the request id.
        DetailApi.loadTimeline((SocketRoomActivity) activity, null, type, tag, id, newsHelper.pageKeys, entrance + "", parentActivity.isCurrentFragment(this),
                new UiThreadCallback(), force);
    }

    /**
     * Example: lastRefreshTime 1,000,000 and now 2,900,000 gives 1,900,000 > 1,800,000, so
     * needsRefresh becomes true. A visible fragment then requests directly; a hidden one only
     * shows the refreshing state. needsRefresh stays true until a refresh response clears it.
     */
    @Override
    public void onLoadStart() {
        if (adapter == null)
            return;
        long load = System.currentTimeMillis();

        if (lastRefreshTime > 0 && load - lastRefreshTime > REFRESH_INTERVAL_MS) {
            needsRefresh = true;
        }

        if (needsRefresh && !skipNextRefresh) {
            if (isVisible()) {
                requestData(true,false);
            } else {
                requestData(false,false);
            }
        }
        skipNextRefresh = false;
    }

    /**
     * One link of the 20 s game-refresh chain. It works only for the "home" tag once a response
     * exists. A null games list or paused returns without posting again, so the chain stops until
     * a resume path posts a new message.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (newsData != null && "home".equals(tag)) {
                if (newsData.games == null)
                    return;

                if (!paused) {
                    DetailApi.loadGameDetails((SocketRoomActivity) activity, newsData.games, new UiThreadCallback());
                    refreshHandler.sendEmptyMessageDelayed(0, AUTO_REFRESH_DELAY_MS);
                }
            }

        }
    };

    /**
     * Sends one event for each matching entry, so a nid listed twice in pageIds is counted twice.
     */
    private void sendSpecialUmeng(NewsItem item) {
        if (newsHelper.pageIds != null && newsHelper.pageIds.length > 0) {
            for (int i = 0; i < newsHelper.pageIds.length; i++) {
                if (item.nid == newsHelper.pageIds[i]) {
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.specialEvent, EventNames.countEvent);
                }
            }
        }
    }

    /**
     * 判断新闻是否在特殊页面ID列表中
     */
    private boolean isPageNews(long nid) {
        // Decides the "entrance" extra for detail screens: "8" when the nid is in pageIds,
        // otherwise "1".
        if (newsHelper.pageIds != null) {
            for (long pageId : newsHelper.pageIds) {
                if (pageId == nid) {
                    return true;
                }
            }
        }
        return false;
    }

    public class ItemClickHandler implements OnItemClickListener {

        @Override
        public void onItemClick(int position, Object obj, View view) {
            NewsItem itemClicked = (NewsItem) obj;
            handleItemClick(position, itemClicked, view);
        }

        /**
         * Marks the item read if its stored state is not 1. It reports a read or unread event
         * based on the state before the click, then opens a screen. A recommend item is routed by
         * its URL before the type is checked; otherwise the type picks the screen.
         */
        public void handleItemClick(int position, final NewsItem item, View view) {
            Log.e("NewsClick", position + "current");
            if (LOG_ENABLED && position >= 0 && position < itemList.size()) {
                sendSpecialUmeng(item);
            }

            if (position >= 0 && itemList != null) {
                int readState = HuPuApp.getInstance().getNewsReadState(item.nid);
                if (readState != 1)
                    HuPuApp.getInstance().markNewsRead(item.nid);
                if (readState == 1) {
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.itemReadEvent);
                } else {
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.itemUnreadEvent);
                }
                adapter.updateReadState(item.nid, item.read);
                if (item.recommend) {
                    skipNextRefresh = true;
                    Uri uri = Uri.parse(item.recommendUrl);
                    // App-scheme links go to SchemeHandler; any other URL opens in WebViewActivity
                    // with "hide" set.
                    boolean isLocal = UrlHandler.isHupuScheme(uri.getScheme());
                    if (isLocal) {
                        SchemeHandler.handleUri(parentActivity, Uri.parse(item.recommendUrl));
                        UriInfo info = new UriInfo();
                        info.parseUri(uri);

                    } else {
                        Intent intent = new Intent(parentActivity, WebViewActivity.class);
                        intent.putExtra("url", item.recommendUrl);
                        intent.putExtra("hide", true);
                        startActivity(intent);
                    }

                } else if (item.type == 1 || item.type == 7) {
                    // 单条新闻item
                    skipNextRefresh = true;
                    // Types 1 and 7 are single news items.
                    Intent i = new Intent(activity, NewsDetailActivity_h5.class);
                    DatabaseAdapter db = new DatabaseAdapter(activity);
                    i.putExtra("nid", item.nid);
                    i.putExtra("reply", item.replies);
                    i.putExtra("tag", tag);
                    if (isPageNews(item.nid)) {
                        i.putExtra("entrance", "8");
                    } else {
                        i.putExtra("entrance", "1");
                    }
                    i.putExtra("cntag", cnTag);

                    startActivity(i);
                } else if (item.type == 2 || item.type == 8) { 
                    // 新闻专题
                    skipNextRefresh = true;
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.newsSubjectClickEvent);
                    Intent i = new Intent(parentActivity, TopicListActivity.class);
                    i.putExtra("nid", item.nid);
                    i.putExtra("tag", tag);
                    i.putExtra("cnTag", cnTag);
                    if (isPageNews(item.nid)) {
                        i.putExtra("entrance", "8");
                    } else {
                        i.putExtra("entrance", "1");
                    }
                    startActivity(i);

                } else if (item.type == 3) {
                    // 图集列表
                    skipNextRefresh = true;
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.newsPicsClickEvent);
                    Intent i = new Intent(activity, NewsAtlasActivity.class);
                    i.putExtra("nid", item.nid);
                    i.putExtra("reply", item.replies);
                    if (isPageNews(item.nid)) {
                        i.putExtra("entrance", "8");
                    } else {
                        i.putExtra("entrance", "1");
                    }
                    i.putExtra("tag", tag);
                    i.putExtra("cntag", cnTag);
                    startActivity(i);
                } else if (item.type == 5 || item.type == 12) {
                    // 公告
                    if (TextUtils.isEmpty(item.link))
                        return;
                    parentActivity.sendUmeng(EventNames.homepageEvent, EventNames.listEvent, EventNames.newsLinkClickEvent);
                    HomeDataRefresher.loadNotice((SocketRoomActivity) activity, item.nid, new UiThreadCallback());
                    Intent i = new Intent(activity, WebViewActivity.class);
                    i.putExtra("hid", item.hid);
                    i.putExtra("url", item.link);
                    // unReplay 1 hides the web view's reply area; any other value shows it.
                    if (item.unReplay == 1) {
                        i.putExtra("hide", true);
                    } else {
                        i.putExtra("hide", false);
                    }
                    startActivity(i);
                } else if (item.type == 6 || item.type == 9) {

                    if (item.videoIsCopyright) {
                        Intent i = new Intent();
                        i.putExtra("url", item.videoMUrl);
                        i.setClass(activity, WebViewActivity.class);
                        activity.startActivity(i);
                    } else {
                        skipNextRefresh = true;
                        Intent i = new Intent(activity, NewsVideoDetailActivity_h5.class);
                        i.putExtra("nid", item.nid);
                        i.putExtra("reply", item.replies);
                        i.putExtra("tag", tag);
                        i.putExtra("cntag", cnTag);
                        // The video URL is read from the adapter row at position, not from item.
                        i.putExtra("videourl", ((NewsItem) adapter.getItemData(position)).videoUrl);
                        startActivity(i);

                    }
                } else if (item.type == 10) { // 直播间

                    Intent i = new Intent(activity, LiveRoomActivity.class);
                    // A live-room row uses its first game; parseIntOrDefault turns the game and
                    // league ids into ints.
                    i.putExtra("gid", StringUtil.parseIntOrDefault(item.games.get(0).getGameId()));
                    i.putExtra("tag", tag);
                    i.putExtra("lid", StringUtil.parseIntOrDefault(item.games.get(0).getLid()));
                    i.putExtra("cnTag", cnTag);
                    startActivity(i);

                } else if (item.type == 11) { // 比赛list
                    // A two-game row opens game 0 for the left view and game 1 for the right one;
                    // clicks on any other view in the row do nothing.
                    if (view.getId() == R.id.left_game) {
                        Intent i = new Intent(activity, LiveRoomActivity.class);
                        i.putExtra("gid", StringUtil.parseIntOrDefault(item.games.get(0).getGameId()));
                        i.putExtra("tag", tag);
                        i.putExtra("lid", StringUtil.parseIntOrDefault(item.games.get(0).getLid()));
                        i.putExtra("cnTag", cnTag);
                        startActivity(i);

                    } else if (view.getId() == R.id.right_game) {
                        Intent i = new Intent(activity, LiveRoomActivity.class);
                        i.putExtra("gid", StringUtil.parseIntOrDefault(item.games.get(1).getGameId()));
                        i.putExtra("tag", tag);
                        i.putExtra("lid", StringUtil.parseIntOrDefault(item.games.get(1).getLid()));
                        i.putExtra("cnTag", cnTag);
                        startActivity(i);
                    }
                }

            }
        }
    }

    /**
     * 处理新闻列表数据
     */
    public void onNewsLoaded(int requestId, final Object object) {
        // Stores the response for later use by loadMore and refreshHandler.
        newsData = (NewsListResponse) object;
        if (newsData == null) {
            return;
        }

        // The last nid of this page becomes the cursor for the next request.
        lastRequestId = newsData.lastNid;

        // Hides the loading footer after a load-more while more pages remain; if this page is the
        // last, the footer keeps its status until onLoadMore sets THE_END.
        if (!noMoreData && loadMoreRequestType == requestId) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
        // nextDataExists 0 marks the last page. After that, onLoadMore only shows the end
        // footer and sends no request.
        if (newsData.nextDataExists == 0)
            noMoreData = true;
        else
            noMoreData = false;

        // Load-more responses append to the adapter's own list; refresh responses rebuild itemList
        // and replace the adapter data.
        if (requestId == loadMoreRequestType) {

            if (newsData.newsList != null && newsData.newsList.size() > 0) {
                // 加载更多
                adapter.getmData().addAll(newsData.newsList);
                // Locate the read-history markers in the grown list so recommend inserts can move
                // lastId.
                int first_index = newsHelper.indexOfNews((LinkedList) adapter.getmData(), newsHelper.firstId);
                int last_index = newsHelper.indexOfNews((LinkedList) adapter.getmData(), newsHelper.lastId);

                // 按位置插入条目
                if (newsData.recommendList != null && newsData.recommendList.size() > 0) {
                    for (int j = 0; j < newsData.recommendList.size(); j++) {
                        // recommendList positions are 1-based, so subtracting 1 gives the list
                        // index. For example, position 5 goes in at index 4, and the item at index
                        // 3 (position - 2) is the one just before it. Entries are applied in
                        // order, and each insert shifts the ones after it, so later positions
                        // count against the list as already changed.
                        int position = newsData.recommendList.get(j).position - 1;
                        // Example: first_index 2, last_index 10, position 5 gives index 4, which
                        // lies in (2, 10], so lastId becomes the nid at index 3, the item just
                        // before the insert.
                        if (position > first_index && position <= last_index) {
                            newsHelper.lastId = ((NewsItem) adapter.getmData().get(newsData.recommendList.get(j).position - 2)).nid;
                        }
                        NewsItem ni = newsData.recommendList.get(j);
                        if (ni != null && position >= 0) {
                            // An index equal to or past the list size is dropped rather than
                            // appended.
                            if (position < adapter.getmData().size()) {
                                adapter.getmData().add(position, ni);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }

        } else { // 刷新
            // Ends the pull-to-refresh indicator whatever the response holds.
            recyclerView.setRefreshing(false);

            if (newsData.newsList != null && newsData.newsList.size() > 0) {
                // 得到合并后的新闻列表
                if (newsHelper.pageHistory != null) {
                    // Merges stored history, hot ids, new news and hot items; when pageHistory is
                    // null, itemList keeps its previous value.
                    itemList = newsHelper.mergeNewsList(newsHelper.pageHistory, newsData.hotNidsList, newsData.newsList, newsData.hotList,
                            newsData.displayNewCount);

                }
                int first_index = newsHelper.indexOfNews(itemList, newsHelper.firstId);
                int last_index = newsHelper.indexOfNews(itemList, newsHelper.lastId);

                if (newsData.recommendList != null && newsData.recommendList.size() > 0) {
                    for (int j = 0; j < newsData.recommendList.size(); j++) {
                        int position = newsData.recommendList.get(j).position - 1;
                        // Same positioning rules as the load-more branch, applied to itemList.
                        if (itemList != null && position > first_index && position <= last_index) {
                            newsHelper.lastId = itemList.get(newsData.recommendList.get(j).position - 2).nid;
                        }
                        NewsItem ni = newsData.recommendList.get(j);
                        if (ni != null && itemList != null && position >= 0) {
                            if (position < itemList.size())
                                itemList.add(position, ni);
                        }
                    }
                }

            }

            // A refresh that reaches here resets the 30-minute staleness clock, even if newsList
            // was empty.
            lastRefreshTime = System.currentTimeMillis();
            needsRefresh = false;
            // 第一个item为gameList
            insertTopItem(itemList, newsData.games, newsData.hasGames);

            // Hands the adapter the merged list, with the game row at index 0 when insertTopItem
            // added one.
            adapter.setData(itemList);

        }
    }

    /**
     * List built on refresh and given to the adapter; handleItemClick checks click positions
     * against its size.
     */
    private LinkedList<NewsItem> itemList;
    /**
     * The game row last added by insertTopItem; onDataReceived refreshes its games only while it
     * is still row 0.
     */
    private NewsItem topGameItem;

    /**
     * 收到服务器返回的数据
     */
    @Override
    public void onDataReceived(Object object, int requestId) {

        // Dispatch by request id: 100951 is ignored, 94 carries a game list for the top row, and
        // every other id is treated as a news page.
        if (requestId == 100951) {
            // 此请求无需处理
        } else if (requestId == 94) {
            GameListResponse games = (GameListResponse) object;
            if (games == null) {
                return;
            }
            // Row 0 must be the game row added by insertTopItem. Its gameList is cleared
            // and refilled rather than replaced, so the adapter keeps the same list object.
            if (topGameItem == null || adapter.getItemData(0) != topGameItem) {
                return;
            }
            ((NewsItem) adapter.getItemData(0)).games.clear();

            ((NewsItem) adapter.getItemData(0)).games.addAll(games.gameList);
            // A first visible position outside the data, for example -1 while nothing is laid out,
            // skips the redraw.
            if (adapter.findLM(layoutManager).findFirstVisibleItemPosition() < 0 || adapter.findLM(layoutManager).findFirstVisibleItemPosition() >= adapter.getmData().size())
                return;
            // Row 0 is redrawn only when the first visible row is a game row, type 10 or 11;
            // otherwise the new games show when row 0 next binds.
            if (((NewsItem) adapter.getItemData(adapter.findLM(layoutManager).findFirstVisibleItemPosition())).type == 11
                    || ((NewsItem) adapter.getItemData(adapter.findLM(layoutManager).findFirstVisibleItemPosition())).type == 10) {
                adapter.notifyItemRangeChanged(0, 1);
            }

        } else {
            // The spinner stops for any news response, including a null one that is then skipped.
            if (progressWheel != null) {
                progressWheel.stopSpinning();
            }
            if (object != null) {
                onNewsLoaded(requestId, object);
            }
        }
    }

    /**
     * Ends refreshing and the spinner, and shows the error view only when the list has no rows, so
     * a failed load-more keeps existing rows on screen.
     */
    @Override
    public void onError2(Throwable error, int requestId) {
        // 加载数据失败时提示
        recyclerView.setRefreshing(false);
        if (progressWheel != null) {
            progressWheel.stopSpinning();

        }
        AppLogger.error("NewsFragment2_origin", "---onFailure" + adapter.getItemCount());

        if (adapter == null || adapter.getItemCount() <= 0) { // 如果当前listview内没有条目的话，则显示错误提示
            noGamesLayout.setVisibility(View.VISIBLE);
        }
    }
}
