/*
 * Shows a paged list of reply messages and routes taps on them to reply, news-detail or atlas
 * screens. onCreate wires the views and calls loadData(true). The shared responseListener then
 * builds the adapter for action 595, or appends a further page for action 597. Later pages are
 * requested through PullRefreshListener.onLoadMore, using the data field's lastId and
 * lastCreateTime as the cursor. The footer first shows a "load earlier" entry; pull-to-load stays
 * blocked until that entry is tapped or the first response unblocks it.
 */
package com.welrozo.football.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.widget.PinnedHeaderXListView;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.adapter.ReplyAdapter;
import com.welrozo.football.detail.model.ReplyListResponse;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;

/**
 * Also acts as the list's scroll listener and handles fling gestures, where a right fling closes
 * the screen like the back button.
 */
@Deprecated
public class MsgListActivity extends SocketRoomActivity implements AbsListView.OnScrollListener,
		BaseActivity.FlingListener {
	private LayoutInflater inflater;
	/**
	 * Copied from the launching intent's "tag" extra; loadData reads that extra from the intent
	 * again rather than using this field.
	 */
	String tag;

	HPLoadingLayout loadingLayout;

	private PinnedHeaderXListView listView;


	private ReplyAdapter adapter;

	private Intent intent;

	private RelativeLayout noCommentLayout;
	private TextView titleText;
	private TextView alertText;
	private int requestType = 184;
	/**
	 * First-page response; later pages are appended into its replies list, and its lastId and
	 * lastCreateTime are moved forward to act as the paging cursor.
	 */
	private ReplyListResponse data;
	/**
	 * Id of the highlighted reply; while it is nonzero, the first scroll state change resets it to
	 * 0 and clears the adapter's highlight.
	 */
	private long lastId;
	private boolean scrolled = false;

	/**
	 * 首次进入标识
	 */
	private boolean initialLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.layout_msg_list);
		this.intent = getIntent();
		this.tag = intent.getStringExtra("tag");

		loadingLayout = (HPLoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.showLoading();

		noCommentLayout = (RelativeLayout) findViewById(R.id.no_comment);
		this.alertText = (TextView) findViewById(R.id.no_comment_alert_text);
		this.titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText(getString(R.string.news_message_title));
		// The hint comes from preferences under "news_message_tips" and falls back to the bundled
		// string.
		alertText.setText(PrefsUtil.getString("news_message_tips",
				getString(R.string.news_message_tips)));

		listView = (PinnedHeaderXListView) findViewById(R.id.list_player);
		// 不允许下拉刷新
		listView.setPullRefreshEnable(false);
		// Load-more is enabled, but the first-time flag blocks the pull until the footer's "load
		// earlier" entry is tapped or the first response lifts the block.
		listView.setPullLoadEnable(true, false);
		listView.setFirstTimeDisablePull(true);

		listView.setXListViewListener(new PullRefreshListener());
		listView.setOnScrollListener(this);

		this.setOnClickListener(R.id.btn_back);
		// The footer's "load earlier" entry is routed into treatClickEvent(int).
		this.setOnClickListener(R.id.xlistview_footer_load_earlier_info,
				listView.footerView);

		loadData(true);
	}

	/**
	 * 设置未展开的footer状态
	 */
	public void setFooterState(boolean isFirstTime) {
		// true gives the collapsed footer, where only the "load earlier" entry is visible; false
		// shows the progress bar, hides the entry and ends any load-more in progress.
		if (isFirstTime) {
			listView.footerView.findViewById(R.id.xlistview_footer_text)
					.setVisibility(View.GONE);
			listView.footerView.findViewById(R.id.xlistview_footer_progressbar)
					.setVisibility(View.GONE);
			listView.footerView.findViewById(R.id.xlistview_footer_load_earlier_info)
					.setVisibility(View.VISIBLE);
		} else {
			listView.footerView.findViewById(R.id.xlistview_footer_text)
					.setVisibility(View.GONE);
			listView.footerView.findViewById(R.id.xlistview_footer_progressbar)
					.setVisibility(View.VISIBLE);
			listView.footerView.findViewById(R.id.xlistview_footer_load_earlier_info)
					.setVisibility(View.GONE);
			listView.stopLoadMore();
		}
	}

	class PullRefreshListener implements PinnedHeaderXListView.XListViewListener {
		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// 没加载完才加载更多
			if (data == null || data.lastPage) {
				listView.stopLoadMore();
			} else {
				requestType = 597;
				loadData(false);
			}
		}
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		closeActivity();
	}

	/**
	 * overridePendingTransition is called straight after finish so that the custom exit animation
	 * replaces the default one.
	 */
	private void closeActivity() {
		this.finish();

		overridePendingTransition(R.anim.in_form_center,
				R.anim.ft_push_right_out);
	}

	@Override
	public void treatClickEvent(int resId) {
		super.treatClickEvent(resId);
		switch (resId) {
		case R.id.xlistview_footer_load_earlier_info:
			// Tapping "load earlier" lifts the first-time pull block, marks the initial load as
			// done and switches the footer to its loading look.
			if (listView != null) {
				listView.setFirstTimeDisablePull(false);
			}
			initialLoad = false;
			setFooterState(false);
			break;
		case R.id.btn_back:
			closeActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void treatClickEvent(View view) {

		switch (view.getId()) {

		case R.id.reply_item_parent: {
			// The view's tag must be a String of at least ten comma-separated fields: 1 nid, 2
			// tag, 3 title, 4 time, 5 ncid, 6 origin, 7 a "true" flag, 8 a count, 9 a mode. These
			// fill the extras for the reply screen.
			String tag = null;
			if (view.getTag() instanceof String) {
				tag = view.getTag().toString();
			}
			String tagInfo[] = tag.split(",");
			Intent intent = new Intent(MsgListActivity.this,
					ReplyListActivity_h5.class);
			intent.putExtra("nid", Long.parseLong(tagInfo[1]));
			intent.putExtra("title", tagInfo[3]);
			intent.putExtra("time", tagInfo[4]);
			intent.putExtra("newsInfoNcid", Long.parseLong(tagInfo[5]));
			intent.putExtra("origin", tagInfo[6]);
			intent.putExtra("tag", tagInfo[2]);

			// Mode 2 opens the screen unless field 7 is "true", and mode 1 opens it unless field 8
			// is above 0; otherwise a delete-notice toast appears. For example, fields 8 and 9 of
			// "3" and "1" give the toast. Any other mode does nothing.
			if (StringUtil.parseIntOrDefault(tagInfo[9]) == 2) {
				if ("true".equals(tagInfo[7])) {
					ToastUtil.showToast(
							this,
							PrefsUtil
									.getString(
											"message_commentdelete_tips",
											getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}

			} else if (StringUtil.parseIntOrDefault(tagInfo[9]) == 1) {
				if (StringUtil.parseIntOrDefault(tagInfo[8]) > 0) {
					ToastUtil
							.showToast(
									this,
									PrefsUtil
											.getString(
													"message_commentdelete_tips",
													getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}
			}

		}
			break;
		case R.id.review_quote_maskView: {
			// Reads the same ten-field tag and applies the same mode rules as the reply item
			// above.
			String tag = null;
			if (view.getTag() instanceof String) {
				tag = view.getTag().toString();
			}
			String tagInfo[] = tag.split(",");
			Intent intent = new Intent(MsgListActivity.this,
					ReplyListActivity_h5.class);
			intent.putExtra("nid", Long.parseLong(tagInfo[1]));
			intent.putExtra("title", tagInfo[3]);
			intent.putExtra("time", tagInfo[4]);
			intent.putExtra("newsInfoNcid", Long.parseLong(tagInfo[5]));
			intent.putExtra("origin", tagInfo[6]);
			intent.putExtra("tag", tagInfo[2]);

			if (StringUtil.parseIntOrDefault(tagInfo[9]) == 2) {
				if ("true".equals(tagInfo[7])) {
					ToastUtil
							.showToast(
									this,
									PrefsUtil
											.getString(
													"message_commentdelete_tips",
													getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}

			} else if (StringUtil.parseIntOrDefault(tagInfo[9]) == 1) {
				if (StringUtil.parseIntOrDefault(tagInfo[8]) > 0) {
					ToastUtil
							.showToast(
									this,
									PrefsUtil
											.getString(
													"message_commentdelete_tips",
													getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}

			}

		}
			break;

		case R.id.review_maskView: {
			// Reads the same ten-field tag and applies the same mode rules as the reply item
			// above.
			String tag = null;
			if (view.getTag() instanceof String) {
				tag = view.getTag().toString();
			}
			String tagInfo[] = tag.split(",");
			Intent intent = new Intent(MsgListActivity.this,
					ReplyListActivity_h5.class);
			intent.putExtra("nid", Long.parseLong(tagInfo[1]));
			intent.putExtra("title", tagInfo[3]);
			intent.putExtra("time", tagInfo[4]);
			intent.putExtra("newsInfoNcid", Long.parseLong(tagInfo[5]));
			intent.putExtra("origin", tagInfo[6]);
			intent.putExtra("tag", tagInfo[2]);
			if (StringUtil.parseIntOrDefault(tagInfo[9]) == 2) {
				if ("true".equals(tagInfo[7])) {
					ToastUtil
							.showToast(
									this,
									PrefsUtil
											.getString(
													"message_commentdelete_tips",
													getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}

			} else if (StringUtil.parseIntOrDefault(tagInfo[9]) == 1) {
				if (StringUtil.parseIntOrDefault(tagInfo[8]) > 0) {
					ToastUtil
							.showToast(
									this,
									PrefsUtil
											.getString(
													"message_commentdelete_tips",
													getString(R.string.commtent_sorry_delete)));
				} else {
					startActivity(intent);
				}

			}

		}
			break;

		case R.id.bottomFromTitleFromTextLayout: {

			String tag = null;
			if (view.getTag() instanceof String) {
				tag = view.getTag().toString();
			}
			// This tag uses a different layout: field 0 is the nid, 1 the tag and 2 a type, where
			// type 3 opens the atlas screen and any other type opens the news detail page.
			String tagInfo[] = tag.split(",");

			Intent intent;
			if (StringUtil.parseIntOrDefault(tagInfo[2]) == 3) {
				intent = new Intent(MsgListActivity.this,
						NewsAtlasActivity.class);
			} else {
				intent = new Intent(MsgListActivity.this,
						NewsDetailActivity_h5.class);
			}
			intent.putExtra("nid", Long.parseLong(tagInfo[0]));
			intent.putExtra("tag", tagInfo[1]);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	private void loadData(boolean isFirstTime) {
		// A first load sends -1 and an empty time as the cursor; later loads resume after the last
		// reply of the stored response.
		long lastId = -1;
		String lastCreateTime = "";

		// 如果不是第一次加载，取得上次返回的评论列表的最后一条评论的id
		if (!isFirstTime && data != null) {
			lastId = data.lastId;
			lastCreateTime = data.lastCreateTime;
		}

		// The "nid" extra defaults to 1 when it is absent; the fourth argument marks this request
		// as a follow-up page.
		DetailApi.sendMsgReply(this, this.intent.getStringExtra("tag"),
				this.intent.getLongExtra("nid", 1), !isFirstTime, lastId,
				lastCreateTime, responseListener);
	}

	private ResponseListener responseListener = new DefaultCallback() {

		/**
		 * 请求返回0到多条评论，首次加载时根据是否有新消息设置底部状态
		 */
		@Override
		public void onSuccess(int action, Object response) {
			super.onSuccess(action, response);

			// Action 595 replaces the whole adapter with a fresh one built from the first page.
			if (action == 595) {
				if (loadingLayout != null) {
					loadingLayout.hideLoading();
				}
				if (response != null) {
					data = (ReplyListResponse) response;
					adapter = new ReplyAdapter(MsgListActivity.this, click);
					adapter.setData(data);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// If replies is null or empty, the empty-state layout is shown and the list is
					// hidden.
					if (data.replies != null) {
						findViewById(R.id.no_comment).setVisibility(
								data.replies.size() > 0 ? View.GONE
										: View.VISIBLE);
						listView.setVisibility(data.replies.size() > 0 ? View.VISIBLE
								: View.GONE);

						// With new messages and more pages, the collapsed "load earlier" footer is
						// shown. With new messages on the last page, the plain footer is shown.
						// Without new messages, loading more is allowed only when more pages
						// exist, and then the first-time block is lifted at once.
						if (data.hasNewMsg) {
							if (data.lastPage) {
								setFooterState(false);
							} else {
								setFooterState(true);
							}
						} else {
							setFooterState(false);
							if (data.lastPage) {
								listView.setPullLoadEnable(false, false);
							} else {
								listView.setPullLoadEnable(true, false);
								listView.setFirstTimeDisablePull(false);
							}
						}
					} else {
						findViewById(R.id.no_comment).setVisibility(
								View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}

			} else if (action == 597) {
				// Action 597 is a follow-up page; it appends to data, which onLoadMore only
				// requests after data is set.
				if (response != null) {
					ReplyListResponse res = (ReplyListResponse) response;
					// An empty page ends paging: the spinner stops and pull-to-load is switched
					// off.
					if (res == null || res.replies == null
							|| res.replies.size() <= 0) {
						listView.stopLoadMore();
						listView.setPullLoadEnable(false, false);
						return;
					}
					for (int i = 0; i < res.replies.size(); i++) {
						data.replies.add(res.replies.get(i));
					}
					// The cursor is moved to this page's last reply, so the next loadData(false)
					// continues after it.
					data.lastId = res.lastId;
					data.lastCreateTime = res.lastCreateTime;
					adapter.setData(data);
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
					listView.stopLoadMore();

					// Pull-to-load stays enabled only while the server reports more pages.
					if (res.lastPage) {
						listView.setPullLoadEnable(false, false);
					} else {
						listView.setPullLoadEnable(true, false);
					}
				}
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen on key-down with the custom animation; the method returns
			// false for every key.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 按住后退键 finish
				closeActivity();
			}

		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		scrolled = true;
		// Only the first scroll state change while a highlight is set does work; the highlight is
		// then reset to id 0 and the list is redrawn.
		if (lastId != 0) {
			lastId = 0;
			adapter.setHighlightedReply(0, lastId);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
