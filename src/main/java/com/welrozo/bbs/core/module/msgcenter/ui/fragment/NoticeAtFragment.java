/*
 * Shows the notices where the user was @-mentioned, with pull-to-refresh and load-more. initView
 * builds the list, adapter and loading overlay, initListener wires refresh, load-more and row
 * taps, and initData starts the first load. toInit and toNext hand the shared
 * NoticeMessageAtViewCache to NoticeAtController with a callback. Each callback pushes the cache's
 * list into the adapter and switches load-more from isHasMore. Tapping a row opens the thread or
 * the reply detail, and tapping an avatar opens the sender's user card.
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
import com.welrozo.bbs.core.module.group.ui.activity.GroupReplyDetailsActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ReplyViewModel;
import com.welrozo.bbs.core.module.msgcenter.controller.NoticeAtController;
import com.welrozo.bbs.core.module.msgcenter.ui.adapter.NoticeAtAdapter;
import com.welrozo.bbs.core.module.msgcenter.ui.cache.NoticeMessageAtViewCache;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeAtViewModel;
import com.welrozo.bbs.core.module.user.ui.activity.UserCenterCardActivity;

/**
 * 被@
 */
public class NoticeAtFragment extends BaseFragment {
	private XListView listView;
	private NoticeAtController controller;
	// 加载view
	private LoadingHelper loadingHelper;
	// 数据适配
	private NoticeAtAdapter adapter;
	private NoticeMessageAtViewCache viewCache;

	public static NoticeAtFragment getInstance(){
		NoticeAtFragment noticeAtFragment = new NoticeAtFragment();
		// Attaches a fresh view cache that initView later reads back from the base class's
		// viewCache field.
		setArgument(noticeAtFragment, new NoticeMessageAtViewCache(), null);
		return noticeAtFragment;
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// toInit and toNext pass this object to the controller, and their callbacks then read its
		// list and flags.
		viewCache = (NoticeMessageAtViewCache) super.viewCache;
		controller = new NoticeAtController();
		View v = inflater.inflate(R.layout.fragment_notice_list_layout, null);
		// 解析列表
		listView = (XListView) v.findViewById(R.id.listView);

		// 数据适配器
		adapter = new NoticeAtAdapter(inflater,onClickListener);
		// 启用下拉刷新
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);

		loadingHelper = new LoadingHelper((FrameLayout) v, inflater);
		// The overlay starts in its loading state and stays until a load callback replaces or
		// hides it.
		loadingHelper.showLoading();
		return v;
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new HPXListViewListener() {

			@Override
			public void onRefresh() {
				// A false return means the request did not start, so the pull indicator is stopped
				// here instead of in a callback.
				if (!toInit()) {
					listView.stopRefresh(); // 停止刷新
				}
			}

			@Override
			public void onLoadMore() {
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
					NoticeAtViewModel noticeAtViewModel = (NoticeAtViewModel)object;
					//跳转到帖子详情
					if(noticeAtViewModel.groupReplyId == 0){
						// When groupReplyId is zero, opens the thread using its author uid and
						// thread id, with the remaining arguments left at zero or null.
						GroupThreadActivity.startActivity(activity, noticeAtViewModel.userInfo.uid, noticeAtViewModel.groupThreadId, 0, 0, null, 0);
					}else{//跳转到评论详情页
						// Only id and groupThreadId are set on the reply model passed to the
						// detail screen.
						ReplyViewModel replyViewModel = new ReplyViewModel();
						replyViewModel.id = noticeAtViewModel.groupReplyId;
						replyViewModel.groupThreadId = noticeAtViewModel.groupThreadId;
						GroupReplyDetailsActivity.startActivity((BaseTitleActivity)activity, replyViewModel, null, false,0);
					}
				}
				
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		
		// 完成初始化
		if (!toInit()) {
			// If the first request cannot start, the overlay shows a network error, and tapping it
			// reruns initData.
			listView.stopRefresh(); // 停止刷新
			loadingHelper.showError(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NoticeAtFragment.this.initData();
				}
			}, "当前网络异常,点击屏幕重试");
		} else {
			// When the request did start but nothing has loaded yet, loading is shown again, which
			// covers retries from an error overlay.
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
		return NoticeAtController.initNoticeAt(getHPActivity(),
				this.viewCache, new UiCallback() {

					@Override
					public void onSuccess(int cacheId) {
						super.onSuccess(cacheId);

						listView.stopRefresh(); // 停止刷新
						adapter.setData(viewCache.messageAtModel.list);
						// 判断是否可以下一页
						if (viewCache.isHasMore) {
							listView.enableLoadMore();
						} else {
							listView.disableLoadMore();
						}
						// If isInit is still false after a successful load, it is treated as no
						// mentions: an empty-state prompt appears, and tapping it reruns initData.
						if (!viewCache.isInit) {
							
							loadingHelper.showError(new OnClickListener() {

								@Override
								public void onClick(View v) {
									NoticeAtFragment.this.initData();
								}
							}, "暂时没有被@消息，点击屏幕刷新");							
							
						}else{
							loadingHelper.hideLoading();
						}
					}

					@Override
					public void onFailure(int cacheId, Object obj,
							Throwable throwable) {
						super.onFailure(cacheId, obj, throwable);

						listView.stopRefresh(); // 停止刷新
						// this.msg comes from the UiCallback base and feeds both the toast and the
						// retry text.
						showToast(this.msg, Toast.LENGTH_SHORT);

						loadingHelper.showError(new OnClickListener() {

							@Override
							public void onClick(View v) {
								NoticeAtFragment.this.initData();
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
		return NoticeAtController.nextNoticeAt(getHPActivity(),
				this.viewCache, new UiCallback() {

					@Override
					public void onSuccess(int cacheId) {
						super.onSuccess(cacheId);

						listView.stopLoadMore(); // 停止加载更多，还原状态
						adapter.setData(viewCache.messageAtModel.list);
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

						// A failed page only stops the load-more indicator and shows a toast; rows
						// already shown and the overlay stay as they are.
						listView.stopLoadMore(); // 停止加载更多，还原状态
						showToast(this.msg, Toast.LENGTH_SHORT);

					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		onClickListener = null;
	}
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_head:
				// Reads back the position the adapter stored in the avatar's tag to find the row's
				// item.
				NoticeAtViewModel noticeAtViewModel = adapter.getItem((Integer)v.getTag());
				UserCenterCardActivity.startActivity(activity, noticeAtViewModel.userInfo);
				break;
			}
		}
	};
}
