/*
 * Lists stored BbsAlreadyEntity records from DatabaseAdapter in pages of PAGE_SIZE and lets the
 * user open or delete them. refresh and loadNextPage set page and call requestPage, which reads
 * the database synchronously and passes the rows to onDataLoaded; that method replaces or appends
 * adapter data and toggles load-more and the empty view. A click saves clickedPosition and opens
 * GroupThreadActivity, and onActivityResult later drops that row. A long press saves
 * longPressPosition and shows a delete dialog, and removeSelected removes the row at that position
 * from both the database and the adapter.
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
import com.welrozo.bbs.core.module.group.ui.viewmodel.BbsAlreadyEntity;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.BbsAlreadyAdapter;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.database.DatabaseAdapter;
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

public class FavoriteBbsFragment extends BaseWebFragment {


    LoadMoreFooterView footerView;

    TextView emptyView;

    HPLoadingLayout loadingLayout;

    DatabaseAdapter dataSource;

    /**
     * Rows per database page; a result with fewer rows than this is treated as the last page.
     */
    final int PAGE_SIZE = 20;
    /**
     * -1 means no row has been opened yet, so the range check in onActivityResult skips removal.
     */
    int clickedPosition = -1;
    /**
     * Index of the last long-pressed row, read by removeSelected; it starts at 0.
     */
    int longPressPosition;
    /**
     * 1-based page number passed to getBbsAlready; values above 1 make onDataLoaded append instead
     * of replace.
     */
    int page = 1;
    public HPRecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    private BbsAlreadyAdapter adapter;

    private SocketRoomActivity hostActivity;

    public FavoriteBbsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This runs for any requestCode and resultCode. The range check rejects -1 and any
        // position beyond the rows the adapter still holds.
        if (clickedPosition < adapter.getItemCount() && clickedPosition >= 0) {
            adapter.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.error("MyFavorArticlesFragment", "onCreateView");
        dataSource = new DatabaseAdapter(activity);
        hostActivity = (SocketRoomActivity) activity;
        View rootview = inflater.inflate(R.layout.fragment_myfavor_bbs, container, false);
        loadingLayout = (HPLoadingLayout) rootview.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        emptyView = (TextView) rootview.findViewById(R.id.empty);
        emptyView.setText(getString(R.string.already_nothing));

        recyclerView = (HPRecyclerView) rootview.findViewById(R.id.list_bbs);

        ItemDecorationFactory.Builder itemDecoration =
                new ItemDecorationFactory.Builder(getHPActivity());
        recyclerView.addItemDecoration(itemDecoration.build());
        footerView = recyclerView.getLoadMoreFooterView();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is kept across view recreation, so its rows survive and page 1 is read again
        // only when it holds none.
        if (adapter == null) {
            adapter = new BbsAlreadyAdapter(activity, layoutManager);
        }
        if (adapter.getItemCount() == 0) {
            // requestPage is synchronous, so the adapter already holds page 1 when it is attached
            // below.
            refresh(true);
        }
        recyclerView.setRvAdapter(adapter);
        // Separate RefreshListener instances handle pull-to-refresh and load-more; they share
        // state only through this fragment's fields.
        recyclerView.setOnRefreshListener(new RefreshListener());
        recyclerView.setOnLoadMoreListener(new RefreshListener());
        adapter.setOnItemClickListener(new ItemClickListener());
        adapter.setmOnItemLongClickLitener(new ItemLongClickListener());
        return rootview;
    }

    /**
     * With retry true, the list restarts at page 1 and is replaced. With false, the current page
     * is read again, and for a page above 1 those rows are appended.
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
     * 分页获取我看过的足记
     */
    private void requestPage() {
        // Reads on the calling thread, so the rows are loaded before hideLoading and onDataLoaded
        // run.
        LinkedList<BbsAlreadyEntity> bbsAlreadyList = dataSource.getBbsAlready(page, PAGE_SIZE);
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
        onDataLoaded(bbsAlreadyList);
    }

    public void onDataLoaded(LinkedList<BbsAlreadyEntity> list) {
        // Example: a full page of 20 rows keeps load-more on; 7 rows turns it off and marks the
        // footer THE_END.
        if (list.size() > 0 && list.size() >= PAGE_SIZE) {
            recyclerView.setLoadMoreEnabled(true);
        } else {
            recyclerView.setLoadMoreEnabled(false);
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
        // Later pages are appended; page 1 replaces all rows and ends the pull-to-refresh
        // indicator.
        if (page > 1) {
            if (list != null) {
                adapter.append(list);
            }
        } else {
            adapter.setData(list);
            page = 1;
            recyclerView.setRefreshing(false);
        }
        updateEmptyState();

    }

    /**
     * With rows, the empty text goes INVISIBLE and the footer shows. With none, the empty text
     * shows, load-more is disabled and the footer is GONE so it takes no space.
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
     * Clears only the adapter; the database rows stay and return on the next refresh.
     */
    public void clearData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * 删除选中的数据
     */
    public void removeSelected() {
        if (longPressPosition < adapter.getItemCount() && longPressPosition >= 0) {
            // The database row is deleted by tid before the adapter row is removed, because
            // getItemData needs the row still in place.
            dataSource.deleteBbsAlready(((BbsAlreadyEntity) adapter.getItemData(longPressPosition)).tid);
            adapter.remove(longPressPosition);
            // With rows left, the empty state is already right, so it is refreshed only once the
            // list becomes empty.
            if (adapter.getItemCount() == 0) {
                updateEmptyState();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog() {
        // Built as non-cancelable with the shared confirm and cancel strings; the tag string
        // identifies this delete dialog.
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_delete_already_bbs");
        builder.setCancelable(false).setCanceledOnTouchOutside(false)
                .setContent(getResources().getString(R.string.dialog_cancel_already))
                .setPositiveText(getString(R.string.dialog_cancel_myfavor_submit)).setNegativeText(getString(R.string.cancel));
        DialogExchangeModel model = builder.build();
        DialogFactory.showDialog(getFragmentManager(), model, this, (SocketRoomActivity) activity);
    }

    class RefreshListener implements OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onRefresh() {
            // Load-more stays off until onDataLoaded re-enables it for a full page 1.
            recyclerView.setLoadMoreEnabled(false);
            refresh(true);
        }

        @Override
        public void onLoadMore() {
            // Pull-to-refresh is off while the next page loads. loadNextPage returns only after
            // onDataLoaded has run, so it is turned back on straight away.
            recyclerView.setRefreshEnabled(false);
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
            recyclerView.setRefreshEnabled(true);
        }

    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position, Object itemData, View root) {
            openEntity(position, (BbsAlreadyEntity) itemData, root);
        }

        public void openEntity(int position, BbsAlreadyEntity entity, View view) {

            if (entity != null) {
                clickedPosition = position;
                GroupThreadActivity.startActivity(FavoriteBbsFragment.this.getActivity(), 0, entity.tid, 0, entity.fid, null, 0);
            }


        }
    }

    class ItemLongClickListener implements OnItemLongClickListener<BbsAlreadyEntity> {

        @Override
        public void onItemLongClick(int position, BbsAlreadyEntity itemData, View root) {
            if (itemData != null) {
                // Saved for removeSelected, which deletes the row at this position.
                longPressPosition = position;
                showDeleteDialog();
            }
        }
    }

}
