/*
 * Base screen for a one-to-one message thread with the user whose puid arrives in the intent.
 * initList must run after a layout containing list_chat is set; it wires the list, adapter and
 * copy popup, then requests the first page. Every reply goes to detailCallback, where code 800
 * rebuilds the list from a fresh page, 801 puts an older page on top, and 1000011 appends the
 * user's own sent message. messages is the one row list shared with the adapter, and lastMsgId is
 * the paging cursor that loadMessages sends with each request.
 */
package com.welrozo.football.account.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.core.util.DateFormatUtil;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.ui.view.xlistview.PullDownTurnPageXListView;
import com.welrozo.bbs.core.common.ui.view.xlistview.PullRefreshListener;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.TalkMessageAdapter;
import com.welrozo.football.account.api.MessageApi;
import com.welrozo.football.account.model.ChatMessage;
import com.welrozo.football.account.model.ChatMessageInfo;
import com.welrozo.football.account.model.ChatMessageList;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.NetworkUtil2;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.LinkedList;

public class TalkBaseActivity extends SocketRoomActivity implements BaseActivity.FlingListener {


	/**
	 * Display-order rows: chat messages of type 0 (own) or 1 (other) mixed with time-label rows of
	 * type 2; the adapter is handed this same list after each change.
	 */
	LinkedList<ChatMessage> messages = new LinkedList<ChatMessage>();
	TalkMessageAdapter adapter;

	PullDownTurnPageXListView listView;

	PopupWindow copyPop;


	/**
	 * Id of the first message in the most recently received page, set by appendMessages and
	 * prependMessages.
	 */
	String lastMsgId;
	String pendingMsgId;
	boolean initialLoaded;
	String puid;
	String nickname;
	TextView titleText;


	/**
	 * A null result is dropped before the switch, so no branch and no stopListLoading run for it.
	 */
	protected ResponseListener detailCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int reqCode, Object o) {
			super.onSuccess(reqCode, o);
			if (o==null) {
				return;
			}
			switch (reqCode) {
				// first page of the conversation
				case 800:
					AppLogger.error("Talk", "REQ_METHOD_GET_TALK_DETAIL");
					listView.setPullRefreshEnable(true);
					if (o instanceof ChatMessageList) {
						ChatMessageList list = (ChatMessageList) o;
						messages.clear();
						appendMessages(list);
						// Paging stays enabled only when hasNextPage is exactly "1"; null or any
						// other value turns pull-down off.
						if (list.hasNextPage==null || !list.hasNextPage.equals("1")) {
							listView.setPullRefreshEnable(false);
						}
						initialLoaded = true;
						listView.setSelection(messages.size()-1);
                        listView.setSelection(messages.size()+999999999);
						if (list.isBan==1) {
							ToastUtil.show(TalkBaseActivity.this, "该用户已被封禁");
						}
					}
					stopListLoading();
					break;
				// older messages
				case 801:
					AppLogger.error("Talk", "REQ_METHOD_GET_TALK_DETAIL_MORE");
					if (o instanceof ChatMessageList) {
						ChatMessageList list = (ChatMessageList) o;
						prependMessages(list);
						if (list.hasNextPage==null || !list.hasNextPage.equals("1")) {
							listView.setPullRefreshEnable(false);
						}
					}
					stopListLoading();
					break;
				// own message published
				case 1000011:
					if (o instanceof ChatMessageInfo) {
						// The first row of an empty thread also has to switch the empty tips view
						// to the list.
						if (messages.size()==0) {
							showList();
						}
						ChatMessageInfo info = (ChatMessageInfo) o;
						ChatMessage message = new ChatMessage();
						// 0: own message, 1: other's message, 2: time label
						message.type = 0;
						message.content = info.content;
						message.time = info.time;
						message.msgId = info.msgId;
						message.header = PrefsUtil.getString("headsmall","");
						// A label precedes the message when the list is empty or the gap from the
						// last row exceeds 60 s; last row at 10:00:00 and message at 10:01:05
						// gives 65000 ms > 60000, so a label is added.
						if (messages.size()==0 || message.time - messages.get(messages.size()-1).time>60*1000) {
							ChatMessage timeLabel = new ChatMessage();
							timeLabel.type = 2;
							timeLabel.content = DateFormatUtil.formatDefault(message.time);

							timeLabel.time = message.time;
							messages.add(timeLabel);
						}
						messages.add(message);
						adapter.setMessages(messages);
						adapter.notifyDataSetChanged();
						listView.setSelection(messages.size()-1);
                        listView.setSelection(messages.size()+999999999);
						pendingMsgId = null;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		// puid is sent with lastMsgId by both requests in loadMessages.
		puid = getIntent().getStringExtra("puid");
		nickname = getIntent().getStringExtra("nickname");
	}

	/**
	 * isSystem is only passed to the adapter; the method ends by requesting the first page through
	 * loadMessages(true).
	 */
	protected void initList(boolean isSystem) {
		listView = (PullDownTurnPageXListView)findViewById(R.id.list_chat);
		listView.setPullLoadEnable(false);
		initEmptyView();
		adapter = new TalkMessageAdapter(TalkBaseActivity.this, isSystem);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new RefreshListener());
		listView.setPullLoadEnable(false);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// List positions count header rows, so they are subtracted; a long press on a
				// header gives a negative pos and shows no popup.
				int pos = position - listView.getHeaderViewsCount();
				if (pos>=0) {
					view.setTag(pos);
					// The pressed row view is cast straight to TextView, so the adapter's row
					// views must be TextViews.
					String content = ((TextView)view).getText().toString();
					showCopyPopup(view,content);
				}
				return false;
			}
		});
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_right);
		loadMessages(true);


	}
	private void initEmptyView() {
		View view = findViewById(R.id.empty_tips);
		listView.setEmptyView(view);
	}
	protected void showList() {
		listView.getEmptyView().setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	protected void showEmpty() {
		listView.getEmptyView().setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showCopyPopup(final View view, final String content) {
		// The popup is built once, on first use, and reused afterwards.
		if (copyPop == null) {
			View pop = mInflater.inflate(R.layout.popupwindow_pm_copy_layout, null);
			copyPop = new PopupWindow(pop,(int)getResources().getDimension(R.dimen.talk_copy_width),(int)getResources().getDimension(R.dimen.talk_copy_height));
			copyPop.setBackgroundDrawable(new BitmapDrawable());
			copyPop.setFocusable(false);
			copyPop.setOutsideTouchable(true);
		}

		// The listener is replaced on every show so Copy always uses the text of the row just
		// pressed.
		copyPop.getContentView().findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer)view.getTag();

				StringUtil.copyToClipboard(content, TalkBaseActivity.this,getResources().getString(R.string.review_copyyed));


				copyPop.dismiss();
			}
		});

		// centered above the pressed item
		int pos[] = new int[2];
		view.getLocationOnScreen(pos);
		// Example: row at x=100 with width 400 and popup width 200 gives left 100+(400-200)/2=200;
		// the top sits one popup height above the row.
		copyPop.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + (view.getWidth()-copyPop.getWidth())/2, pos[1]-copyPop.getHeight());
	}
	/**
	 * Adds the page to the end in its given order. time starts at 0, so the first message gets a
	 * label for any time past 60000 ms. Later labels come only when a message is over 60 s after
	 * the last label, not after the last message, and rows are typed 0 when puid equals loginPuid,
	 * else 1.
	 */
	private void appendMessages(ChatMessageList list) {
		long time = 0;
		int len = list.messages.size();
		for	(int i = 0;i<len;i++) {
			ChatMessage message = list.messages.get(i);
			if (i==0) {
				lastMsgId = message.msgId;
			}
			if (message.time-time>60*1000) {
				ChatMessage timeLabel = new ChatMessage();
				timeLabel.type = 2;
				timeLabel.content = DateFormatUtil.formatDefault(message.time);
				timeLabel.time = message.time;
				time = timeLabel.time;
				messages.add(timeLabel);
			}
			if (message.puid.equals(list.loginPuid)) {
				message.type = 0;
			} else {
				message.type = 1;
			}
			messages.add(message);
		}
		adapter.setMessages(messages);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Walks the page from last to first, inserting each row at index 0, so the page lands above
	 * the existing rows in its own order. Trace for a page at 10:00 and 10:05: 10:05 goes in;
	 * 10:00 is 5 min older, so a label with the current top row's time (10:05) goes above it; then
	 * 10:00 goes in and gets its own label, giving L10:00, M10:00, L10:05, M10:05, then the older
	 * rows.
	 */
	private void prependMessages(ChatMessageList list) {
		if (list!=null && messages.size()>=0) {

			int len = list.messages.size();
			// An empty page returns before lastMsgId or the adapter is touched.
			if (len==0) return;
			long time = list.messages.get(len-1).time;
			int previousCount =  messages.size();
			for	(int i = len-1;i>=0;i--) {
				ChatMessage message = list.messages.get(i);
				if (i==0) {
					lastMsgId = message.msgId;
				}
				if (time - message.time>60*1000) {
					ChatMessage timeLabel = new ChatMessage();
					timeLabel.type = 2;
					timeLabel.content = DateFormatUtil.formatDefault(messages.get(0).time);
					timeLabel.time = messages.get(0).time;
					time = message.time;
					messages.add(0,timeLabel);
				}
				if (message.puid.equals(list.loginPuid)) {
					message.type = 0;
				} else {
					message.type = 1;
				}
				messages.add(0,message);
				// time label on top of the oldest message
				if (i==0) {
					ChatMessage timeLabel = new ChatMessage();
					timeLabel.type = 2;
					timeLabel.content = DateFormatUtil.formatDefault(message.time);
					timeLabel.time = message.time;
					time = message.time;
					messages.add(0,timeLabel);
				}
			}
			adapter.setMessages(messages);
			// insertedCount is the number of rows just inserted. Selecting insertedCount+1 keeps the
			// previously first row in place, and the +1 matches the header offset used by the
			// long-click handler.
			final int insertedCount = messages.size()- previousCount;
			final int headerHeight = listView.getHeaderHeight();
			// The runnable runs after this method returns, so notifyDataSetChanged below has
			// already been applied when the selection is restored, offset by the header height.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelectionFromTop(insertedCount+1,headerHeight);
				}
			});
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void treatClickEvent(int vId) {
		// Only the back button is handled here; btn_right clicks fall to default.
		switch (vId) {
			case R.id.btn_back:

				if (!(this instanceof TalkActivity)) {
				}
				closePage();
				break;
			default:
				break;
		}
	}

	public void stopListLoading() {
		if (listView!=null) {
			listView.stopRefresh();
		}
	}

	/**
	 * onRefresh does nothing; onLoadMore loads the next page only when connected, and otherwise
	 * shows the network error toast and stops the list loading state.
	 */
	class RefreshListener implements PullRefreshListener {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			if (NetworkUtil2.isConnected(TalkBaseActivity.this)) {
				loadMessages(false);
			} else {
				ToastUtil.show(TalkBaseActivity.this,HuPuApp.getInstance().getString(R.string.http_error_str));
				stopListLoading();
			}
		}
	}

	/**
	 * true calls loadChatHistory and false calls sendPrivateMessage; both send puid and the
	 * current lastMsgId and reply to detailCallback.
	 */
	public void loadMessages(boolean isDetail) {
		if (isDetail) {
			MessageApi.loadChatHistory(this,puid,lastMsgId,detailCallback);
		} else {
			MessageApi.sendPrivateMessage(this,puid,lastMsgId,detailCallback);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			closePage();
		}
		return false;
	}

	/**
	 * overridePendingTransition is called right after finish so these animations replace the
	 * default exit animation.
	 */
	public void closePage() {
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		closePage();
	}
}
