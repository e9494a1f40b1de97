/*
 * Lists stored NewsItem records read from DatabaseAdapter in pages of PAGE_SIZE, and opens or
 * deletes them on click and long press. refresh and loadNextPage set page, requestPage reads the
 * database synchronously, and onDataLoaded replaces or appends rows and toggles load-more and the
 * empty view. The adapter is built once with forced normal titles and auto-play off. A click saves
 * clickedPosition and opens an activity chosen by the item's recommend flag and type. A long press
 * saves longPressPosition and shows a delete dialog, and removeSelected removes that row by nid.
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
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.NewsVideoDetailActivity_h5;
import com.welrozo.football.detail.activity.TopicListActivity;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.adapter.NewsListAdapter;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.decoration.ItemDecorationFactory;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemLongClickListener;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;

import java.util.LinkedList;

public class FavoriteNewsFragment extends BaseWebFragment {

    public HPRecyclerView recyclerView;

    LoadMoreFooterView footerView;

    protected RecyclerView.LayoutManager layoutManager;

    TextView emptyView;

    /**
     * Rows per page; fewer than this in a result means the list has ended.
     */
    final int PAGE_SIZE = 20;
    /**
     * -1 until a row is opened; openItem stores the clicked position here.
     */
    int clickedPosition = -1;
    /**
     * Set by a long press and read by removeSelected; it starts at 0.
     */
    int longPressPosition;
    /**
     * 1-based page for getNewsAlready; above 1, onDataLoaded appends rather than replaces.
     */
    int page = 1;
    HPLoadingLayout loadingLayout;
    DatabaseAdapter dataSource;
    private NewsListAdapter adapter;
    private SocketRoomActivity hostActivity;

    @Override
    public void onResume() {
        AppLogger.error("MyFavorNewsFragment", "onResume");
        super.onResume();
        if (clickedPosition < adapter.getItemCount() && clickedPosition >= 0) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataSource = new DatabaseAdapter(activity);
        AppLogger.error("MyFavorNewsFragment", "onCreateView");
        // hostActivity is the launch context for the topic list and ad screens; the cast fails if
        // the host is any other activity type.
        hostActivity = (SocketRoomActivity) activity;
        View rootview = inflater.inflate(R.layout.fragment_myfavor_news, container, false);
        loadingLayout = (HPLoadingLayout) rootview.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        emptyView = (TextView) rootview.findViewById(R.id.empty);
        emptyView.setText(getString(R.string.already_nothing));

        recyclerView = (HPRecyclerView) rootview.findViewById(R.id.list_news);
        recyclerView.addItemDecoration(new ItemDecorationFactory.Builder(getHPActivity()).build());
        footerView = recyclerView.getLoadMoreFooterView();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Created once and kept across view recreation; the title and auto-play settings are
        // applied only at creation.
        if (adapter == null) {
            adapter = new NewsListAdapter(activity, layoutManager, null, null);
            adapter.setForceNormalTitle(true);
            adapter.setAutoPlayEnabled(false);
        }
        // Page 1 is read only while the kept adapter is empty, and synchronously, so rows are
        // present before setRvAdapter.
        if (adapter.getItemCount() == 0) {
            refresh(true);
        }
        recyclerView.setRvAdapter(adapter);
        // Two RefreshListener instances serve pull-to-refresh and load-more; both act on this
        // fragment's page and adapter.
        recyclerView.setOnRefreshListener(new RefreshListener());
        recyclerView.setOnLoadMoreListener(new RefreshListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        adapter.setmOnItemLongClickLitener(new ItemLongClickListener());
        return rootview;
    }

    /**
     * true restarts at page 1 and replaces the rows; false re-reads the current page, which is
     * appended when page is above 1.
     */
    public void refresh(boolean retry) {
        if (retry) {
            page = 1;
        }
        requestPage();
    }

    public void loadNextPage() {
        page += 1;
        requestPage();
    }

    /**
     * 分页获取我看过的新闻
     */
    private void requestPage() {
        // Synchronous database read on the calling thread, finished before the loading view is
        // hidden.
        LinkedList<NewsItem> newsAlreadyList = dataSource.getNewsAlready(page, PAGE_SIZE);

        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
        onDataLoaded(newsAlreadyList);
    }

    public void onDataLoaded(LinkedList<NewsItem> list) {
        // Example: 20 rows keep load-more on; 0 to 19 rows turn it off and set the footer to
        // THE_END.
        if (list.size() > 0 && list.size() >= PAGE_SIZE) {
            recyclerView.setLoadMoreEnabled(true);
        } else {
            recyclerView.setLoadMoreEnabled(false);
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
        // Pages after the first are appended; page 1 replaces the data and stops the refresh
        // indicator.
        if (page > 1) {
            if (list != null) {
                adapter.append(list);
            }
        } else {
            page = 1;
            adapter.setData(list);
            recyclerView.setRefreshing(false);
        }
        updateEmptyState();

    }

    /**
     * The empty text is INVISIBLE when there are rows. With none, it shows, load-more is disabled
     * and the footer is GONE.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setLoadMoreEnabled(false);
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the adapter only; database rows remain and come back on refresh.
     */
    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public void removeSelected() {
        if (longPressPosition < adapter.getItemCount() && longPressPosition >= 0) {
            // Deletes the database row by nid while the item is still in the adapter, then removes
            // the adapter row.
            dataSource.deleteNewsAlready(((NewsItem) adapter.getItemData(longPressPosition)).nid);
            adapter.remove(longPressPosition);
            // Only a list that has become empty needs updateEmptyState here.
            if (adapter.getItemCount() == 0) {
                updateEmptyState();
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void showDeleteDialog() {
        // Non-cancelable confirm dialog under its own tag; this fragment is passed to
        // DialogFactory along with the model.
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_delete_already_news");
        builder.setCancelable(false).setCanceledOnTouchOutside(false).setContent(getResources().getString(R.string.dialog_cancel_already))
                .setPositiveText(getString(R.string.dialog_cancel_myfavor_submit)).setNegativeText(getString(R.string.cancel));
        DialogExchangeModel model = builder.build();
        DialogFactory.showDialog(getFragmentManager(), model, this, (SocketRoomActivity) activity);
    }

    /**
     * Both callbacks call straight through, without toggling refresh or load-more first;
     * onDataLoaded then sets load-more from the page size.
     */
    class RefreshListener implements OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onRefresh() {
            refresh(true);
        }

        @Override
        public void onLoadMore() {
            loadNextPage();
        }

    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position, Object itemData, View root) {
            // itemData is cast to NewsItem; openItem does nothing for null.
            openItem(position, (NewsItem) itemData, root);
        }

        /**
         * Ads are routed by recommendUrl. Other items go by type: 1 detail, 2 topic list, 3
         * atlas, 5 web page, 6 or 9 video or web view. Any other type opens nothing.
         */
        public void openItem(int position, NewsItem item, View view) {
            if (item != null) {
                // Stored for every non-null item, including ads and types that open nothing.
                clickedPosition = position;
                // Ads are checked before type, so an ad's type is never read.
                if (item.recommend) {
                    Uri uri = Uri.parse(item.recommendUrl);
                    String scheme = uri.getScheme();
                    // A scheme that UrlHandler accepts is handed to SchemeHandler. Any other URL
                    // opens in CommonWebviewActivity with the item title and from set to adspread.
                    if (UrlHandler.isHupuScheme(scheme)) {
                        SchemeHandler.handleUri(hostActivity, Uri.parse(item.recommendUrl));
                        return;
                    } else {
                        Intent intent = new Intent(hostActivity, CommonWebviewActivity.class);
                        intent.putExtra("wbUrl", item.recommendUrl);
                        intent.putExtra("wbTitle", item.title);
                        intent.putExtra("from", "adspread");
                        startActivity(intent);
                    }

                } else if (item.type == 1) {
                    // The detail, topic list and atlas screens all get nid, league and entrance
                    // "4". The topic list alone gets no replies count.
                    Intent intent = new Intent(activity, NewsDetailActivity_h5.class);
                    intent.putExtra("nid", item.nid);
                    intent.putExtra("reply", item.replies);
                    intent.putExtra("tag", item.league);
                    intent.putExtra("entrance", "4");


                    startActivity(intent);
                } else if (item.type == 2) {
                    Intent intent = new Intent(hostActivity, TopicListActivity.class);
                    intent.putExtra("nid", item.nid);
                    intent.putExtra("tag", item.league);
                    intent.putExtra("entrance", "4");


                    startActivity(intent);
                } else if (item.type == 3) {
                    Intent intent = new Intent(activity, NewsAtlasActivity.class);
                    intent.putExtra("nid", item.nid);
                    intent.putExtra("reply", item.replies);
                    intent.putExtra("tag", item.league);
                    intent.putExtra("entrance", "4");


                    startActivity(intent);
                } else if (item.type == 5) {
                    // Type 5 with an empty link does nothing. Otherwise loadNotice is called with
                    // the nid and a UiThreadCallback before WebViewActivity opens the link.
                    if (!TextUtils.isEmpty(item.link)) {
                        HomeDataRefresher.loadNotice((SocketRoomActivity) activity, item.nid, new UiThreadCallback());
                        Intent i = new Intent(activity, WebViewActivity.class);
                        i.putExtra("url", item.link);
                        // An unReplay of 1 adds hide=true to the intent; other values leave it
                        // out.
                        if (item.unReplay == 1) {
                            i.putExtra("hide", true);
                        }
                        startActivity(i);
                    }
                } else if (item.type == 6 || item.type == 9) {
                    // videoIsCopyright opens videoMUrl in WebViewActivity instead of the native video
                    // detail screen, which uses the item id.
                    if (item.videoIsCopyright) {
                        Intent intent = new Intent();
                        intent.putExtra("url", item.videoMUrl);
                        intent.setClass(activity, WebViewActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, NewsVideoDetailActivity_h5.class);
                        intent.putExtra("nid", item.nid);
                        intent.putExtra("reply", item.replies);
                        intent.putExtra("tag", item.league);


                        startActivity(intent);
                    }
                }
            }
        }
    }

    class ItemLongClickListener implements OnItemLongClickListener<NewsItem> {
        @Override
        public void onItemLongClick(int position, NewsItem itemData, View root) {
            if (itemData != null) {
                // Saved for removeSelected; a null item shows no dialog.
                longPressPosition = position;
                showDeleteDialog();
            }
        }
    }
}
