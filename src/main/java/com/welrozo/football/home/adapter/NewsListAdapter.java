/*
 * Binds a RecyclerView news feed, where each row is one NewsItem, to text, picture, video and
 * live-match row layouts. getItemViewType combines an item's type and displayType into a layout
 * type. onCreateViewHolder inflates the matching layout and holder, and bindItemView fills each
 * holder kind in its own branch. The adapter also listens for child attach and detach: it collects
 * the ids of rows that come on screen, copies them into a ReadedNewsCache while that cache is
 * enabled, and stops the inline video when its row scrolls away. Two main-thread handlers advance
 * the running clocks of the match rows, which are always read from item 0, once per second.
 */
package com.welrozo.football.home.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.ReadedNewsCache;
import com.welrozo.football.detail.model.GameInfo;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.games.SoccerNewsFragment;
import com.welrozo.football.home.model.NewsItem;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.welrozo.framework.android.ui.view.recyclerview.adapter.BaseViewHolder;
import com.welrozo.framework.android.util.CacheHelper;
import com.welrozo.framework.android.util.DensityUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ShapeBuilder;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.video_player_manager.manager.VideoPlayerManager;
import com.welrozo.framework.android.util.video_player_manager.ui.HPListVideoPlayerView;
import com.welrozo.framework.android.util.video_player_manager.ui.VideoPlayerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Besides adapting data, the class is a child attach-state listener, so the host must register it
 * on the RecyclerView for read tracking and video stopping to work. The row tags R.id.NID,
 * R.id.POS and R.id.ITEM_TYPE set in bindItemView are how the listener callbacks find the item
 * behind a view.
 */
public class NewsListAdapter extends BaseRecyclerAdapter implements RecyclerView.OnChildAttachStateChangeListener {
	private static final String TAG = NewsListAdapter.class
			.getSimpleName();
	private static final boolean IS_ENABLED = true;
	// 资讯类型
	public static final int TYPE_NEWS_TEXT = 1;// 文字
	/**
	 * TYPE_NEWS_LIGHT and TYPE_NEWS_LIGHT_TEXT are both 2, and TYPE_NEWS_TEXT and TYPE_NEWS_SINGLE
	 * are both 1, so either name matches the same item type and the same switch case.
	 */
	public static final int TYPE_NEWS_LIGHT = 2;// 热点
	public static final int TYPE_NEWS_PIC = 3;// 图文
	public static final int TYPE_NEWS_FORUM = 5;// 论坛
	public static final int TYPE_NEWS_VIDEO = 6;// 视频

	public static final int TYPE_NEWS_LIGHT_TEXT = 2;// 亮点
	/**
	 * Types 7, 8, 9 and 12 are not sent as item types. getItemViewType derives them from a base
	 * type plus displayType, and they exist only as layout types.
	 */
	public static final int TYPE_NEWS_BIG = 7;// 大图
	public static final int TYPE_NEWS_BIG_FORUM = 12;// 大图论坛
	public static final int TYPE_NEWS_BIG_LIGHT = 8;// 大图亮点
	public static final int TYPE_VIDEO_SMALL = 9;// 小图视频
	
	/**
	 * Match-strip rows: type 10 shows the first entry of games and type 11 shows the first two.
	 * The countdown handlers read these games from mData.get(0), so the strip is expected at
	 * position 0.
	 */
	public static final int TYPE_GAME = 10;// 资讯滚动盘
	public static final int TYPE_GAME_DOUBLE = 11;// 资讯滚动盘
	
	/**
	 * Name of the CacheHelper store holding the light count last saved per news id. bindLightCount
	 * compares the current count with this value.
	 */
	public static final String lightNumList = "lightNumList";
	public static final int TYPE_NEWS_SINGLE = 1;
	/**
	 * These three fields and playingPosition describe the row playing inline video.
	 * PlayClickListener sets them and onChildViewDetachedFromWindow reads them; playingPosition -1
	 * means nothing has been started. placeholderView is not read or written in this class.
	 */
	public HPListVideoPlayerView playingVideoView;
	public View playingItemView;
	public View placeholderView;
	public int playingPosition = -1;
	public static final int DP_TALL_HEIGHT = 100;
	public static final int DP_SHORT_HEIGHT = 65;
	public static final float DP_TAG_MARGIN = 2.5f;
	/**
	 * Set through setLightMode. Only the value 1 makes bindLightCount show the growth in lights
	 * since the saved count.
	 */
	public int lightMode;
	private VideoPlayerManager videoManager;
	private String fromPage;
	private boolean forceNormalTitle;
	/**
	 * When false, bindItemView attaches no play-button listener to video rows, so tapping play
	 * does nothing inline.
	 */
	boolean autoPlayEnabled = true;
	private VideoPlayListener videoPlayListener;
	/**
	 * Filled by onChildViewAttachedToWindow and emptied per id by onChildViewDetachedFromWindow;
	 * entries are copied into detailState.readedIds while it is recording.
	 */
	List<Long> readNewsIds = new LinkedList<Long>();
	/**
	 * Bound to the looper of the thread that builds the adapter. Runnables posted here run after
	 * the current detach callback returns, in the order they were posted.
	 */
	Handler postHandler = new Handler();
	/**
	 * @param act
	 *            创建adapter所用的Activity
	 * @param manager
	 *            创建adapter所使用的列表lauout
	 */
	public NewsListAdapter(Activity act, RecyclerView.LayoutManager manager,
						   VideoPlayerManager vidMgr, String fromPage) {
		super(act, manager);
		videoManager = vidMgr;
		this.fromPage = fromPage;
	}

	/**
	 * Turns a count of seconds into minutes:seconds, padding the seconds to two digits. 125 gives
	 * 2:05, 600 gives 10:00, 0 gives 0:00, and any negative value gives an empty string. The
	 * minutes are not capped, so 3725 gives 62:05.
	 */
	public static String formatDuration(int duration) {
		if (duration < 0) {
			return "";
		} else {
			int seconds = duration % 60;
			return seconds < 10 ? (duration / 60) + ":0" + seconds
					: (duration / 60) + ":" + seconds;
		}

	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		View itemView = null;
		// Several layout types share a holder class: 1 and 5 get BigNewsHolder on item_news, 7 and
		// 12 get BigNewsHolder on item_news_big, and 2 and 8 get TextNewsHolder on those same two
		// layouts. bindItemView chooses its branch by holder class, so these pairs bind alike.
		switch (viewType) {
			case TYPE_NEWS_TEXT:
			case TYPE_NEWS_FORUM:
				itemView = inflater.inflate(R.layout.item_news, parent,
						false);
				holder = new BigNewsHolder(act, itemView);
				break;
			case TYPE_NEWS_LIGHT:
				itemView = inflater.inflate(R.layout.item_news, parent,
						false);
				holder = new TextNewsHolder(act, itemView);
				break;
			case TYPE_NEWS_PIC:
				itemView = inflater.inflate(R.layout.item_news_pic, parent,
						false);
				holder = new PicNewsHolder(act, itemView);
				break;
			case TYPE_NEWS_VIDEO:
				itemView = inflater.inflate(R.layout.item_news_video, parent,
						false);
				holder = new VideoNewsHolder(act,itemView);
				break;
			case TYPE_NEWS_BIG_FORUM:
			case TYPE_NEWS_BIG:
				itemView = inflater.inflate(R.layout.item_news_big, parent,
						false);
				holder = new BigNewsHolder(act, itemView);
				break;
			case TYPE_NEWS_BIG_LIGHT:
				itemView = inflater.inflate(R.layout.item_news_big, parent,
						false);
				holder = new TextNewsHolder(act,itemView);
				break;
			case TYPE_VIDEO_SMALL:
				itemView = inflater.inflate(R.layout.item_news_video_small, parent,
						false);
				holder = new SmallVideoHolder(act,itemView);
				break;
			case TYPE_GAME:
				itemView = inflater.inflate(R.layout.item_news_games, parent,
						false);
				holder = new GameHolder(act,itemView);
				break;
			case TYPE_GAME_DOUBLE:
				itemView = inflater.inflate(R.layout.item_news_games_two, parent,
						false);
				holder = new DoubleGameHolder(act,itemView);
				break;
		}
		// The click handlers read getIAdapterPosition when the tap happens, not when the holder is
		// built, so a holder that is reused or moved still reports the row it now shows.
		if(holder!=null&&holder.itemView!=null){
			final BaseViewHolder finalHolder = holder;
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(finalHolder.getIAdapterPosition(), getItemData(finalHolder.getIAdapterPosition()), view);
					}
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (mOnItemLongClickLitener != null) {
						mOnItemLongClickLitener.onItemLongClick(finalHolder.getIAdapterPosition(), getItemData(finalHolder.getIAdapterPosition()), view);

					}
					// Returning true consumes the long press even when no long-click listener is
					// set, so no normal click follows it.
					return true;
				}
			});
		}
		return holder;

	}
	/**
	 * 把 nid 对应的行标记为 read 并刷新该行，标题随之换成已读颜色。
	 */
	public void updateReadState(long nid, int read) {
		// Every entry with a matching nid is updated and redrawn, not only the first. Note that
		// bindItemView chooses the title colour from the application's getNewsReadState, not from
		// NewsItem.read.
		if (mData == null) {
			return;
		}
		for (int i = 0; i < mData.size(); i++) {
			Object item = mData.get(i);
			if (item instanceof NewsItem && ((NewsItem) item).nid == nid) {
				((NewsItem) item).read = read;
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * 视频播放回调
	 */
	public void setVideoPlayListener(VideoPlayListener listener) {
		this.videoPlayListener = listener;
	}
	@Override
	public void bindDataToView(BaseViewHolder holder, int position, Object data, int viewType) {
		// Every item in mData is cast to NewsItem here and in getItemViewType, so the list must
		// hold only NewsItem objects.
		bindItemView(holder, position, (NewsItem) data, viewType);
	}

	/**
	 * Each branch handles one holder class, and every branch except the two game rows first writes
	 * the NID, POS and ITEM_TYPE tags that the attach and detach callbacks depend on. Only the
	 * first three thumbs, the first two games and the listed tag fields are used.
	 */
	public void bindItemView(final BaseViewHolder holder,final int position,final NewsItem newsItem,final int viewType){
		if(holder instanceof DoubleGameHolder){
			final DoubleGameHolder holder6 = (DoubleGameHolder) holder;

			// news_icon_no_pic is resolved once and used as the placeholder for all four team
			// logos in this row.
			TypedValue typedValue = new TypedValue();
			act.getTheme().resolveAttribute(R.attr.news_icon_no_pic,
					typedValue, true);
			// Clears any pending tick before a new chain starts. Otherwise each rebind would add
			// one more one-second chain, and the clock would move forward several seconds per
			// second.
			if(firstCountdownHandler!=null&&firstCountdownHandler.getLooper()==Looper.getMainLooper()){
				firstCountdownHandler.removeCallbacksAndMessages(null);
			}
			// bindGameRow returns -1 unless the game's status is 32 and its period is 1 to 4. Only
			// in that case does a tick chain start. The play time travels in arg1 and this
			// TextView travels as obj.
			byte status = bindGameRow(newsItem.games.get(0),
					holder6.gameState1,holder6.scoreTime1,holder6.leftName1,holder6.rightName1);
			if(status!=-1){
				firstCountdownHandler.sendMessage(Message.obtain(firstCountdownHandler, 0, StringUtil.parseIntOrDefault(newsItem.games.get(0).getPlayTime()),-1,holder6.gameState1));
			}

			if (StringUtil.isNotBlank(newsItem.games.get(0).getHomeName())) {
				holder6.leftName1.setText(newsItem.games.get(0).getHomeName());
			}

			if (StringUtil.isNotBlank(newsItem.games.get(0).getAwayName())) {
				holder6.rightName1.setText(newsItem.games.get(0).getAwayName());
			}
			if (StringUtil.isNotBlank(newsItem.games.get(0).getMatchName())) {
				holder6.centerName1.setText(newsItem.games.get(0).getMatchName());

			}
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}

			ImageLoader.displayImage(
					holder6.leftLogo1,
					newsItem.games.get(0).getHomeLogo(),
					typedValue.resourceId);
			ImageLoader.displayImage(
					holder6.rightLogo1,
					newsItem.games.get(0).getAwayLogo(),
					typedValue.resourceId);

			if(secondCountdownHandler!=null&&secondCountdownHandler.getLooper()==Looper.getMainLooper()){
				secondCountdownHandler.removeCallbacksAndMessages(null);
			}
			byte status2 = bindGameRow(newsItem.games.get(1),
					holder6.gameState2,holder6.scoreTime2,holder6.leftName2,holder6.rightName2);
			if(status2!=-1){
				// The second handler checks for what 1 and receives the play time in arg2 rather
				// than arg1. Its ticks read the time from games.get(1) of item 0.
				secondCountdownHandler.sendMessage(Message.obtain(secondCountdownHandler, 1, -1,StringUtil.parseIntOrDefault(newsItem.games.get(1).getPlayTime()),holder6.gameState2));
			}

			if (StringUtil.isNotBlank(newsItem.games.get(1).getHomeName())) {
				holder6.leftName2.setText(newsItem.games.get(1).getHomeName());
			}
			if (StringUtil.isNotBlank(newsItem.games.get(1).getAwayName())) {
				holder6.rightName2.setText(newsItem.games.get(1).getAwayName());
			}
			if (StringUtil.isNotBlank(newsItem.games.get(1).getMatchName())) {
				holder6.centerName2.setText(newsItem.games.get(1).getMatchName());

			}
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			ImageLoader.displayImage(
					holder6.leftLogo2,
					newsItem.games.get(1).getHomeLogo(),
					typedValue.resourceId);
			ImageLoader.displayImage(
					holder6.rightLogo2,
					newsItem.games.get(1).getAwayLogo(),
					typedValue.resourceId);
		} else if(holder instanceof GameHolder){
			// Same flow as the double row, with one game. The logos are looked up by id through
			// getImageView, while the other views come from the holder's fields.
			GameHolder holder5 = (GameHolder) holder;
			if(firstCountdownHandler!=null&&firstCountdownHandler.getLooper()==Looper.getMainLooper()){
				firstCountdownHandler.removeCallbacksAndMessages(null);
			}
			byte status = bindGameRow(newsItem.games.get(0),
					holder5.gameState,holder5.scoreTime,holder5.leftName,holder5.rightName);
			if(status!=-1){
				firstCountdownHandler.sendMessage(Message.obtain(firstCountdownHandler, 0, StringUtil.parseIntOrDefault(newsItem.games.get(0).getPlayTime()),-1,holder5.gameState));
			}
			if (StringUtil.isNotBlank(newsItem.games.get(0).getHomeName())) {
				holder5.leftName.setText(newsItem.games.get(0).getHomeName());
			}

			if (StringUtil.isNotBlank(newsItem.games.get(0).getAwayName())) {
				holder5.rightName.setText(newsItem.games.get(0).getAwayName());
			}
			if (StringUtil.isNotBlank(newsItem.games.get(0).getMatchName())) {
				holder5.centerName.setText(newsItem.games.get(0).getMatchName());

			}

			TypedValue typedValue = new TypedValue();
			act.getTheme().resolveAttribute(R.attr.news_icon_no_pic,
					typedValue, true);
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			ImageLoader.displayImage(
					holder5.getImageView(R.id.leftCountryLogo),
					newsItem.games.get(0).getHomeLogo(),
					typedValue.resourceId);
			ImageLoader.displayImage(
					holder5.getImageView(R.id.rightCountryLogo),
					newsItem.games.get(0).getAwayLogo(),
					typedValue.resourceId);
		} else if(holder instanceof SmallVideoHolder){
			SmallVideoHolder holder4 = (SmallVideoHolder) holder;
			// Only the rows that write these tags are tracked by onChildViewAttachedToWindow and
			// onChildViewDetachedFromWindow. POS is the bind-time position, and it goes stale if
			// items move without being rebound.
			holder4.itemView.setTag(R.id.NID, newsItem.nid);
			holder4.itemView.setTag(R.id.POS, position);
			holder4.itemView.setTag(R.id.ITEM_TYPE, viewType);
			holder4.setText(R.id.txt_title, newsItem.title);
			TypedValue typedValue = new TypedValue();
			// A title is drawn in the read colour only when the application reports read state 1
			// and setForceNormalTitle(true) has not been called. Both colours come from theme
			// attributes, so they follow the current theme.
			if (HuPuApp
					.getInstance()
					.getNewsReadState(newsItem.nid) == 1 && !forceNormalTitle) {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_read,
						typedValue, true);
				holder4.setTextColor(R.id.txt_title, typedValue.resourceId);

			} else {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_normal,
						typedValue, true);
				holder4.setTextColor(R.id.txt_title, typedValue.resourceId);

			}

			// The duration badge gets a main_color_5 background with a 30 px corner radius and is
			// shown only when duration is non-blank. The text is shown as given, without
			// formatDuration.
			if (StringUtil.isNotBlank(newsItem.duration)) {
				applyThemeBackground((BaseActivity) act, R.attr.main_color_5,
						30, holder4.getView(R.id.totalTimeLayout));
				holder4.setText(R.id.videoTotalTime, newsItem.duration);
				holder4.getView(R.id.totalTimeLayout).setVisibility(View.VISIBLE);
			} else {
				holder4.getView(R.id.totalTimeLayout).setVisibility(View.GONE);
			}
			// A reply count of 0 hides the count. The unReplay and hideCounts checks further down
			// can still change this visibility.
			if (newsItem.replies != 0) {
				holder4.setText(R.id.txt_nums, newsItem.replies+ "评论");
				holder4.setVisibility(R.id.txt_nums, View.VISIBLE);
			} else {
				holder4.setVisibility(R.id.txt_nums, View.GONE);
			}
			if (StringUtil.isNotBlank(newsItem.playTimes)) {
				holder4.getTextView(R.id.play_nums).setText(newsItem.playTimes+ "播放");
				holder4.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
			} else {
				holder4.getTextView(R.id.play_nums).setVisibility(View.GONE);
			}
			TypedValue tv1 = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_list_tag, tv1, true);
			holder4.removeView(R.id.rightdownTagContainer, null);
			// Builds one view_news_tag view per non-null tag, skipping null entries. An empty or
			// null tags list adds nothing.
			if (newsItem.tags != null
					&& newsItem.tags.size() > 0) {
				for (int i = 0; i < newsItem.tags
						.size(); i++) {
					if (newsItem.tags.get(i) != null) {
						LinearLayout convertView = (LinearLayout) LayoutInflater
								.from(act).inflate(
										R.layout.view_news_tag,
										null);
						TextView tv = (TextView) convertView
								.findViewById(R.id.news_tag_text);
						if (newsItem.tags.get(i).color != null) {
							ShapeBuilder
									.create()
									.strokeWidth(1)
									.strokeColor(act.getResources()
											.getColor(
													R.color.transparent))
									.fillColor(act.getResources()
											.getColor(
													R.color.transparent))
									.cornerRadius(4)
									.into(tv);

							// color must be a hex string without the leading '#', for example
							// "ff6600". Color.parseColor throws IllegalArgumentException for
							// anything it cannot parse.
							tv.setTextColor(Color.parseColor("#"
									+ newsItem.tags
									.get(i).color));
						}
						if (newsItem.tags.get(i).name != null) {
							tv.setText(newsItem.tags.get(i).name);
						}
						holder4.addView(
								R.id.rightdownTagContainer,
								convertView);
					}
				}
			}
			// Runs after the reply count above, so unReplay decides the final visibility.
			if (newsItem.unReplay == 1) {
				holder4.setVisibility(R.id.txt_nums, View.GONE);
			} else {
				holder4.setVisibility(R.id.txt_nums, View.VISIBLE);
			}
			// Runs last so that hideCounts == 1 overrides both counts set earlier.
			if (newsItem.hideCounts == 1) {
				holder4.setVisibility(R.id.light_nums,
						View.GONE);
				holder4.setVisibility(R.id.txt_nums,
						View.GONE);
			}

			TypedValue tv = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_icon_no_pic, tv, true);
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			// Loads the cover image, with the theme's news_icon_no_pic resource as the
			// placeholder.
			ImageLoader.displayImage(
					holder4.getImageView(R.id.news_img),
					newsItem.img, tv.resourceId);

		} else if(holder instanceof BigNewsHolder){
			// Handles layout types 1, 5, 7 and 12. Unlike the video rows, the reply count is shown
			// even when it is 0, unless unReplay or hideCounts hides it later.
			final BigNewsHolder holder3 = (BigNewsHolder) holder;
			((BigNewsHolder)holder).itemView.setTag(R.id.NID, newsItem.nid);
			((BigNewsHolder)holder).itemView.setTag(R.id.POS, position);
			((BigNewsHolder)holder).itemView.setTag(R.id.ITEM_TYPE, viewType);

			holder3.setText(R.id.txt_title, newsItem.title);
			TypedValue typedValue = new TypedValue();
			if (HuPuApp
					.getInstance()
					.getNewsReadState(newsItem.nid) == 1  && !forceNormalTitle) {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_read,
						typedValue, true);
				holder3.setTextColor(R.id.txt_title, typedValue.resourceId);
			} else {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_normal,
						typedValue, true);
				holder3.setTextColor(R.id.txt_title, typedValue.resourceId);
			}

			holder3.setText(R.id.txt_nums, newsItem.replies
					+ "评论");
			holder3.setVisibility(R.id.txt_nums, View.VISIBLE);

			// The forum line is shown only for the forum types 5 and 12, and only with a non-blank
			// forumName. Every other case hides it, so a reused view never keeps an old forum
			// name.
			if ((viewType == TYPE_NEWS_FORUM
					|| viewType == TYPE_NEWS_BIG_FORUM)
					&& StringUtil.isNotBlank(newsItem.forumName)) {
				holder3.setText(R.id.forum_name, "来自"
						+ newsItem.forumName);
				holder3.setVisibility(R.id.forum_name,
						View.VISIBLE);
			} else {
				holder3.setVisibility(R.id.forum_name, View.GONE);
			}
			bindLightCount(holder3.getTextView(R.id.light_nums),
					newsItem);
			// The light count is hidden when lights is exactly "0" or the empty string. A null
			// value does not match either, so the count stays visible.
			holder3.setVisibility(
					R.id.light_nums,
					!"0".equals(newsItem.lights)
							&& !"".equals(newsItem.lights) ? View.VISIBLE
							: View.GONE);

			TypedValue tv1 = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_list_tag, tv1, true);
			holder3.removeView(R.id.rightdownTagContainer,null);
			if (newsItem.tags != null
					&& newsItem.tags.size() > 0) {
				for (int i = 0; i < newsItem.tags
						.size(); i++) {
					if (newsItem.tags.get(i) != null) {
						LinearLayout convertView = (LinearLayout) LayoutInflater
								.from(act).inflate(
										R.layout.view_news_tag,
										null);
						TextView tv = (TextView) convertView
								.findViewById(R.id.news_tag_text);
						if (newsItem.tags.get(i).color != null) {
							ShapeBuilder
									.create()
									.strokeWidth(1)
									.strokeColor(act.getResources()
											.getColor(
													R.color.transparent))
									.fillColor(act.getResources()
											.getColor(
													R.color.transparent))
									.cornerRadius(4)
									.into(tv);

							tv.setTextColor(Color.parseColor("#"
									+ newsItem.tags
									.get(i).color));
						}
						if (newsItem.tags.get(i).name != null) {
							tv.setText(newsItem.tags.get(i).name);
						}
						holder3.addView(
								R.id.rightdownTagContainer,
								convertView);
					}
				}
			}
			// Placed after the reply count, so unReplay == 1 hides it even though it was made
			// visible just above. The hideCounts check that follows overrides both counts.
			if (newsItem.unReplay == 1) {
				holder3.setVisibility(R.id.txt_nums, View.GONE);
			} else {
				holder3.setVisibility(R.id.txt_nums, View.VISIBLE);
			}
			if(newsItem.hideCounts==1){
				holder3.setVisibility(R.id.light_nums,
						View.GONE);
				holder3.setVisibility(R.id.txt_nums,
						View.GONE);
			}
			TypedValue tv = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_icon_no_pic, tv, true);
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			ImageLoader.displayImage(
					holder3.getImageView(R.id.news_img),
					newsItem.img, tv.resourceId);

		} else if(holder instanceof TextNewsHolder){
			// Handles layout types 2 and 8. This branch applies unReplay but has no hideCounts
			// check.
			final TextNewsHolder holder2 = (TextNewsHolder) holder;
			((TextNewsHolder)holder).itemView.setTag(R.id.NID, newsItem.nid);
			((TextNewsHolder)holder).itemView.setTag(R.id.POS, position);
			((TextNewsHolder)holder).itemView.setTag(R.id.ITEM_TYPE, viewType);

			// Also stores the nid as the view's plain tag, separate from the keyed R.id.NID tag.
			holder2.itemView.setTag(newsItem.nid);

			holder2.setText(R.id.txt_title, newsItem.title);
			TypedValue typedValue = new TypedValue();
			if (HuPuApp
					.getInstance()
					.getNewsReadState(newsItem.nid) == 1  && !forceNormalTitle) {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_read,
						typedValue, true);
				holder2.setTextColor(R.id.txt_title, typedValue.resourceId);
			} else {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_normal,
						typedValue, true);
				holder2.setTextColor(R.id.txt_title, typedValue.resourceId);
			}

			holder2.setText(R.id.txt_nums, newsItem.replies
					+ "评论");
			holder2.setVisibility(R.id.txt_nums, View.VISIBLE);

			// bindLightCount writes the text, and the next statement decides visibility from the
			// raw lights string.
			bindLightCount(holder2.getTextView(R.id.light_nums),
					newsItem);
			holder2.setVisibility(
					R.id.light_nums,
					!"0".equals(newsItem.lights)
							&& !"".equals(newsItem.lights) ? View.VISIBLE
							: View.GONE);

			TypedValue tv1 = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_list_tag, tv1, true);
			holder2.removeView(R.id.rightdownTagContainer,null);
			if (newsItem.tags != null
					&& newsItem.tags.size() > 0) {
				for (int i = 0; i < newsItem.tags
						.size(); i++) {
					if (newsItem.tags.get(i) != null) {
						LinearLayout convertView = (LinearLayout) LayoutInflater
								.from(act).inflate(
										R.layout.view_news_tag,
										null);
						TextView tv = (TextView) convertView
								.findViewById(R.id.news_tag_text);
						if (newsItem.tags.get(i).color != null) {
							ShapeBuilder
									.create()
									.strokeWidth(1)
									.strokeColor(act.getResources()
											.getColor(
													R.color.transparent))
									.fillColor(act.getResources()
											.getColor(
													R.color.transparent))
									.cornerRadius(4)
									.into(tv);

							tv.setTextColor(Color.parseColor("#"
									+ newsItem.tags
									.get(i).color));
						}
						if (newsItem.tags.get(i).name != null) {
							tv.setText(newsItem.tags.get(i).name);
						}
						holder2.addView(
								R.id.rightdownTagContainer,
								convertView);
					}
				}
			}
			if (newsItem.unReplay == 1) {
				holder2.setVisibility(R.id.txt_nums, View.GONE);
			} else {
				holder2.setVisibility(R.id.txt_nums, View.VISIBLE);
			}

			TypedValue tv = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_icon_no_pic, tv, true);
			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			ImageLoader.displayImage(
					holder2.getImageView(R.id.news_img),
					newsItem.img, tv.resourceId);

		}  else if(holder instanceof PicNewsHolder){
			// Picture rows can show up to three thumbnails. imgDisplayType decides the layout of
			// the first image and whether the other two are shown.
			final PicNewsHolder holder1 = (PicNewsHolder) holder;
			((PicNewsHolder)holder).itemView.setTag(R.id.NID, newsItem.nid);
			((PicNewsHolder)holder).itemView.setTag(R.id.POS, position);
			((PicNewsHolder)holder).itemView.setTag(R.id.ITEM_TYPE, viewType);

			holder1.setText(R.id.txt_title, newsItem.title);
			TypedValue typedValue = new TypedValue();
			if (HuPuApp
					.getInstance()
					.getNewsReadState(newsItem.nid) == 1 && !forceNormalTitle) {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_read,
						typedValue, true);
				holder1.setTextColor(R.id.txt_title, typedValue.resourceId);
			} else {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_normal,
						typedValue, true);
				holder1.setTextColor(R.id.txt_title, typedValue.resourceId);
			}

			holder1.setText(R.id.txt_nums, newsItem.replies+ "评论");
			holder1.setVisibility(R.id.txt_nums, View.VISIBLE);

			bindLightCount(holder1.getTextView(R.id.light_nums),
					newsItem);
			holder1.setVisibility(
					R.id.light_nums,
					!"0".equals(newsItem.lights)
							&& !"".equals(newsItem.lights) ? View.VISIBLE
							: View.GONE);

			TypedValue tv1 = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_list_tag, tv1, true);
			holder1.removeView(R.id.rightdownTagContainer,null);
			if (newsItem.tags != null
					&& newsItem.tags.size() > 0) {
				for (int i = 0; i < newsItem.tags
						.size(); i++) {
					if (newsItem.tags.get(i) != null) {
						LinearLayout convertView = (LinearLayout) inflater
								.inflate(
										R.layout.view_news_tag,
										null);
						TextView tv = (TextView) convertView
								.findViewById(R.id.news_tag_text);
						if (newsItem.tags.get(i).color != null) {
							ShapeBuilder
									.create()
									.strokeWidth(1)
									.strokeColor(act.getResources()
											.getColor(
													R.color.transparent))
									.fillColor(act.getResources()
											.getColor(
													R.color.transparent))
									.cornerRadius(4)
									.into(tv);

							tv.setTextColor(Color.parseColor("#"
									+ newsItem.tags
									.get(i).color));
						}
						if (newsItem.tags.get(i).name != null) {
							tv.setText(newsItem.tags.get(i).name);
						}
						holder1.addView(
								R.id.rightdownTagContainer,
								convertView);
					}
				}
			}
			if (newsItem.unReplay == 1) {
				holder1.setVisibility(R.id.txt_nums, View.GONE);
			} else {
				holder1.setVisibility(R.id.txt_nums, View.VISIBLE);
			}

			// advertising_nopic is the placeholder for the single wide image (imgDisplayType 2).
			// news_icon_no_pic is used for every other image in this row.
			TypedValue tv = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.advertising_nopic, tv, true);
			TypedValue tv4 = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.news_icon_no_pic, tv4, true);

			// imgDisplayType 2 shows one wide image; any other value shows three.
			if (newsItem.imgDisplayType == 2) {
				applyTagLayoutParams(holder1.getImageView(R.id.news_img1),
						newsItem.imgDisplayType);
				holder1.setVisibility(R.id.news_img2, View.GONE);
				holder1.setVisibility(R.id.news_img3, View.GONE);
			} else {
				// The weights and heights are applied on the next layout pass, not right away.
				// With imgDisplayType 2, for example, news_img1 becomes 100 dp tall with weight 3,
				// and images 2 and 3 are hidden.
				applyTagLayoutParams(holder1.getImageView(R.id.news_img1),
						newsItem.imgDisplayType);
				holder1.setVisibility(R.id.news_img2, View.VISIBLE);
				holder1.setVisibility(R.id.news_img3, View.VISIBLE);
			}

			if (newsItem.thumbs != null
					&& newsItem.thumbs.size() > 0) {
				if (PrefsUtil.getBoolean(
						"is_no_pic", true)) {
				}
				// With fewer than three thumbs, the remaining image views are not loaded again and
				// still show whatever they held before.
				for (int i = 0; i < newsItem.thumbs
						.size(); i++) {
					// Only the first three URLs are used; extra entries in thumbs are ignored.
					switch (i) {
						case 0:
							if (newsItem.imgDisplayType == 2) {
								ImageLoader.displayImage(
										holder1.getImageView(R.id.news_img1),
										newsItem.thumbs.get(i),
										tv.resourceId);
							} else {
								ImageLoader.displayImage(
										holder1.getImageView(R.id.news_img1),
										newsItem.thumbs.get(i),
										tv4.resourceId);
							}
							break;
						case 1:
							ImageLoader.displayImage(
									holder1.getImageView(R.id.news_img2),
									newsItem.thumbs.get(i),
									tv4.resourceId);
							break;
						case 2:
							ImageLoader.displayImage(
									holder1.getImageView(R.id.news_img3),
									newsItem.thumbs.get(i),
									tv4.resourceId);
							break;
					}
				}
			}

		} else if(holder instanceof VideoNewsHolder){
			// Video rows play inline through videoManager. This bind resets the row to its idle
			// look: mask shown, progress bar hidden and sound button disabled until playback
			// starts.
			final VideoNewsHolder holder8 = (VideoNewsHolder) holder;
			holder8.getView(R.id.sound_for_video).setEnabled(false);
			((VideoNewsHolder)holder).itemView.setTag(R.id.NID, newsItem.nid);
			((VideoNewsHolder)holder).itemView.setTag(R.id.POS, position);
			((VideoNewsHolder)holder).itemView.setTag(R.id.ITEM_TYPE, viewType);

			holder8.getView(R.id.show_layout_mask).setVisibility(
					View.VISIBLE);
			holder8.getView(R.id.progress_time).setVisibility(View.GONE);
			if (newsItem.replies != 0) {
				holder8.setText(R.id.txt_nums, newsItem.replies+ "评论");
				holder8.setVisibility(R.id.txt_nums, View.VISIBLE);
			} else {
				holder8.setVisibility(R.id.txt_nums, View.GONE);
			}
			if (StringUtil.isNotBlank(newsItem.title)) {
				holder8.setText(R.id.txt_title, newsItem.title);
			} else {
				holder8.setText(R.id.txt_title, "");
			}
			if (StringUtil.isNotBlank(newsItem.duration)) {
				holder8.setText(R.id.videoTotalTime,
						newsItem.duration);
				holder8.getView(R.id.videoTotalTime).setVisibility(View.VISIBLE);
				applyThemeBackground((BaseActivity) act, R.attr.main_color_5,
						30,
						holder8.getTextView(R.id.videoTotalTime));
			} else {
				holder8.getView(R.id.videoTotalTime).setVisibility(View.GONE);
			}
			if (StringUtil.isNotBlank(newsItem.playTimes)) {
				holder8.setText(R.id.play_nums,
						newsItem.playTimes + "播放");
				holder8.getTextView(R.id.play_nums).setVisibility(View.VISIBLE);
			} else {
				holder8.getTextView(R.id.play_nums).setVisibility(View.GONE);
			}

			// The listener captures the bind-time position, and PlayClickListener reads mData at
			// that index when the tap happens.
			if (autoPlayEnabled) {
				holder8.getImageView(R.id.play_btn)
						.setOnClickListener(new PlayClickListener(
								position, ((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)),
								((FrameLayout) holder8.getView(R.id.show_layout_mask)),
								holder8.itemView));
			}
			((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)).setVideoTimer(new HPListVideoPlayerView.VideoTimer() {

				@Override
				public void onTimeUpdate(float timer) {
					// Turns elapsed playback time into a 0–100 value. For example, timer 30 with a
					// duration of 120 gives 25. A duration of 0 is replaced by 1 so the division
					// cannot fail.
					float total = ((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)).getDuration();
					if (total == 0) {
						total = 1.0f;
					}
					final int progress = (int) ((timer / total) * 100);
					((ProgressBar) holder8.getView(R.id.progress_time)).setProgress(progress);
				}
			});

			// The flag lives on the holder, so the player listener is added once per holder and
			// not on every rebind. The callbacks use getIAdapterPosition at call time, which keeps
			// them correct after the holder is reused.
			if (!holder8.playerListenerAdded) {
			holder8.playerListenerAdded = true;
			((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)).addPlayerListener(new VideoPlayerAdapter() {

				@Override
				public void onVideoCompleted() {
					super.onVideoCompleted();
					holder8.setVisibility(R.id.show_layout_mask, View.VISIBLE);
					holder8.setVisibility(R.id.progress_time, View.GONE);
				}

				@Override
				public void onVideoStopped() {
					super.onVideoStopped();
					holder8.setVisibility(R.id.show_layout_mask, View.VISIBLE);
					holder8.setVisibility(R.id.progress_time, View.GONE);
				}

				@Override
				public void onBufferingUpdate(int percentsBuffered) {
					super.onBufferingUpdate(percentsBuffered);
					((ProgressBar) holder8.getView(R.id.progress_time)).setSecondaryProgress(percentsBuffered);
				}

				@Override
				public void onProgressChanged(int currentPosition, int mCurMaxTime) {
					super.onProgressChanged(currentPosition, mCurMaxTime);
				}

				@Override
				public void onVideoStarted() {
					super.onVideoStarted();
					holder8.getView(R.id.sound_for_video).setEnabled(true);
					// Reapplies the item's muted flag when playback starts, so a row muted earlier
					// starts silent. The sound button is enabled only now.
					toggleVideoPlayback(((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)), holder8.getIAdapterPosition());
					holder8.getView(R.id.progress_bar_layout_list).setVisibility(View.GONE);
				}

			});
			}

			TypedValue typedValue = new TypedValue();
			if (HuPuApp
					.getInstance()
					.getNewsReadState(newsItem.nid) == 1
					&& !forceNormalTitle) {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_read,
						typedValue, true);
				holder8.setTextColor(R.id.txt_title, typedValue.resourceId);
			} else {
				act.getTheme().resolveAttribute(
						R.attr.news_textcolor_list_title_normal,
						typedValue, true);
				holder8.setTextColor(R.id.txt_title, typedValue.resourceId);
			}

			// Tapping the title reports the bind-time position and item directly. Unlike the row
			// click, there is no null check, so mOnItemClickListener must be set before a video
			// title is tapped.
			holder8.getTextView(R.id.txt_title).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOnItemClickListener.onItemClick(position, newsItem, holder8.itemView);
				}
			});
			TypedValue tv = new TypedValue();
			act.getTheme().resolveAttribute(
					R.attr.advertising_nopic, tv, true);

			if (PrefsUtil.getBoolean(
					"is_no_pic", true)) {

			}
			ImageLoader
					.displayImage(holder8.getImageView(R.id.video_bg),
							newsItem.img, tv.resourceId);

			// Switches the player between mute and unmute and swaps the icon. The state is stored
			// on the NewsItem, so it outlives a rebind and toggleVideoPlayback can read it.
			holder8.setClickListener(R.id.sound_for_video,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!newsItem.muted) {
						((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)).mute();
						holder8.getImageView(
								R.id.sound_for_video)
								.setImageResource(
										R.drawable.biz_video_sound_close);
						newsItem.muted = true;
					} else {
						((HPListVideoPlayerView) holder8.getView(R.id.video_play_view)).unmute();
						holder8.getImageView(
								R.id.sound_for_video)
								.setImageResource(
										R.drawable.biz_video_sound_open);
						newsItem.muted = false;
					}

				}
			});

			holder8.removeView(R.id.rightdownTagContainer,null);
			if (newsItem.tags != null
					&& newsItem.tags.size() > 0) {
				for (int i = 0; i < newsItem.tags
						.size(); i++) {
					if (newsItem.tags.get(i) != null) {
						LinearLayout convertView = (LinearLayout) LayoutInflater
								.from(act).inflate(
										R.layout.view_news_tag,
										null);
						TextView tv5 = (TextView) convertView
								.findViewById(R.id.news_tag_text);
						if (newsItem.tags.get(i).color != null) {
							ShapeBuilder
									.create()
									.strokeWidth(1)
									.strokeColor(act.getResources()
											.getColor(
													R.color.transparent))
									.fillColor(act.getResources()
											.getColor(
													R.color.transparent))
									.cornerRadius(4)
									.into(tv5);

							tv5.setTextColor(Color.parseColor("#"
									+ newsItem.tags
									.get(i).color));
						}
						if (newsItem.tags.get(i).name != null) {
							tv5.setText(newsItem.tags
									.get(i).name);
						}
						holder8.addView(
								R.id.rightdownTagContainer,
								convertView);
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	/**
	 * Reads mData.get(position) without a bounds check, so position must be within 0 and
	 * getItemCount() - 1.
	 */
	@Override
	public int getItemViewType(int position) {
		// Maps the item's type plus displayType to a layout type. With displayType 2, text (1)
		// becomes 7, highlight (2) 8 and forum (5) 12. With displayType 1, video (6) becomes
		// 9. Every other type, including 10 and 11, passes through unchanged and must match a case
		// in onCreateViewHolder.
		NewsItem newsItem = (NewsItem) mData.get(position);
		int type = newsItem.type;

		switch (type){
			case TYPE_NEWS_TEXT:
				if(newsItem.type==1&&newsItem.displayType==2){
					type = 7;
				}
				break;
			case TYPE_NEWS_LIGHT:
				if(newsItem.type==2&&newsItem.displayType==2){
					type = 8;
				}
				break;
			case TYPE_NEWS_PIC:
				break;
			case TYPE_NEWS_FORUM:
				if(newsItem.type==5&&newsItem.displayType==2){
					type = 12;
				}
				break;
			case TYPE_NEWS_VIDEO:
				if(newsItem.type==6&&newsItem.displayType==1){
					type = 9;
				}
				break;

		}
		return type;
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		// Only rows tagged by bindItemView are recorded; the game rows carry no NID tag. contains
		// keeps each id in the list at most once.
		if(view.getTag(R.id.NID)!=null&&view.getTag(R.id.POS)!=null){
			long id = (long) view.getTag(R.id.NID);
			int position = (int) view.getTag(R.id.POS);
			if(position>=0&&!readNewsIds.contains(id)){
				readNewsIds.add(id);
			}

		}

	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {
		// Rows without an ITEM_TYPE tag are ignored completely, including read tracking.
		if(view.getTag(R.id.ITEM_TYPE)!=null){
			int type = (int) view.getTag(R.id.ITEM_TYPE);
			switch (type){
				// Only layout type 6 stops playback. The row must also be the one whose bind-time
				// position matches playingPosition. Small-video rows (type 9) never start inline
				// playback.
				case TYPE_NEWS_VIDEO:
					if(view.getTag(R.id.POS)!=null){
						int position = (int)view.getTag(R.id.POS);
						// Restores the mask and hides progress on the stored playing view before
						// stopping the player, so the row looks idle when it scrolls back.
						if(playingVideoView!=null&&playingPosition==position){
							playingItemView.findViewById(R.id.show_layout_mask).setVisibility(View.VISIBLE);
							playingItemView.findViewById(R.id.progress_time).setVisibility(View.GONE);
							videoManager.stopPlayback();
						}
					}
					break;
			}

			// detailState must be set through setDetailState before any tagged row detaches,
			// because the first posted runnable reads detailState.enabled.
			if(view.getTag(R.id.NID)!=null&&view.getTag(R.id.POS)!=null){
				final long id = (long) view.getTag(R.id.NID);
				int position = (int) view.getTag(R.id.POS);
				if(position>=0){
					postHandler.post(new Runnable() {
						@Override
						public void run() {

							if(detailState.enabled){
								mergeReadIds(readNewsIds,detailState.readedIds);
							}
						}
					});
					// Both runnables go to the same handler and run in posting order, so the merge
					// into detailState.readedIds still sees this id before the next runnable drops
					// it from readNewsIds.
					postHandler.post(new Runnable() {
						@Override
						public void run() {
							if(readNewsIds.contains(id)){

								// id is a long, which cannot widen to int, so Java boxes it and
								// calls remove(Object). The id is removed by value, not used as an
								// index.
								readNewsIds.remove(id);
							}
						}
					});

				}
			}


		}

	}

	/**
	 * Gives v a rounded, stroke-less background filled with the colour that the theme attribute
	 * color resolves to. pixel is passed straight to cornerRadius.
	 */
	public void applyThemeBackground(BaseActivity activity, int color, int pixel,
									 View v) {
		TypedValue tv = new TypedValue();
		activity.getTheme().resolveAttribute(color, tv, true);
		ShapeBuilder.create().strokeWidth(0).fillColor(activity.getResources().getColor(tv.resourceId)).cornerRadius(pixel).into(v);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setScoreTextColors(TextView scoreView, TextView homeNameView, TextView awayNameView, GameInfo gameInfo) {
		TypedValue typedValue = new TypedValue();
		TypedValue typedLightValue = new TypedValue();
		TypedValue typedValue3 = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_4, typedLightValue,
				true);
		act.getTheme().resolveAttribute(R.attr.main_color_5, typedValue, true);
		act.getTheme().resolveAttribute(R.attr.main_color_1, typedValue3, true);

		// Colours only finished-check status 32 by comparing scores as integers. For home "2" and
		// away "1", the home name and the first two score segments get main_color_5, and the away
		// name and score get main_color_4. A draw colours everything main_color_5.
		if (StringUtil.parseIntOrDefault(gameInfo.getStatus()) == 32) {
			if (StringUtil.parseIntOrDefault(gameInfo.getHomeScore()) > StringUtil
					.parseIntOrDefault(gameInfo.getAwayScore())) {
				homeNameView.setTextColor(act.getResources().getColor(typedValue.resourceId));
				awayNameView.setTextColor(act.getResources().getColor(typedLightValue.resourceId));
				scoreView.setText(StringUtil.buildColoredText(new String[] {gameInfo.getHomeScore(),
								" - ", gameInfo.getAwayScore() },
						new int[] { act.getResources().getColor(typedValue.resourceId),
								act.getResources().getColor(typedValue.resourceId),
								act.getResources().getColor(typedLightValue.resourceId) }));
			} else if (StringUtil.parseIntOrDefault(gameInfo.getHomeScore()) < StringUtil
					.parseIntOrDefault(gameInfo.getAwayScore())) {
				homeNameView.setTextColor(act.getResources().getColor(typedLightValue.resourceId));
				awayNameView.setTextColor(act.getResources().getColor(typedValue.resourceId));
				scoreView.setText(StringUtil.buildColoredText(new String[] {gameInfo.getHomeScore(),
								" - ", gameInfo.getAwayScore() },
						new int[] { act.getResources().getColor(typedLightValue.resourceId),
								act.getResources().getColor(typedValue.resourceId),
								act.getResources().getColor(typedValue.resourceId) }));
			} else {
				homeNameView.setTextColor(act.getResources().getColor(typedValue.resourceId));
				awayNameView.setTextColor(act.getResources().getColor(typedValue.resourceId));
				scoreView.setText(StringUtil.buildColoredText(new String[] {gameInfo.getHomeScore(),
								" - ", gameInfo.getAwayScore() },
						new int[] { act.getResources().getColor(typedValue.resourceId),
								act.getResources().getColor(typedValue.resourceId),
								act.getResources().getColor(typedValue.resourceId) }));
			}
		} else {
			// Any status other than 32, including 30 from bindGameRow, draws all three score
			// segments in main_color_1 and leaves the team-name colours as they are.
			scoreView.setText(StringUtil.buildColoredText(new String[] {gameInfo.getHomeScore(),
							" - ", gameInfo.getAwayScore() },
					new int[] { act.getResources().getColor(typedValue3.resourceId),
							act.getResources().getColor(typedValue3.resourceId),
							act.getResources().getColor(typedValue3.resourceId) }));
		}

	}
	/**
	 * Only status 32 is handled: the view is shown and its text set from period. Periods 1–4 show
	 * the formatted play time, with the live prefix when liveFlag is non-zero, and return that
	 * period number. Periods 5 and 11–14 set fixed labels and return -1, and any other period
	 * leaves the text as it was.
	 */
	public byte bindGameStatus(GameInfo gameInfo, TextView mtvMatchTime){
		// Stays -1 for non-32 statuses and unlisted periods. The countdown starts only for a
		// non-negative result.
		int status = -1;
		if(StringUtil.parseIntOrDefault(gameInfo.getStatus()) == 32){
			mtvMatchTime.setVisibility(View.VISIBLE);
			switch (StringUtil.parseIntOrDefault(gameInfo.getPeriod())) {
				case 1:
					if (gameInfo.getLiveFlag() == 0) {
						mtvMatchTime.setText(formatDuration(StringUtil
								.parseIntOrDefault(gameInfo.getPlayTime())));
					} else {
						mtvMatchTime
								.setText(" 直播 "
										+ formatDuration(StringUtil
										.parseIntOrDefault(gameInfo
												.getPlayTime())));
					}
					status = 1;
					break;
				case 2:
					if (gameInfo.getLiveFlag() == 0) {
						mtvMatchTime.setText(formatDuration(StringUtil
								.parseIntOrDefault(gameInfo.getPlayTime())));
					} else {
						mtvMatchTime
								.setText(" 直播 "
										+ formatDuration(StringUtil
										.parseIntOrDefault(gameInfo
												.getPlayTime())));
					}
					status = 2;
					break;
				case 3:
					if (gameInfo.getLiveFlag() == 0) {
						mtvMatchTime.setText(formatDuration(StringUtil
								.parseIntOrDefault(gameInfo.getPlayTime())));
					} else {
						mtvMatchTime
								.setText(" 直播 "
										+ formatDuration(StringUtil
										.parseIntOrDefault(gameInfo
												.getPlayTime())));
					}
					status = 3;
					break;
				case 4:
					if (gameInfo.getLiveFlag() == 0) {
						mtvMatchTime.setText(formatDuration(StringUtil
								.parseIntOrDefault(gameInfo.getPlayTime())));
					} else {
						mtvMatchTime
								.setText(" 直播 "
										+ formatDuration(StringUtil
										.parseIntOrDefault(gameInfo
												.getPlayTime())));
					}
					status = 4;
					break;
				case 5:
					mtvMatchTime.setText("点球大战");
					break;
				case 11:
					mtvMatchTime.setText("中场休息");
					break;
				case 12:
					mtvMatchTime.setText("进入加时");
					break;
				case 13:
					mtvMatchTime.setText("加时中场");
					break;
				case 14:
					mtvMatchTime.setText("加时结束");
					break;
			}
		}else{
			mtvMatchTime.setVisibility(View.GONE);
		}
		// The result fits in a byte, since it can only be -1 or 1 to 4.
		return (byte) status;
	}
	/**
	 * Styles one match row by status: 0 shows a countdown-based label and the time text, 32 styles
	 * the clock and the score, and 30 shows either the finished or the highlights label with the
	 * score. It returns the period from bindGameStatus for status 32 and -1 otherwise.
	 */
	private byte bindGameRow(GameInfo gameInfo, TextView statusView,
							 TextView scoreTimeView, TextView homeNameView,
							 TextView awayNameView) {

		TypedValue orangeBgded = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_4, orangeBgded, true);

		TypedValue blackBgded = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_1, blackBgded, true);
		TypedValue blackBgue = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_2, blackBgue, true);
		TypedValue whiteValue = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_5, whiteValue, true);

		TypedValue liveIconValue = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.news_index_game_live_video,
				liveIconValue, true);

		// The live icon has fixed pixel bounds of 28 by 14 starting at y = 1. setCompoundDrawables
		// uses those bounds as given and ignores the drawable's own size.
		Drawable leftDrawable = act.getResources().getDrawable(
				liveIconValue.resourceId);
		leftDrawable.setBounds(0, 1, 28, 15);
		int status = -1;
		// A status of any value other than 0, 32 or 30 changes nothing in the row and returns -1.
		switch (StringUtil.parseIntOrDefault(gameInfo.getStatus())) {
			case 0:// 未开始
				long timeStamp = System.currentTimeMillis();
				// 距开赛的分钟数
				long lastTime = (Long.valueOf(gameInfo.getBeginTime()) - (timeStamp / 1000)) / 60;
				// getBeginTime must be a number of epoch seconds; Long.valueOf throws
				// NumberFormatException otherwise. For example, a start 900 s away gives 15
				// minutes and takes this branch, while 300 s gives 5 and takes the next one. At 0
				// or fewer minutes neither branch runs, and the status view is left as it was.
				if (lastTime > 10) {
					if (gameInfo.getLiveFlag() == 0) {
						statusView.setText("未开始");
						statusView.setVisibility(View.INVISIBLE);
					} else {
						statusView.setText("直播");

						statusView.setVisibility(View.VISIBLE);
						statusView.setTextColor(act.getResources()
								.getColor(blackBgue.resourceId));
						statusView.setCompoundDrawables(leftDrawable,
								null, null, null);
						ShapeBuilder
								.create()
								.fillColor(act.getResources().getColor(
										orangeBgded.resourceId)).strokeWidth(0)
								.cornerRadius(20)
								.into(statusView);
					}
				} else if (lastTime > 0 && lastTime <= 10) {// 即将开始
					if (gameInfo.getLiveFlag() == 0) {
						statusView.setText("即将开始");
						statusView.setVisibility(View.VISIBLE);
						statusView.setTextColor(act.getResources()
								.getColor(whiteValue.resourceId));
						statusView.setCompoundDrawables(null, null,
								null, null);
						ShapeBuilder
								.create()
								.fillColor(act.getResources().getColor(
										R.color.transparent)).strokeWidth(0)
								.cornerRadius(20)
								.into(statusView);
					} else {
						statusView.setText("即将开始");
						statusView.setVisibility(View.VISIBLE);
						statusView.setTextColor(act.getResources()
								.getColor(blackBgue.resourceId));
						statusView.setCompoundDrawables(leftDrawable,
								null, null, null);
						ShapeBuilder
								.create()
								.fillColor(act.getResources().getColor(
										blackBgded.resourceId)).strokeWidth(0)
								.cornerRadius(20)
								.into(statusView);

					}
				}
				// Runs whatever the countdown branch did, so the time text and white team names
				// are set for every not-started game.
				scoreTimeView.setText(gameInfo.getTimeText());
				homeNameView.setTextColor(act.getResources().getColor(
						whiteValue.resourceId));
				awayNameView.setTextColor(act.getResources().getColor(
						whiteValue.resourceId));
				break;
			case 32:// 进行中
				// Only the styling differs by liveFlag here. The text itself comes from
				// bindGameStatus just below.
				if (gameInfo.getLiveFlag() == 0) {
					statusView.setVisibility(View.VISIBLE);
					statusView.setTextColor(act.getResources()
							.getColor(whiteValue.resourceId));
					statusView.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
					ShapeBuilder
							.create()
							.fillColor(act.getResources().getColor(
									R.color.transparent)).strokeWidth(0)
							.cornerRadius(20)
							.into(statusView);

				} else {
					statusView.setVisibility(View.VISIBLE);
					statusView.setTextColor(act.getResources()
							.getColor(blackBgue.resourceId));
					statusView.setCompoundDrawables(leftDrawable, null,
							null, null);
					ShapeBuilder
							.create()
							.fillColor(act.getResources().getColor(
									blackBgded.resourceId)).strokeWidth(0)
							.cornerRadius(20)
							.into(statusView);

				}
				// bindGameStatus writes into statusView, so the clock appears in the status chip
				// and not in scoreTimeView.
				status = bindGameStatus(gameInfo, statusView);

				if (StringUtil.isNotBlank(gameInfo.getStatus())
						&& StringUtil.parseIntOrDefault(gameInfo.getStatus()) != 0) {
					if (StringUtil.isNotBlank(gameInfo.getHomeScore())
							&& StringUtil.isNotBlank(gameInfo.getAwayScore())) {
						setScoreTextColors(scoreTimeView, homeNameView, awayNameView, gameInfo);
					}

				}
				break;
			case 30:// 已结束
				// A highlights value of 0, or one that parses to the default, gives the plain
				// finished label, which is kept INVISIBLE. Any other value shows a bordered
				// highlights chip.
				if (StringUtil.parseIntOrDefault(gameInfo.getHighlights()) == 0) {
					statusView.setText("已结束");
					statusView.setVisibility(View.INVISIBLE);
				} else {
					statusView.setText("集锦");
					statusView.setVisibility(View.VISIBLE);
					statusView.setTextColor(act.getResources().getColor(
							blackBgded.resourceId));
					statusView.setCompoundDrawables(null, null, null,
							null);
					ShapeBuilder
							.create()
							.fillColor(act.getResources().getColor(blackBgue.resourceId))
							.strokeWidth(2).strokeColor(act.getResources().getColor(blackBgded.resourceId))
							.cornerRadius(20)
							.into(statusView);

				}
				if (StringUtil.isNotBlank(gameInfo.getStatus())
						&& StringUtil.parseIntOrDefault(gameInfo.getStatus()) != 0) {
					if (StringUtil.isNotBlank(gameInfo.getHomeScore())
							&& StringUtil.isNotBlank(gameInfo.getAwayScore())) {
						setScoreTextColors(scoreTimeView, homeNameView,
								awayNameView, gameInfo);
					}
				}
				break;
			}

			return (byte) status;
	}

	/**
	 * True only when item 0 is a type 10 or 11 NewsItem with more than index games. For example,
	 * index 1 needs at least two games. The tick handlers call this before reading mData.get(0).
	 */
	private boolean hasGameAt(int index) {
		if (mData == null || mData.isEmpty() || !(mData.get(0) instanceof NewsItem)) {
			return false;
		}
		NewsItem first = (NewsItem) mData.get(0);
		return (first.type == TYPE_GAME || first.type == TYPE_GAME_DOUBLE)
				&& first.games != null && first.games.size() > index;
	}

	/**
	 * Formats only the minute and second fields of the instant, in the default time zone. For
	 * example, 125000 ms gives "02:05" where the zone offset is a whole number of hours.
	 */
	private String formatTimestamp(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		Date date = new Date(timeStamp);
		return sdf.format(date);
	}

	// 每秒刷新第一场比赛的进行时间
	Handler firstCountdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stops the chain, with no new message, once the activity is finishing or item 0 no
			// longer holds a first game.
			if(msg.what==0){
				if(act.isFinishing()||!hasGameAt(0)){
					return;
				}

				if(msg.obj instanceof TextView){
					// Each tick shows the stored play time and then writes back the time plus one
					// second. For example, "2700" is shown as 45:00 and stored as "2701", so the
					// model is always one tick ahead of the screen. arg1 is passed along but never
					// read.
					int time = StringUtil.parseIntOrDefault(((NewsItem) mData.get(0)).games.get(0).getPlayTime());
					if(((NewsItem) mData.get(0)).games.get(0).getLiveFlag()==0){
						((TextView)msg.obj).setText(formatDuration(time)+"");
					} else{
						((TextView)msg.obj).setText(" 直播 "+ formatDuration(time));
					}
					time++;
					((NewsItem) mData.get(0)).games.get(0).setPlayTime(time+"");
				}
				// Reschedules even when obj is not a TextView. The chain ends through
				// removeCallbacksAndMessages in bindItemView, or once the activity is finishing
				// or item 0 no longer holds the game.
				sendMessageDelayed(Message.obtain(firstCountdownHandler,
						0, msg.arg1,-1,msg.obj), 1000);

			}
		}

	};

	// 每秒刷新第二场比赛的进行时间
	Handler secondCountdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Mirrors the first handler for games.get(1) of item 0, using what 1, and passes the
			// time along in arg2.
			if(msg.what==1){
				if(act.isFinishing()||!hasGameAt(1)){
					return;
				}
				if(msg.obj instanceof TextView){
					int time = StringUtil.parseIntOrDefault(((NewsItem) mData.get(0)).games.get(1).getPlayTime());
					if(((NewsItem) mData.get(0)).games.get(1).getLiveFlag()==0){
						((TextView)msg.obj).setText(formatDuration(time)+"");
					} else {
						((TextView)msg.obj).setText(" 直播 "+ formatDuration(time));
					}
					time++;
					((NewsItem) mData.get(0)).games.get(1).setPlayTime(time+"");
				}

				// Like the first handler, this reschedules every second until hasGameAt(1) fails,
				// the activity is finishing, or bindItemView clears the queue.
				sendMessageDelayed(
						Message.obtain(secondCountdownHandler,
								1, -1,msg.arg2,
								msg.obj), 1000);
			}
		}

	};

	/**
	 * Both halves of a type 11 row use the same child ids, so each field is looked up inside its
	 * own half, left_game or right_game.
	 */
	class DoubleGameHolder extends BaseViewHolder{
		TextView leftName1,rightName1,gameState1,centerName1,scoreTime1,leftName2,gameState2,rightName2,centerName2,scoreTime2;
		ImageView leftLogo1,rightLogo1,leftLogo2,rightLogo2;
		View leftGame,rightGame;
		public DoubleGameHolder(Context context, View itemView) {
			super(context, itemView);
			leftGame = itemView.findViewById(R.id.left_game);
			// Each half passes its own container as the clicked view. A listener can compare it
			// against the halves to tell which game was tapped, while the position and item are
			// the same for both.
			leftGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(getIAdapterPosition(), getItemData(getIAdapterPosition()), leftGame);
					}
				}
			});
			rightGame = itemView.findViewById(R.id.right_game);
			rightGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(getIAdapterPosition(), getItemData(getIAdapterPosition()), rightGame);
					}
				}
			});
			leftName1 = (TextView) leftGame.findViewById(R.id.leftCountryName);
			rightName1 = (TextView) leftGame.findViewById(R.id.rightCountryName);
			gameState1 = (TextView) leftGame.findViewById(R.id.gameState);
			centerName1 = (TextView) leftGame.findViewById(R.id.countryNameCenter);
			scoreTime1 = (TextView) leftGame.findViewById(R.id.score_time);
			leftLogo1 = (ImageView) leftGame.findViewById(R.id.leftCountryLogo);
			rightLogo1 = (ImageView) leftGame.findViewById(R.id.rightCountryLogo);

			leftName2 = (TextView) rightGame.findViewById(R.id.leftCountryName);
			rightName2 = (TextView) rightGame.findViewById(R.id.rightCountryName);
			gameState2 = (TextView) rightGame.findViewById(R.id.gameState);
			centerName2 = (TextView) rightGame.findViewById(R.id.countryNameCenter);
			scoreTime2 = (TextView) rightGame.findViewById(R.id.score_time);
			leftLogo2 = (ImageView) rightGame.findViewById(R.id.leftCountryLogo);
			rightLogo2 = (ImageView) rightGame.findViewById(R.id.rightCountryLogo);
		}
	}
	/**
	 * Caches the child views of a type 10 row. bindItemView uses these fields for text and status,
	 * and looks the logos up again by id.
	 */
	class GameHolder extends BaseViewHolder{
		public TextView leftName,rightName,gameState,centerName,scoreTime;
		public ImageView leftLogo,rightLogo;
		public GameHolder(Context context, View itemView) {
			super(context, itemView);
			leftName = (TextView) itemView.findViewById(R.id.leftCountryName);
			rightName = (TextView) itemView.findViewById(R.id.rightCountryName);
			gameState = (TextView) itemView.findViewById(R.id.gameState);
			centerName = (TextView) itemView.findViewById(R.id.countryNameCenter);
			scoreTime = (TextView) itemView.findViewById(R.id.score_time);
			leftLogo = (ImageView) itemView.findViewById(R.id.leftCountryLogo);
			rightLogo = (ImageView) itemView.findViewById(R.id.rightCountryLogo);
		}
	}
	class SmallVideoHolder extends BaseViewHolder{
		public SmallVideoHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}
	class TextNewsHolder extends BaseViewHolder{

		public TextNewsHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}
	class PicNewsHolder extends BaseViewHolder{

		public PicNewsHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}
	class VideoNewsHolder extends BaseViewHolder{
		/**
		 * Set the first time a player listener is added for this holder, so later binds do not
		 * stack duplicate listeners on the same player view.
		 */
		boolean playerListenerAdded;

		public VideoNewsHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}
	class BigNewsHolder extends BaseViewHolder{

		public BigNewsHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}

	/**
	 * The lightMode parameter here receives imgDisplayType. 2 gives a 100 dp tall image with
	 * weight 3 and no right margin, and any other value gives 65 dp, weight 1 and a 2.5 dp right
	 * margin.
	 */
	void applyTagLayoutParams(final View view, final int lightMode) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The view's parent must be a LinearLayout, or this cast throws
						// ClassCastException.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
								.getLayoutParams();
						if (lightMode == 2) {
							params.height = DensityUtil.dp2px(act, DP_TALL_HEIGHT);
							params.weight = 3;
							params.rightMargin = 0;
						} else {
							params.height = DensityUtil.dp2px(act, DP_SHORT_HEIGHT);
							params.weight = 1;
							params.rightMargin = DensityUtil.dp2px(act, DP_TAG_MARGIN);
						}
						view.setLayoutParams(params);
						// The listener removes itself after applying the params once. Each call
						// adds a new one-shot listener, so repeated binds do not pile up work.
						view.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
	}

	/**
	 * Stores the count only when StringUtil.isInteger accepts it. The stored value becomes the
	 * baseline that bindLightCount compares against for the same id.
	 */
	public void saveLightCount(int newsId, String count) {
		if (StringUtil.isInteger(count)) {
			CacheHelper.with(act, lightNumList).put(newsId + "", count);
		}
	}

	/**
	 * Shows the light count. With lightMode 1, a read item and both values integers, a growth is
	 * split out: cached "12" and current "15" show "12", "+3" in news_lights_add_color and the
	 * label. No growth, or non-integer values, fall back to the plain count.
	 */
	public void bindLightCount(TextView lightCountView, NewsItem news) {
		TypedValue tv = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.main_color_4, tv, true);

		TypedValue tv1 = new TypedValue();
		act.getTheme().resolveAttribute(R.attr.news_lights_add_color, tv1, true);

		if (lightMode == 1 && HuPuApp.getInstance().getNewsReadState(news.nid) == 1) {
			String count = CacheHelper.with(act, lightNumList).get(news.nid + "");
			// When nothing is cached for this id, or lights is null, this method sets neither text
			// nor colour.
			if (null != count && null != news.lights) {
				if (count != null) {
					int add = 0;

					if (StringUtil.isInteger(news.lights)
							&& StringUtil.isInteger(count)) {
						add = Integer.parseInt(news.lights)
								- Integer.parseInt(count);
					}
					if (add > 0) {
						lightCountView.setText(StringUtil.buildColoredText(
								new String[] { count, "+" + add, "亮" },
								new int[] {
										act.getResources().getColor(tv.resourceId),
										act.getResources().getColor(tv1.resourceId),
										act.getResources().getColor(tv.resourceId) }));
					} else {
						lightCountView.setText(news.lights + "亮");
						lightCountView.setTextColor(act.getResources().getColor(
								tv.resourceId));
					}
				}
			}
		} else {
			// Used for every item that is unread, or whenever lightMode is not 1.
			lightCountView.setText(news.lights + "亮");
			lightCountView.setTextColor(act.getResources().getColor(tv.resourceId));

		}

	}

	/**
	 * 是否强制标题为普通字体颜色
	 */
	public void setForceNormalTitle(boolean forceNormalTitle) {
		this.forceNormalTitle = forceNormalTitle;
	}

	public void setAutoPlayEnabled(boolean enabled){
		autoPlayEnabled = enabled;
	}

	/**
	 * Applies the muted flag of the item at position to the player. position must be a valid
	 * adapter index, since getItemData is cast to NewsItem.
	 */
	public void toggleVideoPlayback(HPListVideoPlayerView videoPlayer,int position) {
		if (videoPlayer != null) {
			if (((NewsItem) getItemData(position)).muted) {
				videoPlayer.mute();
			} else {
				videoPlayer.unmute();
			}
		}
	}

	public void onScrollStateChanged(RecyclerView recyclerView, int position) {

	}

	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Publishes the first visible position through a static field on SoccerNewsFragment.
		SoccerNewsFragment.firstVisiblePosition = findLM(manager)
				.findFirstVisibleItemPosition();
	}

	/**
	 * Appends to src each id in target that src does not yet hold, and leaves target unchanged.
	 * For example, target [1, 2] and src [2, 3] give src [2, 3, 1]. A null list on either side
	 * does nothing.
	 */
	public void mergeReadIds(List<Long> target,List<Long> src){
		if(target==null||src==null){
			return;
		}

		for(int i=0;i<target.size();i++){
			if(!src.contains(target.get(i))){
				src.add(target.get(i));
			}
		}

	}

	/**
	 * Must be called before rows start detaching; see onChildViewDetachedFromWindow.
	 */
	public void setDetailState(ReadedNewsCache readedNewsCache){
		detailState = readedNewsCache;
	}
	private ReadedNewsCache detailState;
	public void setLightMode(int mode){
		lightMode = mode;
	}

	/**
	 * Handles the play button of one video row, using the views and bind-time position captured
	 * when the row was bound.
	 */
	class PlayClickListener implements View.OnClickListener {

		private int position;
		private HPListVideoPlayerView videoPlayerView;
		private FrameLayout mask;
		private View itemView;

		public PlayClickListener(int position,
								 HPListVideoPlayerView videoPlayerView,
								 FrameLayout mask,
								 View itemView) {
			this.position = position;
			this.mask = mask;
			this.videoPlayerView = videoPlayerView;
			this.itemView = itemView;
		}

		@Override
		public void onClick(View v) {
			// The id check keeps the listener from acting if it is attached to any view other than
			// the play button.
			if (v.getId() == R.id.play_btn) {
				// videoIsCopyright items are reported and opened in WebViewActivity with the
				// "url" extra instead of playing inline.
				if(!((NewsItem) mData.get(position)).videoIsCopyright){

					// On a mobile network, the decision is handed to
					// videoPlayListener, which must have been set.
					if (NetworkUtil.isMobileNetwork(act)) {

						videoPlayListener.onVideoPlayRequested(position, videoPlayerView, itemView);
					} else {
						// act must be a SocketRoomActivity, because it is cast to one here and
						// again after playback starts.
						DetailApi.loadByNid((SocketRoomActivity) act,
								"" + ((NewsItem) mData.get(position)).nid, new DefaultCallback());
						// These three fields tell onChildViewDetachedFromWindow which row is
						// playing, so it can stop that row when it is detached.
						playingItemView = itemView;
						playingPosition = position;
						playingVideoView = videoPlayerView;
						// Shows the loading layer, hides the cover mask and resets the progress
						// bar to 0 before asking videoManager to play videoUrl. onVideoStarted
						// hides the loading layer again.
						itemView.findViewById(R.id.progress_bar_layout_list).setVisibility(View.VISIBLE);
						itemView.findViewById(R.id.show_layout_mask).setVisibility(View.GONE);
						((ProgressBar) itemView.findViewById(R.id.progress_time)).setProgress(0);
						itemView.findViewById(R.id.progress_time).setVisibility(View.VISIBLE);
						videoManager.playNewVideo(null, videoPlayerView, ((NewsItem) getItemData(position)).videoUrl);
						((SocketRoomActivity) act).setScreenLight(true);
					}

				}
				else if(((NewsItem) mData.get(position)).videoIsCopyright){
					// The detail request is sent before the web page opens with videoMUrl, the
					// same way the inline path sends it before playing.
					DetailApi.loadByNid((SocketRoomActivity) act,
							"" + ((NewsItem) mData.get(position)).nid, new DefaultCallback());
					Intent intent = new Intent();
					intent.putExtra("url", ((NewsItem) getItemData(position)).videoMUrl);
					intent.setClass(act, WebViewActivity.class);
					act.startActivity(intent);


				}

			}

		}
	}

	/**
	 * Implemented by the host to decide what to do when play is tapped on a mobile network. It
	 * receives the position, player and row view that an inline start would use.
	 */
	public interface VideoPlayListener {

		/**
		 * 移动网络下点击播放时回调的接口
		 *
		 * @param position  位置
		 * @param videoView 视频组件
		 * @param itemView  父布局
		 */
		void onVideoPlayRequested(int position, HPListVideoPlayerView videoView, View itemView);

	}
}
