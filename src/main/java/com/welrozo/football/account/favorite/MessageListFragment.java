/*
 * Shows a paged list of chat sessions inside a MessageActivity tab. Every MessageApi request
 * shares one callback, which tells replies apart by type code: 234 replaces the list and toggles
 * the empty view, 233 appends a further page, and 1000012 reports a delete. Paging state lives in
 * total and nextCursor, which refresh and resume reset. A first-page load runs on view creation
 * through lazyLoad, on resume and on pull-to-refresh. A long press records selectedPosition and
 * opens a confirm dialog; deleteMessage then deletes that row, and a successful reply removes it
 * from the adapter.
 */
package com.welrozo.football.account.favorite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.MessageActivity;
import com.welrozo.football.account.activity.TalkActivity;
import com.welrozo.football.account.adapter.MessageAdapter;
import com.welrozo.football.account.api.MessageApi;
import com.welrozo.football.account.model.ChatSessionList;
import com.welrozo.football.account.model.MessageItem;
import com.welrozo.football.account.model.StringResult;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener;
import com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener;
import com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemLongClickListener;

/**
 * 消息列表
 *
 */
public class MessageListFragment extends BaseWebFragment {

    /**
     * Holds the reply's hasNextPage value; a value above 0 means load-more may ask for another
     * page.
     */
    int total;

    ProgressWheel progressWheel;
    TextView emptyView;
    /**
     * The lastTime of the latest reply, sent as the cursor for the next page; null means start
     * from the first page.
     */
    String nextCursor;
    private MessageAdapter adapter;
    private HPRecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    LoadMoreFooterView loadMoreFooter;
    private MessageActivity messageActivity;
    /**
     * Row awaiting deletion, or -1 when none.
     */
    int selectedPosition = -1;
    int tabPosition = -1;
    /**
     * Default tab reported by the activity; lazyLoad sets it to -1 once the first skip has been
     * spent.
     */
    int activeTab = -1;
    /**
     * Set on each view creation so that lazyLoad loads at most once per view.
     */
    private boolean needsLoad;

    public HPRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private DefaultCallback dataCallback = new DefaultCallback() {

        @Override
        public void onSuccess(int type, Object obj) {
            super.onSuccess(type, obj);

            switch (type) {
                case 234:
                    // instanceof already rejects null, so a null reply also shows the empty view.
                    if (obj != null && obj instanceof ChatSessionList) {
                        ChatSessionList messageList = (ChatSessionList) obj;
                        total = messageList.hasNextPage;
                        nextCursor = messageList.lastTime;

                        // The adapter receives the list before the null check, so a null session
                        // list is also passed to it.
                        adapter.setData(messageList.sessions);

                        if (messageList.sessions == null) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else if (messageList.sessions.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Both the pull-to-refresh indicator and the spinner are stopped, whatever the
                    // reply held.
                    recyclerView.setRefreshing(false);

                    progressWheel.stopSpinning();
                    break;

                case 233:
                    if (obj != null && obj instanceof ChatSessionList) {
                        ChatSessionList messageList = (ChatSessionList) obj;
                        total = messageList.hasNextPage;
                        nextCursor = messageList.lastTime;
                        adapter.append(messageList.sessions);
                    }

                    // Once the last page is known, load-more is switched off so scrolling no
                    // longer fires requests.
                    if (total <= 0) {
                        recyclerView.setLoadMoreEnabled(false);
                    }
                    break;

                case 1000012:
                    // Only a result of "1" counts as success, and the guard stops a stray reply
                    // from removing a row when none was chosen.
                    if (obj instanceof StringResult
                            && ((StringResult) obj).result.equals("1") && selectedPosition >= 0) {
                        adapter.remove(selectedPosition);
                        // Cleared so that a repeated success reply cannot remove a second row.
                        selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }

            // Runs after every success type, so the spinner started by deleteMessage is stopped
            // here as well.
            progressWheel.stopSpinning();
        }

        @Override
        public void onFailure(int type, Throwable error) {
            // On failure, 234 stops both indicators, 233 only turns off load-more when no further
            // page is known, and any other type, such as a delete, stops the spinner.
            super.onFailure(type, error);

            switch (type) {
                case 234:
                    recyclerView.setRefreshing(false);
                    progressWheel.stopSpinning();
                    break;
                case 233:
                    if (total <= 0) {
                        recyclerView.setLoadMoreEnabled(false);
                    }
                    break;
                default:
                    progressWheel.stopSpinning();
                    break;
            }

        }

        @Override
        public void onFailure(int type, Object obj, Throwable error) {
            switch (type) {
                case 234:
                    recyclerView.setRefreshing(false);
                    progressWheel.stopSpinning();
                    break;
                case 233:
                    if (total <= 0) {
                        recyclerView.setLoadMoreEnabled(false);
                    }
                    break;
                default:
                    progressWheel.stopSpinning();
                    break;
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a MessageActivity, or this cast throws.
        activeTab = ((MessageActivity)activity).getDefaultTab();

        Bundle bundle = getArguments();
        // The arguments bundle must be set; a missing "position" key reads as 0.
        tabPosition = bundle.getInt("position");

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageActivity = (MessageActivity) activity;
        View view = inflater.inflate(R.layout.layout_mymessage, viewGroup, false);

        initViews(view);
        // If the fragment is not yet visible, nothing loads here and needsLoad stays true for a
        // later lazyLoad call.
        needsLoad = true;
        lazyLoad();
        return view;
    }

    protected void lazyLoad() {
        if(needsLoad && isVisible) {
            // When a default tab is set and this fragment is tab 1 but not that default, the first
            // call is skipped and activeTab is cleared, so the next call loads; for example,
            // default 0 with tabPosition 1 returns once, then loads. Tabs other than 1 load
            // regardless.
            if(activeTab >= 0 && tabPosition != activeTab) {
                if(tabPosition == 1) {
                    activeTab = -1;
                    return;
                }
            }
            needsLoad = false;
            loadData();
        }
    }

    private void initViews(View view) {
        progressWheel = (ProgressWheel) view.findViewById(R.id.probar);
        recyclerView = (HPRecyclerView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.no_data_layout);
        emptyView.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(messageActivity, layoutManager);
        recyclerView.setRvAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new RefreshLoadListener());
        recyclerView.setOnRefreshListener(new RefreshLoadListener());
        adapter.setmOnItemLongClickLitener(itemLongClickListener);
        adapter.setOnItemClickListener(itemClickListener);

        // Resolves the theme attribute main_color_2 to its colour resource so the load-more footer
        // matches the current theme.
        TypedValue typedValue = new TypedValue();
        messageActivity.getTheme().resolveAttribute(R.attr.main_color_2, typedValue, true);
        loadMoreFooter = recyclerView.getLoadMoreFooterView();
        loadMoreFooter.setBackgroundColor(getResources().getColor(typedValue.resourceId));
    }

    /**
     * 刷新下载
     *
     *
     */
    class RefreshLoadListener implements OnLoadMoreListener, OnRefreshListener {


        @Override
        public void onRefresh() {
            // Clearing the cursor makes later load-more calls continue from the fresh first page.
            nextCursor = null;
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            loadData();
        }

        @Override
        public void onLoadMore() {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            // Asks for the next page from nextCursor only while the last reply reported more
            // pages; otherwise it shows the end footer.
            if (total > 0) {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                MessageApi.hasNewMessages(messageActivity, nextCursor, dataCallback);
            } else {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paging is reset on every resume, so a visible list reloads from the first page.
        total = 0;
        nextCursor = null;
        if (isVisible) {
            loadData();
        }
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object item, View view) {
            handleItemClick(position, (MessageItem)item, view);
        }

        public void handleItemClick(int position, MessageItem item, View view) {
            // Opens the conversation for the session's puid and passes its unread count to the
            // activity's tab badge.
            if (position >= 0) {
                String masterID = item.puid;
                TalkActivity.start(messageActivity, masterID, item.nickname, item.isSystem);
                messageActivity.updateTabBadge(item.unread);
            }
        }
    };

    private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener<MessageItem>() {

        @Override
        public void onItemLongClick(int position, MessageItem item, View view) {
            selectedPosition = position;
            showDeleteDialog();
        }

    };

    private void showDeleteDialog() {
        // The dialog cannot be cancelled by back or an outside touch, so the user must pick
        // confirm or cancel; the tag identifies the dialog to the activity's callback.
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_delete_my_message");
        builder.setCancelable(false).setCanceledOnTouchOutside(false).setTitle(getResources().getString(R.string.dialog_delete_mymessage))
                .setPositiveText(getString(R.string.dialog_delete_mymessage_submit)).setNegativeText(getString(R.string.cancel));
        DialogFactory.showDialog(getFragmentManager(), builder.build(), null, messageActivity);
    }


    /**
     * Uses the row recorded by the last long press; the same index is removed when the 1000012
     * reply succeeds, so the list must not reorder in between.
     */
    public void deleteMessage() {
        progressWheel.startSpinning();
        String masterId = ((MessageItem) adapter.getItemData(selectedPosition)).puid;
        MessageApi.clearMessages(messageActivity, masterId, dataCallback);
    }

    /**
     * Always requests the first page with a null cursor; its reply replaces the adapter data.
     */
    protected void loadData() {
        MessageApi.loadMessages(messageActivity, null, dataCallback);
    }


}
