/*
 * Shows a topic page: it loads a NewsDetail for the tag and id in the launching intent through
 * DetailApi, fills a parallax header and a sectioned NewsListAdapter from it, and opens other
 * screens when items are tapped, choosing the screen by item type. Network results arrive on
 * serverCallback, which reposts them to the UI thread into onEventResult or onFailure3. Both of
 * those stop the pull-to-refresh and hide the loading layout. onEventResult stores detail and
 * collectState, which sharing and video playback read later. Video playback takes two steps:
 * onVideoPlayRequested saves the item position and views and asks for confirmation, and
 * onPositiveBtnClick then plays the video.
 */
package com.welrozo.football.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.welrozo.bbs.core.common.ui.view.parllaxxlistview.ParallaxHeadView;
import com.welrozo.bbs.core.common.ui.view.parllaxxlistview.ParallaxXListview;
import com.welrozo.bbs.core.common.ui.view.xlistview.XListViewListener;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.account.model.ResponseCode;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.detail.adapter.NewsListAdapter;
import com.welrozo.football.detail.adapter.NewsListAdapter.VideoActionListener;
import com.welrozo.football.detail.model.NewsDetail;
import com.welrozo.football.detail.model.NewsItem;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.h5.activity.CommonWebviewActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity.FlingListener;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.widget.HPLoadingLayout;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.video_player_manager.manager.DefaultVideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.manager.VideoPlayerListener;
import com.welrozo.framework.android.util.video_player_manager.manager.VideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.meta.VideoPlayerState;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;

/**
 * Implements the adapter's video callback, the fling callback and the dialog callback so that
 * NewsListAdapter, the base activity and DialogFactory all call back into this instance.
 */
public class TopicListActivity extends SocketRoomActivity implements VideoActionListener, FlingListener, ConfirmDialogListener {

	private String topicTag;//显示子新闻的tag
	/**
	 * Read from the "nid" extra, and 0 when it is absent; it is used in the page load, the share
	 * data, the read record and the saved scheme URL.
	 */
	private long newsId;
	/**
	 * Copied from detail.collected when the page loads, then changed by the collect-related
	 * results in onEventResult; ShareManager receives its current value.
	 */
	int collectState;
	
	String cateType;
	private String entrance;
	String cateId;
	private String categoryTag;
	
	private ColorTextView titleText;
	
	private HPLoadingLayout loadingLayout;
	
	private TextView textView,secondaryTextView;
	private ParallaxXListview listView;
	private NewsListAdapter adapter;
	private NewsDetail detail;
	private View headView;
	private View shareButton;
    DatabaseAdapter loader;

    /**
     * Shared with the adapter. State changes are ignored; playback is paused in onPause and when
     * the playing item scrolls out of view.
     */
    private VideoPlayerManager videoManager = new DefaultVideoPlayerManager(
            new VideoPlayerListener() {
                @Override
                public void onStateChanged(VideoPlayerState state) {

                }
            });
	
	/**
	 * Handles the two views registered with setOnClickListener at the end of onCreate.
	 */
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			closeActivity();
			break;
		case R.id.btn_share:
			// Share does nothing until a loaded detail with share data exists, so a tap before the
			// first result has no effect.
			if(detail != null && detail.share != null) {
				// An empty share title falls back to the news title; this writes into
				// detail.share, so later taps reuse the filled-in title.
				if(TextUtils.isEmpty(detail.share.title)){
					detail.share.title = detail.title;
				}
				new ShareManager().setShareData(TopicListActivity.this, detail.share.title,
						detail.share.summary, detail.share.url, detail.share.img,
						detail.share.weibo, detail.share.qzone,
						detail.share.wechatMoments, newsId+"", collectState,
						"", 1, detail.share.qq);
			}
			break;
		}
	}
	
	/**
	 * The callbacks may not run on the UI thread, and the handlers touch views, so both success
	 * and failure are reposted with runOnUiThread.
	 */
	private ResponseListener serverCallback = new DefaultCallback() {

		@Override
		public void onSuccess(final int method, final Object obj) {
			super.onSuccess(method, obj);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onEventResult(method, obj);
				}
			});
			
		}
		
		@Override
		public void onFailure(final int method, final Throwable error) {
			super.onFailure(method, error);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onFailure3(method, error);
				}
			});
		}
	};
	
	@Override
	public ResponseListener getServerInterface() {
		return serverCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_topic_list);
		// Missing extras leave the strings null and newsId 0, and those values go into the load
		// request unchanged.
		if (getIntent() != null) {
			topicTag = getIntent().getStringExtra("tag");
			categoryTag = getIntent().getStringExtra("cnTag");
			newsId = getIntent().getLongExtra("nid", 0);
			cateId = getIntent().getStringExtra("cate_id");
			cateType = getIntent().getStringExtra("cate_type");
			entrance = getIntent().getStringExtra("entrance");

		}
		titleText = (ColorTextView) findViewById(R.id.tv_title_name);
		 loadingLayout = (HPLoadingLayout) findViewById(R.id.loading_layout);
		shareButton = findViewById(R.id.btn_share);
		listView = (ParallaxXListview) findViewById(R.id.topic_listview);
		listView.setBottomPadding(DensityUtil2.dip2px(BbsCore.mainContext, 50f));
		 // Only pull-to-refresh is enabled, and refreshListener's onLoadMore is left empty.
		 listView.setPullLoadEnable(false);
		 listView.setPullRefreshEnable(true);
		 listView.initHeaderView();
		 ((ParallaxHeadView)listView.getHeadView()).prepare();
		  ((ParallaxHeadView) listView.getHeadView()).setVisiableHeight(DensityUtil2.dip2px(TopicListActivity.this,200f));
		 // The adapter field starts as null, so a fresh onCreate always shows the loading layout
		 // and requests page 0; either network callback hides the layout again.
		 if(adapter == null){
			 loadingLayout.showLoading();	
			 adapter = new NewsListAdapter(TopicListActivity.this,listView,topicTag,newsItemClickListener,videoManager,false);
	         adapter.setVideoActionListener(this);
	         DetailApi.loadStatsPage(TopicListActivity.this,entrance, 
	        			cateId, cateType,this.topicTag, this.newsId, 0, serverCallback);
		 }
		
		 // The same listener object is given to the adapter constructor above, so item taps go
		 // through one routing path.
		 listView.setOnItemClickListener(newsItemClickListener);
         
		listView.setAdapter(adapter);
		listView.setParallaxViews(findViewById(R.id.ll_title_parallaxview),findViewById(R.id.fake_header));
		listView.setXListViewListener(refreshListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(AbsListView view, int scrollState) {
             }

             @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                  // 正在播放的视频滑出可见区域时暂停
                  if(adapter.playingPlayer != null && adapter.isOutOfView(view)){
                       videoManager.pausePlayback();
                  }
           }
        });
		
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_share);
		// The read record in reportNewsStats is written through its own DatabaseAdapter rather
		// than this field.
		loader = new DatabaseAdapter(this);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		PrefsUtil.setString("key_kill_shema","kanqiu://template/"+topicTag+"/news/"+newsId+"?type=2");
    }
	
	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		// After login the news is reloaded with the same callback, so the result goes through
		// onEventResult like the first load.
		UserApi.loadNewsById(this,topicTag,newsId,serverCallback);
		AppLogger.error("NewsDetailActivity_h5", "loginSuccess");
	}
	
	/**
	 * Requires a loaded detail, because it dereferences detail without a check. It shows the share
	 * button only when share data exists, builds the parallax header from the detail's image and
	 * titles, and hands detail.groups to the adapter as sections.
	 */
	private void showDetailContent(){
		if(detail.share == null) {
			shareButton.setVisibility(View.GONE);
		}else {
			shareButton.setVisibility(View.VISIBLE);
		}
   	 listView.setHeaderContent(detail.imgM, detail.topTitle, detail.title,detail.summary,R.layout.item_topic_header,R.id.topic_title,R.id.topic_subtitle,R.drawable.bg_head_3,null);
		if(adapter == null){
   		 	adapter = new NewsListAdapter(TopicListActivity.this,listView,topicTag,newsItemClickListener,videoManager,false);
		}
		adapter.setSections(detail.groups);
	}
	
	 private AdapterView.OnItemClickListener newsItemClickListener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // List positions include the list's header views. For example, with 2 header
				 // views a tap at position 5 gives itemPos 3. Positions the adapter reports as
				 // section headers are ignored.
				 int itemPos = position - listView.getHeaderViewsCount();
	                if (adapter.isHeaderPosition(itemPos)) {
	                    return;
	                }
				// Taps outside the adapter's range, such as the list header or footer, fall
				// through without any action.
				if(itemPos > -1 && itemPos < adapter.getCount()){
					NewsItem item = adapter.getItemAt(itemPos);
					//点击过的每条新闻都需要处理
					if(HuPuApp.getInstance().getNewsReadState(item.newsIdInt)!=1){
						HuPuApp.getInstance().markNewsRead(item.newsIdInt);
					}
					// A recommended item is routed by its URL whatever its type: an app scheme
					// goes to SchemeHandler, and anything else opens in CommonWebviewActivity
					// marked "adspread".
					if (item.recommended) {
						if (UrlHandler.isHupuScheme(Uri.parse(item.recommendUrl).getScheme())) {
							SchemeHandler.handleUri(TopicListActivity.this, Uri.parse(item.recommendUrl));
						} else {
							Intent intent = new Intent(TopicListActivity.this, CommonWebviewActivity.class);
							intent.putExtra("wbUrl", item.recommendUrl);
							intent.putExtra("wbTitle", item.title);
							intent.putExtra("from", "adspread");
							TopicListActivity.this.startActivity(intent);
						}
					} else if(item.type == 6) {
						if(item.videoIsCopyright) {
							Intent intent = new Intent();
							intent.putExtra("url", item.videoMUrl);
							intent.setClass(TopicListActivity.this, WebViewActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(TopicListActivity.this, NewsVideoDetailActivity_h5.class);
							intent.putExtra("nid", item.newsId);
							intent.putExtra("reply", item.commentCount);
							intent.putExtra("tag", topicTag);
							intent.putExtra("cntag", categoryTag);
							intent.putExtra("videourl",item.video);
							startActivity(intent);
						}
					} else if (item.type == 1){
						Intent intent = new Intent(TopicListActivity.this,NewsDetailActivity_h5.class);
						intent.putExtra("nid", item.newsId);
						intent.putExtra("reply", item.commentCount);
						intent.putExtra("tag", topicTag);
						intent.putExtra("cntag", categoryTag);
						intent.putExtra("entrance", "2");
						startActivity(intent);
					}  else if (item.type == 2){
						Intent intent = new Intent(TopicListActivity.this,TopicListActivity.class);
						intent.putExtra("nid", item.newsId);
						intent.putExtra("tag", topicTag);
						intent.putExtra("entrance", "2");
						intent.putExtra("cnTag", categoryTag);
						startActivity(intent);
					}  else if (item.type == 3){
						Intent intent = new Intent(TopicListActivity.this,NewsAtlasActivity.class);
						intent.putExtra("nid", item.newsId);
						intent.putExtra("reply", item.commentCount);
						intent.putExtra("tag", topicTag);
						intent.putExtra("entrance", "2");
						intent.putExtra("cntag", categoryTag);
						startActivity(intent);
					} else if(item.type == 6 || item.type == 9){
						if(item.videoIsCopyright) {
							Intent intent = new Intent();
							intent.putExtra("url", item.videoMUrl);
							intent.setClass(TopicListActivity.this, WebViewActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(TopicListActivity.this,NewsVideoDetailActivity_h5.class);
							intent.putExtra("nid", item.newsId);
							intent.putExtra("reply", item.commentCount);
							intent.putExtra("tag", topicTag);
							intent.putExtra("cntag", categoryTag);
							intent.putExtra("videourl",item.video);
							startActivity(intent);
						}
					} else if (item.type == 5) {
						 if (!TextUtils.isEmpty(item.link)) {
							 ResponseListener response=new ResponseListener() {
								 
								@Override
								public void onSuccess(int method, Object obj) {
									
								}
								
								@Override
								public void onSuccess(int method) {
									
								}
								
								@Override
								public boolean onFailure(int method, Object obj) {
									return false;
								}
								
								@Override
								public void onFailure(int method, Object obj, Throwable error) {
									
								}
								
								@Override
								public void onFailure(int method, Throwable error) {
									
								}
							};
							HomeDataRefresher.loadNotice(TopicListActivity.this, item.newsId, response);
							
				        	Intent intent = new Intent(TopicListActivity.this, WebViewActivity.class);
				        	intent.putExtra("url", item.link);
				        	// hideComment (un_replay 1) passes hide=true to the web view.
				        	if(item.hideComment){
				        		intent.putExtra("hide",true);
				        		 
				        	}
				        	startActivity(intent);
				        } 
					}
				}
			}
		 };
	
	 
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onFlingLeft() {
	}

	
	/**
	 * Pausing here stops the video when the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		videoManager.pausePlayback();
	}
	
	 /**
	  * A pull-to-refresh requests page 0 again with the intent's parameters; the result replaces
	  * detail and the adapter's sections in onEventResult.
	  */
	 private XListViewListener refreshListener = new XListViewListener(){
		@Override
		public void onRefresh() {
			DetailApi.loadStatsPage(TopicListActivity.this,entrance, 
        			cateId, cateType,topicTag, newsId, 0, serverCallback);
		}
		@Override
		public void onLoadMore() {
		}
		 
	 };
	

	/**
	 * A right fling closes the page the same way the back button does.
	 */
	@Override
	public void onFlingRight() {
		closeActivity();
	}
	 
	/**
	 * Clears the scheme URL saved in onResume before finishing, then applies the slide-out
	 * transition.
	 */
	private void closeActivity(){
		PrefsUtil.setString("key_kill_shema",null);
		finish();
		this.overridePendingTransition(R.anim.in_form_center,R.anim.ft_push_right_out);
	}
	 
	/**
	 * Runs on the UI thread by way of serverCallback. The refresh and loading indicators are
	 * stopped for every method, even those this class does not handle.
	 */
	@Override
	protected void onEventResult(int method, Object obj) {
		super.onEventResult(method, obj);
		if (listView != null) {
			listView.stopRefresh();
		}
		if (loadingLayout != null) {
			loadingLayout.hideLoading();
		}
		// The read record is saved and collectState is copied even when the news is marked
		// deleted; in that case a toast with a configurable message replaces the content.
		if (method == 721) {
			detail = (NewsDetail) obj;
			
			// 记录已读新闻
			reportNewsStats(detail);
			
			if(!detail.deleted){
				showDetailContent();
			} else {
				ToastUtil.showToast(TopicListActivity.this,PrefsUtil.getString("message_newsdelete_tips",getString(R.string.no_news_detail)));
			}
			collectState = detail.collected;
		}  else if (method == 100946) {
			ResponseCode code = (ResponseCode) obj;
			if (code.code.equals("1")) {
				collectState = 1;
			} else {
				collectState = 0;
			}
		} else if (method == 100942) {
			ResponseCode code = (ResponseCode) obj;
			if (code.code.equals("1")) {
				collectState = 1;
				ToastUtil.showToast(TopicListActivity.this,PrefsUtil.getString("collect_success_tips",getString(R.string.collectionsuccess)));
			}
		} else if (method == 100944) {
			ResponseCode code = (ResponseCode) obj;
			if (code.code.equals("1")) {
				collectState = 0;
				ToastUtil.showToast(TopicListActivity.this,PrefsUtil.getString("collect_cancel_tips",getString(R.string.collectioncancel)));

			}
		}
	}
	
	@Override
	protected void onFailure3(int method, Throwable error) {
		super.onFailure3(method, error);
		if (listView != null) {
			listView.stopRefresh();
		}
		if (loadingLayout != null) {
			loadingLayout.hideLoading();
		}
	}
	
	/**
	 * Saves a read record in the home NewsItem format. The id comes from the activity's newsId
	 * rather than from the detail, with fixed type 2, displayType 1 and an empty link.
	 */
	private void reportNewsStats(NewsDetail d) {
		com.welrozo.football.home.model.NewsItem item = new com.welrozo.football.home.model.NewsItem();
		item.nid = newsId;
		item.league = topicTag;
		item.title = d.title;
		item.summary = d.summary;
		item.img = d.img;
		item.type = 2;
		item.link  = "";
		item.replies = d.replies;
		item.displayType =1;
		// insert 
		 new DatabaseAdapter(this).saveNewsAlready(item);
	}

	
	//视频播放管理
	 HPListVideoPlayerView playerView;
     View videoContainer;
     int groupIndex;
     int childIndex;
	/**
	 * Nothing plays yet: the group and child indices, the player view and its container are kept
	 * for onPositiveBtnClick, which runs once the user confirms.
	 */
	@Override
	public void onVideoPlayRequested(int groupPos, int childPos, HPListVideoPlayerView playerView, View container) {
		 this.groupIndex = groupPos;
	     this.childIndex = childPos;
	     this.playerView = playerView;
	     this.videoContainer = container;
		showMobileTipDialog();
	}
	 
	 /**
	  * The dialog's title and content come from preferences, with string resources as fallbacks;
	  * passing this as the listener routes the buttons to onPositiveBtnClick and
	  * onNegtiveBtnClick.
	  */
	 void showMobileTipDialog() {
	        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "");
	        builder.setContent(PrefsUtil.getString("ad_videomobiletip_alert",getString(R.string.video_rec_content))).
	        setPositiveText(getString(R.string.video_rec_continue_see)).
	        setNegativeText(getString(R.string.video_rec_cancel_see)).
	        setTitle(PrefsUtil.getString("ad_videomobiletitle_alert",getString(R.string.video_rec_title)));
	        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
	    }

	/**
	 * Hides the mask over the saved container before starting playback through the shared manager,
	 * so the player view is no longer covered.
	 */
	@Override
	public void onPositiveBtnClick(String tag) {
		if (this.adapter != null && playerView != null) {
	        	videoContainer.findViewById(R.id.show_layout_mask).setVisibility(View.GONE);
	            // Looks up the video by the indices saved in onVideoPlayRequested. This depends on
	            // detail.groups still having the same layout as when the item was selected.
	            videoManager.playNewVideo(null, playerView, detail.groups.get(groupIndex).items.get(childIndex).video);
	        }
	}
	
	/**
	 * Cancelling leaves the saved indices in place, and nothing plays.
	 */
	@Override
	public void onNegtiveBtnClick(String tag) {
		
	}

}
