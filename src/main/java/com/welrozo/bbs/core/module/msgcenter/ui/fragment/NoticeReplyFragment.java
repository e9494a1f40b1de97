/*
 * Shows the reply notices with pull-to-refresh and load-more, using the same flow as the mention
 * page. toInit and toNext pass the shared NoticeMessageReplyViewCache to NoticeReplyController.
 * Their callbacks copy its list into the adapter and set load-more from isHasMore. Tapping a row
 * opens the thread the reply belongs to, using the thread's author, id and group.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListView;
import com.welrozo.framework.android.ui.view.xlistview.HPXListViewListener;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.msgcenter.controller.NoticeReplyController;
import com.welrozo.bbs.core.module.msgcenter.ui.adapter.NoticeReplyAdapter;
import com.welrozo.bbs.core.module.msgcenter.ui.cache.NoticeMessageReplyViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeReplyViewModel;

/**
 * 回复
 */
public class NoticeReplyFragment extends BaseFragment {
	private XListView listView;
	private NoticeReplyController controller;
	// 加载view
	private LoadingHelper loadingHelper;
	// 数据适配
	private NoticeReplyAdapter adapter;
	private NoticeMessageReplyViewCache viewCache;
	public static NoticeReplyFragment getInstance(){
		NoticeReplyFragment noticeReplyFragment = new NoticeReplyFragment();
		// Attaches a fresh reply cache that initView reads back from the base class field.
		setArgument(noticeReplyFragment, new NoticeMessageReplyViewCache(), null);
		return noticeReplyFragment;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewCache = (NoticeMessageReplyViewCache) super.viewCache;
		controller = new NoticeReplyController();
		View v = inflater.inflate(R.layout.fragment_notice_list_layout, null);
		// 解析列表
		listView = (XListView) v.findViewById(R.id.listView);

		// 数据适配器
		adapter = new NoticeReplyAdapter(inflater);
		// 启用下拉刷新
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);

		loadingHelper = new LoadingHelper((FrameLayout) v, inflater);
		loadingHelper.showLoading();
		return v;
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new HPXListViewListener() {

			@Override
			public void onRefresh() {
				// A false return means no request started, so the pull indicator is stopped here.
				if (!toInit()) {
					listView.stopRefresh(); // 停止刷新
				}
			}

			@Override
			public void onLoadMore() {
				// The same holds for load-more: with no request started, its indicator is reset at
				// once.
				if (!toNext()) {
					listView.stopLoadMore();
				}
			}
		});
		
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null item leaves the tap with no effect.
				Object object = parent.getItemAtPosition(position);
				if(object != null){
					NoticeReplyViewModel ReplyViewModel = (NoticeReplyViewModel)object;
					//跳转到帖子详情
					GroupThreadActivity.startActivity((BaseTitleActivity)activity, ReplyViewModel.threadInfo.userInfo.uid,ReplyViewModel.threadInfo.tid, 0, ReplyViewModel.threadInfo.groupId, null, 0);
				}
				
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		
		// 请求消息
		if (!toInit()) {
			// If the first request cannot start, a network-error overlay appears, and tapping it
			// reruns initData.
			listView.stopRefresh(); // 停止刷新
			loadingHelper.showError(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NoticeReplyFragment.this.initData();
				}
			}, "当前网络异常,点击屏幕重试");
		} else {
			// Shows loading again on a retry made before any data has arrived.
			if (!viewCache.isInit) {
				loadingHelper.showLoading();
			}
		}
	}

	/**
	 * 初始化加载数据
	 * 
	 */
	private boolean toInit() {
		return NoticeReplyController.initNoticeReply(getHPActivity(),
				this.viewCache, new UiCallback() {

					@Override
					public void onSuccess(int cacheId) {
						super.onSuccess(cacheId);

						listView.stopRefresh(); // 停止刷新
						// setData stores this list reference without copying it, so the adapter
						// and the cache share one list.
						adapter.setData(viewCache.messageReplyModel.list);
						// 判断是否可以下一页
						if (viewCache.isHasMore) {
							listView.enableLoadMore();
						} else {
							listView.disableLoadMore();
						}
						// A successful load that leaves isInit false is shown as an empty state
						// with a tap-to-refresh prompt.
						if (!viewCache.isInit) {
							
							loadingHelper.showError(new OnClickListener() {

								@Override
								public void onClick(View v) {
									NoticeReplyFragment.this.initData();
								}
							}, "暂时没有新评论消息，点击屏幕刷新");							
							
						}else{
							loadingHelper.hideLoading();
						}
					}

					@Override
					public void onFailure(int cacheId, Object obj,
							Throwable throwable) {
						super.onFailure(cacheId, obj, throwable);

						listView.stopRefresh(); // 停止刷新
						// The msg from the UiCallback base feeds both the toast and the retry
						// overlay text.
						showToast(this.msg, Toast.LENGTH_SHORT);

						loadingHelper.showError(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NoticeReplyFragment.this.initData();
							}
						}, this.msg + ",点击屏幕重试");

					}
				});
	}

	/**
	 * 加载下一页数据
	 * 
	 */
	private boolean toNext() {
		return NoticeReplyController.nextNoticeReply(getHPActivity(),
				this.viewCache, new UiCallback() {

					@Override
					public void onSuccess(int cacheId) {
						super.onSuccess(cacheId);

						listView.stopLoadMore(); // 停止加载更多，还原状态
						adapter.setData(viewCache.messageReplyModel.list);
						// 判断是否可以下一页
						if (viewCache.isHasMore) {
							listView.enableLoadMore();
						} else {
							listView.disableLoadMore();
						}
					}

					@Override
					public void onFailure(int cacheId, Object obj,
							Throwable throwable) {
						super.onFailure(cacheId, obj, throwable);

						// A failed next page only resets load-more and shows a toast; rows already
						// loaded stay on screen.
						listView.stopLoadMore(); // 停止加载更多，还原状态
						showToast(this.msg, Toast.LENGTH_SHORT);

					}
				});
	}

}
