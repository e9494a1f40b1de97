/*
 * Shows one board's thread list inside a GroupBoardDetailActivity, as a pull-to-refresh
 * HPRecyclerView backed by a BBSThreadListAdapter. Pages are fetched through
 * GroupThreadsListController into the ThreadsSingleViewCache passed in the arguments, and the
 * callbacks copy the cache's threads into the adapter. Refresh restarts at page 1, and load-more
 * asks for the next page while the cache reports more. Video in the adapter's play view is paused
 * or resumed across the lifecycle and on a local "news_pause_music" broadcast that this fragment
 * both sends and receives. A confirm dialog, shown when the adapter asks, must be accepted before
 * a video plays. onAttach must run before onCreateView, because the view setup uses the host
 * activity.
 */
package com.welrozo.bbs.core.module.group.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.module.group.controller.GroupThreadsListController;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.adapter.BBSThreadListAdapter;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.ui.widget.HPVideoPlayView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

/**
 * Acts as the adapter's dialog controller and full-screen listener, and as the listener for the
 * confirm dialog it opens.
 */
public class GroupBoardDetailFragment extends BaseFragment implements BBSThreadListAdapter.DialogController, BBSThreadListAdapter.OnHasVideoAndFullScreen, ConfirmDialogListener {

    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    private static final int SPAN_COUNT = 2;
    public HPRecyclerView listView;
    /**
     * Host activity, cast in onAttach; a fragment attached to any other activity type throws a
     * ClassCastException there.
     */
    GroupBoardDetailActivity act;
    BBSThreadListAdapter adapter;
    LoadMoreFooterView loadMoreFooterView;
    int tag;
    /**
     * Paging state shared with GroupThreadsListController: the threads, current page, hasMore,
     * banReq and entrance.
     */
    ThreadsSingleViewCache viewCache;
    HPVideoPlayView playView;
    /**
     * position, playView and contentView hold showDialog's arguments until the positive button
     * replays that video.
     */
    int position;
    View contentView;
    /**
     * Playback offset saved in onPause and handed to seekTo in onResume.
     */
    int playPosition;
    private BbsCacheDao ops;

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
    protected LayoutManagerType mCurrentLayoutManagerType;
    protected RecyclerView.LayoutManager mLayoutManager;
    private int firstposition = 0;
    /**
     * Mirrors the adapter's firstposition, or 0 when no adapter exists yet.
     */
    public int getFirstpos(){
        if(adapter != null){
            firstposition = adapter.firstposition;
        }else{
            firstposition = 0;
        }
        return  firstposition;
    }

    public HPRecyclerView getListView(){
        return  listView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (GroupBoardDetailActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry "tag" and "data"; a missing cache leaves viewCache null, and
        // onCreateView then skips loading.
        tag = getArguments().getInt("tag");
        viewCache = (ThreadsSingleViewCache) getArguments().getSerializable("data");

        // Registered here and unregistered in onDestroy, so the receiver outlives any recreation
        // of the view.
        IntentFilter  filter= new IntentFilter("news_pause_music");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localRecevier,filter);


    }


    private BroadcastReceiver localRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =  intent.getAction();



            // On the pause action, the adapter's current player is stopped and flagged paused, so
            // a later resume knows it was interrupted.
            if (action.equals("news_pause_music")){
                if (adapter.playView != null) {
                    adapter.playView.pause();
                    adapter.isPaused = true;
                    adapter.isPlaying = false;
                }

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // The offset is read before pausing so that onResume can seek back to the same spot.
        if(adapter.playView != null) {
            playPosition = adapter.playView.getCuttentPosition();
            adapter.playView.pause();
            adapter.isPlaying = false;
            adapter.isPaused = true;
        }

        // Tells every local receiver, this fragment's own included, to pause its playback.
        Intent loc=new Intent();
        loc.setAction("news_pause_music");

        LocalBroadcastManager.getInstance(act).sendBroadcast(loc);


    }

    @Override
    public void onResume() {
        super.onResume();





        // Rebinds all rows so that state changed while away, such as thread read marks, shows
        // again.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }


        // Seeks back to the saved offset first. On Wi-Fi the player stays paused. Off Wi-Fi it
        // plays only if the activity reports this fragment as its current one; otherwise it stays
        // paused.
        if(adapter.playView != null) {

            adapter.playView.seekTo(playPosition);
            if(NetworkUtil.isWifiConnected(getActivity())) {
                adapter.playView.pause();
                adapter.isPlaying = false;
                adapter.isPaused = true;
            } else if (act.isActiveCurrentFragmet(GroupBoardDetailFragment.this)){
                adapter.playView.play();
                adapter.isPlaying = true;
                adapter.isPaused = false;
            }else{
                adapter.playView.pause();
                adapter.isPlaying = false;
                adapter.isPaused = true;
            }
        }

    }

    /**
     * Set by the adapter through setHasVideoRecAndIsFullScreen; nothing here resets it to false.
     */
    public boolean hasVideoRecAndFullScreen;

    @Override
    public void onPositiveBtnClick(String param) {

        // Replays the video recorded by the most recent showDialog call.
        if (adapter != null) {
            adapter.playVideo(position, playView, contentView);
        }
    }

    @Override
    public void onNegtiveBtnClick(String param) {

    }

    void showAlertDialog() {
        DialogExchangeModel.DialogBuilder builder =
                new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "");


        // Text and title come from preferences, falling back to the string resources; this
        // fragment receives the button clicks.
        builder.setContent(PrefsUtil.getStringValue("ad_videomobiletip_alert",getString(R.string.video_rec_content))).setPositiveText(getString(R.string.video_rec_continue_see)).setNegativeText(getString(R.string.video_rec_cancel_see)).setTitle(PrefsUtil.getStringValue("ad_videomobiletitle_alert",getString(R.string.video_rec_title)));

        DialogFactory.showDialog(getFragmentManager(), builder.build(), this, null);

    }

    @Override
    public void showDialog(int position, HPVideoPlayView mHpVideoPlayView, View mContentView) {
        // Called by the adapter before a video plays; the arguments are kept so that
        // onPositiveBtnClick can start that exact video.
        this.position = position;
        playView = mHpVideoPlayView;
        contentView = mContentView;

        showAlertDialog();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passes the current play view to the adapter's onShrik when the user goes back.
        adapter.onShrik(adapter.playView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_board_detail, null);

        // Created each time a view is built.
        ops = new BbsCacheDao(BaseApplication.getInstance());
        Intent loc=new Intent();
        loc.setAction("news_pause_music");

        LocalBroadcastManager.getInstance(act).sendBroadcast(loc);
        // Linear layout is the default, replaced by the saved type when there is one; a saved null
        // still ends up linear in setRecyclerViewLayoutManager.
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;


        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }

        listView = (HPRecyclerView) view.findViewById(R.id.list_board_detail);

        loadMoreFooterView = listView.getLoadMoreFooterView();

        // Two separate PullListener instances; each holds no state of its own and works only
        // through the fragment's fields.
        listView.setOnLoadMoreListener(new PullListener());
        listView.setOnRefreshListener(new PullListener());
        setRecyclerViewLayoutManager(mCurrentLayoutManagerType);
        // Forwards every scroll callback to the adapter, so the adapter must exist before the list
        // scrolls.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                adapter.onScrollStateChanged(recyclerView,newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int offX, int offY) {
                super.onScrolled(recyclerView, offX, offY);
                adapter.onScrolled(recyclerView,offX,offY);
            }
        });


        // The adapter is given this new linear manager, a separate instance from the one just set
        // on listView.
        mLayoutManager = new LinearLayoutManager(getActivity());


        // The adapter is built once per fragment instance and reused when the view is recreated;
        // the dialog controller is set again each time.
        if (adapter == null) {
            adapter = new BBSThreadListAdapter(act, inflater, listviewOnItemClick,mLayoutManager);
            adapter.setOnHasVideoAndFullScreenListener(this);
        }
        adapter.setDialogController(this);

        if (viewCache != null) {

            // The first view built for a cache fetches page 1 and sets banReq; later views only
            // rebind the cached threads. An empty or null cached list leaves the adapter as it is.
            if (!viewCache.banReq) {
                toInitData(false);
                viewCache.banReq = true;
            } else {
                if (viewCache.threads.groupThreads != null && viewCache.threads.groupThreads.size() > 0

                        ) {

                    adapter.setData(viewCache.threads.groupThreads);


                }
            }
        }

        // Attached only after the data is in place, so the first layout already shows the cached
        // threads.
        listView.setRvAdapter(adapter);

        return view;
    }


    /**
     * Keeps the first fully visible item across the swap. The cast also covers the grid type,
     * because GridLayoutManager extends LinearLayoutManager. The first call finds no manager and
     * scrolls to 0.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (listView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) listView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        // A null type, for example from saved state, falls back to linear.
        if(layoutManagerType == null){
            mLayoutManager = new LinearLayoutManager(getActivity());
            mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }else{
            switch (layoutManagerType) {
                case GRID_LAYOUT_MANAGER:
                    mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                    mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                    break;
                case LINEAR_LAYOUT_MANAGER:
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                    break;
                default:
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
            }
        }

        listView.setLayoutManager(mLayoutManager);
        listView.scrollToPosition(scrollPosition);
    }

    /**
     * Restarts at page 1 and returns the controller's result, which callers here ignore. On
     * success the spinner stops, entrance resets to -1, and a non-empty list moves the page from 1
     * to 2 for the next load. Load-more is only ever enabled here, never turned off.
     */
    public boolean toInitData(final boolean onlyMode) {
        viewCache.thread_page = 1;

        return GroupThreadsListController.initThreadList(
                act,
                viewCache,
                onlyMode,
                new UiCallback(){
                    @Override
                    public void onSuccess(int statusCode) {
                        super.onSuccess(statusCode);
                        listView.setRefreshing(false);
                        viewCache.entrance = -1;


                        adapter.setData(viewCache.threads.groupThreads);

                        if (viewCache.threads.groupThreads != null && viewCache.threads.groupThreads.size() > 0
                                ) {
                            viewCache.thread_page++;

                        }

                        if (viewCache.hasMore) {
                            listView.setLoadMoreEnabled(true);
                        }
                    }
                    @Override
                    public void onFailure(int code, Object obj, Throwable throwable) {
                        super.onFailure(code, obj, throwable);
                        listView.setRefreshing(false);
                        viewCache.entrance = -1;
                        // Code 5 opens the activity's permission-denied dialog; every other code
                        // shows the callback's message as a short toast.
                        switch (code) {
                            case 5:
                                act.permissionDeniedDialog(msg, "确定");
                                break;
                            default:
                                listView.setRefreshing(false);
                                showToast(msg, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                },
                viewCache.entrance
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localRecevier);
    }

    class PullListener implements OnLoadMoreListener, OnRefreshListener {
        @Override
        public void onRefresh() {
            // Load-more is turned off and its footer hidden before reloading, so a load-more
            // cannot run alongside the refresh; the adapter's play flags are cleared.
            activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent, EventNames.boardRefreshEvent);
            listView.setLoadMoreEnabled(false);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            toInitData(false);
            adapter.isPlaying = false;
            adapter.isPaused = false;

        }

        @Override
        public void onLoadMore() {
            // Stops any refresh spinner and shows the loading footer. While the cache has more,
            // the boolean from toGetNextData decides whether load-more stays on; otherwise the
            // footer shows the end.
            listView.setRefreshing(false);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent, EventNames.boardLoadEvent);

            if (viewCache.hasMore) {
                if (!toGetNextData()) {
                    listView.setLoadMoreEnabled(false);
                } else {
                    listView.setLoadMoreEnabled(true);
                }
            } else {
                listView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }

    /**
     * Fetches the page in viewCache.thread_page. The page advances only when threads exist and the
     * response sets nextPage; for example, page 2 returned with nextPage moves it to 3. Without
     * nextPage a later load asks for the same page again.
     */
    public boolean toGetNextData() {
        return GroupThreadsListController.nextThreadList(
                act,
                viewCache,
                new UiCallback(){

                    @Override
                    public void onSuccess(int statusCode) {
                        super.onSuccess(statusCode);
                        if (!viewCache.hasMore) {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                        adapter.setData(viewCache.threads.groupThreads);

                        if (viewCache.threads.groupThreads != null && viewCache.threads.groupThreads.size() > 0 &&
                                viewCache.threads.nextPage) {
                            viewCache.thread_page++;
                        }
                    }

                    @Override
                    public void onFailure(int code, Object obj, Throwable throwable) {
                        super.onFailure(code, obj, throwable);
                        showToast(msg, Toast.LENGTH_SHORT);
                    }
                }
        );
    }

    /**
     * The lights record is looked up before the thread's current lights count is saved, so the
     * lookup reflects the earlier visit. Null means the thread was never opened (unread event);
     * otherwise a read event is sent, plus a new-lights event when isShowNew.
     */
    AdapterView.OnItemClickListener listviewOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            ThreadInfoViewModel thread = adapter.getItemData(position);

            BbsCacheDao ops = new BbsCacheDao(BaseApplication.getInstance());
            LightsCommentViewModel model = ops.queryLightsComment(thread.tid, thread.lights);

            ops.saveThreadReplies(thread.tid, thread.lights);

            if (model != null) {

                activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent, EventNames.boardPostReadEvent);

                if (model.isShowNew) {

                    activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent, EventNames.boardPostNewlightEvent);

                }

            } else {

                activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent, EventNames.boardPostUnreadEvent);

            }
            if (thread != null) {
                adapter.notifyDataSetChanged();
                // Opens the thread screen with this thread's ids, the board password from the
                // cache, a fixed 2 and the thread's recNum; the host activity must be a
                // BaseTitleActivity.
                GroupThreadActivity.startActivity((BaseTitleActivity) activity, thread.uid, thread.tid, 0, thread.groupId, viewCache.usr_password,
                        2, thread.recNum);
            }
        }
    };

    @Override
    public void setHasVideoRecAndIsFullScreen(boolean isPlaying) {
        // Only true is stored, so once set the flag stays set for the life of the fragment.
        if(isPlaying) {
            hasVideoRecAndFullScreen = isPlaying;
        }
    }
}
