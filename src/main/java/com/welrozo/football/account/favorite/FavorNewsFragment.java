/*
 * Shows a paged, pull-to-refresh list of favourited news items, loading pages through
 * UserApi.loadPage and taking results back through onDataReceived and onError2. Paging shares
 * pageIndex, reachedEnd and the footer status among the refresh/load-more listener, onDataLoaded
 * and onError2, as in the articles list. A long-press stores clickedPosition and shows a
 * confirmation dialog; cancelFavor sends that row's nid, and a 100944 result removes the row. A
 * tap stores pendingPosition and routes by item kind. The next onResume then sends that row's
 * league and nid through UserApi.loadNewsById, and a 100946 reply with code "2" removes the row.
 * Load-more is switched off while the list is empty.
 */
package com.welrozo.football.account.favorite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.R;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.NewsVideoDetailActivity_h5;
import com.welrozo.football.detail.activity.TopicListActivity;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.adapter.NewsListAdapter;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.football.home.model.NewsListResponse;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemLongClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.decoration.ItemDecorationFactory;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;
import com.welrozo.framework.android.util.PrefsUtil;

public class FavorNewsFragment extends BaseWebFragment {

    /**
     * Built once with forced normal titles and autoplay off, then reused when the view is
     * recreated.
     */
    private NewsListAdapter adapter;

    public HPRecyclerView listView;
    LoadMoreFooterView footerView;
    protected RecyclerView.LayoutManager layoutManager;
    TextView emptyView;
    DatabaseAdapter helper;
    boolean reachedEnd;
    /**
     * 1-based number of the last requested page; onDataLoaded appends when it is above 1 and
     * replaces the list otherwise.
     */
    int pageIndex;
    /**
     * Set by a long-press; read by cancelFavor and by the 100944 removal.
     */
    int clickedPosition;
    HPLoadingLayout loadingLayout;
    /**
     * Set by a tap; -1 until then, so onResume sends no query before any row was opened.
     */
    int pendingPosition = -1;

    public FavorNewsFragment() {
        pageIndex = 1;
        // Unlike pendingPosition, clickedPosition starts at 0, which lies inside cancelFavor's
        // bounds check whenever the list has rows.
        clickedPosition = 0;
    }

    @Override
    public void onResume() {
        AppLogger.error("MyFavorNewsFragment", "onResume");
        super.onResume();
        // Runs after onCreateView has created the adapter and set roomActivity. The bounds check
        // skips the query when nothing was opened or the row is gone.
        if (pendingPosition < adapter.getItemCount() && pendingPosition >= 0) {
            UserApi.loadNewsById(roomActivity, ((NewsItem) adapter.getItemData(pendingPosition)).league, ((NewsItem) adapter.getItemData(pendingPosition)).nid, new UiThreadCallback());
        }
    }

    /**
     * The host activity cast once in onCreateView; openNews and onResume use it for navigation and
     * the lookup request.
     */
    private SocketRoomActivity roomActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.error("MyFavorNewsFragment", "onCreateView");
        helper = new DatabaseAdapter(activity);
        // The host activity must be a SocketRoomActivity or this cast fails.
        roomActivity = (SocketRoomActivity) activity;
        View rootView = inflater.inflate(R.layout.fragment_myfavor_news, container, false);
        loadingLayout = (HPLoadingLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // A stored preference value replaces the resource string when present.
        emptyView.setText(PrefsUtil.getString("mycollectionnewstips", FavorNewsFragment.this.getString(R.string.myfavor_nothing_news)));//设置缺省文本内容
        listView = (HPRecyclerView) rootView.findViewById(R.id.list_news);
        ItemDecorationFactory.Builder itemFactoryBuilder = new ItemDecorationFactory.Builder(getHPActivity());
        listView.addItemDecoration(itemFactoryBuilder.build());
        footerView = listView.getLoadMoreFooterView();
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        // Only the first view creation builds the adapter; later ones keep its rows.
        if (adapter == null) {
            adapter = new NewsListAdapter(activity, layoutManager, null, null);
            adapter.setForceNormalTitle(true);
            adapter.setAutoPlayEnabled(false);
        }
        // Only an empty adapter starts a page-1 load.
        if (adapter.getItemCount() == 0) {
            refresh(true);
        }
        listView.setRvAdapter(adapter);
        listView.setOnRefreshListener(new NewsRefreshListener());
        listView.setOnLoadMoreListener(new NewsRefreshListener());
        adapter.setOnItemClickListener(new NewsItemClickListener());
        adapter.setmOnItemLongClickLitener(new NewsLongClickListener());
        return rootView;
    }

    public int lastVisiblePosition() {

        // Assumes the LinearLayoutManager set in onCreateView; gives RecyclerView.NO_POSITION when
        // nothing is laid out.
        return ((LinearLayoutManager) (listView.getLayoutManager())).findLastVisibleItemPosition();
    }

    /**
     * With reload false the current pageIndex is requested again.
     */
    public void refresh(boolean reload) {
        if (reload) {
            pageIndex = 1;
        }
        requestFavorList();
    }

    /**
     * Incremented first so onDataLoaded sees pageIndex above 1 and appends; onError2 undoes the
     * step on failure.
     */
    public void loadNextPage() {
        ++pageIndex;
        requestFavorList();
    }

    private void requestFavorList() {
        UserApi.loadPage(((SocketRoomActivity) activity), pageIndex, new UiThreadCallback());
    }

    /**
     * Example: pageIndex 2 with a null newsList appends nothing, while pageIndex 1 passes the list
     * to setData whether or not it is null, then stops the refresh spinner.
     */
    public void onDataLoaded(Object result) {
        NewsListResponse newsListResponse = (NewsListResponse) result;
        // The footer is reset before reachedEnd is updated, so a footer already showing THE_END
        // keeps it.
        if (!reachedEnd) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        // A nextDataExists of 0 marks the last page; any other value leaves paging open.
        if (newsListResponse.nextDataExists == 0) {
            reachedEnd = true;
        } else {
            reachedEnd = false;
        }
        if (pageIndex > 1) {
            if (newsListResponse.newsList != null) {
                adapter.append(newsListResponse.newsList);
            }
        } else {
            pageIndex = 1;
            adapter.setData(newsListResponse.newsList);
            listView.setRefreshing(false);
        }
        updateEmptyState();
    }

    /**
     * An empty list also turns load-more off; a non-empty list turns it back on.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setLoadMoreEnabled(true);
            footerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setLoadMoreEnabled(false);
            footerView.setVisibility(View.GONE);
        }
    }

    public void cancelFavor() {
        // The bounds check covers a position left stale by earlier removals; the row's nid is what
        // is sent.
        if (clickedPosition < adapter.getItemCount() && clickedPosition >= 0) {
            UserApi.loadNews((SocketRoomActivity) activity, ((NewsItem) adapter.getItemData(clickedPosition)).nid, new UiThreadCallback());
        }

    }

    class NewsRefreshListener implements OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onRefresh() {
            // Clears a LOADING or THE_END status left from earlier paging before page 1 is
            // fetched.
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            refresh(true);
        }

        @Override
        public void onLoadMore() {
            // A request is made only when the footer accepts loading and page 1 already has rows.
            if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadNextPage();
            }
            // Once the last page has arrived, the footer is set to THE_END after the check above.
            if (reachedEnd) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }


    class NewsItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int i, Object o, View view) {
            openNews(i, (NewsItem) o, view);
        }

        /**
         * The position is recorded for the resume check before routing, even for kinds that open
         * nothing. Ads go through SchemeHandler when UrlHandler accepts the URL's scheme,
         * otherwise to CommonWebviewActivity. Kinds 1, 2 and 3 open their detail screens. Kind 5
         * needs a non-empty link and calls loadNotice before opening it. Kinds 6 and 9 open
         * videoMUrl when videoIsCopyright is set, otherwise the video detail screen. Any other
         * kind opens nothing.
         */
        public void openNews(int position, NewsItem newsItem, View view) {
            AppLogger.error("MyFavorNewsFragment", "onItemClick" + position);
            if (newsItem != null) {
                // Recorded before routing, so onResume looks this row up even when the kind opens
                // nothing.
                pendingPosition = position;
                if (newsItem.recommend) {
                    // Both branches parse recommendUrl; one checks its scheme and the other passes
                    // the whole string on.
                    if (UrlHandler.isHupuScheme(Uri.parse(newsItem.recommendUrl).getScheme())) {
                        SchemeHandler.handleUri(roomActivity, Uri.parse(newsItem.recommendUrl));
                    } else {
                        Intent intent = new Intent(roomActivity, CommonWebviewActivity.class);
                        intent.putExtra("wbUrl", newsItem.recommendUrl);
                        intent.putExtra("wbTitle", newsItem.title);
                        // Marks the web screen as opened from an ad row.
                        intent.putExtra("from", "adspread");
                        startActivity(intent);
                    }
                } else if (newsItem.type == 1) {
                    Intent intent = new Intent(activity, NewsDetailActivity_h5.class);
                    intent.putExtra("nid", newsItem.nid);
                    intent.putExtra("reply", newsItem.replies);
                    intent.putExtra("tag", newsItem.league);

                    // Kinds 1, 2 and 3 pass entrance "4"; the video detail path below passes no
                    // entrance.
                    intent.putExtra("entrance", "4");
                    startActivity(intent);
                } else if (newsItem.type == 2) {
                    Intent intent = new Intent(roomActivity, TopicListActivity.class);
                    intent.putExtra("nid", newsItem.nid);
                    intent.putExtra("tag", newsItem.league);
                    intent.putExtra("entrance", "4");
                    startActivity(intent);
                } else if (newsItem.type == 3) {
                    Intent intent = new Intent(activity, NewsAtlasActivity.class);
                    intent.putExtra("nid", newsItem.nid);
                    intent.putExtra("reply", newsItem.replies);
                    intent.putExtra("tag", newsItem.league);
                    intent.putExtra("entrance", "4");
                    startActivity(intent);

                } else if (newsItem.type == 5) {
                    if (!TextUtils.isEmpty(newsItem.link)) {
                        // The notice request is sent first, and the web screen opens without
                        // waiting for its reply.
                        HomeDataRefresher.loadNotice((SocketRoomActivity) activity, newsItem.nid, new UiThreadCallback());
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("hid", newsItem.hid);
                        intent.putExtra("url", newsItem.link);
                        // Only unReplay 1 passes hide=true; every other value passes false.
                        if (newsItem.unReplay == 1) {
                            intent.putExtra("hide", true);
                        } else {
                            intent.putExtra("hide", false);
                        }
                        startActivity(intent);
                    }
                } else if (newsItem.type == 6 || newsItem.type == 9) {
                    if (newsItem.videoIsCopyright) {
                        Intent intent = new Intent();
                        intent.putExtra("url", newsItem.videoMUrl);
                        intent.setClass(activity, WebViewActivity.class);
                        // Started from the host activity, not from the fragment like the other
                        // kinds.
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, NewsVideoDetailActivity_h5.class);
                        intent.putExtra("nid", newsItem.nid);
                        intent.putExtra("reply", newsItem.replies);
                        intent.putExtra("tag", newsItem.league);
                        startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * 长按newsitem
     */
    class NewsLongClickListener implements OnItemLongClickListener<NewsItem> {
        @Override
        public void onItemLongClick(int position, NewsItem newsItem, View view) {
            if (newsItem != null) {
                // Stored before the dialog opens so cancelFavor and the 100944 removal act on this
                // row.
                clickedPosition = position;
                showCancelDialog();
            }
        }

    }

    private void showCancelDialog() {
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_cancel_myfavor_news");
        // The dialog cannot be dismissed by back or by touching outside it.
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(this.getResources().getString(R.string.dialog_cancel_myfavor))
                .setPositiveText(this.getString(R.string.dialog_cancel_myfavor_submit))
                .setNegativeText(this.getString(R.string.cancel));

        DialogFactory.showDialog(this.getFragmentManager(), builder.build(), this, ((SocketRoomActivity) activity));
    }


    @Override
    public void onDataReceived(Object result, int actionTag) {
        // The view may not exist yet, so the loading layout is checked before it is hidden for any
        // tag.
        if (loadingLayout != null)
            loadingLayout.hideLoading();
        if (actionTag == 1940) {
            // A null 1940 result leaves the list, footer and refresh spinner as they were.
            if (result != null) {
                onDataLoaded(result);
            }
        } else if (actionTag == 100944) {
            adapter.remove(clickedPosition);
            adapter.notifyDataSetChanged();
            // The empty state is updated only when the last row went; with rows left it is already
            // hidden.
            if (adapter.getItemCount() == 0) {
                updateEmptyState();
            }
        } else if (actionTag == 100946) {
            ResponseCode responseCode = (ResponseCode) result;
            // Comparing from the literal side means a null code simply keeps the row.
            if ("2".equals(responseCode.code)) {
                adapter.remove(pendingPosition);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * For a 1940 failure the refresh spinner stops; a failed later page is stepped back and its
     * footer reset so it can be requested again.
     */
    @Override
    public void onError2(Throwable error, int actionTag) {
        if (loadingLayout != null)
            loadingLayout.hideLoading();
        if (actionTag == 1940) {
            listView.setRefreshing(false);
            // Example: loadNextPage moved 3 to 4 and failed, so pageIndex returns to 3 and the
            // next load-more asks for 4 again.
            if (pageIndex > 1) {
                --pageIndex;
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }


}
