/*
 * Binds FootballEvent entries into timeline rows: the left column holds home-team events, the
 * right column holds away-team events, and a minute marker sits between them. getView reuses one
 * holder per row and toggles the connector lines at the ends of the list. It then binds in a fixed
 * order. bindAssist sets column visibility, score and second line for side 1 or 2. After it,
 * bindEvent (type 22) or bindIcons (every other type) sets names, icons and injury markers, and
 * may override visibilities that bindAssist chose. Last, getView sets the time text, stores player
 * ids as view tags and attaches the shared click listener to the four name views.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.logic.component.adapter.BaseListAdapter;
import com.welrozo.football.R;
import com.welrozo.football.match.detail.FootballEvent;
import com.welrozo.framework.android.util.DensityUtil2;

public class LiveEventAdapter extends BaseListAdapter<FootballEvent> {

	/**
	 * One listener is shared by all four name views in every row. It receives the clicked view,
	 * whose tag holds the player id set in getView.
	 */
	private View.OnClickListener listener;
	
	public LiveEventAdapter(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FootballEvent e = getItem(position);

		LiveRowHolder holder;

		// A row is inflated and its views are looked up only when no recycled view is offered. A
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_football_live, null);
			holder = new LiveRowHolder();
			holder.layoutLeft = convertView.findViewById(R.id.layout_left);
			holder.layoutRight = convertView.findViewById(R.id.layout_right);
			
			holder.homeEvent1 = (TextView) convertView
					.findViewById(R.id.txt_home_event1);
			holder.homeImg1 = (ImageView) convertView
					.findViewById(R.id.home_img_1);
			holder.homeEvent2 = (TextView) convertView
					.findViewById(R.id.txt_home_event2);
			holder.homeImg2 = (ImageView) convertView
					.findViewById(R.id.home_img_2);
			holder.homeScore = (TextView) convertView
					.findViewById(R.id.txt_home_score);
			holder.awayEvent1 = (TextView) convertView
					.findViewById(R.id.txt_away_event1);
			holder.awayImg1 = (ImageView) convertView
					.findViewById(R.id.away_img_1);
			holder.awayEvent2 = (TextView) convertView
					.findViewById(R.id.txt_away_event2);
			holder.awayImg2 = (ImageView) convertView
					.findViewById(R.id.away_img_2);
			holder.awayScore = (TextView) convertView
					.findViewById(R.id.txt_away_score);
			holder.eventTime = (TextView) convertView
					.findViewById(R.id.txt_event_time);
			holder.lineTop = convertView.findViewById(R.id.line_top);
			holder.lineBottom = convertView.findViewById(R.id.line_bottom);
			holder.homeInjured = (ImageView) convertView
					.findViewById(R.id.home_injured);
			holder.awayInjured = (ImageView) convertView
					.findViewById(R.id.away_injured);
			convertView.setTag(holder);
		} else {
			holder = (LiveRowHolder) convertView.getTag();
		}
		
		// The connector lines stop at the ends of the list. With 3 rows, row 0 hides its top line
		// and row 2 hides its bottom line; a single row hides both.
		if (position==0) {
			holder.lineTop.setVisibility(View.INVISIBLE);
		}else {
			holder.lineTop.setVisibility(View.VISIBLE);
		}
		if (position==getCount()-1) {
			holder.lineBottom.setVisibility(View.INVISIBLE);
		}else {
			holder.lineBottom.setVisibility(View.VISIBLE);
		}
		// side: 1 is the home team, 2 the away team, anything else a match-wide event
		if (e.side==1 || e.side==2) {
			bindAssist(holder, e);
		}else {
			// With no team side, only event types 21, 25, 26 and 30 show the left column. The
			// right column is hidden in every such case.
			switch (e.eventType) {
			case 21:
			case 25:
			case 26:
			case 30:
				holder.layoutLeft.setVisibility(View.VISIBLE);
				break;
			default:
				holder.layoutLeft.setVisibility(View.INVISIBLE);
				break;
			}
			holder.layoutRight.setVisibility(View.INVISIBLE);
		}
		// Type 22 goes to bindEvent, which sets the injury markers itself for sides 1 and 2. All
		// other types clear both markers first, since a recycled row may still show them.
		if (e.eventType == 22) {
			bindEvent(e, holder);
		} else {
			holder.homeInjured.setVisibility(View.GONE);
			holder.awayInjured.setVisibility(View.GONE);
			bindIcons(e, holder);
		}
		
		// Type 10 shows a fixed label. Any other type shows liveTime followed by an apostrophe, so
		// 67 becomes 67'.
		if (e.eventType == 10)
			holder.eventTime.setText("完");
		else
			holder.eventTime.setText(e.liveTime + "'");

		// Tags are reset on every bind, so a recycled row never keeps the previous event's ids.
		// The second line carries assistPlayerId when an assist name exists, else relPlayerId.
		holder.homeEvent1.setTag(e.playerId);
		if (!TextUtils.isEmpty(e.assistPlayerName)) {
			holder.homeEvent2.setTag(e.assistPlayerId);
			holder.awayEvent2.setTag(e.assistPlayerId);
		} else {
			holder.homeEvent2.setTag(e.relPlayerId);
			holder.awayEvent2.setTag(e.relPlayerId);
		}

		holder.awayEvent1.setTag(e.playerId);

		// Listeners are set on all four name views even when a view is hidden; INVISIBLE and GONE
		// views receive no taps.
		holder.homeEvent1.setOnClickListener(listener);
		holder.homeEvent2.setOnClickListener(listener);
		holder.awayEvent1.setOnClickListener(listener);
		holder.awayEvent2.setOnClickListener(listener);

		return convertView;
	}
	
	/**
	 * Without a score, the second line shows player2Name. With a score, the score gets a
	 * fixed 30dp width, and the second line shows the assist name and assist icon.
	 */
	void bindAssist(LiveRowHolder holder,FootballEvent e){
		
		// The second-line text colour comes from a theme attribute, so the row follows the active
		// theme.
		TypedValue themeValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_txt_color_foot_assist_item, themeValue, true);
		ColorStateList csl = context.getResources().getColorStateList(themeValue.resourceId);
		
		// Side 1 fills the left column and hides the right one. The else branch mirrors this for
		// any other side, which here can only be side 2.
		if (e.side == 1) {
			
			holder.layoutLeft.setVisibility(View.VISIBLE);
			holder.layoutRight.setVisibility(View.INVISIBLE);
			
			if (TextUtils.isEmpty(e.score)) {
				
				holder.homeScore.setVisibility(View.GONE);
				// player2Name must not be null, since trim is called on it. On the home
				// side, "0" and "未知" count as empty. The away branch below tests only for
				// emptiness.
				if (TextUtils.isEmpty(e.player2Name.trim()) || TextUtils.equals("0", e.player2Name)
						|| TextUtils.equals("未知", e.player2Name)) {
					// Hiding homeImg1 here may be undone by bindIcons or bindEvent, which run
					// afterwards and set the first icon again.
					holder.homeImg1.setVisibility(View.GONE);
					holder.homeEvent2.setVisibility(View.GONE);			
					holder.homeImg2.setVisibility(View.GONE);
				} else {
					holder.homeEvent2.setVisibility(View.VISIBLE);
					holder.homeEvent2.setText(e.player2Name);
					holder.homeEvent2.setTextColor(csl);
					// INVISIBLE rather than GONE keeps the icon's space in the layout.
					holder.homeImg2.setVisibility(View.INVISIBLE);
				}
				
			} else {
				
				holder.homeScore.setVisibility(View.VISIBLE);
				holder.homeScore.setText(e.score);
				// The score gets a fixed width of 30dp, converted to pixels, and a height that
				// wraps its content.
				holder.homeScore.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil2.dip2px(context,30.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
				if (!TextUtils.isEmpty(e.assistPlayerName)) {
					
					holder.homeEvent2.setVisibility(View.VISIBLE);
					holder.homeEvent2.setText(e.assistPlayerName);
					holder.homeEvent2.setTextColor(csl);
					holder.homeImg2.setVisibility(View.VISIBLE);
					// 99 is the key that getEventIcon maps to the assist icon.
					holder.homeImg2.setImageResource(getEventIcon(99));
					
				} else {
					
					holder.homeEvent2.setVisibility(View.GONE);
					holder.homeImg2.setVisibility(View.GONE);
				}
				
			}	
			
		} else {
			
			holder.layoutRight.setVisibility(View.VISIBLE);
			holder.layoutLeft.setVisibility(View.INVISIBLE);
			if (TextUtils.isEmpty(e.score)) {
				
				holder.awayScore.setVisibility(View.GONE);
				if (TextUtils.isEmpty(e.player2Name)) {
					holder.awayImg1.setVisibility(View.GONE);
					holder.awayEvent2.setVisibility(View.GONE);				
					holder.awayImg2.setVisibility(View.GONE);
				} else {
					holder.awayEvent2.setVisibility(View.VISIBLE);
					holder.awayEvent2.setText(e.player2Name);
					holder.awayEvent2.setTextColor(csl);
					holder.awayImg2.setVisibility(View.INVISIBLE);
				}
			} else {
				
				holder.awayScore.setVisibility(View.VISIBLE);
				holder.awayScore.setText(e.score);
				holder.awayScore.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil2.dip2px(context,30.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
				if (!TextUtils.isEmpty(e.assistPlayerName)) {
					
					holder.awayEvent2.setVisibility(View.VISIBLE);
					holder.awayEvent2.setText(e.assistPlayerName);
					holder.awayEvent2.setTextColor(csl);
					holder.awayImg2.setVisibility(View.VISIBLE);
					holder.awayImg2.setImageResource(getEventIcon(99));
					
				} else {
					
					holder.awayEvent2.setVisibility(View.GONE);
					holder.awayImg2.setVisibility(View.GONE);
				}
				
			}	
		}
	}

	/**
	 * Only sides 1 and 2 are drawn. Any other side leaves the row's views as recycling left them.
	 * An isHurt value of "1" shows the marker.
	 */
	void bindEvent(FootballEvent e, LiveRowHolder holder) {
		TypedValue themeValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.game_txt_color_foot_event_item, themeValue, true);
		ColorStateList csl = context.getResources().getColorStateList(themeValue.resourceId);
		
		if (e.side == 1) {
			
			// The first line shows playerName and the second shows player2Name, with the down and
			// up lineup icons beside them.
			holder.homeEvent1.setText(e.playerName);
			holder.homeEvent2.setVisibility(View.VISIBLE);
			holder.homeEvent2.setText(e.player2Name);
			holder.homeEvent2.setTextColor(csl);		
			
			TypedValue tv = new TypedValue();
		    // One TypedValue serves both icons. Each resolveAttribute call overwrites it, so each
		    // resourceId is read right after its own lookup.
		    context.getTheme().resolveAttribute(R.attr.game_icon_lineup_player_down, tv, true);
			holder.homeImg1.setVisibility(View.VISIBLE);
			holder.homeImg1.setImageResource(tv.resourceId);
		    
		    context.getTheme().resolveAttribute(R.attr.game_icon_lineup_player_up, tv, true);
			holder.homeImg2.setVisibility(View.VISIBLE);
			holder.homeImg2.setImageResource(tv.resourceId);
			
			if (TextUtils.equals("1", e.isHurt)) {
				holder.homeInjured.setVisibility(View.VISIBLE);
			} else {
				holder.homeInjured.setVisibility(View.GONE);
			}
			
		} else if (e.side == 2) {
			
			// Away-side mirror of the side 1 branch, using the right column's views.
			holder.awayEvent1.setText(e.playerName);
			holder.awayEvent2.setVisibility(View.VISIBLE);
			holder.awayEvent2.setText(e.player2Name);
			holder.awayEvent2.setTextColor(csl);
			
			TypedValue tv = new TypedValue();
		    context.getTheme().resolveAttribute(R.attr.game_icon_lineup_player_down, tv, true);
			holder.awayImg1.setVisibility(View.VISIBLE);
			holder.awayImg1.setImageResource(tv.resourceId);
		    
		    context.getTheme().resolveAttribute(R.attr.game_icon_lineup_player_up, tv, true);
			holder.awayImg2.setVisibility(View.VISIBLE);
			holder.awayImg2.setImageResource(tv.resourceId);
			
			if (TextUtils.equals("1", e.isHurt)) {
				holder.awayInjured.setVisibility(View.VISIBLE);
			} else {
				holder.awayInjured.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the first line and the event icon for the row's column, using playerName when it is
	 * non-null and desc otherwise. Match-wide events are drawn in the home column, and its score
	 * text is cleared.
	 */
	void bindIcons(FootballEvent e, LiveRowHolder holder) {

		if (e.side == 1) {

			holder.homeImg1.setVisibility(View.VISIBLE);
			if (e.playerName == null) {
				holder.homeEvent1.setText(e.desc);
			} else {
				holder.homeEvent1.setText(e.playerName);
			}
			
			// getEventIcon returns 0 when the resolved attribute carries no resource id, and the
			// icon is then hidden.
			if (getEventIcon(e.eventType) == 0) {
				holder.homeImg1.setVisibility(View.GONE);
			} else {
				holder.homeImg1.setVisibility(View.VISIBLE);
				holder.homeImg1.setImageResource(getEventIcon(e.eventType));
			}
		} else if (e.side == 2) {
			
			if (e.playerName == null) {
				holder.awayEvent1.setText(e.desc);
			} else {
				holder.awayEvent1.setText(e.playerName);
			}
			
			holder.awayImg1.setVisibility(View.VISIBLE);
			holder.awayImg1.setImageResource(getEventIcon(e.eventType));
		} else {

			// desc is written only when it is non-null; a null desc leaves whatever text the
			// recycled row had.
			if (e.desc != null)
				holder.homeEvent1.setText(e.desc);

			holder.homeScore.setText("");
			holder.homeImg1.setVisibility(View.VISIBLE);
			holder.homeImg1.setImageResource(getEventIcon(e.eventType));
		}
		
		// player2Name and assistPlayerName must both be non-null. The second lines are hidden only
		// when both are empty. Otherwise they stay as earlier binding set them.
		boolean homeEmpty = TextUtils.isEmpty(e.player2Name.trim()) || TextUtils.equals("0", e.player2Name)
				|| TextUtils.equals("未知", e.player2Name) ? true : false;
				
		boolean awayEmpty = TextUtils.isEmpty(e.assistPlayerName.trim()) || TextUtils.equals("0", e.assistPlayerName)
				|| TextUtils.equals("未知", e.assistPlayerName) ? true : false;		
		
		// For example, a player2Name of "0" and an assistPlayerName of " " both count as empty, so
		// both second lines and their icons are hidden.
		if (homeEmpty && awayEmpty) {
			holder.homeEvent2.setVisibility(View.GONE);
			holder.awayEvent2.setVisibility(View.GONE);
			holder.awayImg2.setVisibility(View.GONE);
			holder.homeImg2.setVisibility(View.GONE);
		}
	}

	// resolves the themed icon for an event type; 99 is the assist icon
	int getEventIcon(int i) {
		// Each listed type resolves its own theme attribute, and any unlisted type, such as 5,
		// falls through to the whistle icon. The result is the attribute's resourceId.
		TypedValue tv = new TypedValue();
		switch (i) {
		case 11:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_goal_img, tv, true);
			return tv.resourceId;
		case 17:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_penalty, tv, true);
			return tv.resourceId;
		case 2:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_yellowcard, tv, true);
			return tv.resourceId;
		case 3:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_redcard, tv, true);
			return tv.resourceId;
		case 18:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_penalty_1, tv, true);
			return tv.resourceId;
		case 28:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_own_goal, tv, true);
			return tv.resourceId;
		case 99:
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_assist, tv, true);
			return tv.resourceId;
		default :
			context.getTheme().resolveAttribute(R.attr.game_icon_outs_event_whistle, tv, true);
			return tv.resourceId;
		}
	}

	/**
	 * One instance exists per inflated row and is stored in the row's tag. Its fields are filled
	 * once, in getView.
	 */
	static class LiveRowHolder {
		public View layoutLeft;
		public View layoutRight;
		TextView homeEvent1;
		ImageView homeImg1;
		TextView homeEvent2;
		ImageView homeImg2;
		TextView awayEvent1;
		ImageView awayImg1;
		TextView awayEvent2;
		ImageView awayImg2;
		TextView eventTime;
		TextView homeScore;
		TextView awayScore;
		View lineTop;
		View lineBottom;
		ImageView homeInjured;
		ImageView awayInjured;
	}

}
