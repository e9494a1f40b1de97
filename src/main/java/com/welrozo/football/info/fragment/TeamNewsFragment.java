/*
 * Loads a team's tagged news a page at a time through TeamInfoSender.requestTagNews and shows it
 * in a recycler list with a spinner, an empty-state text and a load-more footer. onCreateView
 * builds the adapter once and calls refresh, and requestNews sends the current page, league, team,
 * team name and cursor. Replies reach onDataReceived, then handleNewsData, which replaces or
 * appends rows and saves the next cursor; updateFooter and updateEmptyState then set the footer
 * and empty view. The fields page, cursor, isEnd and totalCount are shared across these calls, and
 * item clicks open a screen chosen by the item's recommend flag and type.
 */
package com.welrozo.football.info.fragment;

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

import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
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
import com.welrozo.football.info.sender.TeamInfoSender;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.ui.view.recyclerview.HPRecyclerView;
import com.welrozo.framework.android.ui.view.recyclerview.decoration.ItemDecorationFactory;
import com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView;
import com.welrozo.framework.android.util.PrefsUtil;

public class TeamNewsFragment extends BaseWebFragment {
	public HPRecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	LoadMoreFooterView footerView;
	/**
	 * Set by updateFooter from totalCount, and read by onLoadMore to show the end marker.
	 */
	boolean isEnd;
	/**
	 * Holds the reply's nextDataExists, not a row count; zero means the server reports no further
	 * page.
	 */
	int totalCount;
	
	/**
	 * One-based page sent with each request; loadNextPage raises it before sending and onError2
	 * lowers it again when a load-more request fails.
	 */
	int page = 1;

	TextView emptyView;


	String cnTag;
	String teamName;
	int teamId;
	int leagueId;

	DatabaseAdapter newsLoader;

	private ProgressWheel progressWheel;
	private NewsListAdapter adapter;
	private String tag;
	private SocketRoomActivity hostActivity;
	/**
	 * lastNid of the most recent reply, sent as "nid" with the next request; it starts at 0 and is
	 * never reset, even when refresh(true) resets page.
	 */
	private long cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read only while tag is still null, so the fields are set once per instance
		// rather than on every create.
		if (tag == null) {
			tag = getArguments().getString("tag");
			cnTag = getArguments().getString("cnTag");
			teamName = getArguments().getString("teamname");
			teamId = getArguments().getInt("tid");
			leagueId = getArguments().getInt("lid");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds every row each time the fragment returns to the foreground.
		adapter.notifyDataSetChanged();
	}

	public HPRecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		// activity is assumed to be a SocketRoomActivity; the cast throws otherwise.
		newsLoader = new DatabaseAdapter(activity);
		hostActivity = (SocketRoomActivity) activity;

		View view = inflater.inflate(R.layout.fragment_team_news, viewGroup, false);

		emptyView = (TextView) view.findViewById(R.id.empty);
		emptyView.setText(PrefsUtil.getString("teamnewstips", getString(R.string.team_nothing_news)));
		progressWheel = (ProgressWheel) view.findViewById(R.id.probar);

		recyclerView = (HPRecyclerView) view.findViewById(R.id.list_news);

		ItemDecorationFactory.Builder decoration = new ItemDecorationFactory.Builder(getHPActivity());
		recyclerView.addItemDecoration(decoration.build());

		footerView = recyclerView.getLoadMoreFooterView();
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// The adapter outlives the view, so a recreated view reuses loaded rows and state and
		// sends no new request.
		if (adapter == null) {
			progressWheel.startSpinning();
			adapter = new NewsListAdapter(activity, layoutManager, null, null);
			adapter.setAutoPlayEnabled(false);
			refresh(true);
		} else {
			progressWheel.stopSpinning();
			updateFooter();
		}

		recyclerView.setRvAdapter(adapter);
		adapter.setOnItemClickListener(new ItemClickHandler());
		recyclerView.setOnLoadMoreListener(new RefreshLoadMoreListener());
		recyclerView.setOnRefreshListener(new RefreshLoadMoreListener());

		// Pull-to-refresh is off, which leaves load-more as the only way the list itself triggers
		// paging.
		recyclerView.setRefreshEnabled(false);

		return view;
	}

	/**
	 * Works only after onCreateView has set a LinearLayoutManager; before that recyclerView is
	 * null.
	 */
	public int getLastVisiblePosition() {
		LinearLayoutManager layout = ((LinearLayoutManager) recyclerView
				.getLayoutManager());

		return layout.findLastVisibleItemPosition();

	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * With reset false the current page is requested again; with true paging restarts at page 1,
	 * while the cursor keeps its last value.
	 */
	public void refresh(boolean reset) {
		if (reset)
			page = 1;
		requestNews();
	}

	public void loadNextPage() {
		page++;
		requestNews();
	}

	class ItemClickHandler implements
			com.welrozo.framework.android.ui.view.recyclerview.listener.OnItemClickListener {
		@Override
		public void onItemClick(int position, Object reflectionItemModel,
				View v) {
			NewsItem item = (NewsItem) reflectionItemModel;
			handleItemClick(position, item, v);
		}

		public void handleItemClick(int position, NewsItem item, View v) {
			NewsItem newsItem = item;

			if (newsItem != null) {
				// Only writes the read mark when the state is not already 1, avoiding a repeat
				// write for read items.
				if (HuPuApp.getInstance().getNewsReadState(newsItem.nid) != 1) {
					HuPuApp.getInstance().markNewsRead(newsItem.nid);
				}

				if (newsItem.recommend) {
					String uri = newsItem.recommendUrl;
					String scheme = Uri.parse(uri).getScheme();
					// A recommended link with the app's own scheme is routed in-app by
					// SchemeHandler; any other scheme opens in CommonWebviewActivity tagged as
					// "adspread".
					if (UrlHandler.isHupuScheme(scheme)) {
						SchemeHandler
								.handleUri(hostActivity, Uri.parse(newsItem.recommendUrl));
						return;
					} else {
						Intent intent = new Intent(hostActivity,
								CommonWebviewActivity.class);
						intent.putExtra("wbUrl", newsItem.recommendUrl);
						intent.putExtra("wbTitle", newsItem.title);
						intent.putExtra("from", "adspread");
						startActivity(intent);
					}
				} else {
					// Items whose type is none of 1, 2, 3, 5, 6 or 9 do nothing when clicked,
					// apart from the read mark above.
					if (newsItem.type == 1) {
						Intent intent = new Intent(activity,
								NewsDetailActivity_h5.class);
						intent.putExtra("nid", newsItem.nid);
						intent.putExtra("reply", newsItem.replies);
						intent.putExtra("tag", tag);
						intent.putExtra("entrance", "3");
						intent.putExtra("cntag", cnTag);
						startActivity(intent);
					} else if (newsItem.type == 2) {
						Intent intent = new Intent(hostActivity,
								TopicListActivity.class);
						intent.putExtra("nid", newsItem.nid);
						intent.putExtra("tag", tag);
						intent.putExtra("cnTag", cnTag);
						intent.putExtra("entrance", "3");
						startActivity(intent);
					} else if (newsItem.type == 3) {
						Intent intent = new Intent(activity,
								NewsAtlasActivity.class);
						intent.putExtra("nid", newsItem.nid);
						intent.putExtra("reply", newsItem.replies);
						intent.putExtra("tag", tag);
						intent.putExtra("entrance", "3");
						intent.putExtra("cntag", cnTag);
						startActivity(intent);
					} else if (newsItem.type == 5) {
						// Type 5 opens only with a non-empty link, and it calls loadNotice for
						// the item first.
						if (!TextUtils.isEmpty(newsItem.link)) {
							HomeDataRefresher.loadNotice(
									(SocketRoomActivity) activity,
									newsItem.nid, new UiThreadCallback());

							Intent intent = new Intent(activity,
									WebViewActivity.class);
							intent.putExtra("url", newsItem.link);
							if (newsItem.unReplay == 1) {
								intent.putExtra("hide", true);
							}
							startActivity(intent);
						}
					} else if (newsItem.type == 6 || newsItem.type == 9) {
						if (newsItem.videoIsCopyright) {
							Intent intent = new Intent();
							intent.putExtra("url", newsItem.videoMUrl);
							intent.setClass(activity, WebViewActivity.class);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(activity,
									NewsVideoDetailActivity_h5.class);
							intent.putExtra("nid", newsItem.nid);
							intent.putExtra("reply", newsItem.replies);
							intent.putExtra("tag", newsItem.league);

							startActivity(intent);
						}
					}

				}
			}
		}
	}

	class RefreshLoadMoreListener implements
			com.welrozo.framework.android.ui.view.recyclerview.OnLoadMoreListener,
			com.welrozo.framework.android.ui.view.recyclerview.OnRefreshListener {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// A new page is requested only when the footer allows it and the list already has
			// rows. If isEnd is set, the status is then overwritten with THE_END, even right after
			// LOADING.
			if (footerView.canLoadMore()
					&& adapter.getItemCount() > 0) {
				footerView
						.setStatus(com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView.Status.LOADING);
				loadNextPage();
			}
			if (isEnd) {
				footerView
						.setStatus(com.welrozo.framework.android.ui.view.recyclerview.footer.LoadMoreFooterView.Status.THE_END);
			}
		}

	}

	private void requestNews() {
		// With an empty or null team name no request is sent, so no reply arrives either.
		if (!TextUtils.isEmpty(teamName))
			TeamInfoSender.requestTagNews((SocketRoomActivity)activity, page, leagueId, teamId, teamName,
					cursor, new UiThreadCallback());
	}

	public void handleNewsData(Object data) {
		NewsListResponse ud = (NewsListResponse) data;

		if (ud != null) {
			cursor = ud.lastNid;
		}

		// Later pages are appended, skipping a null list; page 1 replaces all rows and ends any
		// refresh indicator.
		if (page > 1) {
			if (ud.newsList != null)
				adapter.append(ud.newsList);
		} else {
			page = 1;
			adapter.setData(ud.newsList);
			recyclerView.setRefreshing(false);
		}
		totalCount = ud.nextDataExists;
		updateFooter();
	}

	/**
	 * 表尾控制
	 */
	private void updateFooter() {

		// Uses the isEnd value from the previous reply to decide whether to hide the footer, then
		// recomputes isEnd from the new totalCount.
		if (!isEnd) {
			footerView.setStatus(LoadMoreFooterView.Status.GONE);
		}
		if (totalCount == 0) {
			isEnd = true;
		} else {
			isEnd = false;
		}

		updateEmptyState();
	}

	private void updateEmptyState() {
		if (adapter.getItemCount() > 0) {
			emptyView.setVisibility(View.INVISIBLE);
			footerView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			// With no rows, load-more is switched off and this method never turns it back on.
			recyclerView.setLoadMoreEnabled(false);
			footerView.setVisibility(View.GONE);

		}
	}

	@Override
	public void onDataReceived(Object object, int what) {
		progressWheel.stopSpinning();
		if (object != null) {
			handleNewsData(object);
		}
	}

	@Override
	public void onError2(Throwable ex, int requestType) {
		progressWheel.stopSpinning();

		// 1092 is the request code used by requestTagNews; undoing the page step means the next
		// load-more asks for the same page again, e.g. a failed page 3 leaves page at 2.
		if (requestType == 1092) {
			recyclerView.setRefreshing(false);
			if (page > 1) {
				page--;
				footerView.setStatus(LoadMoreFooterView.Status.GONE);
			}
		}

	}

}
