/*
 * Shows a match chat room as a newest-first list of messages that it requests through the host
 * activity's ResultCallback. Requests go out from refreshData, loadFirstPage, loadOlder and the
 * list's pull gestures; responses come back through updateMessages, which replaces, prepends or
 * appends the messages list depending on pidOld and direc, then hands the list to the adapter.
 * nextOffset carries the paging position from one response to the next loadOlder call. lastTab
 * lets onPageChanged drop messages that came from a different tab.
 */
package com.welrozo.football.match.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.core.util.AppLogger;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.match.adapter.ChatAdapter;
import com.welrozo.football.match.entity.ChatMessage;
import com.welrozo.football.match.entity.ChatResp;
import com.welrozo.framework.android.ui.view.xlistview.HPXListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;
import com.welrozo.framework.android.util.NetworkUtil2;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.LinkedList;

/**
 * Description: 猛侃fragment
 */
public class ChatFragment extends BaseWebFragment {
	private int total;

	/**
	 * The newest message sits at index 0: newer pages and local posts are inserted at the front,
	 * and older pages are appended at the end. The list becomes null when a replacing response
	 * carries no chatList.
	 */
	LinkedList<ChatMessage> messages;

	Handler handler = new Handler();

	/**
	 * Offset sent by loadOlder. It is resp.pid minus the number of messages received, so pid 120
	 * with 20 messages gives 100.
	 */
	private int nextOffset;

	/**
	 * Tab that produced the last response. It is -1 until the first response, so the first tab
	 * change always clears the list.
	 */
	private int lastTab = -1;

	private HPXListView listView;

	SocketRoomActivity.ResultCallback loader;

	ChatAdapter adapter;

	int pageIndex;

	private String matchId;

	private String leagueTag;

	private int roomId;

	View hintLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messages = new LinkedList<ChatMessage>();
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The inherited activity reference is cast here, so the host activity must implement
		// ResultCallback or attaching throws ClassCastException.
		loader = (SocketRoomActivity.ResultCallback) activity;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	/**
	 * League tag and room of the live room that hosts this chat.
	 */
	public void setLeagueTag(String leagueTag) {
		this.leagueTag = leagueTag;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		listView = (HPXListView) view.findViewById(R.id.list_chat);
		hintLayout = view.findViewById(R.id.hint_layout);
		// The adapter outlives view recreation, so only the first view creation starts an
		// automatic load with the refresh header shown.
		if (adapter == null) {
			adapter = new ChatAdapter(activity, matchId);
			refreshData(false);
		}

		listView.setAdapter(adapter);
		if (adapter == null || adapter.getCount() == 0) {
			hintLayout.setVisibility(View.VISIBLE);
		} else {
			hintLayout.setVisibility(View.GONE);
		}
		listView.setXListViewListener(new RefreshListener());
		listView.setPullLoadEnable(false);
		return view;
	}

	public void updateMessages(final ChatResp resp, int fromTab) {
		lastTab = fromTab;
		// pidOld 0 marks a full reload, so the response list replaces the current one. With pid
		// 120 and 20 messages, total becomes 120 and nextOffset 100; with direc "next", loading
		// more is enabled because 100 >= 2.
		if (resp.pidOld == 0) {// 从头开始拉数据
			messages = resp.chatList;
			/** 当前最新的PID */
			total = resp.pid;
			if (messages != null)
				nextOffset = resp.pid - messages.size();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (messages != null && "next".equals(resp.direc) && nextOffset >= 2) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			});

		} else if (resp.direc.equals("next")) {
			total = resp.pid;
			if (messages != null) {
				if (resp.chatList != null)
					messages.addAll(0, resp.chatList);
			} else {
				messages = resp.chatList;
			}
		} else {
			if (messages != null) {
				if (resp.chatList != null) {
					nextOffset = resp.pid - resp.chatList.size();
					messages.addAll(resp.chatList);
				}
			} else {
				messages = resp.chatList;
			}
			if (nextOffset < 2) {// 没有数据更多了
				listView.setPullLoadEnable(false);
			}
		}
		// Both branches hand the list to the adapter, even a null one, so the adapter always
		// mirrors messages; only the hint visibility differs.
		if (messages == null || messages.size() == 0) {
			hintLayout.setVisibility(View.VISIBLE);
			adapter.setMessages(messages);
		} else {
			hintLayout.setVisibility(View.GONE);
			adapter.setMessages(messages);
		}

		pageIndex = 0;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void refreshAdapter(ChatResp resp) {
		adapter.setMessages(messages);
	}

	/**
	 * Inserts the user's own message at the front without waiting for a response. myType 0 stores
	 * msg as text; any other value stores msg as emoji and puts a fixed label in content.
	 */
	public void addLocalMessage(int myType, String myHeaderIcon, String msg) {
		final ChatMessage message = new ChatMessage();
		message.headerIcon = myHeaderIcon;
		if (myType == 0) {
			message.content = msg;
		} else {
			message.emoji = msg;
			message.content = "表情";
		}
		// 自己加的message，模拟vip表示
		message.vip = PrefsUtil.getBoolean("vip",false)? 1 : 0;
		if (messages == null) {
			messages = new LinkedList<ChatMessage>();
		}
		if (messages != null) {
			AppLogger.debugDefault("old add=");
			messages.add(0, message);
			adapter.setMessages(messages);
		}
		if (hintLayout != null) {
			hintLayout.setVisibility(View.GONE);
		}
	}

	/***
	 * 清空当前列表的数据
	 */
	public void clearMessages() {
		if (messages != null) {
			messages.clear();
		}
		if (adapter != null) {
			adapter.setMessages(messages);
		}
	}

	/**
	 * 加载页面第一页数据
	 */
	public void loadFirstPage() {
		if (messages == null) {
			listView.setPullLoadEnable(false);
		}
		// Sends the same request as refreshData: offset 0, direction "next", 20 messages.
		loader.onResult(0, "next", 20);
	}

	public void refreshData(boolean isRealRefresh) {
		if (messages == null) {
			listView.setPullLoadEnable(false);
		}
		// A pull-to-refresh already shows its header, so startRefresh runs only for refreshes
		// started from code.
		if (!isRealRefresh) {
			listView.startRefresh();
		}
		loader.onResult(0, "next", 20);
	}

	public void loadOlder() {
		// Requests 20 messages before nextOffset; the reply is appended by the last branch of
		// updateMessages.
		loader.onResult(nextOffset, "prev", 20);
	}

	class RefreshListener implements HPXListViewListener {
		@Override
		public void onRefresh() {
			// Without a network no request is sent; a toast is shown and the refresh or load-more
			// header is closed right away.
			if (NetworkUtil2.isAvailable(activity)) {
				refreshData(true);
			} else {
				ToastUtil.showToast(activity, HuPuApp.getInstance().getString(R.string.http_error_str));
				stopRefreshing();
			}
		}

		@Override
		public void onLoadMore() {
			if (NetworkUtil2.isAvailable(activity)) {
				loadOlder();
			} else {
				ToastUtil.showToast(activity, HuPuApp.getInstance().getString(R.string.http_error_str));
				stopRefreshing();
			}
		}
	}

	public void stopRefreshing() {
		// Does nothing when the view is gone or the fragment is detached. The stop calls are
		// posted to the UI thread, so this method can be called from any thread.
		if (listView != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			});
		}
	}

	public void onPlaceholder(String content) {
	}

	/**
	 * Reloads the first page for the selected tab. If the current messages came from another tab,
	 * they are cleared so they are not shown while the new page loads.
	 */
	public void onPageChanged(int position) {
		if(loader!=null)
			this.refreshData(false);
		if (lastTab != position) {
			clearMessages();
		}
	}
}
