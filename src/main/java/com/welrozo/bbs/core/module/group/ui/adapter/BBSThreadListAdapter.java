/*
 * Binds a list of thread view models to RecyclerView rows, using each item's adtype as the view
 * type: types 0 to 3 share one card layout and type 4 uses a video layout. Card rows show a title,
 * time, reply and light counts, an optional tag, and either up to three thumbnails or one
 * promotion image, and they skip image loading on a mobile network when the "is_no_pic" preference
 * is on. Video rows share one playback state across the adapter: playView, contentView,
 * currentClickPosition and the isPlaying/isPaused flags track the single active player, and
 * playVideo, pauseVideo, the scroll handler and the full-screen callbacks all read and change it.
 * Ad state is kept per mid in a BbsCacheDao, where 1 marks a dismissed ad that setData filters out
 * and 2 marks an opened ad whose title is drawn in the read colour. Ad clicks post an
 * AdvertisementEvent through an EventBusController that the constructor registers.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.response.NoticeResponseHandler;
import com.welrozo.bbs.core.common.storage.BbsCacheDao;
import com.welrozo.bbs.core.common.ui.view.NoScrollGridView;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.AdvertisementEvent;
import com.welrozo.bbs.core.module.group.controller.GroupThreadsListController;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.LightsCommentViewModel;
import com.welrozo.bbs.core.module.sender.SystemSender;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;
import com.welrozo.framework.android.ui.view.xlistview.HPXListView;
import com.welrozo.framework.android.ui.widget.HPVideoPlayView;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.NetworkUtil2;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StandingRow;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BBSThreadListAdapter extends
		BaseRecyclerAdapter<ThreadInfoViewModel> implements
		HPVideoPlayView.PlayerCallback {

	/**
	 * When true, card rows show an empty username. The constructor and the one-argument setData
	 * take it from BbsCore.nightMode, and the two-argument setData sets it directly.
	 */
	public boolean isSimply;
	
	/**
	 * Receives clicks on non-ad rows with a null AdapterView, the row view, the bind-time position
	 * and id 0. It is cleared when setData gets a null list and by destory.
	 */
	private AdapterView.OnItemClickListener listviewOnItemClick;
	/**
	 * Paired with isPlaying to describe the active video: playing is isPlaying true and isPaused
	 * false, paused is the reverse, and both false means nothing has started yet or closeVideo
	 * reset the state.
	 */
	public boolean isPaused;
	public boolean isPlaying;

	/**
	 * Adapter position of the active video row, or -1 when there is none. bindDataToView hides the
	 * cover layout only for this position, and onError reports the item at this index.
	 */
	public int currentClickPosition = -1;
	public int firstVisiblePosition;
	/**
	 * Item view of the row that holds playView. The full-screen callbacks look up videoParent
	 * inside it, and onError makes its show_layout visible again.
	 */
	public View contentView;
	public int expandVideoPos = -1;
	private static final String TAG = ThreadsListAdapter.class.getName();
	private LayoutInflater mInflater;
	/**
	 * List passed to setData. Dismiss handlers remove entries from it, and playVideo, onError and
	 * the completion listener index into it by adapter position, so it must stay non-null while
	 * videos can play.
	 */
	private List<ThreadInfoViewModel> groupThreads;
	private DisplayImageOptions mOptions;
	/**
	 * Shared ImageLoader singleton whose global configuration is set by initDisplayOption.
	 */
	private ImageLoader mImgLoader = ImageLoader.getInstance();
	/**
	 * Persistent ad state keyed by mid: saveAdvert(mid, 1) marks a dismissed ad and
	 * saveAdvert(mid, 2) an opened one. It also caches light counts per thread.
	 */
	private BbsCacheDao threadStateStore;
	private static final int VIEW_TYPE_COUNT = 5;
	public static final int OFFSET = 2;
	private HPXListView listView;
	public static final String EMPTY_STR = "";
	/**
	 * These values equal the adtype that getItemViewType returns. AD_NOR, AD_TOP, AD_BIGPIC and
	 * AD_WORD all inflate the card layout, and AD_VIDEO inflates the video layout.
	 */
	private static final int AD_NOR = 0;
	private static final int AD_TOP = 1;
	private static final int AD_BIGPIC = 2;
	private static final int AD_WORD = 3;
	private static final int AD_VIDEO = 4;
	/**
	 * Player currently under the adapter's control. setPlayView sets it when playback starts, and
	 * binding an auto-play row sets it directly.
	 */
	public HPVideoPlayView playView;
	/**
	 * Row and player used by the previous playVideo call. Both are assigned together at the end of
	 * each call, so when playVideo switches to another player it can stop the old one and restore
	 * its cover.
	 */
	public View lastContentView;
	public HPVideoPlayView lastPlayView;

	/**
	 * Reset on every bind of a video row from that item's auto_play flag, so the row bound last
	 * decides it. When true, onScrollStateChanged starts playView once scrolling stops if nothing
	 * is playing or paused.
	 */
	public boolean auto_play;
	/**
	 * The full-screen callbacks invoke this directly with true after entering full screen and
	 * false after leaving it, so it must be set before the user can expand a video.
	 */
	private OnHasVideoAndFullScreen hasVideoAndFullScreenListener;

	public void setOnHasVideoAndFullScreenListener(
			OnHasVideoAndFullScreen hasVideoAndFullScreenListener) {
		this.hasVideoAndFullScreenListener = hasVideoAndFullScreenListener;
	}

	/**
	 * Told whether a video row is currently shown in full screen.
	 */
	public interface OnHasVideoAndFullScreen {
		void setHasVideoRecAndIsFullScreen(boolean isHasVideo);
	}

	/**
	 * Must be set before any play request on a mobile network, because userPlay and MyClick hand
	 * such requests to showDialog without other handling.
	 */
	public void setDialogController(DialogController dialogController) {
		this.dialogController = dialogController;
	}

	private DialogController dialogController;

	/**
	 * Asked to confirm playback on a mobile network. It receives the same position, player and row
	 * that playVideo takes.
	 */
	public interface DialogController {
		public void showDialog(int position, HPVideoPlayView playView, View contentView);
	}

	/**
	 * First visible item as last reported to onScroll.
	 */
	public int firstposition = 0;

	/**
	 * Activity passed to the constructor. It is cast to BaseActivity for network reports and to
	 * Activity for full screen, so the constructor must receive an Activity that is also a
	 * BaseActivity.
	 */
	Context mContext;

	/**
	 * 
	 * @param listviewOnItemClick
	 *            点击列表回调
	 */
	public BBSThreadListAdapter(Activity act, LayoutInflater mInflater, AdapterView.OnItemClickListener listviewOnItemClick, RecyclerView.LayoutManager scrollListener) {
		// The base adapter receives the activity and layout manager and provides the inherited
		// inflater, act and mData used in onCreateViewHolder and getItemViewType.
		super(act, scrollListener);
		this.mInflater = mInflater;
		Context context = mInflater.getContext();
		this.listviewOnItemClick = listviewOnItemClick;
        this.isSimply = BbsCore.nightMode;
		threadStateStore = new BbsCacheDao(BaseApplication.getInstance());
		// mContext must be assigned before initDisplayOption, because that method resolves a theme
		// attribute through it.
		this.mContext = act;
		initDisplayOption();
		// Registered for the adapter's lifetime so the click handlers can post AdvertisementEvent
		// objects through it.
		controller = new EventBusController();
		controller.registEvent();
	}

	EventBusController controller;

	/**
	 * When the list stops scrolling, a paused player resumes only on a connected non-mobile
	 * network and stays paused otherwise. For example, a video paused by scrolling on Wi-Fi starts
	 * again once the list is idle. Any other scroll state pauses a playing video, which makes it
	 * eligible to resume at the next idle.
	 */
	public void onScrollStateChanged(RecyclerView mRecyclerview, int scrollState) {
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
			if (playView != null && !isOutOfVisibleBounds(mRecyclerview) && isPaused && !isPlaying) {
				if (NetworkUtil2.isConnected(mContext) && !NetworkUtil.isMobileNetwork(mContext)) {
					playView.play();
					isPaused = false;
					isPlaying = true;
				} else {
					playView.pause();
					isPaused = true;
					isPlaying = false;
				}
			}
			// Covers the auto-play case where neither flag is set yet, so the recorded auto-play
			// row starts through playVideo, which also reports the start.
			if (auto_play && playView != null && !isOutOfVisibleBounds(mRecyclerview) && !isPlaying && !isPaused) {
				playVideo(currentClickPosition, playView, contentView);
			}
		} else if (playView != null && isPlaying && !isPaused) {
			playView.pause();
			isPaused = true;
			isPlaying = false;
		}
	}

	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	public boolean isOutOfVisibleBounds(RecyclerView mListView) {
		return false;
	}


	/**
	 * Records only the first visible item index. The other counts are ignored.
	 */
	public void onScroll(RecyclerView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstposition = firstVisibleItem;
	}

	/**
	 * After handing the list to the base adapter, it drops every item whose mid the store marks as
	 * dismissed (state 1). The list is changed in place, so the caller's list loses those entries
	 * too.
	 */
	@Override
	public void setData(List<ThreadInfoViewModel> groupThreads) {
		super.setData(groupThreads);
		isSimply = BbsCore.nightMode;
		this.groupThreads = groupThreads;
		if (this.groupThreads == null) {
			listviewOnItemClick = null;
		} else {
			// Iterator.remove is used because removing through the list during a for-each loop
			// would throw ConcurrentModificationException.
			Iterator<ThreadInfoViewModel> it = this.groupThreads.iterator();
			ThreadInfoViewModel entity;
			while (it.hasNext()) {
				entity = it.next();
				if (threadStateStore.hasAdvertTypeOne(entity.mid) == 1) {
					it.remove();
				}
			}
		}
		notifyDataSetChanged();
	}

	

	/**
	 * Builds the per-thumbnail options: the theme's default thumbnail is used while loading, for
	 * an empty URI and on failure; bitmaps decode as RGB_565 at 2 bytes per pixel; and images are
	 * cached in memory and on disk. It then initializes the shared ImageLoader with this
	 * configuration.
	 */
	private void initDisplayOption() {

		TypedValue drawable = new TypedValue();
		mContext.getTheme().resolveAttribute(R.attr.bbs_item_thumbnail_default,
				drawable, true);
		mOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(drawable.resourceId).showImageForEmptyUri(drawable.resourceId).showImageOnFail(drawable.resourceId).cacheInMemory(true).cacheOnDisk(true).build();
		// The memory cache holds decoded images of at most 54 by 54 pixels, each URI at only one
		// size, within 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is limited to 50 * 1024 *
		// 1024 = 52,428,800 bytes and 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.memoryCacheExtraOptions(54, 54)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Unlike the one-argument setData, this takes isSimply from the caller and does not filter out
	 * dismissed ads.
	 */
	public void setData(List<ThreadInfoViewModel> groupThreads, boolean isSimply) {
		super.setData(groupThreads);
		this.isSimply = isSimply;
		this.groupThreads = groupThreads;
		if (this.groupThreads == null) {
			listviewOnItemClick = null;
		}
		notifyDataSetChanged();
	}

	/**
	 * Must be the last call on the adapter: later binds, clicks and playback use groupThreads and
	 * listviewOnItemClick, which are now null.
	 */
	public void destory() {
		// 销毁 赋値NULL
		mInflater = null;
		groupThreads = null;
		listviewOnItemClick = null;
	}

	/**
	 * Holds the card row's views. The constructor looks up only the views common to every card
	 * type; initThumbnail and displayThumbnail fill the thumbnail fields on each bind.
	 */
	static class NormalViewHolder extends BaseViewHolder {
		TextView tv_rec;
		TextView tv_title;
		TextView  tv_time;
		TextView  tv_lights;
		TextView  tv_replies;
		View split;
		TextView tv_title_username;
		TextView bbs_top_tag;
		ImageView no_interest_btn;
		ViewGroup bbs_top_tag_lay;
		RelativeLayout thumbnail_ll_layout;
		RelativeLayout promotion_layout;
		ImageView promotion_view;
		View promotion_view_cover;
		RelativeLayout coveredImg1;
		RelativeLayout coveredImg2;
		RelativeLayout coveredImg3;
		View foreground1;
		View foreground2;
		View foreground3;
		ImageView gifTag1;
		ImageView gifTag2;
		ImageView gifTag3;
		LinearLayout imgNumbll;
		public NoScrollGridView gv_imgs;
		public ViewStub vs_gv;
		public ImageView iv_img;
		TextView numText;
		ImageView thumbnail1;
		ImageView thumbnail2;
		ImageView thumbnail3;
		View thumbnailView;
		public NormalViewHolder(Context ctx, View itemView) {
			super(ctx, itemView);
			tv_rec = (TextView) itemView.findViewById(R.id.tv_rec);
			tv_title = (TextView)itemView.findViewById(R.id.tv_title);
			tv_time = (TextView)itemView.findViewById(R.id.tv_time);
			tv_lights = (TextView)itemView.findViewById(R.id.tv_lights);
			tv_replies = (TextView)itemView.findViewById(R.id.tv_replies);
			split = itemView.findViewById(R.id.split);
			tv_title_username = (TextView)itemView.findViewById(R.id.tv_title_username);
			bbs_top_tag = (TextView)itemView.findViewById(R.id.bbs_top_tag);
			no_interest_btn = (ImageView)itemView.findViewById(R.id.no_interest_btn);
			bbs_top_tag_lay = (ViewGroup)itemView.findViewById(R.id.bbs_top_tag_lay);
			thumbnail_ll_layout = (RelativeLayout)itemView.findViewById(R.id.thumbnail_ll_layout);
			promotion_layout = (RelativeLayout)itemView.findViewById(R.id.promotion_layout);
			promotion_view = (ImageView)itemView.findViewById(R.id.promotion_view);
			promotion_view_cover = itemView.findViewById(R.id.promotion_view_cover);

		}
	}
	
	/**
	 * Holds the video row's views. tagBoxs is looked up during binding rather than here.
	 */
	static class ViewHolderForVideo extends BaseViewHolder {
		FrameLayout show_layout;
		ImageView play_btn;
		HPVideoPlayView play_view;
		ImageView video_bg;
		TextView see_detail;
		TextView txtTitle;
		ImageView pause_btn;
		ColorImageView noInterestVideo;
		LinearLayout tagBoxs;
		ImageView video_bg_frame;
		public ViewHolderForVideo(Context ctx, View itemView) {
			super(ctx, itemView);
			video_bg_frame = (ImageView) itemView.findViewById(R.id.video_bg_2);
			noInterestVideo = (ColorImageView) itemView.findViewById(R.id.clear_video_btn);
			pause_btn = (ImageView) itemView.findViewById(R.id.pause_btn);
			txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
			see_detail = (TextView) itemView.findViewById(R.id.see_detail);
			video_bg = (ImageView) itemView.findViewById(R.id.video_bg);
			play_btn = (ImageView) itemView.findViewById(R.id.play_btn);
			show_layout = (FrameLayout) itemView.findViewById(R.id.show_layout);
			play_view = (HPVideoPlayView) itemView.findViewById(R.id.video_play_view);
		}
	}
	
	/**
	 * Uses the inherited inflater and act rather than mInflater and mContext. A view type outside
	 * 0 to 4 falls to default and returns a null holder.
	 */
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		switch (viewType) {
		case AD_BIGPIC:
		case AD_NOR:
		case AD_TOP:
		case AD_WORD:
			View vNormal = inflater.inflate(R.layout.item_group_threadscard_layout, parent, false);
			holder = new NormalViewHolder(act, vNormal);
			break;
		case AD_VIDEO:
			View vVideo = inflater.inflate(R.layout.item_video_rec_bbs, parent, false);

			holder = new ViewHolderForVideo(act, vVideo);

			break;
		default:
			break;
		}
		return holder;
	}

	/**
	 * type is the item's adtype from getItemViewType, so the cast on each branch matches the
	 * holder that onCreateViewHolder created for that type.
	 */
	@Override
	public void bindDataToView(BaseViewHolder holder, int position, final ThreadInfoViewModel entity, int type) {
		switch (type) {
		case AD_BIGPIC:
		case AD_NOR:
		case AD_TOP:
		case AD_WORD:
			final int adtype = entity.adtype;
			//文章，置顶，大图，广告
			NormalViewHolder normalHolder = (NormalViewHolder) holder;
			setDataToThreadCard(normalHolder, entity, adtype, position);
			break;
		case AD_VIDEO:
			final ViewHolderForVideo mHolder = (ViewHolderForVideo) holder;
			// Every listener below captures this bind-time position. After a removal,
			// notifyDataSetChanged rebinds the rows so the captured positions match the list
			// again.
			final int pos = position;
			
			// The tag container is emptied on every bind because a recycled holder still holds the
			// tag views added for its previous item.
			mHolder.tagBoxs = (ColorLinearLayout) mHolder.itemView.findViewById(R.id.rightdownTagContainer);
			mHolder.tagBoxs.removeAllViews();
			mHolder.play_btn.setOnClickListener(new MyClick(pos, mHolder.play_view, mHolder.show_layout, mHolder.itemView));
			mHolder.pause_btn.setOnClickListener(new MyClick(pos, mHolder.play_view, mHolder.show_layout, mHolder.itemView));
			// When a video ends, its cover layout is shown again and the item's mid is reported
			// with a second code of "2". playVideo sends "1" and onError sends "3".
			mHolder.play_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {


					GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(pos).mid + EMPTY_STR, "1", "2", new NoticeResponseHandler());

					mHolder.show_layout.setVisibility(View.VISIBLE);

				}
			});
			final View convertView = mHolder.itemView;
			// Play and pause taps inside the player change the shared flags in the same way as
			// playVideo and pauseVideo. On a mobile network a play tap goes to the dialog
			// controller instead.
			mHolder.play_view.setOnVideoPlayAndPauseListener(new HPVideoPlayView.OnVideoPlayAndPauseListener() {
				@Override
				public void userPlay() {
					if(NetworkUtil.isMobileNetwork(mContext)){
						dialogController.showDialog(pos, mHolder.play_view, convertView);
					}else{
						mHolder.play_view.play();
						isPaused = false;
						isPlaying = true;
					}
				}

				@Override
				public void userPause() {
					mHolder.play_view.pause();
					isPaused = true;
					isPlaying = false;
				}
			});

			mHolder.tagBoxs = (ColorLinearLayout) mHolder.itemView.findViewById(R.id.rightdownTagContainer);
			// 用户点击播放全解键时
			mHolder.play_btn.setOnClickListener(new MyClick(pos, mHolder.play_view, mHolder.show_layout, mHolder.itemView));
			mHolder.pause_btn.setOnClickListener(new MyClick(pos, mHolder.play_view, mHolder.show_layout, mHolder.itemView));
			// 标题
			if(entity.isadvertist && threadStateStore.hasAdvertTypeTwo(entity.mid)){
				TypedValue titleValue = new TypedValue();
				mContext.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, titleValue, true);
				mHolder.txtTitle.setTextColor(mContext.getResources().getColor(titleValue.resourceId));
			}
			mHolder.noInterestVideo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 先记下广告id，移除后该位置已是下一条
					int mid = groupThreads.get(pos).mid;
					// The dismissal is saved before the list changes and before the server
					// request, so the setData filter hides this ad even if the request fails. All
					// the server responses are ignored.
					threadStateStore.saveAdvert(mid, 1);
					groupThreads.remove(groupThreads.get(pos));
					notifyDataSetChanged();
					SystemSender.deleteAdvertisement((BaseActivity)mContext, mid, false, new ResponseListener() {

						@Override
						public void onSuccess(int pageindext, Object object) {

						}

						@Override
						public boolean onFailure(int status, Object msg) {
							return false;
						}

						@Override
						public void onFailure(int respcd, Object errResult,
								Throwable err) {

						}

						@Override
						public void onFailure(int errorId, Throwable err) {

						}

						@Override
						public void onSuccess(int errorId) {

						}
					});
				}
			});

			// Only the active row hides its cover. Every other row shows the cover and stops its
			// player, so a recycled holder's player does not keep running while the holder shows
			// another item.
			if (currentClickPosition == position) {
				mHolder.show_layout.setVisibility(View.GONE);
			} else {
				mHolder.show_layout.setVisibility(View.VISIBLE);
				mHolder.play_view.stop();
			}
			// An item with auto_play "1" on a non-mobile network starts playing only on its first
			// bind, tracked by isFirstLoadVideo. Every bind still records it as the active row and
			// sets auto_play, so the idle scroll handler can start it later. Any other video row
			// clears auto_play for the whole adapter.
			if ("1".equals(entity.auto_play) && !NetworkUtil.isMobileNetwork(mContext)) {
				if(entity.isFirstLoadVideo){
					playVideo(pos, mHolder.play_view, mHolder.itemView);
					entity.isFirstLoadVideo = false;
				}
				currentClickPosition = pos;
				playView = mHolder.play_view;
				this.contentView = mHolder.itemView;
				auto_play = true;
			} else {
				auto_play = false;
				
			}
			mHolder.txtTitle.setText(entity.title);
			final View contentItemView = mHolder.itemView;
			// An ad with a non-empty name posts its URL as an AdvertisementEvent and is marked
			// opened (state 2). Any other item goes to the list click listener with the row view
			// and bind-time position. The title below behaves the same.
			mHolder.see_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点广告
					if(!TextUtils.isEmpty(entity.name) && entity.isadvertist){
						AdvertisementEvent adEvent = new AdvertisementEvent();
						adEvent.url = entity.url;
						threadStateStore.saveAdvert(entity.mid, 2);
						controller.postEvent(adEvent);
					}else{
						listviewOnItemClick.onItemClick(null, contentItemView, pos, 0);
					}
				}

			});
			mHolder.txtTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(entity.name) && entity.isadvertist){
						AdvertisementEvent adEvent = new AdvertisementEvent();
						adEvent.url = entity.url;
						threadStateStore.saveAdvert(entity.mid, 2);
						controller.postEvent(adEvent);
					}else{
						listviewOnItemClick.onItemClick(null, contentItemView, pos, 0);
					}
				}
			});
			TypedValue seeDetailColor = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.main_color_7, seeDetailColor, true);
			// Gives the "see detail" label a filled background in the theme's main_color_7 with no
			// stroke and a corner radius of 4.
			StandingRow.getInstance().setStrokeWidth(0).
					setSolidColor(mContext.getResources().getColor(seeDetailColor.resourceId)).setCornerRadius(4).
					applyTo(mHolder.see_detail);
			
			TypedValue ty ;
			ty = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, ty, true);
			// With the "is_no_pic" preference on (it defaults to true), the cover loads only when
			// the first image is already in the disk cache or the network is not mobile. For
			// example, on a mobile network with the image not cached, the advertising_nopic
			// placeholder is shown. With the preference off, the cover loads whenever an image
			// exists.
			if (PrefsUtil.getBoolean("is_no_pic",true)) {
				if(entity.imgs != null && entity.imgs.size() >0 && BbsCore.imageLoader.hasImageInDisk(entity.imgs.get(0))){
					BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), mHolder.video_bg, ty.resourceId);
				}else if (!NetworkUtil.isMobileNetwork(mContext) &&entity.imgs != null && entity.imgs.size() >0 ) {
					BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), mHolder.video_bg, ty.resourceId);
				} else {
					mHolder.video_bg.setImageResource(ty.resourceId);
				}
			}else{
				if(entity.imgs != null && entity.imgs.size() >0 ){
					BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), mHolder.video_bg, ty.resourceId);
				}
			}
			// On a mobile network, tapping the cover loads the image on demand, shows the frame
			// overlay and sets isHasloadedFrameIn23G so that later binds reload it.
			mHolder.video_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (NetworkUtil.isMobileNetwork(mContext) && entity.imgs != null && entity.imgs.size() > 0) {
						BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), mHolder.video_bg, ty.resourceId);
						mHolder.video_bg_frame.setVisibility(View.VISIBLE);
						entity.isHasloadedFrameIn23G = true;
					}
				}
			});
			// The flag is set only after the non-empty imgs check in the tap handler, so
			// imgs.get(0) has an element here.
			if (NetworkUtil.isMobileNetwork(mContext) && entity.isHasloadedFrameIn23G) {
				BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), mHolder.video_bg, ty.resourceId);
				mHolder.video_bg_frame.setVisibility(View.VISIBLE);
			} else {
				mHolder.video_bg_frame.setVisibility(View.GONE);
			}

			// One tag view is inflated for each non-null tag. The tag's colour is passed through
			// normalizeColor and prefixed with "#" for Color.parseColor, then used for a border of
			// width 1 around a transparent fill with corner radius 4, and for the text colour.
			if (entity.tagList != null && entity.tagList.size() > 0) {
					for (int i = 0; i < entity.tagList.size(); i++) {
						if (entity.tagList.get(i) != null) {
							LinearLayout l = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_news_tag, null);
							TextView v = (TextView) l.findViewById(R.id.news_tag_text);
							if (entity.tagList.get(i).color != null) {
								StandingRow.getInstance().setStrokeWidth(1).setStrokeColor(Color.parseColor("#" + StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color))).
										setSolidColor(mContext.getResources().getColor(R.color.transparent)).setCornerRadius(4).applyTo(v);
							}
							if (entity.tagList.get(i).name != null) {
								v.setText(entity.tagList.get(i).name);
								v.setTextColor(Color.parseColor("#" + StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color)));
							}
							mHolder.tagBoxs.addView(l);
						}
					}
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a stroked ring shape: the outer corners have radius 10, and the inner hole is inset
	 * 100 from the left and top and 50 from the right and bottom, with inner corner radius 20.
	 */
	public ShapeDrawable getDrawable() {
		float[] outerR = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };// 外圆半径

		RectF inset = new RectF(100, 100, 50, 50);// 内矩形尺寸

		float[] innerR = new float[] { 20, 20, 20, 20, 20, 20, 20, 20 };// 内圆半径

		RoundRectShape rr = new RoundRectShape(outerR, inset, innerR);
		ShapeDrawable shape = new ShapeDrawable(rr);
		shape.getPaint().setStyle(Paint.Style.STROKE);
		return shape;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	/**
	 * The id is the position itself, so an item's id changes when an earlier item is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The item's adtype must be in 0 to 4 to match a case in onCreateViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return mData.get(position).adtype;
	}

	/**
	 * Because holders are recycled across card types, it first restores default visibilities and
	 * then adjusts them by adtype. Type 1 shows the tag, hides the time and fills thumbnails; type
	 * 0 fills thumbnails; types 2 and 3 hide the time, reply count and username, show the tag and
	 * dismiss button, and show the promotion image. The text, recommend count, lights, click
	 * handling and title colour are then set the same way for every type.
	 */
	private void setDataToThreadCard(final NormalViewHolder viewHolder, final ThreadInfoViewModel entity, int adtype, final int position) {
		viewHolder.bbs_top_tag.setVisibility(View.GONE);
		viewHolder.bbs_top_tag_lay.setVisibility(View.GONE);
		viewHolder.no_interest_btn.setVisibility(View.GONE);
		viewHolder.tv_replies.setVisibility(View.VISIBLE);
		viewHolder.tv_time.setVisibility(View.VISIBLE);
		viewHolder.tv_title_username.setVisibility(View.VISIBLE);
		TypedValue lv_bg_list_tag = new TypedValue();
		mContext.getTheme().resolveAttribute(R.attr.news_list_tag, lv_bg_list_tag, true);
		viewHolder.bbs_top_tag.setText(entity.name);
		// backcolor is a hex colour without "#". It colours the tag text and a 1-pixel border with
		// corner radius 2 around a transparent fill (colour 0).
		if(!TextUtils.isEmpty(entity.backcolor)){
			viewHolder.bbs_top_tag.setTextColor(Color.parseColor("#"+entity.backcolor));
			GradientDrawable tabGD = new GradientDrawable();
			tabGD.setColor(0);
			tabGD.setCornerRadius(2);
			tabGD.setStroke(1, Color.parseColor("#"+entity.backcolor));
			viewHolder.bbs_top_tag.setBackgroundDrawable(tabGD);
		}
		if (adtype == 1) {//置顶
			// 置顶显示用户名
			viewHolder.tv_title_username.setVisibility(View.VISIBLE);
			viewHolder.bbs_top_tag.setText(entity.name);
			viewHolder.tv_time.setVisibility(View.GONE);
			viewHolder.tv_replies.setVisibility(View.VISIBLE);
			viewHolder.bbs_top_tag.setVisibility(View.VISIBLE);
			viewHolder.bbs_top_tag_lay.setVisibility(View.VISIBLE);
			viewHolder.no_interest_btn.setVisibility(View.GONE);
			initThumbnail(entity, viewHolder, viewHolder.itemView);
		}
		if(adtype == 0){
			initThumbnail(entity, viewHolder, viewHolder.itemView);
		}
		
		if (adtype == 3 || adtype == 2) {
			
			/** 大图  广告*/
			viewHolder.tv_time.setVisibility(View.GONE);
			viewHolder.tv_replies.setVisibility(View.INVISIBLE);
			viewHolder.bbs_top_tag.setVisibility(View.VISIBLE);
			viewHolder.bbs_top_tag_lay.setVisibility(View.VISIBLE);
			viewHolder.no_interest_btn.setVisibility(View.VISIBLE);
			viewHolder.tv_title_username.setVisibility(View.INVISIBLE);
			// The ad's mid is stored as a boxed Integer in the button tag and read back on click.
			// This path removes the entity by object and refreshes the list before saving the
			// dismissal and calling the server.
			viewHolder.no_interest_btn.setTag(entity.mid);
			viewHolder.no_interest_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mid = (Integer) v.getTag();
					groupThreads.remove(entity);
					notifyDataSetChanged();
					threadStateStore.saveAdvert(mid, 1);
					SystemSender.deleteAdvertisement((BaseActivity)mContext, mid, false, new ResponseListener() {
						
						@Override
						public void onSuccess(int errorId, Object obj) {
							
						}
						
						@Override
						public boolean onFailure(int errorId, Object obj) {
							return false;
						}
						
						@Override
						public void onFailure(int errorId, Object obj, Throwable err) {
							
						}
						
						@Override
						public void onFailure(int errorId, Throwable err) {
							
						}
						
						@Override
						public void onSuccess(int errorId) {
							
						}
					});
				}
			});

			initPromotion(entity, viewHolder, viewHolder.itemView);
		}
		viewHolder.tv_title.setText(entity.title);

		// 具体时间
		viewHolder.tv_time.setText(entity.createAt);

		TypedValue ty = new TypedValue();
		mContext.getTheme().resolveAttribute(R.attr.bbs_splitline, ty, true);
		viewHolder.split.setBackgroundColor(mContext.getResources().getColor(ty.resourceId));

		// 显示回复数
		viewHolder.tv_replies.setText(Integer.toString(entity.replies));
		// A null recNum is shown as empty text. The count is visible only when it parses to 5 or
		// more, so "4" hides it and "12" shows it.
		viewHolder.tv_rec.setText( entity.recNum == null ? EMPTY_STR : entity.recNum);
		if(StringUtil.parseIntOrDefault(entity.recNum) >= 5){
			viewHolder.tv_rec.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_rec.setVisibility(View.GONE);
		}
		if (isSimply) {
			viewHolder.tv_title_username.setText(EMPTY_STR);
		} else {
			viewHolder.tv_title_username.setText(entity.username);
		}
		final View view = viewHolder.itemView;


		// For ad types with a non-empty url, a click posts the url and marks the ad opened (state
		// 2). Any other click goes to the list click listener.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(entity.url) && (adtype == 2 || adtype == 3 || adtype == 4)){
					AdvertisementEvent adEvent = new AdvertisementEvent();
					adEvent.url = entity.url;
					threadStateStore.saveAdvert(entity.mid, 2);
					controller.postEvent(adEvent);
				}else{
					listviewOnItemClick.onItemClick(null, view, position, 0);
				}
			}
		});
		// The store is queried by thread id and current light count. When a cached record exists,
		// red holds the read title colour, and if isShowNew is set the text becomes the old count
		// plus the difference in the theme's light colour. For example, old 10 and new 13 give
		// "10<font color='…'>+3</font>", which Html.fromHtml renders. When no record exists, red
		// holds the normal title colour and the text is entity.lights.
		LightsCommentViewModel cacheLightsCommentViewModel = threadStateStore
				.queryLightsComment(entity.tid, entity.lights);
		CharSequence light = new SpannableStringBuilder();
		TypedValue red = new TypedValue();

		if (cacheLightsCommentViewModel != null) {
			mContext.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, red, true);
			TypedValue green = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.bbs_new_light_color, green, true);
			String lightsColor = mContext.getResources().getString(green.resourceId);
			if (cacheLightsCommentViewModel.isShowNew) {
				StringBuilder cacheLightDiff = new StringBuilder();
				cacheLightDiff.append(cacheLightsCommentViewModel.newLightNum
						- cacheLightsCommentViewModel.oldLightsNum);
				((SpannableStringBuilder) light).append(cacheLightsCommentViewModel.oldLightsNum + EMPTY_STR)
						.append("<font color='" + lightsColor + "'>+")
						.append(cacheLightDiff + "</font>");
			} else {
				((SpannableStringBuilder) light).append(cacheLightsCommentViewModel.oldLightsNum
						+ EMPTY_STR);
			}
		} else {
			mContext.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_normal, red, true);
			((SpannableStringBuilder) light).append(entity.lights + EMPTY_STR);
		}

		// A light count of "0" or an empty string hides the light count.
		if (TextUtils.equals(light, "0") || TextUtils.isEmpty(light)) {
			viewHolder.tv_lights.setVisibility(View.GONE);
		} else {
			// Without a tag name, the light count is shown and tv_rec sits left of it. With a
			// name, only ad types show the light count; other types hide it and place tv_rec left
			// of tv_replies.
			if (TextUtils.isEmpty(entity.name)) {
				viewHolder.tv_lights.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams)viewHolder.tv_rec.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_lights);
			} else {
				if (adtype == 2 || adtype == 3 || adtype == 4) {
					viewHolder.tv_lights.setVisibility(View.VISIBLE);
					((RelativeLayout.LayoutParams)viewHolder.tv_rec.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_lights);
				} else {
					viewHolder.tv_lights.setVisibility(View.GONE);
					((RelativeLayout.LayoutParams)viewHolder.tv_rec.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_replies);
				}
			}
			viewHolder.tv_lights.setText(Html.fromHtml(light.toString()));
		}
		// An opened ad gets the read title colour regardless of the choice made above, because red
		// is the value finally applied to tv_title.
		if ((adtype == 2 || adtype == 3 || adtype == 4) && threadStateStore.hasAdvertTypeTwo(entity.mid)){
			mContext.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, red, true);
		}
		viewHolder.tv_title.setTextColor(mContext.getResources().getColor(red.resourceId));
	}

	/**
	 * 初始化推广
	 *
	 * @param entity
	 * @param convertView
	 */
	private void initPromotion(ThreadInfoViewModel entity, NormalViewHolder viewHolder, View convertView) {
		viewHolder.thumbnail_ll_layout.setVisibility(View.GONE);
		final ArrayList<String> imgs = entity.imgs;
		if (imgs != null && imgs.size() > 0) {

			String uri = imgs.get(0);
			if (TextUtils.isEmpty(uri)) {
				viewHolder.promotion_layout.setVisibility(View.GONE);
			} else {
				viewHolder.promotion_layout.setVisibility(View.VISIBLE);
				TypedValue cover = new TypedValue();
				mContext.getTheme().resolveAttribute(R.attr.bbs_img_cover, cover, true);
				boolean is_no_pic = PrefsUtil.getBoolean("is_no_pic",true);
				viewHolder.promotion_view_cover.setBackgroundColor(mContext.getResources().getColor(cover.resourceId));
				if (NetworkUtil.isMobileNetwork(mContext) && is_no_pic) {
					TypedValue noPicAttr = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, noPicAttr, true);
					viewHolder.promotion_view.setImageResource(noPicAttr.resourceId);
					viewHolder.promotion_view_cover.setVisibility(View.GONE);
				}else{
					TypedValue noPicAttr = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, noPicAttr, true);
					DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(noPicAttr.resourceId).showImageForEmptyUri(noPicAttr.resourceId).showImageOnFail(noPicAttr.resourceId).cacheInMemory(true).cacheOnDisk(true).build();
					mImgLoader.displayImage(uri, viewHolder.promotion_view, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							viewHolder.promotion_view_cover.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							viewHolder.promotion_view_cover.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							viewHolder.promotion_view_cover.setVisibility(View.GONE);
						}
					});
				}
			}
		} else {
			TypedValue noPicAttr = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, noPicAttr, true);
			viewHolder.promotion_layout.setVisibility(View.GONE);
			viewHolder.promotion_view.setImageResource(noPicAttr.resourceId);
			viewHolder.promotion_view_cover.setVisibility(View.GONE);
		}


	}


	/**
	 * 初始化缩略图
	 *
	 * @param entity
	 * @param convertView
	 */
	private void initThumbnail(ThreadInfoViewModel entity, final NormalViewHolder mViewHolder, View convertView) {
		mViewHolder.thumbnail_ll_layout.setVisibility(View.VISIBLE);
		mViewHolder.promotion_layout.setVisibility(View.GONE);
		mViewHolder.thumbnailView = convertView.findViewById(R.id.thumbnail_ll);
		mViewHolder.promotion_view_cover.setVisibility(View.GONE);

		if (mViewHolder.thumbnailView != null) {
			final boolean is_no_pic = PrefsUtil.getBoolean("is_no_pic",true);
			if (NetworkUtil.isMobileNetwork(mContext) && is_no_pic) {
				mViewHolder.thumbnailView.setVisibility(View.GONE);

			} else {
				mViewHolder.thumbnailView.setVisibility(View.VISIBLE);
				for (int i = 0; i < 3; i++) {
					if (entity.imgs != null) {
						displayThumbnail(entity.imgs, mViewHolder, i);
					}


				}

				mViewHolder.imgNumbll = (LinearLayout) mViewHolder.thumbnailView.findViewById(R.id.img_num);

					mViewHolder.numText = (TextView) mViewHolder.thumbnailView.findViewById(R.id.num_txt);

					TypedValue numTextColor = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.bbs_thumbnail_num_count_cor, numTextColor, true);
					mViewHolder.numText.setTextColor(mContext.getResources().getColor(numTextColor.resourceId));

			}
		}
	}

	/**
	 * position is a slot index from 0 to 2, not an adapter position. A slot is shown only when
	 * imgs has more entries than its index, so two images show slots 0 and 1 and hide slot 2. A
	 * URI ending in "gif" shows that slot's gif tag. The slot views are looked up again on every
	 * call.
	 */
	private void displayThumbnail(ArrayList<String> imgs, NormalViewHolder holder, int position) {
		int imgSize = imgs.size();
		switch (position) {
		case 0:
			holder.coveredImg1 = (RelativeLayout) holder.thumbnailView.findViewById(R.id.coveredImg1);
			holder.thumbnail1 = (ImageView) holder.thumbnailView.findViewById(R.id.img1);
			holder.foreground1 = holder.thumbnailView.findViewById(R.id.foreground1);
			holder.gifTag1 = (ImageView) holder.thumbnailView.findViewById(R.id.gif_tag_1);
			if(imgSize > 0) {
				holder.coveredImg1.setVisibility(View.VISIBLE);
				holder.thumbnail1.setVisibility(View.VISIBLE);
				String uri = imgs.get(position);
				mImgLoader.displayImage(uri, holder.thumbnail1, mOptions);
				if(uri.endsWith("gif")){
					holder.gifTag1.setVisibility(View.VISIBLE);
				}else{
					holder.gifTag1.setVisibility(View.GONE);
				}
				holder.foreground1.setVisibility(View.VISIBLE);
			}else{
				holder.coveredImg1.setVisibility(View.GONE);
				holder.thumbnail1.setVisibility(View.GONE);
				holder.foreground1.setVisibility(View.GONE);
				holder.gifTag1.setVisibility(View.GONE);
			}
			break;
		case 1:
			holder.coveredImg2 = (RelativeLayout) holder.thumbnailView.findViewById(R.id.coveredImg2);
			holder.thumbnail2 = (ImageView) holder.thumbnailView.findViewById(R.id.img2);
			holder.foreground2 = holder.thumbnailView.findViewById(R.id.foreground2);
			holder.gifTag2 = (ImageView) holder.thumbnailView.findViewById(R.id.gif_tag_2);
			if(imgSize > 1) {
				holder.coveredImg2.setVisibility(View.VISIBLE);
				holder.thumbnail2.setVisibility(View.VISIBLE);
				String uri = imgs.get(position);
				mImgLoader.displayImage(imgs.get(position), holder.thumbnail2, mOptions);
				holder.foreground2.setVisibility(View.VISIBLE);
				if(uri.endsWith("gif")){
					holder.gifTag2.setVisibility(View.VISIBLE);
				}else{
					holder.gifTag2.setVisibility(View.GONE);
				}
			}else{
				holder.coveredImg2.setVisibility(View.GONE);
				holder.thumbnail2.setVisibility(View.GONE);
				holder.foreground2.setVisibility(View.GONE);
				holder.gifTag2.setVisibility(View.GONE);
			}
			break;
		case 2:
			holder.coveredImg3 = (RelativeLayout) holder.thumbnailView.findViewById(R.id.coveredImg3);
			holder.thumbnail3 = (ImageView) holder.thumbnailView.findViewById(R.id.img3);
			holder.foreground3 = holder.thumbnailView.findViewById(R.id.foreground3);
			holder.gifTag3 = (ImageView) holder.thumbnailView.findViewById(R.id.gif_tag_3);
			if(imgSize > 2) {
				holder.coveredImg3.setVisibility(View.VISIBLE);
				holder.thumbnail3.setVisibility(View.VISIBLE);
				String uri = imgs.get(position);
			mImgLoader.displayImage(imgs.get(position), holder.thumbnail3, mOptions);
			holder.foreground3.setVisibility(View.VISIBLE);
			if(uri.endsWith("gif")){
				holder.gifTag3.setVisibility(View.VISIBLE);
			}else{
				holder.gifTag3.setVisibility(View.GONE);
			}
			}else{
				holder.coveredImg3.setVisibility(View.GONE);
				holder.thumbnail3.setVisibility(View.GONE);
				holder.foreground3.setVisibility(View.GONE);
				holder.gifTag3.setVisibility(View.GONE);
			}

			break;
		}
	}

	/**
	 * One class serves both buttons and chooses its action by the clicked view's id. A play tap on
	 * a mobile network goes to the dialog controller; otherwise it calls playVideo. A pause tap
	 * calls pauseVideo.
	 */
	class MyClick implements View.OnClickListener {
		private int position;
		private HPVideoPlayView playView;
		private FrameLayout show_layout;
		private View contentView;

		public MyClick(int position, HPVideoPlayView playView, FrameLayout show_layout, View contentView) {
			this.position = position;
			this.show_layout = show_layout;
			this.playView = playView;
			this.contentView = contentView;
		}

		@Override
		public void onClick(View v) {

			if(v.getId() == R.id.play_btn) {

                if(NetworkUtil.isMobileNetwork(mContext)){
                    dialogController.showDialog(position, playView, contentView);
                }else{
                    playVideo(position, playView, contentView);
                }

            }
            else if(v.getId() == R.id.pause_btn) {
				pauseVideo(position, playView, contentView);

            }
		}
	}

	/**
	 * Reports the start with code "1", stops a different previous player and shows its cover
	 * again. If the same player was paused, it just resumes. Otherwise the player becomes the
	 * active one: its cover is hidden, its URL is set from the item, and it plays muted. For
	 * example, with video A playing and B tapped, A stops and its show_layout becomes visible,
	 * then B starts from its URL. position must index groupThreads.
	 */
	public void playVideo(int position, HPVideoPlayView playView, final View contentView) {

		GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(position).mid + EMPTY_STR, "1", "1", new NoticeResponseHandler());

		// lastContentView is assigned whenever lastPlayView is, so it is non-null here.
		if (lastPlayView != null && lastPlayView != playView) {
			lastPlayView.stop();
			lastContentView.findViewById(R.id.show_layout).setVisibility(View.VISIBLE);
		}
		currentClickPosition = position;

		// 暂停-》播放
		if (isPaused && !isPlaying && lastPlayView == playView) {
			playView.play();
		} else {
			/*正在播放、没有开始播放*/
			setPlayView(playView);
			this.contentView = contentView;
			contentView.findViewById(R.id.show_layout).setVisibility(View.GONE);

			// 设置Url
			playView.setUrl(groupThreads.get(position).video_url);
			// / Prepare和Play合并
			playView.play();
			playView.setVideoSound(false);
		}
		if (lastContentView != contentView) {
			lastContentView = contentView;
		}
		if (lastPlayView != playView) {
			lastPlayView = playView;
		}
		isPlaying = true;
		isPaused = false;
	}

	/**
	 * Does nothing unless a video is playing. It hides video_bg, shows the play button and pauses
	 * the player. The pause button is hidden through post, so the hide runs after the current
	 * click handling returns.
	 */
	public void pauseVideo(int position, HPVideoPlayView playView, final View contentView) {

		if (isPlaying){
			currentClickPosition = position;

			 contentView.findViewById(R.id.video_bg).setVisibility(View.GONE);

			contentView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);

			 contentView.findViewById(R.id.pause_btn).post(new Runnable() {
				 @Override
				 public void run() {
					 contentView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
				 }
			 });

			playView.pause();
			isPlaying = false;
			isPaused = true;
		}


	}

	/**
	 * Registers the adapter as the player's callback so onError, onExpend and onShrik reach it.
	 */
	private void setPlayView(HPVideoPlayView playView) {
		this.playView = playView;
		playView.setMediaPlayerListenr(this);
	}

	/**
	 * Shows a load-failure toast, pauses the active player, shows its cover and reports the active
	 * item with code "3". currentClickPosition must index groupThreads when this runs.
	 */
	@Override
	public void onError() {
		ToastUtil.showToast(mContext, "加载失败，点击重试");
		if (playView != null) playView.pause();
		if (contentView != null) contentView.findViewById(R.id.show_layout).setVisibility(View.VISIBLE);
		GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(currentClickPosition).mid + EMPTY_STR, "1", "3", new NoticeResponseHandler());
	}

	/**
	 * Clears the flags and active position before the refresh, so the rebind shows every row's
	 * cover. playView must be non-null, and it is nulled only after being stopped.
	 */
	private void closeVideo() {
		currentClickPosition = -1;
		isPlaying = false;
		isPaused = false;
		playView.stop();
		notifyDataSetChanged();
		playView = null;
		contentView = null;
	}

	/**
	 * Acts on the adapter's active player rather than the argument. It pauses that player and
	 * moves it into full screen from the videoParent inside contentView, passing the current
	 * playback position so playback continues from there. When the move finishes, sound is
	 * restored if soundOn is set and the listener is told full screen is on.
	 */
	@Override
	public void onExpend(HPVideoPlayView playView) {
		this.playView.pause();
		HPVideoPlayView.FullScreenHelper.enterFullScreen((Activity) mContext, (ViewGroup) contentView.findViewById(R.id.videoParent), this.playView, this.playView.getCuttentPosition(), new HPVideoPlayView.FullScreenListenerAdapter() {
			@Override
			public void expendFinish() {
				super.expendFinish();
				if(BBSThreadListAdapter.this.playView != null && BBSThreadListAdapter.this.playView.soundOn)
				BBSThreadListAdapter.this.playView.setVideoSound(true);
				hasVideoAndFullScreenListener.setHasVideoRecAndIsFullScreen(true);
			}
		});

	}

	/**
	 * Reverses onExpend by returning the active player to videoParent at its current position.
	 * When the move finishes, the shared flags mark it playing, sound is restored if soundOn is
	 * set, and the listener is told full screen is off.
	 */
	@Override
	public void onShrik(HPVideoPlayView playView) {

		this.playView.pause();
		HPVideoPlayView.FullScreenHelper.exitFullScreen((Activity) mContext, (ViewGroup) contentView.findViewById(R.id.videoParent), this.playView, this.playView.getCuttentPosition(), new HPVideoPlayView.FullScreenListenerAdapter() {
			@Override
			public void shrikFinish() {
				super.shrikFinish();
				isPaused = false;
				isPlaying = true;
				if(BBSThreadListAdapter.this.playView != null && BBSThreadListAdapter.this.playView.soundOn)
				BBSThreadListAdapter.this.playView.setVideoSound(true);
				hasVideoAndFullScreenListener.setHasVideoRecAndIsFullScreen(false);
			}
		});

	}
}
