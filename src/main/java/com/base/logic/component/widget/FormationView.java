/*
 * Lays out both teams' lineups on one area, with each player as an inflated card child: home
 * players go in the top half and away players in the bottom half, positioned from their posX and
 * posY. setData must come first, because it builds the children and sets the card size and margins
 * that onLayout and the clamp helpers read. Children are indexed home first, then away, and that
 * index, stored as each card's tag, is how onLayout and onClick find a card's player. Tapping a
 * card whose pid is nonzero opens the player info activity.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import com.welrozo.bbs.R;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.entity.Lineup;
import com.welrozo.football.match.entity.LineupPlayer;
import com.welrozo.framework.android.util.DensityUtil2;

// 阵型分析
public class FormationView extends ViewGroup implements OnClickListener {
	LayoutInflater inflater;
	// 主场
	Lineup homeLineup;
	Lineup awayLineup;
	/**
	 * Holds the view size captured at the start of each onLayout; clampX and clampY read these
	 * values.
	 */
	private float layoutWidth;
	private float layoutHeight;
	/**
	 * Card size and margins in pixels, set by setData from 80x55 dp and 18/17 dp; they remain 0
	 * until then.
	 */
	private float itemWidth;
	private float itemHeight;
	// 边距
	private float marginX = 0;
	private float marginY = 0;

	Context context;
	String tag;
	// 客场名
	private String awayLabel;
	private String homeLabel;
	private float lineHeight = 0;
	private boolean needMark = false;
	private int gameStatus = -1;

	public FormationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FormationView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Rebuilds every child card at once from the given lineups, so both lineups and their player
	 * lists must be non-null. The tag is forwarded to the player screen when a card is tapped.
	 */
	public void setData(Lineup homeLineup, Lineup awayLineup, String tag,
			String homeLabel, String awayLabel) {
		this.homeLineup = homeLineup;
		this.awayLineup = awayLineup;
		this.tag = tag;
		this.awayLabel = awayLabel;
		this.homeLabel = homeLabel;
		buildPlayerViews();

		itemWidth = DensityUtil2.dip2px(context, 80.0F);
		itemHeight = DensityUtil2.dip2px(context, 55.0F);
		marginX = DensityUtil2.dip2px(context, 18.0F);
		marginY = DensityUtil2.dip2px(context, 17.0F);
		lineHeight = DensityUtil2.dip2px(context, 55.0F);
	}

	public void setNeedMark(boolean isNeedMark) {
		this.needMark = isNeedMark;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	/**
	 * Schedules a redraw and may be called off the UI thread; it neither rebuilds nor relays out
	 * the cards.
	 */
	public void refresh() {
		postInvalidate();
	}

	/**
	 * Replaces all children with one card per player, home players first, so child i is home
	 * player i while i is below the home count, and away player i - homeCount after that.
	 */
	private void buildPlayerViews() {
		removeAllViews();

		inflater = LayoutInflater.from(context);

		// These 80x55 dp params match itemWidth and itemHeight, which onLayout uses for the actual
		// card bounds.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				DensityUtil2.dip2px(context, 80.0F),
				DensityUtil2.dip2px(context, 55.0F));

		if (homeLineup.players.size() >= 0) {
			// The team's icons and number colors are resolved once per build; each card picks home
			// or away by comparing its index with the home player count.
			TypedValue homePlayerIcon = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.game_icon_lineup_home_player, homePlayerIcon, true);
			TypedValue awayPlayerIcon = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.game_icon_lineup_away_player, awayPlayerIcon, true);

			TypedValue homeNumberColor = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.game_textcolor_lineup_home_number, homeNumberColor, true);

			TypedValue awayNumberColor = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.game_textcolor_lineup_away_number, awayNumberColor, true);

			// For example, 11 home and 11 away players produce indices 0–21, where index 11 is
			// away player 0.
			for (int i = 0; i < homeLineup.players.size()
					+ awayLineup.players.size(); ++i) {

				LineupPlayer player;
				if (i < homeLineup.players.size()) {
					player = homeLineup.players.get(i);
				} else {
					player = awayLineup.players.get(i
							- homeLineup.players.size());
				}
				RelativeLayout entityLayout = (RelativeLayout) inflate(context,
						com.welrozo.football.R.layout.formation_entity, null);

				ImageView playerImg = (ImageView) entityLayout
						.findViewById(com.welrozo.football.R.id.player_img);
				TextView playerNum = (TextView) entityLayout
						.findViewById(com.welrozo.football.R.id.player_num);
				ImageView rightImg = (ImageView) entityLayout
						.findViewById(com.welrozo.football.R.id.right_img);
				TextView changeTime = (TextView) entityLayout
						.findViewById(com.welrozo.football.R.id.change_time);
				ImageView leftImg1 = (ImageView) entityLayout
						.findViewById(com.welrozo.football.R.id.left_img_1);
				ImageView leftImg2 = (ImageView) entityLayout
						.findViewById(com.welrozo.football.R.id.left_img_2);
				AutofitTextView playerName = (AutofitTextView) entityLayout
						.findViewById(com.welrozo.football.R.id.player_name);
				// The name starts at size 12, and autofit may shrink it down to 8 to fit the card.
				playerName.setTextSize(12f);
				playerName.setMinTextSize(8);

				Resources res = context.getResources();
				if (i < homeLineup.players.size()) {
					playerImg.setImageDrawable(res.getDrawable(homePlayerIcon.resourceId));
					playerNum.setTextColor(res.getColor(homeNumberColor.resourceId));
				} else {
					playerImg
							.setImageDrawable(res.getDrawable(awayPlayerIcon.resourceId));
					playerNum.setTextColor(res.getColor(awayNumberColor.resourceId));
				}
				playerNum.setText(player.number + "");
				playerName.setText(player.name);

				// Only the first event is shown: type 3 gets the red card icon, any other type
				// gets the down icon, and the event's time appears beside it. With no events, both
				// views are INVISIBLE and keep their space in the card.
				if (player.events != null && player.events.size() > 0) {
					rightImg.setVisibility(View.VISIBLE);
					changeTime.setVisibility(View.VISIBLE);

					TypedValue downIcon = new TypedValue();
					context.getTheme().resolveAttribute(
							R.attr.game_icon_lineup_player_down, downIcon,
							true);

					TypedValue redCardIcon = new TypedValue();
					context.getTheme().resolveAttribute(
							R.attr.game_football_formation_red_icon,
							redCardIcon, true);

					if (player.events.get(0).type == 3)// 红牌
						rightImg.setImageDrawable(res
								.getDrawable(redCardIcon.resourceId));
					else
						rightImg.setImageDrawable(res
								.getDrawable(downIcon.resourceId));
					changeTime.setText(player.events.get(0).time);
				} else {
					rightImg.setVisibility(View.INVISIBLE);
					changeTime.setVisibility(View.INVISIBLE);
				}

				TypedValue captainIcon = new TypedValue();
				context.getTheme().resolveAttribute(
						R.attr.game_football_formation_captain_icon, captainIcon,
						true);

				TypedValue injuredIcon = new TypedValue();
				context.getTheme().resolveAttribute(
						R.attr.game_football_formation_injured_icon, injuredIcon,
						true);

				// Captain means the string "1". With both flags set, the first left slot shows the
				// injured icon and the second shows the captain icon. Otherwise the first slot is
				// GONE and the second shows captain before injured, or is hidden when neither
				// applies.
				if (TextUtils.equals("1", player.captain) && player.injured) {
					// 队长且受伤
					leftImg1.setVisibility(View.VISIBLE);
					leftImg2.setVisibility(View.VISIBLE);
					leftImg1.setImageDrawable(res.getDrawable(injuredIcon.resourceId));
					leftImg2.setImageDrawable(res.getDrawable(captainIcon.resourceId));
				} else {
					leftImg1.setVisibility(View.GONE);
					if (TextUtils.equals("1", player.captain)) {
						// 队长
						leftImg2.setVisibility(View.VISIBLE);
						leftImg2.setImageDrawable(res.getDrawable(captainIcon.resourceId));
					} else if (player.injured) {
						// 受伤
						leftImg2.setVisibility(View.VISIBLE);
						leftImg2.setImageDrawable(res.getDrawable(injuredIcon.resourceId));
					} else {
						// 都不是
						leftImg2.setVisibility(View.GONE);
					}
				}

				entityLayout.setLayoutParams(params);
				entityLayout.setTag(i);
				entityLayout.setOnClickListener(this);
				// Inserts the card without requesting a layout for each addition; the tag set
				// above is the combined index onClick reads.
				addViewInLayout(entityLayout, i,
						entityLayout.getLayoutParams());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports the spec sizes as they are, whatever their mode, and measures the children with
		// the same specs.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = getWidth();
		layoutHeight = getHeight();
		int childCount = getChildCount();
		// The loop runs only over existing children, so the lineups are read only once setData has
		// created cards.
		for (int i = 0; i < childCount; ++i) {
			int x = 0;
			int y = 0;
			// Home card: x = posX·W - marginX and y = posY·H/2 - marginY, then x is clamped to [0,
			// W - itemWidth] and y to [0, H/2]. With W 1000, H 1600, margins 36/34, posX 0.5 and
			// posY 0.1, this gives (464, 46).
			if (i < homeLineup.players.size()) {
				LineupPlayer player = homeLineup.players.get(i);
				x = (int) (player.posX * layoutWidth - marginX);
				y = (int) (player.posY * layoutHeight / 2 - marginY);

				x = clampX(x);
				y = clampY(y, true);
			} else if (awayLineup.players.size() > i
					- homeLineup.players.size()) {
				LineupPlayer player = awayLineup.players.get(i
						- homeLineup.players.size());

				// Away card: positioned by its right and bottom edges within the lower half. With
				// W 1000, H 1600, a 160x110 card, marginX 36, posX 0.5 and posY 0.9, this gives x
				// 376 and y 1410, and y is then clamped to [800, 1490].
				x = (int) (player.posX * layoutWidth - itemWidth + marginX);
				y = (int) (player.posY * layoutHeight / 2 + layoutHeight / 2 - itemHeight);

				x = clampX(x);
				y = clampY(y, false);
			} else {
				// An index past both lists, which arises when the lists change after the cards
				// were built, ends this pass and leaves the later children unplaced.
				return;
			}
			View child = getChildAt(i);

			// A view narrower than a card makes clampX's upper bound W - itemWidth negative, so x
			// is floored at 0 here; the same applies to an away y in a short view.
			if (x < 0) {
				x = 0;
			}

			if (y < 0) {
				y = 0;
			}
			child.layout(x, y, (int) (x + itemWidth), (int) (y + itemHeight));
		}
	}

	private int clampX(int x) {
		float resultX = x < 0 ? 0 : x;
		resultX = resultX > layoutWidth - itemWidth ? layoutWidth - itemWidth
				: resultX;
		return (int) resultX;
	}

	/**
	 * Home cards start anywhere from the top to the middle line, and away cards from the middle
	 * line down to where the card still fits. When the view is shorter than twice the card height,
	 * maxBorder is below minBorder and maxBorder wins.
	 */
	private int clampY(int y, boolean isHome) {
		if (isHome) {
			float resultY = y < 0 ? 0 : y;
			resultY = resultY > layoutHeight / 2 ? layoutHeight / 2 : resultY;
			return (int) resultY;
		}
		int minBorder = (int) (layoutHeight / 2);
		int maxBorder = (int) (layoutHeight - itemHeight);
		int resultY = y < minBorder ? minBorder : y;
		return resultY > maxBorder ? maxBorder : resultY;
	}

	@Override
	public void onClick(View v) {
		// Maps the tag back to a player through the same home-then-away split used when building
		// the cards.
		int i = (Integer) v.getTag();
		LineupPlayer player;
		if (i < homeLineup.players.size()) {
			player = homeLineup.players.get(i);
		} else {
			player = awayLineup.players.get(i - homeLineup.players.size());
		}
		Intent intent = new Intent(context, PlayerInfoActivity.class);
		// Players with pid 0 open nothing; other players launch the player info activity with
		// "tag" and "pid" extras.
		if (player.pid != 0) {
			intent.putExtra("tag", tag);
			intent.putExtra("pid", player.pid);
			context.startActivity(intent);
		}
	}
}
