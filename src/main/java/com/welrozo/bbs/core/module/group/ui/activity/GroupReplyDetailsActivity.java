/*
 * Shows one group reply as a list header, with its mini-replies in a pull-to-refresh list below
 * it, and lets the user answer or @mention people through an inherited comment box. startActivity
 * packs the reply and options into a GroupReplyDetailsViewCache. initView reads that cache and
 * builds the adapter, header and "more" footer, and initData starts the first load through
 * GroupReplyDetailsController. Each load callback calls updataData, which repaints the header and
 * the adapter from viewCache.replyReply, then resets the refresh, spinner and footer state. The
 * isFirst flag is shared by initData, onWindowFocusChanged and stopProress, and decides whether
 * the loading spinner is ever shown.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.interaction.ScrollFabController;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrozo.bbs.core.common.ui.view.TwowayGridview.TwoWayGridView;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.group.controller.BaseReplyController;
import com.welrozo.bbs.core.module.group.controller.GroupReplyDetailsController;
import com.welrozo.bbs.core.module.group.ui.adapter.GroupMiniReplyAdapter;
import com.welrozo.bbs.core.module.group.ui.cache.GroupReplyDetailsViewCache;
import com.welrozo.bbs.core.module.group.ui.uicontroller.GroupReplyAdapterController;
import com.welrozo.bbs.core.module.group.ui.viewmodel.GroupMiniReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniPositionItem;
import com.welrozo.bbs.core.module.group.ui.viewmodel.MiniReplyViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.module.user.ui.activity.UserCenterCardActivity;
import com.welrozo.framework.android.util.KeyboardUtil;

/**
 * 评论详情
 */
@SuppressLint("CutPasteId")
public class GroupReplyDetailsActivity extends GroupBaseCommentActivity {

    private ProgressWheel progressWheel;
    /**
     * Shared handler for the header icon, image tiles, mini-reply rows and the footer button, told
     * apart by view id; it also handles clicks forwarded from the quote area in updataData.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // An image tile carries an ImagesModel tag, and the picture viewer opens on that image
            // list at the tapped position with a zoom-in transition.
            if (R.id.rl_img_item_view == id) {
                Intent intent = new Intent(getApplicationContext(), GroupThreadActivity.class);
                GroupReplyAdapterController.ImagesModel gvItemModel =
                        (GroupReplyAdapterController.ImagesModel) v.getTag();
                goNextActivityWithData(PicturesViewerActivity.createViewCacheByImgs(
                        gvItemModel.imgs, gvItemModel.position), null, PicturesViewerActivity.class.getName());
                overridePendingTransition(R.anim.bbs_zoom_enter, R.anim.none);
            } else if (R.id.iv_user_icon == id) {
                UserCenterCardActivity.startActivity(GroupReplyDetailsActivity.this, viewCache.replyReply.userInfo);
            } else if (R.id.tv_second_reply == id) {
                // The tag is a MiniPositionItem whose miniPosition indexes the adapter, so the
                // card opened belongs to that mini-reply's author.
                MiniPositionItem modelItem = (MiniPositionItem) v.getTag();
                MiniReplyViewModel replyObj = adapter.getItem(modelItem.miniPosition);
                UserCenterCardActivity.startActivity(GroupReplyDetailsActivity.this, replyObj.userInfo);
            } else if (R.id.btn_showMoreMiniReply == id) {
                // The footer switches to its loading text only when the controller accepted the
                // paging request; startFooterLoading also drops the listener so repeated taps
                // cannot start a second page load.
                if (toGetNextReply()) {
                    startFooterLoading();
                }
            } else if (R.id.ll_minireply_item == id) {
                // The row position is stored under the tag key R.id.ll_minireply_item; the mention
                // is appended to the existing text, so "hi" plus user "bob" becomes "hi @bob "
                // with the cursor at index 8.
                int position = (Integer) v.getTag(R.id.ll_minireply_item);
                final MiniReplyViewModel mMiniReplyViewModel = adapter.getItem(position);
                if (mMiniReplyViewModel != null) {
                    String commentStr =
                            et_comment.getText().toString() + " @" + mMiniReplyViewModel.userInfo.username + " ";
                    et_comment.setText(commentStr);
                    et_comment.setSelection(commentStr.length());
                    showCommentLayout();
                }
            }
        }

    };

    private XListView listView;

    private RoundedImageView iv_user_icon;

    private TextView tv_user_name;

    private TextView tv_time;

    private TextView tv_lights;

    private GroupMiniReplyAdapter adapter;

    private LinearLayout ll_quote;

    /**
     * True until the first load has finished or was never started; while it is true, the first
     * window focus shows the spinner.
     */
    private boolean isFirst = true;

    private Button btn_showMoreMiniReply;

    private GroupReplyDetailsViewCache viewCache;

    private GroupReplyDetailsController controller;

    private ScrollFabController scrollAnimationHelper;
    private View headView;
    private View ll_buttons2;
    private View line_replys;
    private ImageButton btn_more;
    /**
     * Created lazily by the first tap on btn_more, then reused and only toggled.
     */
    private PopupWindow mPopupWindow;

    private RelativeLayout ll_buttons;
    private ImageButton btn_newcomment;
    private ImageButton btn_bottom_back;
    private ImageButton btn_quote;

    private View ll_comment_layout;

    private ImageButton btn_share;
    private ImageButton btn_comment;
    private Button btn_push;

    /**
     * 启动本activity
     *
     * @param fromActivity
     * @param replyObj
     * @param aiteUserName 是否要@谁谁谁
     * @param showKeyboard 是否要显示键盘
     * @param lzId
     */
    public static void startActivity(BaseTitleActivity fromActivity, ReplyViewModel replyObj,
                                     String aiteUserName, boolean showKeyboard, int lzId) {
        // Everything the screen needs travels in the view cache rather than as intent extras; the
        // reply's groupThreadId becomes threadId.
        GroupReplyDetailsViewCache viewCache = new GroupReplyDetailsViewCache();
        viewCache.threadId = replyObj.groupThreadId;
        viewCache.lzId = lzId;
        viewCache.replyReply = replyObj;
        viewCache.aiteUserName = aiteUserName;
        viewCache.isComment = showKeyboard; //showKeyboard==true才显示ll_comment_layout

        fromActivity.goNextActivityWithData(viewCache, null, GroupReplyDetailsActivity.class.getName());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewCache = (GroupReplyDetailsViewCache) super.viewCache;
        controller = new GroupReplyDetailsController();
        setContentView(mInflater.inflate(R.layout.activity_group_reply_details_layout, null));
        progressWheel = (ProgressWheel) findViewById(R.id.progress);
        titleView = findViewById(R.id.ll_common_titlebar);
        btn_back = (ImageButton) titleView.findViewById(R.id.btn_back);
        txt_title = (TextView) titleView.findViewById(R.id.txt_title);
        // A positive floor gives a title such as "3楼" for floor 3; a floor of zero or less falls
        // back to "评论".
        if (viewCache.replyReply.floor > 0) {
            setTitleText(viewCache.replyReply.floor + "楼");
        } else {
            setTitleText("评论");
        }

        ll_comment_layout = findViewById(R.id.ll_comment_layout);

        listView = (XListView) findViewById(R.id.listView);
        // Pull-up loading is off because paging goes through the footer button; pull-down refresh
        // reloads from the start in onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        // Builds the adapter, header and footer only once; the adapter must exist before
        // initHeadView, because initHeadView calls updataData, which passes the mini-reply list to
        // the adapter.
        if (adapter == null) {
            adapter = new GroupMiniReplyAdapter(mInflater, false, viewCache.lzId, click);
            initHeadView();
            View footerView = mInflater.inflate(R.layout.layout_minireply_list_footer, null);
            btn_showMoreMiniReply = (Button) footerView.findViewById(R.id.btn_showMoreMiniReply);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
        }

        super.initView(savedInstanceState);
    }

    private void stopFooterLoading() {
        // hasMore comes from the view cache after a load: with more pages the button is shown and
        // clickable again, otherwise it is hidden and has no listener.
        if (viewCache.hasMore) {
            btn_showMoreMiniReply.setVisibility(View.VISIBLE);
            btn_showMoreMiniReply.setOnClickListener(click);
            btn_showMoreMiniReply.setText("查看更多评论");
        } else {
            btn_showMoreMiniReply.setVisibility(View.GONE);
            btn_showMoreMiniReply.setOnClickListener(null);
        }
    }

    private void startFooterLoading() {
        btn_showMoreMiniReply.setText("正在加载...");
        btn_showMoreMiniReply.setOnClickListener(null);
    }

    private void startProgress() {
        this.progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
    }

    /**
     * Clearing isFirst here means that if a load finishes before the window first gains focus, the
     * spinner is never shown; it is hidden only when it is actually spinning.
     */
    private void stopProress() {
        isFirst = false;
        if (progressWheel.isSpinning()) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This reads the viewCache field assigned in initView; an aiteUserName of "amy" pre-fills
        // "@amy " and puts the cursor at index 5.
        if (!TextUtils.isEmpty(viewCache.aiteUserName)) {
            String userName = "@" + viewCache.aiteUserName + " ";
            et_comment.setText(userName);
            et_comment.setSelection(userName.length());
        }

        // isComment carries startActivity's showKeyboard flag, so this decides whether the soft
        // keyboard opens on arrival.
        if (viewCache.isComment) {
            showCommentLayout();
        } else {
            hideCommentLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The spinner starts only on the first window focus, while the initial request is still
        // pending. Later focus changes do not restart it.
        if (isFirst) {
            startProgress();
            isFirst = false;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupReplyDetailsActivity.this.finish();
            }
        });

        if (btn_newcomment != null) {
            btn_newcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentLayout();
                }
            });
        }

        if (btn_bottom_back != null) {
            btn_bottom_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The first tap creates the popup at the size of the header button row; showAsDropDown
        // with a y offset of minus the row height draws it over the row rather than below it, and
        // later taps toggle it.
        if (btn_more != null) {
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        } else {
                            mPopupWindow.showAsDropDown(ll_buttons2, 0, -ll_buttons2.getHeight());
                        }
                    } else {
                        getPopupWindowIntsance(ll_buttons2);
                        mPopupWindow.showAsDropDown(ll_buttons2, 0, -ll_buttons2.getHeight());
                    }
                }
            });
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        //refresh
        listView.setXListViewListener(new HPXListViewListener() {

            @Override
            public void onRefresh() {
                // The callbacks in toInitReply are what normally stop the refresh header, so when
                // no request is started it is stopped here instead.
                if (!toInitReply()) {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

            }

        });
    }



    /**
     * 获取popupwindow实例
     */
    private void getPopupWindowIntsance(View v) {
        if (mPopupWindow == null) {
            initPopupWindows(v);
        }
    }

    /**
     * 创建 弹出框
     */
    private void initPopupWindows(View v) {
        // The popup takes its width and height from the anchor view v, so the anchor must already
        // be laid out, or the popup is sized zero.
        View contentView = mInflater.inflate(R.layout.popupwindow_group_reply_item_layout, null);
        btn_share = (ImageButton) contentView.findViewById(R.id.btn_share);
        btn_comment = (ImageButton) contentView.findViewById(R.id.btn_comment);
        btn_quote = (ImageButton) contentView.findViewById(R.id.btn_quote);
        // The quote button is hidden, and the comment button's left margin is set to 0.
        btn_quote.setVisibility(View.GONE);
        btn_share.setOnClickListener(popButtonClick);
        btn_comment.setOnClickListener(popButtonClick);
        btn_quote.setOnClickListener(popButtonClick);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_comment.getLayoutParams();
        layoutParams.leftMargin = 0;
        btn_comment.setLayoutParams(layoutParams);

        mPopupWindow = new PopupWindow(contentView, v.getWidth(), v.getHeight());

        mPopupWindow.setAnimationStyle(R.style.anim_popup_reply_buttons);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());


        // The popup neither takes focus nor closes on outside touches, so it stays open until
        // btn_more is tapped again or the activity is destroyed.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);


        int width = mPopupWindow.getWidth();
        int height = mPopupWindow.getHeight();

    }


    private View.OnClickListener popButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The share button has no action; comment opens the keyboard, and quote replaces the
            // input hint instead of inserting text.
            if (id == R.id.btn_share) {

            } else if (id == R.id.btn_comment) {
                showCommentLayout();
            } else if (id == R.id.btn_quote) {
                // For floor 3 and user "bob" the hint reads "引用  3楼  bob  的评论"; without a positive
                // floor the floor part is left out.
                StringBuffer buffer = new StringBuffer();
                buffer.append("引用  ");
                if (viewCache.replyReply.floor > 0) {
                    buffer.append(viewCache.replyReply.floor);
                    buffer.append("楼  ");
                }
                buffer.append(viewCache.replyReply.userInfo.username).append("  的评论");
                String commentStr = buffer.toString();
                et_comment.setHint(commentStr);
                showCommentLayout();
            }
        }
    };

    @SuppressLint("CutPasteId")
    private void initHeadView() {
        // The header shows the reply itself, and ll_buttons2 in it is later the anchor and size
        // source for the popup.
        headView = mInflater.inflate(R.layout.item_group_reply_details_head_layout, null);
        iv_user_icon = (RoundedImageView) headView.findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_lights = (TextView) headView.findViewById(R.id.tv_lights);
        ll_quote = (LinearLayout) headView.findViewById(R.id.ll_quote);
        line_replys = headView.findViewById(R.id.line_replys);
        btn_more = (ImageButton) headView.findViewById(R.id.btn_more);
        ll_buttons2 = headView.findViewById(R.id.ll_buttons);

        listView.addHeaderView(headView);
        updataData();
    }

    /**
     * Runs once when the header is built and again after every successful load, always redrawing
     * from viewCache.replyReply.
     */
    private void updataData() {
        ReplyViewModel replyReply = viewCache.replyReply;

        BbsCore.imageLoader.loadHeadIcon(replyReply.icon, iv_user_icon);
        iv_user_icon.setOnClickListener(click);
        tv_user_name.setText(replyReply.userInfo.username);
        tv_time.setText(replyReply.formatTime);
        tv_lights.setText(replyReply.lights + "");
        // The quote area is cleared before it is rebuilt, so repeated refreshes do not stack
        // duplicate quote views.
        ll_quote.removeAllViews();
        // Clicks inside the quote area, such as image tiles, are forwarded to the shared click
        // handler, which opens the picture viewer.
        new GroupReplyAdapterController().addView(this, replyReply, ll_quote, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        });

        GroupMiniReplyViewModel replys = replyReply.miniReplyList;
        // The adapter is given new data only when the list is non-empty, and the divider line
        // above the mini-replies is shown only in that case.
        if (replys.list.size() > 0) {
            adapter.setData(replys.list);
            line_replys.setVisibility(View.VISIBLE);
        } else {
            line_replys.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // Loads only when the cache is not yet initialised; if the request is not started, or no
        // load is needed, isFirst is cleared so onWindowFocusChanged shows no spinner.
        if (!viewCache.isInit) {
            if (!toInitReply()) {
                isFirst = false;
            }
        } else {
            isFirst = false;
        }
    }

    @Override
    protected TwoWayGridView initTwoWayGridView() {
        return twoWayGridView;
    }

    @Override
    protected View initImgsTab() {
        return rl_pics;
    }

    /**
     * Returns the controller's boolean, which callers treat as "request started"; success and
     * failure both stop the refresh header and spinner and reset the footer, so no indicator is
     * left running.
     */
    private boolean toInitReply() {
        return GroupReplyDetailsController.initReplys(this, viewCache, new UiCallback() {
            @Override
            public void onSuccess(int statusCode) {
                super.onSuccess(statusCode);
                updataData();
                listView.stopRefresh();
                stopProress();
                stopFooterLoading();
            }

            @Override
            public void onFailure(int statusCode, Object content, Throwable error) {
                super.onFailure(statusCode, content, error);
                showToast(msg, Toast.LENGTH_SHORT);
                listView.stopRefresh();
                stopProress();
                stopFooterLoading();
            }
        });
    }

    /**
     * Paging touches only the footer button, not the pull-refresh header or the spinner.
     */
    private boolean toGetNextReply() {
        return GroupReplyDetailsController.nextReplys(this, viewCache, new UiCallback() {
            @Override
            public void onSuccess(int statusCode) {
                super.onSuccess(statusCode);
                updataData();
                stopFooterLoading();
            }

            @Override
            public void onFailure(int statusCode, Object content, Throwable error) {
                super.onFailure(statusCode, content, error);
                showToast(msg, Toast.LENGTH_SHORT);
                stopFooterLoading();
            }
        });
    }

    /**
     * Only the soft keyboard for et_comment is shown; ll_comment_layout's visibility is not
     * changed here.
     */
    @Override
    protected void showCommentLayout() {
        KeyboardUtil.showSoftInput(et_comment, getApplicationContext());
    }

    @Override
    protected void hideCommentLayout() {
        KeyboardUtil.hideSoftInput(et_comment, getApplicationContext());
    }

    /**
     * Returns the comment bar found in initView, so initView must run first.
     */
    @Override
    protected LinearLayout initCommentLayout() {
        return (LinearLayout) ll_comment_layout;
    }

    @Override
    protected BaseReplyController initController() {
        return new BaseReplyController();
    }

    @Override
    protected boolean isInteruptedBackPressed() {
        return false;
    }

    /**
     * After a posted reply the list is put into the refreshing state.
     */
    @Override
    protected void onReplySuccess() {
        super.onReplySuccess();
        listView.setRefreshing(true);
    }

    /**
     * Releases the adapter and drops the shared click listener.
     */
    @Override
    public void clearCache() {
        super.clearCache();
        adapter.destory();
        click = null;
    }

    @Override
    protected void onPostCommentButtonClicked() {
        super.onPostCommentButtonClicked();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown so it does not remain shown on the window of a
        // destroyed activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
