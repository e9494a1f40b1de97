/*
 * Feeds a ListView with forum threads and advert rows, and picks one of two row layouts from each
 * item's adtype: a thread card for types 0 to 3 and an inline video player for type 4. getView
 * binds each row; setDataToThreadCard, initThumbnail, displayThumbnail and initPromotion fill the
 * card, while MyClick, playVideo and pauseVideo drive the video rows. Only one video is tracked at
 * a time, through the shared playView, contentView, currentClickPosition, isPlaying and isPaused
 * fields, which the scroll callbacks, the player callbacks and the row listeners all read and
 * change. Dismissing an advert stores its mid as type 1 in BbsCacheDao so the next setData drops
 * it, and opening one stores type 2 so its title is drawn in the read colour. The adapter has to
 * be registered as the list's scroll listener for the scroll handling to run, and
 * setDialogController and setOnHasVideoAndFullScreenListener must be called before a
 * mobile-network play or a full-screen change reaches them.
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
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/**
 * Also acts as the player callback on whichever HPVideoPlayView setPlayView registers, so onError,
 * onExpend and onShrik always act on the tracked playView field rather than on any view argument
 * they receive.
 */
public class ThreadsListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		HPVideoPlayView.PlayerCallback {
	/**
	 * These are the values of ThreadInfoViewModel.adtype. getItemViewType returns adtype
	 * unchanged, so these values are also the ListView view-type ids and must stay between 0 and
	 * VIEW_TYPE_COUNT - 1.
	 */
	private static final int AD_NOR = 0;
	private static final int AD_WORD = 3;
	private static final int AD_BIGPIC = 2;
	private static final int AD_TOP = 1;
	private static final int AD_VIDEO=4;
	public static final String EMPTY_STR = "";
	/**
	 * Margin subtracted from both the first and the last visible position in isOutOfVisibleBounds.
	 */
	public static final int OFFSET = 2;
	private static final String TAG = ThreadsListAdapter.class.getName();

	/**
	 * Must exceed the largest adtype (4), because ListView requires every getItemViewType result
	 * to lie in the range 0 to getViewTypeCount() - 1.
	 */
	private static final int VIEW_TYPE_COUNT = 5;
	private LayoutInflater mInflater;
	private AdapterView.OnItemClickListener listviewOnItemClick;
	/**
	 * Held by reference, not copied: setData(List) removes dismissed adverts from the caller's own
	 * list, and the not-interested handlers also remove entries from it.
	 */
	private List<ThreadInfoViewModel> groupThreads;
	
	private ImageLoader mImgLoader = ImageLoader.getInstance();
	
	/**
	 * Built in initDisplayOption for thread thumbnails. The theme's bbs_item_thumbnail_default
	 * image is shown while loading, for an empty URI and on failure, and bitmaps are decoded as
	 * RGB_565 and cached in memory and on disk.
	 */
	private DisplayImageOptions mOptions;
	
	public int firstVisiblePosition;
	private HPXListView listView;

	/**
	 * When true the card shows an empty username. It starts from BbsCore.nightMode, is refreshed
	 * by setData(List), and is passed in explicitly by setData(List, boolean).
	 */
	public boolean isSimply;
	/**
	 * Advert flag store keyed by mid. Type 1 marks an advert the user dismissed, which
	 * setData(List) filters out; type 2 marks one the user opened, whose title is drawn in the
	 * read colour.
	 */
	private BbsCacheDao ops;

	/**
	 * Takes its context from the inflater. mContext has to be assigned before initDisplayOption
	 * runs, because that method resolves theme attributes and builds the image loader
	 * configuration from it. The casts to BaseActivity and Activity elsewhere in this class need
	 * that context to be such an Activity.
	 */
	public ThreadsListAdapter(LayoutInflater inflater,
			AdapterView.OnItemClickListener onItemClickListener,
			AdapterView.OnItemClickListener listviewOnItemClick,
			View.OnClickListener onClickListener, boolean canBeDelete) {
		mInflater = inflater;
		mContext = inflater.getContext();
		this.listviewOnItemClick = listviewOnItemClick;
		isSimply = BbsCore.nightMode;
		ops =  new BbsCacheDao(BaseApplication.getInstance());

		initDisplayOption();
		
		// Each adapter creates and registers its own EventBusController; the advert click handlers
		// post AdvertisementEvent through it.
		controller=new EventBusController();
		controller.registEvent();
	}
	/**
	 * Same setup as the other constructor, except that mContext is the given Activity instead of
	 * the inflater's context. It is assigned before initDisplayOption for the same reason.
	 */
	public ThreadsListAdapter(LayoutInflater inflater,
			AdapterView.OnItemClickListener onItemClickListener,
			AdapterView.OnItemClickListener listviewOnItemClick,
			View.OnClickListener onClickListener, boolean canBeDelete,Activity mContext) {
		mInflater = inflater;
		Context mConvText = inflater.getContext();
		this.listviewOnItemClick = listviewOnItemClick;
		isSimply = BbsCore.nightMode;
		ops =  new BbsCacheDao(BaseApplication.getInstance());
		this.mContext=mContext;

		initDisplayOption();
		
		controller=new EventBusController();
		controller.registEvent();
	}
	private OnHasVideoAndFullScreen hasVideoAndFullScreenListener;
	/**
	 * This controller is asked to confirm playback whenever a play is requested on a mobile
	 * network, from MyClick and from both userPlay listeners. Those paths call it directly, so it
	 * must be set before any such play can be requested.
	 */
	public void setDialogController(DialogController dc) {
		this.dc = dc;
	}

	/**
	 * Must be set before onExpend or onShrik run, because both call this listener when their move
	 * finishes.
	 */
	public void setOnHasVideoAndFullScreenListener(OnHasVideoAndFullScreen hasVideoAndFullScreenListener) {
		this.hasVideoAndFullScreenListener = hasVideoAndFullScreenListener;
	}
	/**
	 * Receives the same position, player and row view that playVideo would otherwise have been
	 * given.
	 */
	public static interface DialogController{
		public void showDialog(int position,HPVideoPlayView playView,View contentView);
	}
	private DialogController dc;
	/**
	 * The tracked player: the one setPlayView last chose, or the row that auto play registered
	 * during binding. It is null until one of these happens and again after closeVideo.
	 */
	public HPVideoPlayView playView;
	/**
	 * Adapter position of the tracked video row, or -1 when there is none. getView hides the cover
	 * only on the row whose position matches, and onError uses this value to look up the item's
	 * mid.
	 */
	public int currentClickPosition = -1;
	/**
	 * Row view of the tracked player. onError, onExpend and onShrik look up show_layout and
	 * videoParent inside it.
	 */
	public View contentView;
	/**
	 * Rewritten every time a video row is bound, so it reflects the auto_play flag and network
	 * state of the most recently bound video item.
	 */
	public boolean auto_play;
	public int firstposition=0;
	/**
	 * State 0 is SCROLL_STATE_IDLE. When scrolling stops, a tracked player that is paused and
	 * still in bounds resumes, unless there is no network or the network is mobile, in which case
	 * it stays paused. Trace: a video is playing and the user flings, so the else branch sets
	 * isPaused true; on idle, over a non-mobile network with the row in bounds, play() runs and
	 * isPlaying becomes true again. A pause made by hand leaves the same flags, so it is resumed
	 * the same way.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==0) {
			if (playView!=null&&!isOutOfVisibleBounds(view)&&isPaused&&!isPlaying) {
				if(!NetworkUtil2.isNetworkAvailable(mContext)||NetworkUtil.isMobileNetwork(mContext)){
					playView.pause();
					isPaused=true;
					isPlaying=false;
				}else{
					playView.play();
					isPaused=false;
					isPlaying=true;
				}
			}
			// Auto play starts only a player that is neither playing nor paused, so it does not
			// undo a pause that the branch above kept because of the network.
			if (auto_play) {
				if (playView!=null&&!isOutOfVisibleBounds(view)&&!isPlaying&&!isPaused) {
					playVideo(currentClickPosition, playView, contentView);
				}
			}
		} else {
			// Any non-idle state, whether touch scroll or fling, pauses a playing video and marks
			// it paused so that idle can resume it.
			if (playView != null&&isPlaying&&!isPaused) {
				playView.pause();
				isPaused=true;
				isPlaying=false;
			}
		}
	}

	/**
	 * Only records the first visible item in firstposition.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstposition =firstVisibleItem;	
	}

	/**
	 * Both bounds are shifted down by OFFSET. With first visible 5 and last visible 10, positions
	 * 3 to 8 count as in bounds, so a tracked row at 9 or at 2 is out.
	 */
	public boolean isOutOfVisibleBounds(AbsListView view) {
		return (currentClickPosition < (view.getFirstVisiblePosition() - OFFSET)
				|| currentClickPosition > (view.getLastVisiblePosition() - OFFSET));
	}
	
	EventBusController controller;
	Context mContext;
	/**
	 * Refreshes isSimply from night mode, then removes from the given list, in place, every item
	 * whose mid BbsCacheDao reports as type one, so adverts dismissed earlier stay hidden. The
	 * list must therefore support Iterator.remove. A null list clears listviewOnItemClick and
	 * makes getCount return 0.
	 */
	public void setData(List<ThreadInfoViewModel> items) {
		isSimply = BbsCore.nightMode;

		this.groupThreads = items;
		if (items == null) {
			this.listviewOnItemClick = null;
		}else{
			Iterator<ThreadInfoViewModel> itor =  groupThreads.iterator();
			while(itor.hasNext()){
				ThreadInfoViewModel model = itor.next();
				if(ops.hasAdvertTypeOne(model.mid) == 1){
					itor.remove();
				}
			}
		}
		notifyDataSetChanged();
	
	}

	/**
	 * Sets mOptions to use the theme's default thumbnail for loading, empty URI and failure. It
	 * then initialises the shared ImageLoader singleton with a 2 MB LRU memory cache (2 × 1024 ×
	 * 1024 = 2,097,152 bytes), a 50 MB disk cache limited to 100 files, 54 × 54 memory decode
	 * bounds and one cached size per image. Because the singleton is global, this configuration
	 * applies to every caller of ImageLoader.getInstance().
	 */
	private void initDisplayOption(){

		TypedValue value = new TypedValue();
		mContext
				  .getTheme()
				  .resolveAttribute(R.attr.bbs_item_thumbnail_default, value, true);
		 mOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(value.resourceId).showImageForEmptyUri(value.resourceId).showImageOnFail(value.resourceId).cacheInMemory(true).cacheOnDisk(true).build();
		 

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).memoryCacheExtraOptions(54, 54).denyCacheImageMultipleSizesInMemory().memoryCache( new LruMemoryCache(2 *1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Unlike setData(List), this takes isSimply from the caller and does not filter out dismissed
	 * adverts.
	 */
	public void setData(List<ThreadInfoViewModel> items, boolean isSimply) {
		this.isSimply = isSimply;
		this.groupThreads = items;
		if (items == null) {
			this.listviewOnItemClick = null;
		}
		

		notifyDataSetChanged();
	}

	/**
	 * Drops the inflater, the list and the item-click listener; after this getCount returns 0, so
	 * the list asks for no rows.
	 */
	public void destory() {
		mInflater = null;
		groupThreads = null;
		listviewOnItemClick = null;
	}

	/**
	 * A null list and an empty list both report 0.
	 */
	@Override
	public int getCount() {
		if (groupThreads != null && groupThreads.size() > 0) {
			return groupThreads.size();
		}
		return 0;
	}

	/**
	 * Builds a stroked rounded-rectangle ring. The outer corners have radius 10; the inner hole is
	 * inset by 100 from the left and top and by 50 from the right and bottom, and its corners have
	 * radius 20.
	 */
	public ShapeDrawable getDrawable(){
		float[] outerR = new float[] {10, 10, 10, 10, 10, 10, 10, 10 };
		RectF inset = new RectF(100f, 100f, 50f, 50f);
		float[] innerR = new float[] { 20, 20, 20, 20, 20, 20, 20, 20 };
		RoundRectShape rr = new RoundRectShape(outerR, inset, innerR);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setStyle(Paint.Style.STROKE);
		return drawable;
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise an out-of-range position throws from
	 * List.get.
	 */
	@Override
	public ThreadInfoViewModel getItem(int position) {
		if (groupThreads != null && groupThreads.size() > 0) {
			return groupThreads.get(position);
		}
		return null;
	}

	/**
	 * The position doubles as the id, so ids shift whenever an earlier item is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
    /**
     * 返回当前位置的view类型
     *  0:普通 
     *  1:置顶
     *  2:大图
     *  3:熟语
     *  4:视频
     */
	@Override
	public int getItemViewType(int position) {
		// adtype is returned unchanged, so it must be between 0 and 4. A null or empty list falls
		// back to BaseAdapter's type 0.
		if (groupThreads != null && groupThreads.size() > 0) {
			return groupThreads.get(position).adtype;
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Shared play-state flags for the single tracked video, always written together with
	 * isPlaying. Playing means isPlaying true and isPaused false, paused is the reverse, and both
	 * false means stopped or never started.
	 */
	public boolean isPaused;
	/**
	 * A row is inflated and its holder stored in the tag only when convertView is null. Otherwise
	 * the recycled view's tag is cast according to the same adtype, which matches because ListView
	 * only recycles views of the type getItemViewType reported. Each branch rebinds every listener
	 * with the current position and entity, since a recycled row still holds the listeners of its
	 * earlier item. An adtype outside 0 to 4 returns convertView as it came in.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// ListView only asks for positions below getCount, which is 0 while the list is null.
		final ThreadInfoViewModel entity = groupThreads.get(position);
		
		//判斷view的type， 0:普通 1:置顶 2:大图 3:熟语 4:视频
        if (convertView == null) {
	        switch(entity.adtype){
	        	
	        	
	        	case AD_TOP:
	        	case AD_WORD:
	        	case AD_BIGPIC:
	        	case AD_NOR:

	        		// Types 0 to 3 share the thread-card layout; setDataToThreadCard switches its
	        		// parts on and off according to adtype.
	        		convertView = mInflater.inflate(R.layout.item_group_threadscard_layout, null);
	        		ViewHolder viewHolder = new ViewHolder(convertView);
	        		setDataToThreadCard(parent,convertView,position,viewHolder, entity.adtype);
	        		convertView.setTag(viewHolder);
	        		break;
	        	case AD_VIDEO:
	        		// The video row's views are looked up once and kept in a ViewHolderForVideo.
	        		// The recycled-view branch further down repeats all of this binding except
	        		// these lookups.
	        		final View finalConvertView = mInflater.inflate(R.layout.item_video_rec_bbs, null);
	        		ViewHolderForVideo finalItemVideo = new ViewHolderForVideo();
	        		
	        		finalItemVideo.video_bg_frame=(ImageView) finalConvertView.findViewById(R.id.video_bg_2);
	        		
					finalItemVideo.noInterestVideo = (ColorImageView) finalConvertView.findViewById(R.id.clear_video_btn);
					finalItemVideo.pause_btn = (ImageView) finalConvertView.findViewById(R.id.pause_btn);
					finalItemVideo.txtTitle = (TextView) finalConvertView.findViewById(R.id.txt_title);
					finalItemVideo.see_detail = (TextView) finalConvertView.findViewById(R.id.see_detail);
					finalItemVideo.video_bg = (ImageView) finalConvertView.findViewById(R.id.video_bg);
					finalItemVideo.play_btn = (ImageView) finalConvertView.findViewById(R.id.play_btn);
					finalItemVideo.show_layout = (FrameLayout) finalConvertView.findViewById(R.id.show_layout);
					finalItemVideo.play_view = (HPVideoPlayView) finalConvertView.findViewById(R.id.video_play_view);
					
					// userPlay and userPause come from the player's own controls. They update the
					// same shared flags as MyClick and the scroll handler, and on a mobile network
					// userPlay hands over to the dialog controller instead of playing.
					finalItemVideo.play_view.setOnVideoPlayAndPauseListener(new HPVideoPlayView.OnVideoPlayAndPauseListener() {
						
						@Override
						public void userPlay() {
							if(NetworkUtil.isMobileNetwork(mContext)){
							dc.showDialog(position, finalItemVideo.play_view, finalConvertView);
						}else{
							finalItemVideo.play_view.play();
							isPaused=false;
							isPlaying=true;
						}
						}
						
						@Override
						public void userPause() {
							finalItemVideo.play_view.pause();
							isPaused=true;
							isPlaying=false;
						}
					});
					
					// On completion the item's mid is reported with codes "1","2" and the cover is
					// shown again. groupThreads.get(position) is read at that moment, so it uses
					// whichever item then sits at the captured position.
					finalItemVideo.play_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(position).mid+"",  "1", "2", new NoticeResponseHandler());
							finalItemVideo.show_layout.setVisibility(View.VISIBLE);
						}
					});
					
					finalItemVideo.tagBoxs = (ColorLinearLayout) finalConvertView.findViewById(R.id.rightdownTagContainer);
					
					// One MyClick per button. It chooses what to do from the clicked view's id, so
					// the same class serves both buttons.
					finalItemVideo.play_btn.setOnClickListener(new MyClick(position, finalItemVideo.play_view, finalItemVideo.show_layout, finalConvertView));
					finalItemVideo.pause_btn.setOnClickListener(new MyClick(position, finalItemVideo.play_view, finalItemVideo.show_layout, finalConvertView));
					// For an advert already opened (type two in BbsCacheDao) the title takes the
					// read colour; otherwise a freshly inflated row keeps the layout's own colour.
					if (entity.isadvertist) {

						TypedValue value = new TypedValue();
				
						if (ops.hasAdvertTypeTwo(entity.mid)) {
							mContext
									  .getTheme()
									  .resolveAttribute(
									  		  R.attr.news_textcolor_list_title_read, value, true);
							finalItemVideo.txtTitle.setTextColor(mContext.getResources().getColor(value.resourceId));
						}
					}
					
					// Dismissing a video advert stores its mid as type 1 so that later
					// setData(List) calls skip it, removes the item from the list at once and asks
					// the server to delete it. Every response callback is empty, so the server's
					// answer has no effect here.
					finalItemVideo.noInterestVideo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int mid = groupThreads.get(position).mid;
							ops.saveAdvert(mid, 1);
							groupThreads.remove(groupThreads.get(position));
							notifyDataSetChanged();
							SystemSender.deleteAdvertisement((BaseActivity)mContext, mid, false,new ResponseListener() {
					
					@Override
					public void onSuccess(int cacheId) {
						
					}
					
					@Override
					public void onSuccess(int cacheId, Object obj) {
						
					}

					@Override
					public void onFailure(int cacheId, Throwable throwable) {
						
					}

					@Override
					public void onFailure(int cacheId, Object obj, Throwable throwable) {
						
					}
					
					@Override
					public boolean onFailure(int cacheId, Object obj) {
						return false;
					}
				});
						}
					});
					
					// Only the tracked row hides its cover. Every other row shows the cover and
					// stops its player, so a recycled row does not keep playing another item's
					// video.
					if (currentClickPosition == position) {
						finalItemVideo.show_layout.setVisibility(View.GONE);
					}else{
						finalItemVideo.show_layout.setVisibility(View.VISIBLE);
						finalItemVideo.play_view.stop();
					}

					// Auto play needs the item's auto_play to be "1" and a network that is not
					// mobile. isFirstLoadVideo lets it start only on the first bind of this
					// entity, but every bind of such a row makes it the tracked row, so
					// onScrollStateChanged can start it again later.
					if ("1".equals(entity.auto_play) && !NetworkUtil.isMobileNetwork(mContext)) {
						if(entity.isFirstLoadVideo){
							playVideo(position, finalItemVideo.play_view, finalConvertView);
							entity.isFirstLoadVideo = false;
						}
						currentClickPosition = position;
						playView = finalItemVideo.play_view;
						this.contentView = finalConvertView;
						auto_play =true;
					}else{
						auto_play = false;
					}
					finalItemVideo.txtTitle.setText(entity.title);
					// An advertised item with a name posts an AdvertisementEvent carrying its url
					// and records the mid as opened (type 2). Anything else is forwarded to
					// listviewOnItemClick with id 0, which must not be null at that point.
					finalItemVideo.see_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.name)&&entity.isadvertist) {
						AdvertisementEvent item = new AdvertisementEvent();
						item.url = entity.url;
						ops.saveAdvert(entity.mid,2);
						controller.postEvent(item);
					}else{
							
							listviewOnItemClick.onItemClick(
									(AdapterView<?>) parent, finalConvertView,
									position, 0);
					}
						}
					});
					finalItemVideo.txtTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.name)&&entity.isadvertist) {
						AdvertisementEvent item = new AdvertisementEvent();
						item.url = entity.url;
						ops.saveAdvert(entity.mid, 2);
						controller.postEvent(item);
					}else{
							
							listviewOnItemClick.onItemClick(
									(AdapterView<?>) parent, finalConvertView,
									position, 0);
					}
						}
					});
					
					TypedValue value = new TypedValue();
					mContext
							  .getTheme()
							  .resolveAttribute(
							  		  R.attr.main_color_7, value, true);
					// see_detail gets a fill in the theme's main_color_7 with corner radius 4 and
					// no stroke, applied through the shared StandingRow builder.
					StandingRow
					.getInstance()
					.setStrokeWidth(0)
					.setSolidColor(mContext.getResources().getColor(
						value.resourceId)).setCornerRadius(4)
			        .applyTo(finalItemVideo.see_detail);

	        		TypedValue advertisetPicResAttr = new TypedValue();
	        		mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, advertisetPicResAttr,
								  true);
	        		
	        		// With is_no_pic on, which is the default, the cover image loads only if it is
	        		// already on disk or the network is not mobile; otherwise the
	        		// advertising_nopic placeholder is shown. With it off, the first image loads
	        		// whenever one exists, and an empty imgs leaves the view as it was.
	        		boolean is_no_pic=PrefsUtil.getBoolean("is_no_pic", true);
					if(is_no_pic){//无图
						if(entity.imgs!=null&&entity.imgs.size()>0&&BbsCore.imageLoader.hasImageInDisk(entity.imgs.get(0))){
							BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo.video_bg, advertisetPicResAttr.resourceId);
						}else if(!NetworkUtil.isMobileNetwork(mContext)&&entity.imgs!=null&&entity.imgs.size()>0){
							BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo.video_bg,  advertisetPicResAttr.resourceId);
						}else{
							finalItemVideo.video_bg.setImageResource(advertisetPicResAttr.resourceId);
						}
					}else if(entity.imgs!=null&&entity.imgs.size()>0){//有图
						BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo.video_bg, advertisetPicResAttr.resourceId);
					}
					// On a mobile network a tap loads the cover on demand, shows the frame and
					// sets isHasloadedFrameIn23G, so later binds of the same entity load the cover
					// without another tap.
					finalItemVideo.video_bg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(NetworkUtil.isMobileNetwork(mContext)&&entity.imgs!=null&&entity.imgs.size()>0){
								BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo.video_bg,  advertisetPicResAttr.resourceId);
								finalItemVideo.video_bg_frame.setVisibility(View.VISIBLE);
								entity.isHasloadedFrameIn23G=true;
							}
						}
					});
					// This class sets isHasloadedFrameIn23G only after checking that imgs is
					// non-empty, so imgs.get(0) is reached here only with an image present.
					if(NetworkUtil.isMobileNetwork(mContext)&& entity.isHasloadedFrameIn23G){
						BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo.video_bg,  advertisetPicResAttr.resourceId);
						finalItemVideo.video_bg_frame.setVisibility(View.VISIBLE);
					}else{
						finalItemVideo.video_bg_frame.setVisibility(View.GONE);
					}
					// Each non-null tag gets its own inflated view_news_tag. Its colour, passed
					// through normalizeColor and prefixed with '#', sets both the 1-pixel border
					// and the text colour. Color.parseColor throws IllegalArgumentException if the
					// result is not a valid colour.
					if (entity.tagList != null && entity.tagList.size() > 0) {

						for (int i = 0; i < entity.tagList.size(); i++) {

							if (entity.tagList.get(i) != null) {
	
								LayoutInflater inflater = LayoutInflater
										.from(mContext);
	
								LinearLayout tagView = (LinearLayout) inflater
										.inflate(R.layout.view_news_tag, null);
	
								TextView tv_tag = (TextView) tagView.findViewById(R.id.news_tag_text);
	
								if (entity.tagList.get(i).color != null) {
	
									StandingRow
											.getInstance()
											.setStrokeWidth(1)
											.setStrokeColor(Color.parseColor(
													"#"+StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color)))
											.setSolidColor(mContext.getResources().getColor(
													R.color.transparent))
											.setCornerRadius(4).applyTo(tv_tag);
	
								}
	
								if (entity.tagList.get(i).name != null) {
	
									tv_tag.setText(entity.tagList.get(i).name);
	
									tv_tag.setTextColor(Color.parseColor(
											"#"+StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color)));
	
								}
								finalItemVideo.tagBoxs.addView(tagView);
							}
						}
					}
					// The holder is stored in the tag so the recycled branch can cast it back.
					finalConvertView.setTag(finalItemVideo);
					convertView = finalConvertView;
	        		break;

        	   default:
	      			break;
	          }
        }else{
        	
        	
	        switch(entity.adtype){
	        	
	        	
	        	case AD_TOP:
	        	case AD_WORD:
	        	case AD_BIGPIC:
	        	case AD_NOR:
	        		// This holder was stored by the null-convertView branch for the same type.
	        		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
	        		
	        		setDataToThreadCard(parent,convertView,position,viewHolder, entity.adtype);
	        		break;
	        	case AD_VIDEO:
					ViewHolderForVideo finalItemVideo2 = (ViewHolderForVideo) convertView.getTag();
	        		// Tags from the previous bind are still in this container, so they are cleared
	        		// before the current item's tags are added.
	        		finalItemVideo2.tagBoxs.removeAllViews();

					finalItemVideo2.play_btn.setOnClickListener(new MyClick(position, finalItemVideo2.play_view, finalItemVideo2.show_layout, convertView));
					finalItemVideo2.pause_btn.setOnClickListener(new MyClick(position, finalItemVideo2.play_view, finalItemVideo2.show_layout, convertView));
					finalItemVideo2.play_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(position).mid+"",  "1", "2", new NoticeResponseHandler());
							finalItemVideo2.show_layout.setVisibility(View.VISIBLE);
						}
					});
					// A final copy of convertView for the listeners below, which cannot capture
					// the reassignable parameter.
					final View finalConvertView1 = convertView;
					finalItemVideo2.play_view.setOnVideoPlayAndPauseListener(new HPVideoPlayView.OnVideoPlayAndPauseListener() {
						
						@Override
						public void userPlay() {
							if(NetworkUtil.isMobileNetwork(mContext)){
							dc.showDialog(position, finalItemVideo2.play_view, finalConvertView1);
							}else{
								finalItemVideo2.play_view.play();
								isPaused=false;
								isPlaying=true;
							}
						}
						
						@Override
						public void userPause() {
							finalItemVideo2.play_view.pause();
							isPaused=true;
							isPlaying=false;
						}
					});
					
					finalItemVideo2.tagBoxs = (ColorLinearLayout) convertView.findViewById(R.id.rightdownTagContainer);
	        		
					finalItemVideo2.play_btn.setOnClickListener(new MyClick(position, finalItemVideo2.play_view, finalItemVideo2.show_layout, convertView));
					finalItemVideo2.pause_btn.setOnClickListener(new MyClick(position, finalItemVideo2.play_view, finalItemVideo2.show_layout, convertView));
					// Unlike the first bind, both colours are set here, because a recycled row may
					// still carry the read colour from an advert opened earlier.
					if (entity.isadvertist && ops.hasAdvertTypeTwo(entity.mid)) {

						TypedValue value = new TypedValue();
						mContext
								  .getTheme()
								  .resolveAttribute(
								  		  R.attr.news_textcolor_list_title_read, value, true);
						finalItemVideo2.txtTitle.setTextColor(mContext.getResources().getColor(value.resourceId));
					}else{
						TypedValue value = new TypedValue();
						mContext
								  .getTheme()
								  .resolveAttribute(
								  		  R.attr.news_textcolor_list_title_normal, value, true);
						finalItemVideo2.txtTitle.setTextColor(mContext.getResources().getColor(value.resourceId));
					}
					
					finalItemVideo2.noInterestVideo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							int mid = groupThreads.get(position).mid;
							ops.saveAdvert(mid, 1);
							groupThreads.remove(groupThreads.get(position));
							notifyDataSetChanged();
							SystemSender.deleteAdvertisement((BaseActivity)mContext, mid, false,new ResponseListener() {
								
								@Override
								public void onSuccess(int cacheId) {
									
								}
								
								@Override
								public void onSuccess(int cacheId, Object obj) {
									
								}

								@Override
								public void onFailure(int cacheId, Throwable throwable) {
									
								}

								@Override
								public void onFailure(int cacheId, Object obj, Throwable throwable) {
									
								}
								
								@Override
								public boolean onFailure(int cacheId, Object obj) {
									return false;
								}
							});
						}
					});
					
					// Same cover rule as on the first bind; it is what stops a player whose row
					// has been reused for another item.
					if (currentClickPosition == position) {
						finalItemVideo2.show_layout.setVisibility(View.GONE);
					}else{
						finalItemVideo2.show_layout.setVisibility(View.VISIBLE);
						finalItemVideo2.play_view.stop();
					}

					// Same auto-play rule as on the first bind; the recycled row becomes the
					// tracked row.
					if ("1".equals(entity.auto_play) && !NetworkUtil.isMobileNetwork(mContext)) {
						if(entity.isFirstLoadVideo){
							playVideo(position, finalItemVideo2.play_view, convertView);
							entity.isFirstLoadVideo = false;
						}
						currentClickPosition = position;
						playView = finalItemVideo2.play_view;
						this.contentView = convertView;
						auto_play = true;
					}else{
						auto_play = false;
					}
					
					finalItemVideo2.txtTitle.setText(entity.title);
					finalItemVideo2.see_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.name)&&entity.isadvertist) {
						AdvertisementEvent item = new AdvertisementEvent();
						item.url = entity.url;
						ops.saveAdvert(entity.mid,2);
						controller.postEvent(item);
					}else{
							
							listviewOnItemClick.onItemClick(
									(AdapterView<?>) parent, finalConvertView1,
									position, 0);
					}
						}
					});
					finalItemVideo2.txtTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.name)&&entity.isadvertist) {
						AdvertisementEvent item = new AdvertisementEvent();
						item.url = entity.url;
						ops.saveAdvert(entity.mid, 2);
						controller.postEvent(item);
					}else{
							
							listviewOnItemClick.onItemClick(
									(AdapterView<?>) parent, finalConvertView1,
									position, 0);
					}
						}
					});
					
					TypedValue value = new TypedValue();
					mContext
							  .getTheme()
							  .resolveAttribute(
							  		  R.attr.main_color_7, value, true);
					StandingRow
					.getInstance()
					.setStrokeWidth(0)
					.setSolidColor(mContext.getResources().getColor(
						value.resourceId)).setCornerRadius(4)
			        .applyTo(finalItemVideo2.see_detail);
					
	        		TypedValue advertisetPicResAttr = new TypedValue();
	        		mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, advertisetPicResAttr,
								  true);
	        		
	        		// Same image rules as on the first bind, applied to the recycled holder.
	        		boolean is_no_pic=PrefsUtil.getBoolean("is_no_pic", true);
					if(is_no_pic){//无图
						if(entity.imgs!=null&&entity.imgs.size()>0&&BbsCore.imageLoader.hasImageInDisk(entity.imgs.get(0))){
							BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo2.video_bg,  advertisetPicResAttr.resourceId);
						}else if(!NetworkUtil.isMobileNetwork(mContext)&&entity.imgs!=null&&entity.imgs.size()>0){
							BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo2.video_bg,  advertisetPicResAttr.resourceId);
						}else{
							finalItemVideo2.video_bg.setImageResource(advertisetPicResAttr.resourceId);
						}
					}else if(entity.imgs!=null&&entity.imgs.size()>0){//有图
						BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo2.video_bg, advertisetPicResAttr.resourceId);
					}
					
					finalItemVideo2.video_bg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(NetworkUtil.isMobileNetwork(mContext)&&entity.imgs!=null&&entity.imgs.size()>0){
								BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo2.video_bg,  advertisetPicResAttr.resourceId);
								finalItemVideo2.video_bg_frame.setVisibility(View.VISIBLE);
								entity.isHasloadedFrameIn23G=true;
							}
						}
					});
					if(NetworkUtil.isMobileNetwork(mContext)&& entity.isHasloadedFrameIn23G){
						BbsCore.imageLoader.loadImageDefault(entity.imgs.get(0), finalItemVideo2.video_bg,  advertisetPicResAttr.resourceId);
						finalItemVideo2.video_bg_frame.setVisibility(View.VISIBLE);
					}else{
						finalItemVideo2.video_bg_frame.setVisibility(View.GONE);
					}
					
	        		
					if (entity.tagList != null && entity.tagList.size() > 0) {

						for (int i = 0; i < entity.tagList.size(); i++) {

							if (entity.tagList.get(i) != null) {
	
								LayoutInflater inflater = LayoutInflater
										.from(mContext);
	
								LinearLayout tagView = (LinearLayout) inflater
										.inflate(R.layout.view_news_tag, null);
	
								TextView tv_tag = (TextView) tagView.findViewById(R.id.news_tag_text);
	
								if (entity.tagList.get(i).color != null) {
	
									StandingRow
											.getInstance()
											.setStrokeWidth(1)
											.setStrokeColor(Color.parseColor(
													"#"+StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color)))
											.setSolidColor(mContext.getResources().getColor(
													R.color.transparent))
											.setCornerRadius(4).applyTo(tv_tag);
	
								}
	
								if (entity.tagList.get(i).name != null) {
	
									tv_tag.setText(entity.tagList.get(i).name);
	
									tv_tag.setTextColor(Color.parseColor(
											"#"+StandingRow.getInstance().normalizeColor(entity.tagList.get(i).color)));
	
								}
								finalItemVideo2.tagBoxs.addView(tagView);
							}
						}
					}
	        		break;

        	   default:
	      			break;
	          }
        	
        }
		
		return convertView;
}
	
	/**
	 * Binds one thread card. The visibility of the tag, the tag row, the not-interested button,
	 * replies, time and username is reset first, because a recycled card may come from an item of
	 * another adtype; the adtype branches then adjust it. Types 0 and 1 show thumbnails, types 2
	 * and 3 show a promotion image and a not-interested button, and all types share the title,
	 * reply count, lights count and click handling that follow.
	 */
	private void setDataToThreadCard(final ViewGroup parent,View convertView,final int position,ViewHolder itemHolder, final int adtype){
		final ThreadInfoViewModel itemData =getItem(position);
		
        itemHolder.bbs_top_tag.setVisibility(View.GONE);
        itemHolder.bbs_top_tag_lay.setVisibility(View.GONE);

		itemHolder.no_interest_btn.setVisibility(View.GONE);
		itemHolder.tv_replies.setVisibility(View.VISIBLE);
		itemHolder.tv_time.setVisibility(View.VISIBLE);
		itemHolder.tv_title_username.setVisibility(View.VISIBLE);
		
    	TypedValue theardTagResAttr = new TypedValue();
    	mContext.getTheme().resolveAttribute(R.attr.news_list_tag, theardTagResAttr, true);
    	itemHolder.bbs_top_tag.setText(itemData.name);
    	
		// backcolor is a hex colour without '#'. It colours the tag text and a 1-pixel border with
		// a transparent fill and corner radius 2, and a value that Color.parseColor rejects throws
		// IllegalArgumentException.
		if (!TextUtils.isEmpty(itemData.backcolor)) {
			itemHolder.bbs_top_tag.setTextColor(Color.parseColor("#"
					+ itemData.backcolor));
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(0);
			gd.setCornerRadius(2);
			gd.setStroke(1, Color.parseColor("#" + itemData.backcolor));
			itemHolder.bbs_top_tag.setBackgroundDrawable(gd);
		}
    	
    	// Type 1 shows the tag and the replies count but hides the time.
    	if(adtype == AD_TOP){
			itemHolder.tv_title_username.setVisibility(View.VISIBLE);
    		itemHolder.bbs_top_tag.setText(itemData.name);
			itemHolder.tv_time.setVisibility(View.GONE);
			itemHolder.tv_replies.setVisibility(View.VISIBLE);
			itemHolder.bbs_top_tag.setVisibility(View.VISIBLE);
			itemHolder.bbs_top_tag_lay.setVisibility(View.VISIBLE);
			itemHolder.no_interest_btn.setVisibility(View.GONE);
			initThumbnail(itemData,itemHolder,convertView);
		}
		if(adtype == AD_NOR){
			initThumbnail(itemData, itemHolder, convertView);
		}
		// Types 2 and 3 set the replies and username views to INVISIBLE, so they still take layout
		// space, while the time is GONE.
		if(adtype == AD_WORD || adtype == AD_BIGPIC){
			itemHolder.tv_time.setVisibility(View.GONE);
			itemHolder.tv_replies.setVisibility(View.INVISIBLE);
			itemHolder.bbs_top_tag.setVisibility(View.VISIBLE);
			itemHolder.bbs_top_tag_lay.setVisibility(View.VISIBLE);
			itemHolder.no_interest_btn.setVisibility(View.VISIBLE);
        	itemHolder.tv_title_username.setVisibility(View.INVISIBLE);
        	// The mid is kept in the button's tag and read back on click, and the list entry is
        	// removed by object. The handler therefore does not depend on the position captured at
        	// bind time.
        	itemHolder.no_interest_btn.setTag(itemData.mid);
        	itemHolder.no_interest_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	        		// The cast needs the tag set just above. Removal, refresh, the type-1 record
	        		// and the delete request run in that order, and the request's callbacks ignore
	        		// the result.
	        		int id = (Integer) v.getTag();
	        		groupThreads.remove(itemData);
	        		notifyDataSetChanged();
					ops.saveAdvert(id, 1);
					SystemSender.deleteAdvertisement((BaseActivity)mContext, id, false,new ResponseListener() {
						
						@Override
						public void onSuccess(int cacheId) {
							
						}
						
						@Override
						public void onSuccess(int cacheId, Object obj) {
							
						}

						@Override
						public void onFailure(int cacheId, Throwable throwable) {
							
						}

						@Override
						public void onFailure(int cacheId, Object obj, Throwable throwable) {
							
						}
						
						@Override
						public boolean onFailure(int cacheId, Object obj) {
							return false;
						}
					});
				}
			});
			initPromotion(itemData,itemHolder,convertView);
		}

			itemHolder.tv_title.setText(itemData.title);
			itemHolder.tv_time.setText(itemData.createAt);

			TypedValue splitResAttr = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.bbs_splitline, splitResAttr,
						  true);
			itemHolder.split.setBackgroundColor(mContext.getResources().getColor(
					splitResAttr.resourceId));
			
			// replies is an int rendered with Integer.toString. A null recNum shows as empty text.
			itemHolder.tv_replies.setText(Integer.toString(itemData.replies));
			itemHolder.tv_rec
					.setText(itemData.recNum == null ? "" : itemData.recNum);

			// The recommendation count shows only from 5 upward: a recNum of "7" shows it and "4"
			// hides it.
			if (StringUtil.parseIntOrDefault(itemData.recNum) >= 5) {
				itemHolder.tv_rec.setVisibility(View.VISIBLE);
			} else {
				itemHolder.tv_rec.setVisibility(View.GONE);
			}
			// isSimply blanks the username text instead of hiding the view, so the layout keeps
			// its space.
			if (!isSimply) {
				itemHolder.tv_title_username.setText(itemData.username);
			} else {
				itemHolder.tv_title_username.setText(EMPTY_STR);
			}

			// The whole card is the click target. A card with a non-empty url and an advert type
			// posts an AdvertisementEvent and records the mid as opened (type 2); any other card
			// is forwarded to listviewOnItemClick with the captured position and id 0.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(itemData.url)&&(adtype == AD_BIGPIC||adtype==AD_WORD||adtype==AD_VIDEO)){//广告
						AdvertisementEvent item = new AdvertisementEvent();
						item.url = itemData.url;
						ops.saveAdvert(itemData.mid,2);
						controller.postEvent(item);
					}else{//普通帖子
					listviewOnItemClick.onItemClick((AdapterView<?>) parent, convertView,
							position, 0);
					}
				}
			});
			// A stored lights record for this tid switches the title to the read colour and the
			// count to the stored values. Without one, the title uses the normal colour and the
			// count is the item's own lights.
			LightsCommentViewModel lightsCommentViewModel = ops.queryLightsComment(itemData.tid,itemData.lights);
			SpannableStringBuilder repliesText = new SpannableStringBuilder();
			TypedValue dayResAttr = new TypedValue();
			// 最新亮踩，切换到旧摘要
			if (lightsCommentViewModel != null) {

				
				mContext.getTheme()
						  .resolveAttribute(R.attr.news_textcolor_list_title_read, dayResAttr, true);
				TypedValue lightColorResAttr = new TypedValue();
				mContext.getTheme()
						  .resolveAttribute(R.attr.bbs_new_light_color, lightColorResAttr, true);
				String newColor = mContext.getResources().getString(lightColorResAttr.resourceId);
				// The old count is followed by the increase wrapped in a font tag: old 10 and new
				// 13 give 10<font color='…'>+3</font>, which Html.fromHtml renders as 10+3 with +3
				// in the theme's new-light colour. The subtraction runs before the string
				// concatenation, so the increase is a single number.
				if (lightsCommentViewModel.isShowNew) {
					repliesText
							.append(lightsCommentViewModel.oldLightsNum + "")
							.append("<font color='"+newColor+"'>+")
							.append(lightsCommentViewModel.newLightNum
									- lightsCommentViewModel.oldLightsNum
									+ "</font>");

				} else {
					repliesText.append(lightsCommentViewModel.oldLightsNum + "");
				}
			} else {

				mContext.getTheme()
						  .resolveAttribute(R.attr.news_textcolor_list_title_normal,dayResAttr, true);
				repliesText.append(itemData.lights + "");
			}
			// TextUtils.equals compares characters, so a builder holding exactly "0" hides the
			// count just like an empty one. Otherwise the count shows when the item has no name,
			// or for advert types, with tv_rec laid out to its left; named ordinary threads hide
			// it, and tv_rec moves to the left of tv_replies.
			if (!TextUtils.equals(repliesText, "0") && !TextUtils.isEmpty(repliesText)) {
				if (TextUtils.isEmpty(itemData.name)) {
					itemHolder.tv_lights.setVisibility(View.VISIBLE);
					((RelativeLayout.LayoutParams) itemHolder.tv_rec
							.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.tv_lights);
				} else {
					if(adtype==AD_BIGPIC || adtype==AD_WORD||adtype==AD_VIDEO){
						itemHolder.tv_lights.setVisibility(View.VISIBLE);
						((RelativeLayout.LayoutParams) itemHolder.tv_rec
								.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.tv_lights);
					}else{
						itemHolder.tv_lights.setVisibility(View.GONE);
						((RelativeLayout.LayoutParams) itemHolder.tv_rec
								.getLayoutParams()).addRule(RelativeLayout.LEFT_OF,R.id.tv_replies);
					}
				}
				itemHolder.tv_lights.setText(Html.fromHtml(repliesText.toString()));
			}else{
				itemHolder.tv_lights.setVisibility(View.GONE);
			}
			// For an opened advert this replaces whatever colour the lights branch chose with the
			// read colour.
			if((adtype==AD_BIGPIC || adtype==AD_WORD||adtype==AD_VIDEO) && ops.hasAdvertTypeTwo(itemData.mid)){
				mContext.getTheme().resolveAttribute(R.attr.news_textcolor_list_title_read, dayResAttr, true);
			}
			// Both lights branches resolve dayResAttr, so by this point it always holds one of the
			// two title colours.
			itemHolder.tv_title.setTextColor(mContext.getResources().getColor(dayResAttr.resourceId));
	}
	
	/**
	 * Used by types 2 and 3. It hides the thumbnail strip and shows one promotion image from
	 * imgs.get(0). An empty URL hides the promotion area; a missing or empty list hides it and
	 * resets the image to the advertising_nopic placeholder.
	 */
	private void initPromotion(ThreadInfoViewModel itemData,ViewHolder itemHolder,View convertView){
		itemHolder.thumbnail_ll_layout.setVisibility(View.GONE);
		ArrayList<String> imgs = itemData.imgs;
		if (imgs != null && imgs.size() > 0) {

			String imgUrl = imgs.get(0);
			if(TextUtils.isEmpty(imgUrl)){
				itemHolder.promotion_layout.setVisibility(View.GONE);
			}else{
				
				itemHolder.promotion_layout.setVisibility(View.VISIBLE);
				boolean is_no_pic=PrefsUtil.getBoolean("is_no_pic", true);
				TypedValue coverResAttr = new TypedValue();
				mContext
						  .getTheme()
						  .resolveAttribute(R.attr.bbs_img_cover, coverResAttr, true);	
				itemHolder.promotion_view_cover.setBackgroundColor(mContext.getResources().getColor(coverResAttr.resourceId));			
				// On a mobile network with is_no_pic on, only the placeholder is shown and the
				// cover stays hidden, so no image is requested.
				if(NetworkUtil.isMobileNetwork(mContext)&&is_no_pic){
				//无图模式下显示占位图
					TypedValue advertisetPicResAttr = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, advertisetPicResAttr,
								  true);
					itemHolder.promotion_view.setImageResource(advertisetPicResAttr.resourceId);
					itemHolder.promotion_view_cover.setVisibility(View.GONE);
				}else{
					TypedValue advertisetPicResAttr = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, advertisetPicResAttr,
								  true);
				// These options are built on each bind and use the advertising_nopic placeholder
				// for loading, empty URI and failure, unlike mOptions, which uses the thumbnail
				// default.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(advertisetPicResAttr.resourceId).showImageForEmptyUri(advertisetPicResAttr.resourceId)
				.showImageOnFail(advertisetPicResAttr.resourceId).cacheInMemory(true).cacheOnDisk(true).build();
			// The cover overlay appears only after a successful load. Cancel and failure hide it,
			// and the start of loading leaves it as it is.
			mImgLoader.displayImage(imgUrl,
						itemHolder.promotion_view,
						options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								itemHolder.promotion_view_cover.setVisibility(View.GONE);
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								itemHolder.promotion_view_cover.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								itemHolder.promotion_view_cover.setVisibility(View.GONE);
							}
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
						});
				
				}
			}
		}else{
			
			TypedValue advertisetPicResAttr = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.advertising_nopic, advertisetPicResAttr,
						  true);	
			itemHolder.promotion_layout.setVisibility(View.GONE);
			itemHolder.promotion_view.setImageResource(advertisetPicResAttr.resourceId);
			itemHolder.promotion_view_cover.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Used by types 0 and 1. It shows the thumbnail strip and hides the promotion area and its
	 * cover. On a mobile network with is_no_pic on, the default, the strip is hidden; otherwise
	 * all three slots are bound, with a null imgs treated as an empty list so every slot is
	 * hidden.
	 */
	private void initThumbnail(ThreadInfoViewModel itemData,ViewHolder itemHolder,View convertView){
		itemHolder.thumbnail_ll_layout.setVisibility(View.VISIBLE);
		itemHolder.promotion_layout.setVisibility(View.GONE);
		// thumbnailView is looked up again on every bind and stored in the holder;
		// displayThumbnail finds the slot views inside it.
		itemHolder.thumbnailView = convertView.findViewById(R.id.thumbnail_ll);
		itemHolder.promotion_view_cover.setVisibility(View.GONE);
		if(itemHolder.thumbnailView!=null){
			
				boolean is_no_pic=PrefsUtil.getBoolean("is_no_pic", true);
				if(NetworkUtil.isMobileNetwork(mContext)&&is_no_pic){
			//无图
					itemHolder.thumbnailView.setVisibility(View.GONE);
					
				}else{
					itemHolder.thumbnailView.setVisibility(View.VISIBLE);
					// There are exactly three slots, so images beyond the third are not displayed.
					for (int i = 0; i < 3; i++) {
						//最多放３张
						if (itemData.imgs != null) {
							displayThumbnail(itemData.imgs,itemHolder, i);
						}else{
							displayThumbnail(new ArrayList<String>(),itemHolder, i);
						}
					}
					// imgNumbll and numText are found here and numText is coloured from the theme;
					// this method does not set their text.
					itemHolder.imgNumbll = (LinearLayout) itemHolder.thumbnailView.findViewById(R.id.img_num);
					itemHolder.numText = (TextView) itemHolder.thumbnailView.findViewById(R.id.num_txt);
					TypedValue value = new TypedValue();
					mContext.getTheme().resolveAttribute(R.attr.bbs_thumbnail_num_count_cor, value,
								  true);
					itemHolder.numText.setTextColor(mContext.getResources().getColor(value.resourceId));
				}
			}
	}

    /**
     * A slot (0, 1 or 2) is shown only when the list holds more images than its index: two images
     * show slots 0 and 1 and hide slot 2. A shown slot loads its URL with mOptions, shows its
     * foreground, and shows its gif tag when the URL ends in "gif". That test is case-sensitive,
     * so "a.GIF" gets no tag. A hidden slot hides its container, image, foreground and tag, and
     * any other position value does nothing.
     */
    private void displayThumbnail(ArrayList<String> imgs,ViewHolder itemHolder, final int position) {

    	int imgSizes = imgs.size();
        switch (position) {
            case 0:
            	itemHolder.coveredImg1 = (RelativeLayout)itemHolder.thumbnailView.findViewById(R.id.coveredImg1);
            	itemHolder.thumbnail1 = (ImageView)itemHolder.thumbnailView.findViewById(R.id.img1);
            	itemHolder.foreground1  = itemHolder.thumbnailView.findViewById(R.id.foreground1);
            	itemHolder.gifTag1 = (ImageView) itemHolder.thumbnailView.findViewById(R.id.gif_tag_1);
        		if(imgSizes>0){
        			itemHolder.coveredImg1.setVisibility(View.VISIBLE);
        			itemHolder.thumbnail1.setVisibility(View.VISIBLE);
	                String imgUrl  = imgs.get(position);
	                mImgLoader.displayImage(imgUrl,
	                        itemHolder.thumbnail1,
	                        mOptions
	                       );
	                if(imgUrl.endsWith("gif")){
	                	itemHolder.gifTag1.setVisibility(View.VISIBLE);
	                }else{
	                	itemHolder.gifTag1.setVisibility(View.GONE);
	                }
	                itemHolder.foreground1.setVisibility(View.VISIBLE);
        		}else {
        			itemHolder.coveredImg1.setVisibility(View.GONE);
        			itemHolder.thumbnail1.setVisibility(View.GONE);
        			itemHolder.foreground1.setVisibility(View.GONE);
        			itemHolder.gifTag1.setVisibility(View.GONE);
            	}
                
                break;
            case 1:
            	itemHolder.coveredImg2 = (RelativeLayout)itemHolder.thumbnailView.findViewById(R.id.coveredImg2);
            	itemHolder.thumbnail2 = (ImageView)itemHolder.thumbnailView.findViewById(R.id.img2);
            	itemHolder.foreground2  = itemHolder.thumbnailView.findViewById(R.id.foreground2);
            	itemHolder.gifTag2 = (ImageView) itemHolder.thumbnailView.findViewById(R.id.gif_tag_2);
            	if(imgSizes>1){
            		itemHolder.coveredImg2.setVisibility(View.VISIBLE);
            		itemHolder.thumbnail2.setVisibility(View.VISIBLE);
            		String imgUrl  = imgs.get(position);
            		mImgLoader.displayImage(imgs.get(position),
            				itemHolder.thumbnail2,
            				mOptions
            				);
            		itemHolder.foreground2.setVisibility(View.VISIBLE);
            		if(imgUrl.endsWith("gif")){
            			itemHolder.gifTag2.setVisibility(View.VISIBLE);
                    }else{
                    	itemHolder.gifTag2.setVisibility(View.GONE);
                    }
            		
            	}else {
            		itemHolder.coveredImg2.setVisibility(View.GONE);
            		itemHolder.thumbnail2.setVisibility(View.GONE);
            		itemHolder.foreground2.setVisibility(View.GONE);
            		itemHolder.gifTag2.setVisibility(View.GONE);
            	}
                break;
            case 2:
            	itemHolder.coveredImg3 = (RelativeLayout)itemHolder.thumbnailView.findViewById(R.id.coveredImg3);
            	itemHolder.thumbnail3 = (ImageView)itemHolder.thumbnailView.findViewById(R.id.img3);
            	itemHolder.foreground3  = itemHolder.thumbnailView.findViewById(R.id.foreground3);
            	itemHolder.gifTag3 = (ImageView) itemHolder.thumbnailView.findViewById(R.id.gif_tag_3);
            	if(imgSizes>2){
            		itemHolder.coveredImg3.setVisibility(View.VISIBLE);
            		itemHolder.thumbnail3.setVisibility(View.VISIBLE);
            		String imgUrl  = imgs.get(position);
            		mImgLoader.displayImage(imgs.get(position),
            				itemHolder.thumbnail3,
            				mOptions
            				);
            		itemHolder.foreground3.setVisibility(View.VISIBLE);
            		if(imgUrl.endsWith("gif")){
            			itemHolder.gifTag3.setVisibility(View.VISIBLE);
                    }else{
                    	itemHolder.gifTag3.setVisibility(View.GONE);
                    }
            		
            	}else {
            		itemHolder.coveredImg3.setVisibility(View.GONE);
            		itemHolder.thumbnail3.setVisibility(View.GONE);
            		itemHolder.foreground3.setVisibility(View.GONE);
            		itemHolder.gifTag3.setVisibility(View.GONE);
            	}
                break;
        }

    }

	/**
	 * Paired with isPaused; see that field for the meaning of each combination.
	 */
	public boolean isPlaying;
	/**
	 * Holds the row's position, player, cover and row view as they were at bind time. A tap on
	 * play_btn goes to the dialog controller on a mobile network and plays otherwise, a tap on
	 * pause_btn pauses, and a view with any other id is ignored.
	 */
	class MyClick implements View.OnClickListener{
		private int position;
		private HPVideoPlayView playView;
		private FrameLayout show_layout;
		private View contentView;
		
		public MyClick(int position, HPVideoPlayView playView, FrameLayout show_layout,View contentView) {
			this.position = position;
			this.show_layout = show_layout;
			this.playView = playView;
			this.contentView = contentView;
		}

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.play_btn){
				if(NetworkUtil.isMobileNetwork(mContext)){
					dc.showDialog(position, playView, contentView);
				}else{
					playVideo(position, playView, contentView);
				}
			}else if(v.getId()==R.id.pause_btn){
				pauseVideo(position, playView, contentView);
			}
		}
		
	}
	
	/**
	 * Starts or resumes the one tracked video. Any other player that was last in use is stopped
	 * and its cover restored first, so only one row plays at a time. If the shared state is
	 * paused on this same player, it resumes without resetting the URL. Otherwise it binds this row's video_url, hides
	 * the cover and starts muted. The usage record uses codes "1","1"; completion uses "1","2" and
	 * error "1","3".
	 */
	public void playVideo(int position, HPVideoPlayView playView,View contentView){
		// The start is reported before any state changes, using the mid of the item at the given
		// position. A position beyond the list throws here.
		GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(position).mid+"",  "1", "1", new NoticeResponseHandler());
		// lastContentView is assigned together with lastPlayView at the end of this method, so it
		// is set whenever this branch runs.
		if (lastPlayView!=null&&lastPlayView!=playView) {
			lastPlayView.stop();
			lastContentView.findViewById(R.id.show_layout).setVisibility(View.VISIBLE);
		}
		currentClickPosition = position;
		// Resume only applies when a pause left isPaused true and isPlaying false on this same
		// player; in every other state the URL is set again from the item.
		if (isPaused&&!isPlaying&&playView==lastPlayView) {
			playView.play();
		}else{
			// setPlayView also registers this adapter as the player's callback, so onError,
			// onExpend and onShrik follow the newly tracked player.
			setPlayView(playView);
			this.contentView = contentView;
			contentView.findViewById(R.id.show_layout).setVisibility(View.GONE);
			playView.setUrl(groupThreads.get(position).video_url);
			playView.play();
			playView.setVideoSound(false);
		}
		// The row just started becomes the "last" pair. The next playVideo stops it if that call
		// targets a different player, and uses it to decide whether a resume is possible.
		if (lastContentView!=contentView) {
			lastContentView = contentView;
		}
		if(lastPlayView!=playView){
			lastPlayView = playView;
		}
			isPlaying = true;
			isPaused = false;
	}
	
	/**
	 * Does nothing unless a video is playing. Otherwise it marks this row as tracked, hides
	 * video_bg, shows play_btn and pauses the player. Hiding pause_btn is posted to that button's
	 * queue, so it runs after the current event has finished, which may be the pause_btn click
	 * itself.
	 */
	public void pauseVideo(final int position,HPVideoPlayView playView,final View contentView){
		if (isPlaying) {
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
	 * Player and row last started by playVideo; they stay set until another playVideo call
	 * replaces them.
	 */
	public HPVideoPlayView lastPlayView;
	public View lastContentView;
	public int expandVideoPos = -1;
	/**
	 * Makes the given player the tracked one and routes its callbacks to this adapter.
	 */
	private void setPlayView(HPVideoPlayView playView) {
		
		this.playView = playView;
		
		this.playView.setMediaPlayerListenr(this);
		
	}

	/**
	 * Shows a toast, pauses the tracked player, shows its cover and reports the failing item's mid
	 * with codes "1","3". The play-state flags are left unchanged. It relies on
	 * currentClickPosition being a valid index, which playVideo sets before it registers the
	 * player whose errors arrive here.
	 */
	@Override
	public void onError() {
		ToastUtil.showToast(mContext, "加载失败，点击重试");
		if (playView!=null) {
			playView.pause();
		}
		if (contentView!=null) {
			contentView.findViewById(R.id.show_layout).setVisibility(View.VISIBLE);
		}
		GroupThreadsListController.recordVideoCondition((BaseActivity)mContext, groupThreads.get(currentClickPosition).mid+"",  "1", "3", new NoticeResponseHandler());
	}
	
	/**
	 * Resets tracking to none and stops the player, so playView must be non-null.
	 * notifyDataSetChanged then rebinds the visible rows, and with currentClickPosition at -1
	 * every video row shows its cover and stops its player.
	 */
	private void closeVideo(){
		currentClickPosition = -1;
		isPlaying = false;
		isPaused = false;
		playView.stop();
		notifyDataSetChanged();
		playView = null;
		contentView = null;
	}
	/**
	 * Receives true once full screen has been entered and false once it has been left.
	 */
	public interface OnHasVideoAndFullScreen{
		void setHasVideoRecAndIsFullScreen(boolean isHasVideoRecAndFullScreen);
	}
	/**
	 * Acts on the tracked playView, not on the view argument. It pauses the player and moves it
	 * into full screen from its row's videoParent at the current playback position. When the move
	 * finishes, sound is turned on if the player's soundOn is set, and the listener is told that
	 * full screen is active.
	 */
	@Override
	public void onExpend(HPVideoPlayView view) {
		playView.pause();
		HPVideoPlayView.FullScreenHelper.enterFullScreen((Activity)mContext, (ViewGroup)contentView.findViewById(R.id.videoParent), playView, playView.getCuttentPosition(), new HPVideoPlayView.FullScreenListenerAdapter() {
			@Override
			public void expendFinish() {
				super.expendFinish();
				if(ThreadsListAdapter.this.playView!=null&&ThreadsListAdapter.this.playView.soundOn){
					ThreadsListAdapter.this.playView.setVideoSound(true);
				}
				hasVideoAndFullScreenListener.setHasVideoRecAndIsFullScreen(true);
			}
		});
		
	
	}
	
	/**
	 * Reverses onExpend. After the move back it marks the video as playing (isPlaying true,
	 * isPaused false), so the scroll handling treats it as running and will pause it on the next
	 * scroll.
	 */
	@Override
	public void onShrik(HPVideoPlayView view) {
		playView.pause();
		HPVideoPlayView.FullScreenHelper.exitFullScreen(((Activity)mContext), (ViewGroup)contentView.findViewById(R.id.videoParent), playView, playView.getCuttentPosition(), new HPVideoPlayView.FullScreenListenerAdapter() {
			@Override
			public void shrikFinish() {
				super.shrikFinish();
				isPaused = false;
				isPlaying = true;
				if(ThreadsListAdapter.this.playView!=null&&ThreadsListAdapter.this.playView.soundOn){
					ThreadsListAdapter.this.playView.setVideoSound(true);
				}
				hasVideoAndFullScreenListener.setHasVideoRecAndIsFullScreen(false);
			}
		});
	}

	static class ImageViewHolder {

		public ImageView iv_img;		
		public ViewStub vs_gv   ;
		public NoScrollGridView gv_imgs;

	}
		
	
	/**
	 * Filled once when a video row is inflated and recovered from the row's tag when the row is
	 * reused.
	 */
	static 	class ViewHolderForVideo {
		TextView txtTitle;
		ImageView video_bg,play_btn,pause_btn,video_bg_frame;
		TextView see_detail;
		HPVideoPlayView play_view;
		FrameLayout show_layout;
		ColorImageView noInterestVideo;
		LinearLayout tagBoxs;
	}
	/**
	 * The constructor finds the fixed card views once. The thumbnail, gif tag, cover, foreground
	 * and count fields are filled on each bind by initThumbnail and displayThumbnail, because they
	 * live inside thumbnailView.
	 */
	static class ViewHolder extends ImageViewHolder{

		TextView tv_rec, tv_title, tv_time, tv_lights, tv_replies, tv_title_username,bbs_top_tag;
		View split;	
		ImageView no_interest_btn;
		ViewGroup bbs_top_tag_lay;
		
		RelativeLayout thumbnail_ll_layout,promotion_layout;
		
		View thumbnailView;
		ImageView thumbnail1, thumbnail2, thumbnail3, gifTag1, gifTag2,
		gifTag3;
		RelativeLayout coveredImg1, coveredImg2, coveredImg3;
		View foreground1, foreground2, foreground3;
		
		LinearLayout imgNumbll;
		TextView numText;
		ImageView promotion_view;
		View promotion_view_cover;
		
		public ViewHolder(View convertView) {
			tv_rec = (TextView) convertView.findViewById(R.id.tv_rec);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_lights = (TextView) convertView.findViewById(R.id.tv_lights);
			tv_replies = (TextView) convertView.findViewById(R.id.tv_replies);

			split = convertView.findViewById(R.id.split);
			tv_title_username = (TextView) convertView
					.findViewById(R.id.tv_title_username);
			bbs_top_tag = (TextView) convertView
			.findViewById(R.id.bbs_top_tag);
			no_interest_btn = (ImageView) convertView
			.findViewById(R.id.no_interest_btn);
			bbs_top_tag_lay = (ViewGroup) convertView
			.findViewById(R.id.bbs_top_tag_lay);
			
			thumbnail_ll_layout=(RelativeLayout) convertView.findViewById(R.id.thumbnail_ll_layout);
			promotion_layout=(RelativeLayout) convertView.findViewById(R.id.promotion_layout);
			promotion_view=(ImageView) convertView.findViewById(R.id.promotion_view);
			promotion_view_cover=convertView.findViewById(R.id.promotion_view_cover);
		}
	}
}
