/*
 * Shows news search results in a pull-to-refresh list that loads further pages as the user scrolls
 * near the end. A refresh resets page and cursor and requests page 1; the scroll listener
 * increments page and requests again while the last response reported a positive cursor. Both
 * paths share searchCallback, which reads the current page field to decide whether results replace
 * the adapter's list or are appended, and which stops the refresh indicator on success and on
 * failure.
 */
package com.welrozo.football.home.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.search.entity.SearchResultBean;
import com.welrozo.football.search.entity.SearchSectionEntity;
import com.welrozo.football.search.sender.SearchClassifySender;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * 新闻列表
 * 
 */
public class NewsSearchActivity extends SocketRoomActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	public static final String TAG = "TestRecyclerViewActivity";

	RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefresh;

	NewsListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_recycler_view);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addOnScrollListener(new LoadMoreScrollListener());
		// The adapter starts with a null list, so it shows no rows, not even a footer, until a
		// successful response arrives; no search is started here.
		adapter = new NewsListAdapter(this, null);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	private void resetAndSearch() {
		// Page 1 makes the callback replace the list rather than append, and a zero cursor blocks
		// scroll loading until the new response arrives.
		page = 1;
		nextCursor = 0;
		String keyword = "科比";
		searchNews(keyword, page, false);
	}

	/**
	 * 搜索新闻
	 */
	protected void searchNews(String newsKey, int page, boolean isLoadMore) {
		// An empty or null keyword shows a toast and sends no request.
		if (TextUtils.isEmpty(newsKey)) {
			ToastUtil.showToast(this, "请输入搜索内容.");
			return;
		}

		SearchClassifySender.sendClassifySearch(this, "news", newsKey, -1, page, searchCallback);
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onRefresh() {
		resetAndSearch();
	}

	private boolean isLoadMore = false;
	private int page = 1;
	private int nextCursor = 0;

	/**
	 * 搜索新闻回调.
	 */
	public ResponseListener searchCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int code, Object responseData) {
			swipeRefresh.setRefreshing(false);

			// Cleared first so that a null or empty response leaves nextCursor at 0, which stops
			// the scroll listener from requesting further pages.
			nextCursor = 0;
			if (responseData != null && ((SearchSectionEntity) responseData).items != null
					&& ((SearchSectionEntity) responseData).items.size() != 0) {
				nextCursor = ((SearchSectionEntity) responseData).hasNext;
				ArrayList<SearchSectionEntity> data = new ArrayList<SearchSectionEntity>();
				if (((SearchSectionEntity) responseData).getItemCount() > 0) {
					data.add((SearchSectionEntity) responseData);
				}

				if (adapter != null && data.size() > 0) {
					ArrayList<SearchResultBean> items = data.get(0).items;
					// 去掉最后一项
					items.remove(items.size() - 1);

					// A positive cursor gives the spinner footer, and zero or less the no-more
					// footer; for example, hasNext 3 gives hasMore true.
					boolean hasMore = nextCursor > 0 ? true : false;
					// page is the shared field, so a response that arrives after the scroll
					// listener has incremented it is appended.
					if (page == 1) {
						adapter.setItems(items, hasMore);
					} else {
						adapter.appendItems(items, hasMore);
					}

					// Neither setItems nor appendItems notifies the view, so this full refresh is
					// what makes the change visible.
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int code, Throwable error) {
			// The refresh spinner is stopped before the default failure handling runs.
			swipeRefresh.setRefreshing(false);
			super.onFailure(code, error);
		}

		@Override
		public void onFailure(int code, Object errResponse, Throwable error) {
			swipeRefresh.setRefreshing(false);
			super.onFailure(code, errResponse, error);
		};
	};

	boolean isEnd = false;
	class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
			int totalItemCount = layoutManager.getItemCount();
			// Requests the next page once the last visible position is within three of the end.
			// For example, 20 items plus the footer give a totalItemCount of 21, so position 18
			// already qualifies. The check runs on every scroll callback.
			if (!isEnd && lastVisibleItem >= totalItemCount - 3) {
				if (nextCursor > 0) {
					page++;
					searchNews("科比", page, true);
				}
			}
		}
	}

	class ContextAsyncTask extends AsyncTask {
		private Context context;

		public ContextAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
	}

}
