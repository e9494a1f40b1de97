/*
 * Shows a user's threads in a pull-to-refresh list, with its state held in a
 * UserThreadsListViewCache handed in through getInstance. initView builds the list, adapter and
 * loading overlay, initListener wires the pull gestures, and initData starts the first load while
 * the cache's isInit is false. Refresh and load-more both go through UserThreadListController and
 * share the same success step: the whole of viewCache.viewModel.list goes to the adapter, and the
 * footer switches between load-more and no-more according to viewCache.hasMore. The overlay shows
 * a retry prompt in three cases: no request could be sent, a first load failed, or a first load
 * succeeded without setting isInit.
 */
package com.welrozo.bbs.core.module.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.adapter.ThreadsListAdapter;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.user.app.UserConstants;
import com.welrozo.bbs.core.module.user.controller.UserThreadListController;
import com.welrozo.bbs.core.module.user.ui.cache.UserThreadsListViewCache;

public class UserThreadsListFragment extends BaseFragment {
	private XListView xListView;
	private ThreadsListAdapter adapter;
	private UserThreadListController controller;
	private LoadingHelper loadingHelper;

	private UserThreadsListViewCache viewCache;

	/**
	 * This is handed to ThreadsListAdapter, and its body is empty, so any click routed here has no
	 * effect.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

		}
	};

	/**
	 * Opens the tapped thread in GroupThreadActivity; a null item from the adapter is skipped.
	 */
	private AdapterView.OnItemClickListener listViewOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ThreadInfoViewModel thread = adapter.getItem(position);
			if (thread != null) {
				GroupThreadActivity.startActivity(activity, thread.uid, thread.tid, thread.pid, thread.groupId, null,0);
			}
		}
	};

	/**
	 * initView casts the base class's viewCache to UserThreadsListViewCache, so the cache given
	 * here has to be of that type.
	 */
	public static UserThreadsListFragment getInstance(UserThreadsListViewCache viewCache) {
		UserThreadsListFragment fragment = new UserThreadsListFragment();
		setArgument(fragment, viewCache, null);
		return fragment;
	}


	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A different cache type in the base fragment would throw ClassCastException here.
		viewCache = (UserThreadsListViewCache) super.viewCache;
		controller = new UserThreadListController();

		View view = inflater.inflate(R.layout.fragment_xlistview_loading_layout, null);
		xListView = (XListView) view.findViewById(R.id.listView);

		adapter = new ThreadsListAdapter(inflater, null, listViewOnItemClick, clickListener, true);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setAdapter(adapter);


		// The cast requires the layout root to be a FrameLayout, since LoadingHelper is built on
		// it.
		FrameLayout frameLayout = (FrameLayout) view;
		loadingHelper = new LoadingHelper(frameLayout, inflater);
		return view;
	}

	@Override
	public void initListener() {
		super.initListener();

		xListView.setXListViewListener(new HPXListViewListener() {
			@Override
			public void onRefresh() {
				// A false return means no request went out, so the pull spinner is stopped here
				// directly.
				boolean sent = initUserThreadList();
				if (!sent){
					xListView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				// Same rule for the footer: if nothing was sent, stop its loading state at once.
				boolean sent = nextUserThreadList();
				if(!sent){
					xListView.stopLoadMore();
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		// Loads only while isInit is false; a cache marked initialized starts no request here.
		if (!viewCache.isInit){
			boolean sent = initUserThreadList();
			if (!sent){
				// Tapping the retry view runs initData again, which re-checks isInit before
				// sending.
				loadingHelper.showRetry(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						initData();
					}
				}, "当前网络异常，点击屏幕重试");

			}else{
				loadingHelper.showLoading();
			}
		}
	}

	/**
	 * This returns whether the controller sent the request. It is also called from
	 * onActivityResult, so its callback must work both for a first load and for a reload over a
	 * visible list.
	 */
	public boolean initUserThreadList() {
		return UserThreadListController.initUserThreadList(getHPActivity(), viewCache, new UiCallback() {
			@Override
			public void onSuccess(int status) {
				super.onSuccess(status);
				xListView.stopRefresh();

				// The adapter gets the full cached list each time, not only the newest page.
				adapter.setData(viewCache.viewModel.list, true);
				if (viewCache.hasMore){
					xListView.showLoadMore();
				}else{
					xListView.showNoMore();
				}


				// isInit is read after the controller has handled the response. If it is still
				// false, the overlay shows viewCache.noDataText as a tap-to-retry prompt instead
				// of hiding.
				if (viewCache.isInit){
					loadingHelper.hideLoading();
				}else{
					loadingHelper.showRetry(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							initData();
						}
					}, viewCache.noDataText);
				}
			}

			@Override
			public void onFailure(int status, Object result, Throwable throwable) {
				super.onFailure(status, result, throwable);
				xListView.stopRefresh();
				// Once a load has succeeded, failures only stop the spinner and leave the current
				// list visible.
				if (!viewCache.isInit){
					// msg 为回调自身保存的错误信息
					loadingHelper.showRetry(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							initData();
						}
					}, msg + "，点击屏幕重试");
				}
			}
		});
	}

	/**
	 * This is the load-more path. On success it refreshes the list and footer like
	 * initUserThreadList but never touches the loading overlay; on failure it only stops the
	 * footer.
	 */
	private boolean nextUserThreadList() {
		 return UserThreadListController.nextUserThreadList(getHPActivity(), viewCache, new UiCallback() {
			@Override
			public void onSuccess(int status) {
				super.onSuccess(status);
				xListView.stopLoadMore();

				adapter.setData(viewCache.viewModel.list, true);
				if (viewCache.hasMore){
					xListView.showLoadMore();
				}else{
					xListView.showNoMore();
				}
			}

			@Override
			public void onFailure(int status, Object result, Throwable throwable) {
				super.onFailure(status, result, throwable);
				xListView.stopLoadMore();
			}
		});
	}

	/**
	 * Any returning child activity triggers a reload while this list shows favorites, whatever the
	 * request or result code. The ignored return value means a send that fails leaves the view
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (viewCache != null && viewCache.type == UserConstants.TYPE_FAVORITE_THREADS) {
			initUserThreadList();
		}
	}
}
