/*
 * Shows a paged, pull-to-refresh list of favourited topics, loading pages through
 * UserApi.loadPageList and taking results back through onDataReceived and onError2. pageIndex,
 * reachedEnd and the footer status are shared by the refresh/load-more listener, onDataLoaded and
 * onError2. A refresh resets to page 1, a load-more increments before requesting, and a failure
 * steps the page back. Tapping a row records clickedPosition and opens the thread screen, and
 * onActivityResult later removes that row. A long-press records selectedPosition and shows a
 * confirmation dialog; cancelFavor sends a request for that row, and a 100008 result removes it.
 */
package com.welrozo.football.account.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.FavorArticleAdapter;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.TopicItem;
import com.welrozo.football.account.model.TopicList;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.BaseWebFragment;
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

public class FavorArticlesFragment extends BaseWebFragment {

    private FavorArticleAdapter adapter;
    public HPRecyclerView listView;
    LoadMoreFooterView footerView;
    protected RecyclerView.LayoutManager layoutManager;
    TextView emptyView;
    /**
     * Set from nextDataExists on every loaded page; while true, onLoadMore shows THE_END instead
     * of requesting.
     */
    boolean reachedEnd;
    /**
     * 1-based number of the last requested page; onDataLoaded appends when it is above 1 and
     * replaces the list otherwise.
     */
    int pageIndex;
    /**
     * Row chosen by the last long-press; read by cancelFavor and by the 100008 removal.
     */
    int selectedPosition;
    HPLoadingLayout loadingLayout;
    /**
     * Starts at -1 so the bounds check in onActivityResult removes nothing before any row was
     * tapped.
     */
    int clickedPosition = -1;

    public FavorArticlesFragment() {
        pageIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The last tapped row is removed for any request and result code; the check skips -1 and
        // positions past the end after earlier removals. Relies on onCreateView having created the
        // adapter.
        if (clickedPosition < adapter.getItemCount() && clickedPosition >= 0) {
            adapter.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        AppLogger.error("MyFavorArticlesFragment", "onResume");
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.error("MyFavorArticlesFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_myfavor_bbs, container, false);
        loadingLayout = (HPLoadingLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // A stored preference value replaces the resource string when present.
        emptyView.setText(PrefsUtil.getString("mycollectionbbstips", FavorArticlesFragment.this.getString(R.string.myfavor_nothing_artticles)));//设置缺省文本内容
        listView = (HPRecyclerView) rootView.findViewById(R.id.list_bbs);
        ItemDecorationFactory.Builder itemFactoryBuilder = new ItemDecorationFactory.Builder(getHPActivity());
        listView.addItemDecoration(itemFactoryBuilder.build());
        footerView = listView.getLoadMoreFooterView();
        layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        // The adapter outlives view recreation, so rows already loaded are shown again without a
        // new request.
        if (adapter == null) {
            adapter = new FavorArticleAdapter(activity, layoutManager);
        }
        // Only an empty adapter starts a page-1 load; otherwise no response will arrive to hide
        // the spinner, so it is hidden here.
        if (adapter.getItemCount() == 0) {
            refresh(true);
        } else {
            loadingLayout.hideLoading();
        }
        listView.setRvAdapter(adapter);
        listView.setOnRefreshListener(new ArticleRefreshListener());
        listView.setOnLoadMoreListener(new ArticleRefreshListener());
        adapter.setOnItemClickListener(new ArticleItemClickListener());
        adapter.setmOnItemLongClickLitener(new ArticleLongClickListener());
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
        // The host activity must be a SocketRoomActivity or this cast fails.
        UserApi.loadPageList(((SocketRoomActivity) activity), pageIndex, new UiThreadCallback());
    }

    /**
     * The footer is reset before reachedEnd is updated, so a footer already showing THE_END keeps
     * it. Example: pageIndex 3 with nextDataExists 0 appends the topics and sets reachedEnd, so
     * the next scroll to the end shows THE_END.
     */
    public void onDataLoaded(Object result) {
        TopicList topicList = (TopicList) result;
        if (!reachedEnd) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
        if (topicList.nextDataExists == 0) {
            reachedEnd = true;
        } else {
            reachedEnd = false;
        }
        AppLogger.error("papa", "\u52a0\u8f7d\u4e86\u5e16\u5b50");
        if (pageIndex > 1) {
            adapter.append(topicList.topics);
        } else {
            pageIndex = 1;
            adapter.setData(topicList.topics);
            listView.setRefreshing(false);
        }
        updateEmptyState();
    }

    /**
     * INVISIBLE keeps the empty view's space in the layout; the footer is removed while there are
     * no rows.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        }
    }

    public void cancelFavor() {
        // The bounds check covers a selectedPosition left stale by earlier removals.
        if (selectedPosition < adapter.getItemCount() && selectedPosition >= 0) {
            UserApi.loadTopic(((SocketRoomActivity) activity), ((TopicItem) adapter.getItemData(selectedPosition)).threadId, new UiThreadCallback());
        }

    }

    private void showCancelDialog() {
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_cancel_myfavor_articles");
        // The dialog cannot be dismissed by back or by touching outside it.
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContent(this.getResources().getString(R.string.dialog_cancel_myfavor))
                .setPositiveText(this.getString(R.string.dialog_cancel_myfavor_submit))
                .setNegativeText(this.getString(R.string.cancel));

        DialogFactory.showDialog(this.getFragmentManager(), builder.build(), this, ((SocketRoomActivity) activity));
    }

    class ArticleRefreshListener implements OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onRefresh() {
            // Clears a LOADING or THE_END status left from earlier paging before page 1 is
            // fetched.
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            refresh(true);
        }

        @Override
        public void onLoadMore() {
            // More pages must exist, the footer must accept loading and page 1 must already have
            // rows.
            if (!reachedEnd && footerView.canLoadMore() && adapter.getItemCount() > 0) {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadNextPage();
            }
            // Checked separately so THE_END is shown even when the request above was skipped.
            if (reachedEnd) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }


    }

    class ArticleLongClickListener implements OnItemLongClickListener<TopicItem> {
        @Override
        public void onItemLongClick(int position, TopicItem topicItem, View view) {
            if (topicItem != null) {
                // Stored before the dialog opens so the confirm path knows which row to cancel.
                selectedPosition = position;
                showCancelDialog();
            }
        }

    }

    class ArticleItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position, Object item, View view) {
            openArticle(position, (TopicItem) item, view);
        }

        public void openArticle(int position, TopicItem topicItem, View view) {

            if (topicItem != null) {
                // Stored so onActivityResult can remove this row when the thread screen returns.
                clickedPosition = position;
                GroupThreadActivity.startActivity(FavorArticlesFragment.this.getActivity(), 0, topicItem.threadId, 0, topicItem.forumId, null, 0);
            }
        }
    }

    @Override
    public void onDataReceived(Object result, int actionTag) {
        // The view may not exist yet, so the loading layout is checked before it is hidden for any
        // tag.
        if (loadingLayout != null)
            loadingLayout.hideLoading();
        if (actionTag == 722) {
            if (result != null) {
                // A null 722 result leaves the list, footer and refresh spinner as they were.
                onDataLoaded(result);
            }
        } else if (actionTag == 100008) {
            adapter.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            // The empty state is updated only when the last row went; with rows left it is already
            // hidden.
            if (adapter.getItemCount() == 0) {
                updateEmptyState();
            }
        }
    }

    /**
     * For a 722 failure the refresh spinner stops, and a failed next page is stepped back so it
     * can be requested again.
     */
    @Override
    public void onError2(Throwable error, int actionTag) {
        if (loadingLayout != null)
            loadingLayout.hideLoading();
        if (actionTag == 722) {
            listView.setRefreshing(false);
            // Example: loadNextPage moved 2 to 3 and failed, so pageIndex returns to 2 and the
            // next load-more asks for 3 again.
            if (pageIndex > 1) {
                pageIndex--;
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }

}
