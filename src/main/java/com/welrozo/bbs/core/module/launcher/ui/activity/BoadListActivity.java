/*
 * Shows a two-pane board picker: a list of categories on the left and a grid of the selected
 * category's sub-forums on the right. Loading happens in a fixed order. onCreate requests the
 * user's board list with request code 20; on success a category built from that response becomes
 * entry 0 of allListEntity, and only then is the full list (request code 91) requested and
 * appended after it. Both responses go to the shared uiCallback, which tells them apart by request
 * code. Picking a left entry fills the grid through setGroupGrid. Picking a grid entry opens
 * GroupBoardDetailActivity, asking for a password first when the forum requires one.
 */
package com.welrozo.bbs.core.module.launcher.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.view.InputPasswordDialog;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.ui.view.NoScrollGridView;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListView;
import com.welrozo.bbs.core.entity.BoardListEntity2;
import com.welrozo.bbs.core.entity.Forum;
import com.welrozo.bbs.core.entity.ForumCategory;
import com.welrozo.bbs.core.entity.ForumListResponse;
import com.welrozo.bbs.core.module.callback.BBSUiOkCallBack;
import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.http.BBSHttpUtils;
import com.welrozo.bbs.core.module.launcher.ui.adapter.BoardGridAdapter;
import com.welrozo.bbs.core.module.launcher.ui.adapter.LeftBoardListAdapter;
import com.welrozo.bbs.core.module.sender.GroupSender;
import com.welrozo.bbs.core.module.sender.MainSender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.colorUi.ColorFrameLayout;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.colorUi.ColorView;

import java.util.ArrayList;

public class BoadListActivity extends BaseTitleActivity {
    private XListView lv_boardlist;
    ImageView bbs_back_row;
    NoScrollGridView gv_groups;

    TextView tv_group_title_name;
    ColorView iv_line;
    private LoadingHelper loadingHelper;
    /**
     * Holds the last request-20 response; its fid and subForums become the first category.
     */
    ForumListResponse myBoardEntity;

    /**
     * Stays null until request 20 succeeds. The retry handler uses that null check to decide which
     * request to repeat.
     */
    BoardListEntity2 allListEntity;
    private LeftBoardListAdapter boardListAdapter;


    /**
     * Handles only the back arrow, which closes the activity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bbs_back_row) {
                finish();

            }

        }
    };
    /**
     * One listener serves both requests, so each branch checks requestCode as well as the response
     * type.
     */
    ResponseListener uiCallback = new BBSUiOkCallBack() {
        @Override
        public void onSuccess(int requestCode, Object response) {
            loadingHelper.hideLoading();

            // 91: full board list response
            if (requestCode == 91 && response != null && response instanceof BoardListEntity2) {

                BoardListEntity2 boardListEntity = (BoardListEntity2) response;
                // This branch relies on allListEntity having been built by request 20 first;
                // request 91 is only sent after that, or from retry once allListEntity exists.
                allListEntity.defaultTab = boardListEntity.defaultTab;
                // The server's categories are appended after the synthetic entry at index 0, and
                // the adapter is then shown the whole combined list.
                allListEntity.boards.addAll(boardListEntity.boards);
                boardListAdapter.setData(allListEntity.boards, 0);
                default_tab = allListEntity.defaultTab;
                // Clamps negative values to 0. For example, -1 becomes 0 and selects the user's
                // own category. A value at or past the list size selects nothing and leaves the
                // grid empty.
                if (default_tab <= 0) {
                    default_tab = 0;
                }
                if (default_tab < allListEntity.boards.size()) {
                    ForumCategory popularCategory = allListEntity.boards.get(default_tab);
                    if (popularCategory != null) {
                        boardListAdapter.setPosition(default_tab);
                        setGroupGrid(popularCategory);
                    }
                }
            }
            // 20: the user's own (or recommended) boards, shown as the first category
            if (requestCode == 20 && response != null && response instanceof ForumListResponse) {
                myBoardEntity = (ForumListResponse) response;
                // The category label is one of two fixed strings, chosen by login state.
                ForumCategory category = new ForumCategory();
                if (BBSHttpUtils.isUserLogin()) {
                    category.name = "\u6211\u7684\u7248\u5757";
                } else {
                    category.name = "\u63a8\u8350\u7248\u5757";
                }
                category.fid = myBoardEntity.fid;
                category.subForums = myBoardEntity.subForums;
                // Rebuilds allListEntity from scratch. A repeated request-20 success therefore
                // drops any boards that an earlier request 91 appended.
                allListEntity = new BoardListEntity2();
                allListEntity.boards = new ArrayList<>();
                allListEntity.boards.add(category);
                allListEntity.defaultTab = 0;


                // Chains the full-list request, so 91 always follows a successful 20.
                MainSender.getBoardList(BoadListActivity.this, false, uiCallback);

            }

        }

        @Override
        public void onFailure(int requestCode, Object response, Throwable exception) {
            // Retry re-requests request 20 while its result is missing, otherwise only the full list (91).
            loadingHelper.showRetry(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (allListEntity == null) {
                        GroupSender.getMyBoardList(BoadListActivity.this, true, uiCallback);
                    } else {
                        MainSender.getBoardList(BoadListActivity.this, false, uiCallback);
                    }
                }
            });
        }
    };
    /**
     * Index into allListEntity.boards of the selected category. Index 0 is the synthetic first
     * category, which the grid click uses to choose its analytics event.
     */
    private int default_tab = 0;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_boardlist_layout);
        ColorFrameLayout rootView = (ColorFrameLayout) findViewById(R.id.rootView);
        lv_boardlist = (XListView) findViewById(R.id.lv_boardlist);
        bbs_back_row = (ImageView) findViewById(R.id.bbs_back_row);

        bbs_back_row.setOnClickListener(onClickListener);

        ColorFrameLayout groupContainer = (ColorFrameLayout) rootView.findViewById(R.id.frame_groups);
        initGroupLayout();
        // This helper is replaced below by one that wraps the whole root view, and the later one
        // is what shows loading and retry.
        loadingHelper = new LoadingHelper(groupContainer, getLayoutInflater());
        // Pulling to refresh or load more is turned off, so data arrives only through the request
        // chain.
        lv_boardlist.setPullLoadEnable(false);
        lv_boardlist.setPullRefreshEnable(false);
        boardListAdapter = new LeftBoardListAdapter(getLayoutInflater(), this);
        lv_boardlist.setAdapter(boardListAdapter);
        lv_boardlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                default_tab = position - 1;
                // A click on the header gives -1 and is ignored.
                if (default_tab >= 0) {

                    ForumCategory popularCategory = allListEntity.boards.get(default_tab);
                    if (popularCategory != null) {
                        boardListAdapter.setPosition(default_tab);
                        setGroupGrid(popularCategory);

                    }
                    // The analytics label is the left-list event name with the category name
                    // appended.
                    sendUmeng(EventNames.bbsRouteEvent, EventNames.boardListPageEvent, EventNames.boardListLeftEvent+popularCategory.name);

                }
            }
        });
        loadingHelper = new LoadingHelper((FrameLayout) findViewById(R.id.rootView), getLayoutInflater());
        // Shows loading and starts the chain with request 20; everything else is driven from
        // uiCallback.
        loadingHelper.showLoading();
        GroupSender.getMyBoardList(this, true, uiCallback);
    }

    /**
     * Title and divider start hidden until a category with a non-empty name is shown.
     */
    private void initGroupLayout() {
        gv_groups = (NoScrollGridView) findViewById(R.id.gv_groups);
        tv_group_title_name = (ColorTextView) findViewById(R.id.tv_group_title_name);
        iv_line = (ColorView) findViewById(R.id.iv_line);
        iv_line.setVisibility(View.INVISIBLE);
        tv_group_title_name.setVisibility(View.INVISIBLE);


    }


    /**
     * Each call creates a new BoardGridAdapter and a new item click listener for the given
     * category.
     */
    private void setGroupGrid(final ForumCategory viewModel) {

        // This hides the title and divider for an empty name and shows them otherwise; the text is still set below even when empty.
        if (TextUtils.isEmpty(viewModel.name)) {
            iv_line.setVisibility(View.INVISIBLE);
            tv_group_title_name.setVisibility(View.INVISIBLE);
        } else {
            iv_line.setVisibility(View.VISIBLE);
            tv_group_title_name.setVisibility(View.VISIBLE);
        }

        tv_group_title_name.setText(viewModel.name);
        final BoardGridAdapter adapter = new BoardGridAdapter(mInflater);
        gv_groups.setAdapter(adapter);


        adapter.setData(viewModel.subForums);
        // Copies the grid's current measured height into its layout params. The cast requires the
        // grid's parent to be a LinearLayout.
        int height = gv_groups.getMeasuredHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_groups.getLayoutParams();
        lp.height = height;
        gv_groups.setLayoutParams(lp);

        gv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel != null && viewModel.subForums.get(position) != null) {
                    // userPassword equal to 1 marks a protected forum; it opens the password
                    // dialog instead of going straight to the detail screen.
                    if (viewModel.subForums.get(position).userPassword == 1) {
                        openPasswordDialog(viewModel.subForums.get(position));
                    } else {

                        // Index 0, the user's own category, sends a different analytics event from
                        // every other category.
                        if (default_tab == 0){
                            sendUmeng(EventNames.bbsRouteEvent, EventNames.boardListPageEvent, EventNames.boardListMyboardEvent);
                        }else {
                            sendUmeng(EventNames.bbsRouteEvent, EventNames.boardListPageEvent, EventNames.boardListRightEvent);
                        }

                        GroupBoardDetailActivity.startActivity(BoadListActivity.this, viewModel.subForums.get(position).forumId, viewModel.subForums.get(position).title, false);
                    }
                }
            }
        });
    }

    public void mybordCover() {
    }

    /**
     * The entered text is written into the Forum's reserved field, so it stays on that list item,
     * and it is passed to the detail screen along with forumId and title.
     */
    public void openPasswordDialog(final Forum nextModel) {
        InputPasswordDialog dialog = new InputPasswordDialog(BoadListActivity.this);
        dialog.setOkClickListener(new InputPasswordDialog.OkClickListener() {

            @Override
            public void OnOkClick(String str) {
                nextModel.reserved = str;
                GroupBoardDetailActivity.startActivity(BoadListActivity.this, nextModel.forumId, nextModel.title, nextModel.reserved, false);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.release();
        }


        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);

    }
}
