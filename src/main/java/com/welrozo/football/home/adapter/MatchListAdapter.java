/*
 * Adapts a list of match days into a sectioned list, with one header per day and one row per game.
 * Each GameMatch in matchDays is a section, and its games list holds the ScoreboardEntity rows.
 * getChildView builds or reuses an ItemHolder, fills the fields every row shares, then sends the
 * row to bindStatus, bindLive or bindEnded according to gameStatus. Those methods switch rows and
 * panels on and off through setRowVisibility and setPanelVisibility, then set the margins. Data
 * must arrive through setMatchDays before anything shows. Theme resource ids resolved in the
 * constructor, followInfo read from preferences and tabIndex are shared by the bind methods.
 */
package com.welrozo.football.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.core.util.DateFormatUtil;
import com.base.core.util.MatchTimeUtil;
import com.base.logic.component.widget.HupuTextView;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter2;
import com.welrozo.football.data.DataFactory;
import com.welrozo.football.home.model.FollowInfo;
import com.welrozo.football.match.detail.GameMatch;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.util.DateUtil;
import com.welrozo.framework.android.util.DensityUtil2;
import com.welrozo.framework.android.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MatchListAdapter extends SectionedXListAdapter2 {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Builds todayKey as an eight-digit year-month-day string, which getHeaderView parses to an
	 * int and compares with GameMatch.dayKey.
	 */
	private String dateFormat = "yyyyMMdd";
	/**
	 * One entry per section. A null value means no data, so the section count is zero and every
	 * lookup returns null.
	 */
	private ArrayList<GameMatch> matchDays;
	/**
	 * Attached to each row's follow icon when its holder is created. bindStatus stores the row's
	 * ScoreboardEntity as the icon's tag, so the listener can find which game was tapped.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Computed once in the constructor and never refreshed, so the "today" marker follows the day
	 * the adapter was created.
	 */
	private String todayKey;
	int mode;// 1 时使用球队头部样式
	/**
	 * Passed to MatchTimeUtil when formatting the clock of a live game. advanceTab and resetTab
	 * change it and redraw the list.
	 */
	int tabIndex;
	int childIndex;
	int groupIndex;

	/**
	 * Theme resource ids for the live background and for the text colours, resolved once in the
	 * constructor and used by the bind methods.
	 */
	int liveBgRes;// 直播背景
	int timeColorRes;// 时间与直播文字颜色
	int teamColorRes;// :队伍颜色

	int mainColorRes;

	/**
	 * Local follow and unfollow records that override the app-wide follow state of games not yet
	 * started. It stays null until the "followInfo" preference holds a non-empty string.
	 */
	FollowInfo followInfo;

	/**
	 * Returns the same ScoreboardEntity as getMatch, typed as Object for the base adapter.
	 */
	@Override
	public Object getChild(int section, int position) {
		return getMatch(section, position);
	}

	/**
	 * Needs a themed Context, because four theme attributes are resolved here into resource ids
	 * that later calls to getColor and setBackgroundResource rely on.
	 */
	public MatchListAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.todayKey = DateUtil.format(System.currentTimeMillis(), dateFormat);
		TypedValue typedValue = new TypedValue();
		this.context.getTheme().resolveAttribute(R.attr.game_live_bg,
				typedValue, true);
		liveBgRes = typedValue.resourceId;
		TypedValue timeValue = new TypedValue();
		this.context.getTheme().resolveAttribute(R.attr.game_time_cor,
				timeValue, true);
		timeColorRes = timeValue.resourceId;

		// Reusing timeValue is harmless, because timeColorRes already holds the id copied from it.
		this.context.getTheme().resolveAttribute(R.attr.gamelist_textcolor_team,
				timeValue, true);
		teamColorRes = timeValue.resourceId;

		TypedValue mainValue = new TypedValue();
		this.context.getTheme().resolveAttribute(R.attr.main_color_4,
				mainValue, true);
		mainColorRes = mainValue.resourceId;

	}

	/**
	 * Stores the caller's list reference and reloads followInfo from preferences before redrawing.
	 * Later changes to that list therefore show on the next notifyDataSetChanged.
	 */
	public void setMatchDays(ArrayList<GameMatch> matchDays) {
		this.matchDays = matchDays;
		String strFollow = PrefsUtil.getString("followInfo", "");
		if (!TextUtils.isEmpty(strFollow)) {
			followInfo = (FollowInfo) DataFactory.create(PrefsUtil.getString(
					"followInfo", ""), 70103);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Unlike setMatchDays, this redraws only when the stored follow string is non-empty. An empty
	 * preference leaves both followInfo and the list unchanged.
	 */
	public void reloadFollow(){

		String strFollow = PrefsUtil.getString("followInfo", "");
		if (!TextUtils.isEmpty(strFollow)) {
			followInfo = (FollowInfo) DataFactory.create(PrefsUtil.getString(
					"followInfo", ""), 70103);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Treats -1 for either index as "no item" and returns null. Indices outside the lists are
	 * passed straight to ArrayList.get.
	 */
	public ScoreboardEntity getMatch(int section, int position) {
		return section == -1 || position == -1 || matchDays == null ? null
				: matchDays.get(section).games.get(position);
	}

	/**
	 * Converts a flat list position into section and position through the base class helpers, then
	 * looks it up with getMatch.
	 */
	public ScoreboardEntity getMatchAt(int position) {
		return matchDays == null ? null : getMatch(
				getSectionForPosition(position),
				getPositionInSection(position));
	}

	@Override
	public long getChildId(int section, int position) {
		return 0;
	}

	/**
	 * Moving to the next tab changes how live clocks are formatted in bindTimeText, so every
	 * visible row is redrawn.
	 */
	public void advanceTab() {
		this.tabIndex++;
		notifyDataSetChanged();

	}

	public void resetTab() {
		this.tabIndex = 0;
		notifyDataSetChanged();

	}

	@Override
	public int getSectionCount() {
		// Each match day is one section, so this is zero before setMatchDays is called or after
		// clearMatches.
		return matchDays == null ? 0 : matchDays.size();
	}

	//clear all matches
	public void clearMatches() {
		if(matchDays != null) {
			matchDays.clear();
			matchDays = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCountInSection(int section) {
		// A section's size is the number of games for that day.
		return matchDays == null ? 0 : matchDays.get(section).games.size();
	}

	@Override
	public View getChildView(int section, int position, View convertView, ViewGroup parent) {

		final ScoreboardEntity match = getMatch(section, position);

		final ItemHolder item;
		if (convertView == null) {
			// Inflated with a null parent, and a holder caches every child view so that later
			// rebinds skip findViewById.
			convertView = inflater.inflate(R.layout.item_gamelist_child_new,
					null);
			item = new ItemHolder();
			item.gameDescription = (ColorTextView) convertView
					.findViewById(R.id.game_description);
			item.txtTeamUp = (ColorTextView) convertView.findViewById(R.id.txt_team_up);
			item.txtTeamDown = (ColorTextView) convertView
					.findViewById(R.id.txt_team_down);
			item.imgTeamUp = (ColorImageView) convertView
					.findViewById(R.id.img_team_up);
			item.imgTeamDown = (ColorImageView) convertView
					.findViewById(R.id.img_team_down);
			item.totalScoreUp = (ColorTextView) convertView
					.findViewById(R.id.total_score_up);
			item.totalScoreDown = (ColorTextView) convertView
					.findViewById(R.id.total_score_down);

			item.scoreLayout = (ColorRelativeLayout) convertView
					.findViewById(R.id.score_layout);
			item.txtScoreUp = (HupuTextView) convertView.findViewById(R.id.txt_score_up);
			item.txtScoreDown = (HupuTextView) convertView
					.findViewById(R.id.txt_score_down);
			item.imgFollow = (ColorImageView) item.scoreLayout.findViewById(R.id.img_follow);
			// The listener is set once per inflated row, while its tag is refreshed on every bind
			// in bindStatus.
			item.imgFollow.setOnClickListener(clickListener);
			item.firstLine = (ColorRelativeLayout) convertView
					.findViewById(R.id.first_line);
			item.preLayout = (ColorLinearLayout) convertView
					.findViewById(R.id.pre_layout);
			item.preTime = (ColorTextView) convertView.findViewById(R.id.pre_time);
			item.preBg = (ColorLinearLayout) convertView.findViewById(R.id.pre_bg);
			item.preVideoIc = (ColorImageView) convertView
					.findViewById(R.id.pre_video_ic);
			item.preDes = (ColorTextView) convertView.findViewById(R.id.pre_des);

			item.inLayout = (ColorLinearLayout) convertView
					.findViewById(R.id.in_layout);
			item.inVideoIc = (ColorImageView) convertView
					.findViewById(R.id.in_video_ic);
			item.inDes = (ColorTextView) convertView.findViewById(R.id.in_des);
			item.inTime = (ColorTextView) convertView.findViewById(R.id.in_time);

			item.midLine = (ColorLinearLayout) convertView
					.findViewById(R.id.mid_line);
			item.midDes = (ColorTextView) convertView.findViewById(R.id.mid_des);
			item.midVideoCol = (ColorImageView) convertView
					.findViewById(R.id.mid_video_col);

			item.secondLine = (ColorRelativeLayout) convertView
					.findViewById(R.id.second_line);

			item.videoSrc = (ColorTextView) convertView.findViewById(R.id.video_src);

			convertView.setTag(item);

		} else {
			item = (ItemHolder) convertView.getTag();
		}
		//赛事描述
		if(TextUtils.isEmpty(match.typeBlock)) {
			item.gameDescription.setVisibility(View.GONE);
		} else {
			item.gameDescription.setVisibility(View.VISIBLE);
			item.gameDescription.setText(match.typeBlock);
		}
		// Each team logo falls back to the same placeholder drawable when no logo can be loaded.
		ImageLoader.load(item.imgTeamUp, match.homeLogo, R.drawable.bg_home_nologo1);
		ImageLoader.load(item.imgTeamDown, match.awayLogo, R.drawable.bg_home_nologo1);

		item.txtTeamUp.setText(match.homeName);
		item.txtTeamDown.setText(match.awayName);

		// The earlier-leg score is matched to the team by id, not by home or away slot. For
		// example, with homeId 7, preAwayId 7 and preAwayScore 2, the home row shows "(2)". A team
		// that matches neither earlier id hides its label.
		if (!TextUtils.isEmpty("" + match.preHomeScore)) {
			if (match.homeId == match.preHomeId) {
				item.totalScoreUp.setVisibility(View.VISIBLE);
				item.totalScoreUp.setText("(" + match.preHomeScore + ")");
			} else if (match.homeId == match.preAwayId) {
				item.totalScoreUp.setVisibility(View.VISIBLE);
				item.totalScoreUp.setText("(" + match.preAwayScore + ")");
			} else {
				item.totalScoreUp.setVisibility(View.GONE);

			}

		} else {
			item.totalScoreUp.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty("" + match.preAwayScore)) {
			if (match.awayId == match.preHomeId) {
				item.totalScoreDown.setVisibility(View.VISIBLE);
				item.totalScoreDown.setText("(" + match.preHomeScore + ")");
			} else if (match.awayId == match.preAwayId) {
				item.totalScoreDown.setVisibility(View.VISIBLE);
				item.totalScoreDown.setText("(" + match.preAwayScore + ")");
			} else {
				item.totalScoreDown.setVisibility(View.GONE);

			}
		} else {
			item.totalScoreDown.setVisibility(View.GONE);
		}

		/*
		 * 0 = 'NotStarted'; 1 = 'Postponed'; 2 = 'Delayed'; 3 = 'Cancelled'; 4 = 'Abandoned'; 5 = 'Interrupted';
		 * 30 = 'MatchEnded'; 32 = 'Live';
		 */

		switch (match.gameStatus) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// 未开始 推迟 延期 取消 弃赛
			bindStatus(item, match);

			break;
		case 5:
		case 32:
			// 中断 正在直播
			bindLive(item, match);
			break;
		case 30:
			bindEnded(item, match);
			break;
		}

		return convertView;
	}

	/**
	 * Binds games that are not yet started, postponed, delayed, cancelled or abandoned. It first
	 * clears the winner highlighting and hides the scores. It then shows the follow icon tagged
	 * with this match and sets the video source line before the per-status layout.
	 */
	public void bindStatus(final ItemHolder item, final ScoreboardEntity match) {

		item.txtTeamUp.setSelected(false);
		item.txtTeamDown.setSelected(false);
		item.txtScoreUp.setSelected(false);
		item.txtScoreDown.setSelected(false);
		item.totalScoreUp.setSelected(false);
		item.totalScoreDown.setSelected(false);
		item.midVideoCol.setVisibility(View.GONE);
		item.imgFollow.setVisibility(View.VISIBLE);
		item.imgFollow.setTag(match);
		item.txtScoreUp.setVisibility(View.GONE);
		item.txtScoreDown.setVisibility(View.GONE);
		// Resolves both the live and the no-live backgrounds from the current theme on every bind.
		// The local liveBgRes is separate from the field of the same name.
		TypedValue typedValue = new TypedValue();
		this.context.getTheme().resolveAttribute(R.attr.game_live_bg,
				typedValue, true);
		int liveBgRes = typedValue.resourceId;

		this.context.getTheme().resolveAttribute(R.attr.game_nolive_bg,
				typedValue, true);
		int nolivebg = typedValue.resourceId;

        if(match.videoLives!=null&&match.videoLives.length>0){
            item.videoSrc.setVisibility(View.VISIBLE);
            item.videoSrc.setText(match.videoLivesJoined);
        }else {
            item.videoSrc.setVisibility(View.GONE);
        }
		switch (match.gameStatus) {
		// Only a game not yet started shows the full first and second rows with the pre-match
		// panel. Statuses 1 to 4 show just the middle line with a status word.
		case 0:
			setRowVisibility(item, true, false, true);
			setPanelVisibility(item, true);

			if (match.gameStatus == 3 || match.gameStatus == 4) {
				item.imgFollow.setVisibility(View.GONE);

			} else {
				item.imgFollow.setVisibility(View.VISIBLE);
			}
			// The "about to start" wording replaces the kick-off time. Its styling then depends on
			// whether the game has a video stream or any TV channels.
			if(TextUtils.equals("即将开始",match.process)){
				item.preDes.setVisibility(View.VISIBLE);
				item.preTime.setVisibility(View.GONE);
				ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) item.preDes.getLayoutParams();
				// With no video stream and no TV channels, the text is plain in the main colour
				// with no background or padding. Otherwise it sits on the live background with 3dp
				// side padding, a video icon and the time colour.
				if (match.hasVideoLive == 0
						&& (match.tvs == null || match.tvs.length == 0)) {
					item.preBg.setBackgroundDrawable(null);
					item.preBg.setPadding(0, 0, 0, 0);
					item.preVideoIc.setVisibility(View.GONE);
					item.preDes.setText("即将开始");
					item.preDes.setTextColor(context.getResources().getColor(mainColorRes));

					lp.setMargins(DensityUtil2.dpToPx(context,0),0,0,0);
					item.preDes.setLayoutParams(lp);


				}else {
					item.preBg.setBackgroundResource(liveBgRes);
					item.preBg.setPadding(DensityUtil2.dpToPx(context,3), 0, DensityUtil2.dpToPx(context,3), 0);
					item.preVideoIc.setVisibility(View.VISIBLE);
					item.preDes.setText("直播 即将开始");
					item.preDes.setTextColor(context.getResources().getColor(timeColorRes));
					lp.setMargins(DensityUtil2.dpToPx(context,0),2,0,0);
					item.preDes.setLayoutParams(lp);
				}
			} else {
				item.preTime.setVisibility(View.VISIBLE);
				if (match.hasVideoLive == 0
						&& (match.tvs == null || match.tvs.length == 0)) {
					item.preDes.setText("");
					item.preBg.setBackgroundDrawable(null);
					item.preVideoIc.setVisibility(View.GONE);
				} else {
					item.preDes.setText("直播");

					item.preBg.setBackgroundResource(nolivebg);
					item.preVideoIc.setVisibility(View.VISIBLE);
				}

			}
			item.txtTeamUp.setSelected(false);
			item.txtTeamDown.setSelected(false);
			item.totalScoreDown.setSelected(false);
			item.totalScoreUp.setSelected(false);
			item.txtScoreDown.setSelected(false);
			item.txtScoreDown.setEnabled(false);
			item.txtScoreUp.setSelected(false);
			item.txtScoreUp.setEnabled(false);
			TypedValue value = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.gamelist_icon_date,
					value, true);
			item.imgFollow.setImageResource(value.resourceId);
			// The app-wide followed check sets the default. The local unfollow list is checked
			// after the follow list, so a game id found in both ends up with followState 0.
			match.followState = (byte) (HuPuApp.getInstance().isFollowed(
					match.gameId, match.homeTid) ? 1 : 0);

			// 本地关注/取消关注记录覆盖默认关注状态
			if (followInfo != null) {
				if (followInfo.followGames != null
						&& followInfo.followGames.size() > 0) {
					for (int id : followInfo.followGames) {
						if (match.gameId == id) {
							match.followState = 1;
							break;
						}
					}
				}
				if (followInfo.unFollowGames != null
						&& followInfo.unFollowGames.size() > 0) {
					for (int id : followInfo.unFollowGames) {
						if (match.gameId == id) {
							match.followState = 0;
							break;
						}
					}
				}
			}
			item.preBg.setVisibility(View.VISIBLE);
			item.secondLine.setVisibility(View.VISIBLE);
			// matchDate is in seconds and is multiplied by 1000 as a long to get milliseconds for
			// the formatter.
			item.preTime.setText(com.base.core.util.DateFormatUtil.formatShort(match.matchDate * 1000l));//比赛时间


			// The pre-match panel gets a 30dp top margin when there is no video at all, and 20dp
			// otherwise.
			if(match.hasVideoLive == 0&&(match.videoLives==null||match.videoLives.length==0)){
				setPreLayoutMargin(item, true);
			} else {
				setPreLayoutMargin(item, false);
			}

			break;
		case 1:
			setRowVisibility(item, false, true, false);

			item.midDes.setText("推迟");

			break;
		case 2:
			setRowVisibility(item, false, true, false);

			item.midDes.setText("延期");
			break;
		case 3:
			setRowVisibility(item, false, true, false);

			item.midDes.setText("取消");

			break;
		case 4:
			setRowVisibility(item, false, true, false);
			item.midDes.setText("弃赛");

			break;
		}
		// Set after the switch, where a game not yet started rebuilds followState.
		if (match.followState == 1) {
			item.imgFollow.setSelected(true);
		} else {
			item.imgFollow.setSelected(false);

		}
	}

	/**
	 * Shows final scores and highlights the winning side on every score and name view. When the
	 * scores are equal, neither side is highlighted.
	 */
	public void bindEnded(final ItemHolder item, final ScoreboardEntity match) {
		setRowVisibility(item, false, true, false);

		item.imgFollow.setVisibility(View.GONE);
		item.txtScoreUp.setVisibility(View.VISIBLE);
		item.txtScoreDown.setVisibility(View.VISIBLE);
		StringBuilder total_up_score = new StringBuilder();
		StringBuilder total_down_score = new StringBuilder();

		total_up_score.append(match.homeScore);
		total_down_score.append(match.awayScore);
		int upScore = match.homeScore;
		int downScore = match.awayScore;

		// 有点球比分时以点球比分比较大小，相等则都不选中

		if (match.homeShootOutScore > 0 || match.awayShootOutScore > 0) {

			if (match.homeShootOutScore > -1) {
				upScore = match.homeShootOutScore;
				downScore = match.awayShootOutScore;
				total_up_score.append("(" + match.homeShootOutScore + ")");
				total_down_score.append("(" + match.awayShootOutScore + ")");
			}

		}

		item.txtTeamDown.setSelected(downScore < upScore);
		item.txtTeamUp.setSelected(upScore < downScore);
		item.totalScoreDown.setSelected(downScore < upScore);
		item.totalScoreUp.setSelected(upScore < downScore);

		item.txtScoreUp.setEnabled(false);
		item.txtScoreDown.setEnabled(false);

		item.txtScoreUp.setSelected(upScore < downScore);
		item.txtScoreDown.setSelected(downScore < upScore);

		item.txtScoreUp.setNumberText(total_up_score.toString());
		item.txtScoreDown.setNumberText(total_down_score.toString());
		// The video collection icon shows only when videoCollection is exactly 1.
		if (match.videoCollection == 1) {
			item.midVideoCol.setVisibility(View.VISIBLE);

		} else {
			item.midVideoCol.setVisibility(View.GONE);
		}
		item.midDes.setText("已结束");

	}

	/**
	 * Binds live and interrupted games: the in-game panel, current scores and a clock or an
	 * interruption notice. No side is highlighted, and follow is hidden.
	 */
	public void bindLive(final ItemHolder item, final ScoreboardEntity match) {

		setRowVisibility(item, true, false, true);
		setPanelVisibility(item, false);
		// The live background, the "直播" label, the video icon and the source list all need both
		// hasVideoLive above zero and a non-empty videoLives array. Otherwise they are removed and
		// the time uses the team colour.
		if (match.hasVideoLive > 0 && match.videoLives!=null && match.videoLives.length>0) {
			item.inLayout.setBackgroundResource(liveBgRes);
			item.videoSrc.setText(match.videoLivesJoined);
			item.videoSrc.setVisibility(View.VISIBLE);

			item.inDes.setVisibility(View.VISIBLE);
			item.inDes.setText("直播");

			item.inVideoIc.setVisibility(View.VISIBLE);

			item.inTime.setTextColor(context.getResources().getColor(timeColorRes));

		} else {
			item.inLayout.setBackgroundDrawable(null);
			item.videoSrc.setVisibility(View.GONE);
			item.inDes.setText("");
			item.inDes.setVisibility(View.GONE);

			item.inVideoIc.setVisibility(View.GONE);

			item.inTime.setTextColor(context.getResources().getColor(teamColorRes));
		}
		item.imgFollow.setVisibility(View.GONE);
		item.txtScoreUp.setVisibility(View.VISIBLE);
		item.txtScoreDown.setVisibility(View.VISIBLE);

		StringBuilder total_up_score = new StringBuilder();
		StringBuilder total_down_score = new StringBuilder();

		total_up_score.append(match.homeScore);
		total_down_score.append(match.awayScore);
		
		// 进行中均不标红
		item.txtTeamUp.setSelected(false);
		item.txtTeamDown.setSelected(false);
		item.totalScoreUp.setSelected(false);
		item.totalScoreDown.setSelected(false);

		item.txtScoreUp.setEnabled(true);
		item.txtScoreDown.setEnabled(true);
		item.txtScoreUp.setSelected(false);
		item.txtScoreDown.setSelected(false);
		// In live status, period 0 shows the scheduled start time from matchDate in seconds. Any
		// other period is formatted by MatchTimeUtil using the current tabIndex.
		if (match.gameStatus == 32) {
			if (match.gamePeriod == 0) {
				item.inTime.setText(DateFormatUtil.formatMedium(match.matchDate * 1000l));

			} else {
				bindTimeText(match, item.inTime);
			}
		} else if (match.gameStatus == 5) {
			item.inTime.setText("比赛中断");
		}

		// Shootout scores are appended only in period 5, and only when homeShootOutScore is not
		// -1.
		if (match.gamePeriod == 5 && match.homeShootOutScore > -1) {// 点球大战
			total_up_score.append("(" + match.homeShootOutScore + ")");
			total_down_score.append("(" + match.awayShootOutScore + ")");
		}

		item.txtScoreUp.setNumberText(total_up_score.toString());
		item.txtScoreDown.setNumberText(total_down_score.toString());

		if (match.tvs != null) {

			StringBuilder build = new StringBuilder();
			for (int i = 0; i < match.tvs.length; i++) {
				build.append(match.tvs[i]);
				if (i != match.tvs.length - 1) {
					build.append("|");
				}
			}
		}

		// Chooses the in-game panel margin from hasVideoLive and the TV channel list. bindStatus
		// checks videoLives at the matching step instead.
		if(match.hasVideoLive == 0&&(match.tvs == null || match.tvs.length == 0)) {
			setInLayoutMargin(item, true);
		} else {
			setInLayoutMargin(item, false);
		}

	}

	// 设置首行、中间行、第二行的显示
	public void setRowVisibility(ItemHolder item, boolean isFirst,
			boolean isMid, boolean isLast) {

		item.firstLine.setVisibility(isFirst ? View.VISIBLE : View.GONE);
		item.midLine.setVisibility(isMid ? View.VISIBLE : View.GONE);
		item.secondLine.setVisibility(isLast ? View.VISIBLE : View.GONE);

	}

	// 未开始显示 pre_layout，否则显示 in_layout
	public void setPanelVisibility(ItemHolder item, boolean isNotStart) {

		// The two panels are exclusive: exactly one of preLayout and inLayout is visible after
		// this call.
		item.preLayout.setVisibility(isNotStart ? View.VISIBLE : View.GONE);
		item.inLayout.setVisibility(isNotStart ? View.GONE : View.VISIBLE);

	}

	/**
	 * Casts the panel's layout params to MarginLayoutParams, so the parent in the row layout must
	 * supply margin params. It uses a 30dp top margin when isMidLive is true and 20dp when it is
	 * false.
	 */
	public void setPreLayoutMargin(ItemHolder item,boolean isMidLive){

		if(item.preLayout != null) {
			ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) item.preLayout.getLayoutParams();
			if (isMidLive) {
				lp.setMargins(0, DensityUtil2.dpToPx(context,30), 0, 0);
				item.preLayout.setLayoutParams(lp);
			}else{
				lp.setMargins(0, DensityUtil2.dpToPx(context,20), 0, 0);
				item.preLayout.setLayoutParams(lp);
			}
		}
	}
	/**
	 * Same margin rule as setPreLayoutMargin, applied to the in-game panel.
	 */
	public void setInLayoutMargin(ItemHolder item,boolean isMidLive){

		if(item.inLayout != null) {
			ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) item.inLayout.getLayoutParams();
			if (isMidLive) {
				lp.setMargins(0, DensityUtil2.dpToPx(context,30), 0, 0);
				item.inLayout.setLayoutParams(lp);
			}else{
				lp.setMargins(0, DensityUtil2.dpToPx(context,20), 0, 0);
				item.inLayout.setLayoutParams(lp);
			}
		}
	}

	@Override
	public View getHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (mode == 1) {
			HeaderHolder header1;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_football_team_header, null);
				header1 = new HeaderHolder();
				header1.headerContent = (ColorLinearLayout) convertView
						.findViewById(R.id.header_content);
				header1.txtDate = (ColorTextView) convertView
						.findViewById(R.id.txt_date);
				
				convertView.setTag(header1);

			} else {
				header1 = (HeaderHolder) convertView.getTag();
			}

			if (matchDays != null) {
				GameMatch match = matchDays.get(section);
				if (match != null) {
					header1.txtDate.setText(match.title);
				}
			}
		} else {
			HeaderHolder header = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_football_header,
						null);
				header = new HeaderHolder();
				header.txtDate = (ColorTextView) convertView
						.findViewById(R.id.txt_date);
				header.imgToday = (ColorImageView) convertView
						.findViewById(R.id.img_today);
				convertView.setTag(header);

			} else {
				header = (HeaderHolder) convertView.getTag();
			}

			if (matchDays != null) {
				GameMatch match = matchDays.get(section);
				if (match != null) {
					header.txtDate.setText(match.title);
					// Shows the today icon when the section's dayKey equals todayKey parsed to an
					// int.
					if (match.dayKey == com.welrozo.framework.android.util.StringUtil
							.parseIntOrDefault(todayKey)) {
						header.imgToday.setVisibility(View.VISIBLE);

					} else {
						header.imgToday.setVisibility(View.GONE);

					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches header views. headerContent is filled only in mode 1, and imgToday only in the date
	 * layout.
	 */
	static class HeaderHolder {
		ColorLinearLayout headerContent;
		ColorTextView txtDate;
		ColorImageView imgToday;
	}

	/**
	 * Caches every child view of a match row, so that the bind methods can update a recycled row
	 * without looking the views up again.
	 */
	static class ItemHolder {
		ColorTextView gameDescription;
		ColorTextView txtTeamUp;
		ColorTextView txtTeamDown;
		ColorImageView imgTeamUp;
		ColorImageView imgTeamDown;
		ColorTextView totalScoreUp;
		ColorTextView totalScoreDown;
		ColorRelativeLayout scoreLayout;
		HupuTextView txtScoreUp;
		HupuTextView txtScoreDown;
		ColorImageView imgFollow;
		ColorRelativeLayout firstLine;
		ColorLinearLayout preLayout;
		ColorTextView preTime;
		ColorLinearLayout preBg;
		ColorImageView preVideoIc;
		ColorTextView preDes;
		ColorLinearLayout inLayout;
		ColorImageView inVideoIc;
		ColorTextView inDes;
		ColorTextView inTime;
		ColorLinearLayout midLine;
		ColorTextView midDes;
		ColorImageView midVideoCol;
		ColorRelativeLayout secondLine;
		ColorTextView videoSrc;

	}

	public static SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm开始",
			Locale.CHINESE);

	/**
	 * Delegates all clock wording to MatchTimeUtil, which receives the current tabIndex along with
	 * the match.
	 */
	private void bindTimeText(ScoreboardEntity match, TextView timeText) {
		MatchTimeUtil.setMatchStatusText(match, timeText,tabIndex);

	}

	private void applyTextAppearance(TextView textView, int style) {
		textView.setTextAppearance(HuPuApp.getInstance(), style);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Takes effect only for header views inflated afterwards, because getHeaderView reuses
	 * existing ones by their tag.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

}
