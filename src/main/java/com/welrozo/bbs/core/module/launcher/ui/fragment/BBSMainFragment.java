/*
 * Runs the BBS main page: a recycler list whose header holder has a board grid and a label, with
 * recommended posts below. Loading is chained: initView and each refresh first request the board
 * list through callback. Its code-20 reply resets the post list, fills the header and asks for
 * recommendation page one on the same callback. The code-90 reply appends posts and stores the
 * paging cursor (stamp, lastID, hasNextpage), which onLoadMore sends back through next_callback.
 * onResume compares a saved copy of the "tk" preference to catch login changes and reload the
 * boards.
 */
package com.welrozo.bbs.core.module.launcher.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.entity.ForumListResponse;
import com.welrozo.bbs.core.entity.PostItem;
import com.welrozo.bbs.core.entity.PostListResponse;
import com.welrozo.bbs.core.module.callback.BBSUiOkCallBack;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.http.BBSHttpUtils;
import com.welrozo.bbs.core.module.launcher.ui.adapter.MainRecommendAdapter;
import com.welrozo.bbs.core.module.launcher.ui.view.WarpGridLayout;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.module.sender.MainSender;
import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.decoration.ItemDecorationFactory;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

public class BBSMainFragment extends BaseFragment implements ConfirmDialogListener {


    HPRecyclerView main_list_view;
    private LoadingHelper loadingHelper;
    MainRecommendAdapter recommend_adapter;
    /**
     * Last board list received; set to null when the board reply is not a ForumListResponse.
     */
    ForumListResponse myBoardEntity;
    /**
     * Together with lastID, the cursor from the newest page, passed back on load-more requests.
     */
    String stamp;
    String lastID;
    /**
     * Whether the last page reported more to come; onLoadMore only requests when it is true.
     */
    boolean hasNextpage;
    BbsCacheDao ops;
    /**
     * Null until the first code-20 reply, which replaces it with a new list; each page reply then
     * appends to it.
     */
    ArrayList<PostItem> recommendEntities;
    protected LinearLayoutManager mLayoutManager;
    LoadMoreFooterView loadMoreFooterView;
    WarpGridLayout board_grid_view;
    TextView board_type_name;
    View mHeaderView;
    /**
     * The "tk" preference as it was at the last check; set at the end of initView and updated in
     * onResume.
     */
    String checkTokenStr;


    /**
     * Pushes the current posts and boards back into the adapter and grid. The grid gets a fifth of
     * the screen width per cell, e.g. 1080 px gives 216.
     */
    public void refreshLayout() {

        if (recommend_adapter != null) {
            recommend_adapter.setData(recommendEntities);
            recommend_adapter.notifyDataSetChanged();
        }

        if (myBoardEntity != null) {
            if (board_grid_view != null) {
                board_grid_view.setData(myBoardEntity.subForums);
                board_grid_view.update(DensityUtil2.getScreenWidth(getContext()) / 5);
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onResume() {
        // 登录状态变化后重新拉取版块
        if (!checkTokenStr.equals(PrefsUtil.getString("tk", ""))) {
            checkTokenStr = PrefsUtil.getString("tk", "");
            onLoginSuccess();
        }
        // Rebinds every row on each resume so they redraw from current data.
        if (recommend_adapter != null) {
            recommend_adapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.bbs_main_layout, null);

        // The cache DAO records and queries per-thread reply state when a post is opened.
        ops = new BbsCacheDao(BaseApplication.getInstance());


        main_list_view = (HPRecyclerView) view.findViewById(R.id.main_list_view);
        main_list_view.addItemDecoration(new ItemDecorationFactory.Builder(getHPActivity()).build());
        // Both gestures stay off until the first recommendation page arrives; the code-90 reply
        // turns refresh on and turns load-more on only if a next page exists.
        main_list_view.setLoadMoreEnabled(false);
        main_list_view.setRefreshEnabled(false);
        loadMoreFooterView = main_list_view.getLoadMoreFooterView();

        mLayoutManager = new LinearLayoutManager(getActivity());

        main_list_view.setLayoutManager(mLayoutManager);

        recommend_adapter = new MainRecommendAdapter(getActivity(), mLayoutManager);
        main_list_view.setRvAdapter(recommend_adapter);
        main_list_view.setOnLoadMoreListener(new PullListener());
        main_list_view.setOnRefreshListener(new PullListener());

        recommend_adapter.setOnItemClickListener(new OnItemClickListener<PostItem>() {
            @Override
            public void onItemClick(int position, PostItem postItem, View view) {
                if (postItem != null) {
                    // tid and puid must be numeric strings, since Integer.parseInt throws
                    // NumberFormatException on anything else.
                    ops.saveThreadReplies(Integer.parseInt(postItem.tid), postItem.lightReply);

                    GroupThreadActivity.startActivity(getHPActivity(), Integer.parseInt(postItem.puid),
                            Integer.parseInt(postItem.tid), 0, postItem.fid, "",
                            1, postItem.nps + "");

                    if (!TextUtils.isEmpty(postItem.tid)) {

                        // A stored entry sends the read event, plus the new-light event when
                        // isShowNew is set; no entry sends the unread event.
                        LightsCommentViewModel lc = ops.queryLightsComment(Integer.parseInt(postItem.tid), postItem.lightReply);

                        if (lc != null) {
                            activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recPostReadEvent);
                            if (lc.isShowNew) {
                                activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recPostNewlightEvent);

                            }
                        } else {

                            activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recPostUnreadEvent);

                        }
                    }


                }
            }
        });

        // The header holder may be null here, so both callbacks fetch it again before using it.
        if (recommend_adapter.getHeaderHolder() != null) {
            board_grid_view = recommend_adapter.getHeaderHolder().board_grid_view;
            board_type_name = recommend_adapter.getHeaderHolder().board_type_name;
        }


        // The layout root is cast to FrameLayout, so bbs_main_layout must have one as its root.
        loadingHelper = new LoadingHelper((FrameLayout) view, inflater);
        loadingHelper.showLoading();

        // Starts the board request that leads to the first recommendation page.
        GroupSender.getMyBoardList(getHPActivity(), true, callback);
        checkTokenStr = PrefsUtil.getString("tk", "");
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPositiveBtnClick(String action) {

    }

    @Override
    public void onNegtiveBtnClick(String action) {

    }


    @Override
    public void initListener() {
        super.initListener();

    }



    @Override
    public void initData() {
        super.initData();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void refresh() {
    }


    public void onLoginSuccess() {
        // Reloading the boards also restarts recommendations from page one, because the board
        // reply triggers that request.
        GroupSender.getMyBoardList(getHPActivity(), true, callback);
    }


    /**
     * Handles the initial chain: code 20 is the board list and code 90 a recommendation page.
     * Other codes are ignored on success.
     */
    BBSUiOkCallBack callback = new BBSUiOkCallBack() {
        @Override
        public void onSuccess(int backCode, Object returnObj) {
            switch (backCode) {

                // 推荐帖子列表
                case 90:
                    if (null != returnObj && returnObj instanceof PostListResponse) {
                        PostListResponse entity = (PostListResponse) returnObj;
                        // The cursor saved here is what onLoadMore sends for the following page.
                        hasNextpage = entity.hasNextPage;
                        stamp = entity.stamp;
                        lastID = entity.lastTid;
                        main_list_view.setRefreshEnabled(true);
                        if (hasNextpage) {
                            main_list_view.setLoadMoreEnabled(true);
                        } else {
                            main_list_view.setLoadMoreEnabled(false);
                            // With no next page, load-more turns off and the footer shows the end
                            // status.
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }

                        main_list_view.setRefreshing(false);

                        if (entity.posts != null) {
                            // Appends after whatever code 20 put first, so the first page follows
                            // the flag-1 item.
                            recommendEntities.addAll(entity.posts);
                            recommend_adapter.setData(recommendEntities);
                        }

                        // The header holder is fetched again because it may have been null when
                        // initView ran.
                        if (recommend_adapter.getHeaderHolder() != null) {
                            board_grid_view = recommend_adapter.getHeaderHolder().board_grid_view;
                            board_type_name = recommend_adapter.getHeaderHolder().board_type_name;
                        }
                        if (myBoardEntity != null) {
                            if (board_grid_view != null) {
                                board_grid_view.setData(myBoardEntity.subForums);
                                board_grid_view.update(DensityUtil2.getScreenWidth(getContext()) / 5);
                            }

                        }
                        if (board_type_name != null) {


                            // The header label follows the login state at the moment the reply
                            // arrives.
                            if (BBSHttpUtils.isUserLogin()) {
                                board_type_name.setText("我的版块");
                            } else {
                                board_type_name.setText("推荐版块");

                            }
                        }
                    }
                    break;
                // 版块列表
                case 20:
                    // The loading view is hidden whatever the reply type is.
                    loadingHelper.hideLoading();
                    if (null != returnObj && returnObj instanceof ForumListResponse) {
                        myBoardEntity = (ForumListResponse) returnObj;

                        // Posts from any earlier load are dropped; the list restarts with one
                        // PostItem whose flag is 1, ahead of page one.
                        recommendEntities = new ArrayList<>();
                        PostItem postItem = new PostItem();
                        postItem.flag = 1;
                        recommendEntities.add(postItem);
                        recommend_adapter.setData(recommendEntities);

                        if (recommend_adapter.getHeaderHolder() != null) {
                            board_grid_view = recommend_adapter.getHeaderHolder().board_grid_view;
                            board_type_name = recommend_adapter.getHeaderHolder().board_type_name;
                        }
                        if (board_grid_view != null) {
                            board_grid_view.setData(myBoardEntity.subForums);
                            board_grid_view.update(DensityUtil2.getScreenWidth(getContext()) / 5);
                        }
                        if (board_type_name != null) {

                            if (BBSHttpUtils.isUserLogin()) {
                                board_type_name.setText("我的版块");
                            } else {
                                board_type_name.setText("推荐版块");

                            }
                        }


                        // Page 1 with stamp and last id both "0" asks for the first page; the
                        // reply comes back here as code 90.
                        MainSender.getRecommendList(getHPActivity(), 1, "0", "0", false, callback);


                    } else {
                        // A board reply of an unexpected type clears the boards but still loads
                        // recommendations.
                        myBoardEntity = null;
                        recommendEntities = new ArrayList<>();
                        PostItem postItem = new PostItem();
                        postItem.flag = 1;
                        recommendEntities.add(postItem);
                        recommend_adapter.setData(recommendEntities);

                        MainSender.getRecommendList(getHPActivity(), 1, "0", "0", false, callback);

                    }
                    break;
            }
        }

        @Override
        public void onFailure(int backCode, Object returnObj, Throwable error) {
            // Any failure on this callback shows the error view, whose retry restarts the chain
            // from the board list.
            loadingHelper.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupSender.getMyBoardList(BBSMainFragment.this.getHPActivity(), true, callback);

                }
            });

            main_list_view.setRefreshing(false);

            // A failed recommendation request still fills the header from boards already received.
            if (90 == backCode) {
                if (recommend_adapter.getHeaderHolder() != null) {
                    board_grid_view = recommend_adapter.getHeaderHolder().board_grid_view;
                    board_type_name = recommend_adapter.getHeaderHolder().board_type_name;
                }
                if (myBoardEntity != null) {
                    if (board_grid_view != null) {
                        board_grid_view.setData(myBoardEntity.subForums);
                        board_grid_view.update(DensityUtil2.getScreenWidth(getContext()) / 5);
                    }

                }
                if (board_type_name != null) {


                    if (BBSHttpUtils.isUserLogin()) {
                        board_type_name.setText("我的版块");
                    } else {
                        board_type_name.setText("推荐版块");

                    }
                }

            }


        }
    };


    /**
     * Receives the follow-up pages requested by onLoadMore and appends them to the current list.
     */
    BBSUiOkCallBack next_callback = new BBSUiOkCallBack() {
        @Override
        public void onSuccess(int backCode, Object returnObj) {
            switch (backCode) {

                case 90:
                    // returnObj is cast without a type check, unlike the code-90 branch of
                    // callback.
                    PostListResponse entity = (PostListResponse) returnObj;
                    // Only appends when the list exists, so no code-20 reply yet means the page is
                    // ignored.
                    if (recommendEntities != null) {
                        recommendEntities.addAll(entity.posts);
                        hasNextpage = entity.hasNextPage;
                        stamp = entity.stamp;
                        lastID = entity.lastTid;
                        main_list_view.setRefreshEnabled(true);
                        recommend_adapter.setData(recommendEntities);

                        if (hasNextpage) {
                            main_list_view.setLoadMoreEnabled(true);
                        } else {
                            main_list_view.setLoadMoreEnabled(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }

                        // With a next page the footer ends as GONE; otherwise it keeps the end status.
                        if (hasNextpage) loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }

                    break;
            }
        }

        @Override
        public void onFailure(int backCode, Object returnObj, Throwable error) {
            // After a failed page, load-more stays off until a refresh brings a code-90 reply with
            // a next page.
            main_list_view.setLoadMoreEnabled(false);
            main_list_view.setRefreshEnabled(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }

    };


    /**
     * One class serves both gestures; initView registers a separate instance for each.
     */
    class PullListener implements OnLoadMoreListener, OnRefreshListener {

        @Override
        public void onRefresh() {
            activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recRefreshEvent);

            // Load-more is off while the list reloads, so a page request cannot mix with the
            // restarted chain.
            main_list_view.setLoadMoreEnabled(false);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            GroupSender.getMyBoardList(getHPActivity(), true, callback);


        }

        @Override
        public void onLoadMore() {
            // Refresh stays off while a page loads; next_callback turns it back on.
            main_list_view.setRefreshEnabled(false);
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            if (hasNextpage) {
                activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recLoadEvent);


                boolean isOver = MainSender.getRecommendList(getHPActivity(), 0, stamp, lastID, false, next_callback);
                // Load-more is turned off when getRecommendList returns true.
                if (isOver) {
                    main_list_view.setLoadMoreEnabled(false);
                }

            } else {
                // With no next page, nothing is requested; load-more turns off and the all-over
                // event is logged.
                main_list_view.setLoadMoreEnabled(false);
                activity.sendUmeng(EventNames.bbsRouteEvent, EventNames.recPageEvent, EventNames.recAlloverEvent);

            }
        }


    }


}
