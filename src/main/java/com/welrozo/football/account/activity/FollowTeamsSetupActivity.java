/*
 * Lets the user follow or unfollow teams grouped by league, with leagues in a left list and a
 * right sectioned grid showing three teams per row. onCreate loads the app's leagues, and
 * buildSections puts a synthetic "my teams" section in front, so one index means the same league
 * in both lists. Tapping a league scrolls the grid, and as the grid scrolls, the headers being
 * bound move the left selection back, gated by scrollCounter. Tapping a team flips isFollow on it
 * and on every team with the same name and id, and sets changed. Done, or a confirmed back press,
 * writes the lists back through saveFollows, opens the follow page and finishes.
 */
package com.welrozo.football.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.base.logic.component.adapter.BaseListAdapter;
import com.base.logic.component.widget.PinnedHeaderXListView;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.LeagueInfo;
import com.welrozo.football.data.TeamEntity;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.LinkedList;

/**
 * Acts as its own ConfirmDialogListener, so the back-confirmation dialog reports its buttons to
 * onPositiveBtnClick and onNegtiveBtnClick.
 */
public class FollowTeamsSetupActivity extends SocketRoomActivity
		implements ConfirmDialogListener {

	private ListView leftList;
	PinnedHeaderXListView rightList;
	/**
	 * League list from the app instance; saveFollows writes team lists back onto it, and it is
	 * passed to the follow page.
	 */
	private LinkedList<LeagueInfo> leagues;

	/**
	 * Index 0 is the synthetic "my teams" entry with leagueId -1, followed by each league in
	 * order, so section i is league i-1.
	 */
	private LinkedList<LeagueInfo> sections;

	/**
	 * Index into sections of the highlighted league, shared by both adapters so the left row and
	 * the right section agree.
	 */
	public int selectedLeague = 0;

	/**
	 * Counts header binds since the last reset; onSectionShown acts only once it exceeds 2.
	 */
	private int scrollCounter = 0;

	/**
	 * Set by any team toggle; decides whether back asks to save.
	 */
	private boolean changed = false;

	LeagueAdapter leagueAdapter;
	TeamAdapter teamAdapter;

	/**
	 * Followed entries in real leagues counted during the last toggle; a team listed in two
	 * leagues counts twice.
	 */
	private int followCount;
	/**
	 * Section and position of the clicked team, recorded when the last toggle left any followed
	 * team in a real league; onNegtiveBtnClick uses them for the six dialog.
	 */
	private int lastSection;
	private int lastPosition;
	private boolean flag = false;
	private boolean lastFollowState = false;

	private final String backDialogTag = "dialog_tag_bcak_follow";
	private final String sixDialogTag = "dialog_tag_six";

	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_follow_teams_setup_new);

		// Must be loaded before buildSections, which reads it.
		leagues = HuPuApp.getInstance().getLeagues();

		buildSections();

		leftList = (ListView) this.findViewById(R.id.league_left_list);
		rightList = (PinnedHeaderXListView) this.findViewById(R.id.teams_right_list);

		rightList.setPullRefreshEnable(false);

		leagueAdapter = new LeagueAdapter(this);
		// click is the activity's inherited listener; the adapter reads it directly in
		// getChildView.
		teamAdapter = new TeamAdapter(this, click);

		leftList.setAdapter(leagueAdapter);
		rightList.setAdapter(teamAdapter);

		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Re-tapping the current league does nothing; otherwise the row is highlighted and
				// the grid scrolls to the matching section.
				if (selectedLeague != position) {
					selectedLeague = position;
					leagueAdapter.notifyDataSetChanged();
					scrollToLeague(position);
				}
			}

		});

		setOnClickListener(R.id.btn_done);
		setOnClickListener(R.id.btn_back);

	}

	private void buildSections() {
		sections = new LinkedList<LeagueInfo>();
		if (leagues != null && leagues.size() > 0) {
			for (LeagueInfo league : leagues) {
				sections.add(league);
			}
		}
		// Clears the stored "hotTeams" value every time the sections are built.
		PrefsUtil.putString("hotTeams", "");

		// first section collects every followed team
		LeagueInfo myTeams = new LeagueInfo();
		// leagueId -1 marks the synthetic section; the adapters and the follow-count loop test for
		// it.
		myTeams.leagueId = -1;
		myTeams.teams = new LinkedList<TeamEntity>();
		myTeams.name = getResources().getString(R.string.select_teams_my_team_text);
		// Collects the same TeamEntity objects the leagues hold, in league order; membership is
		// fixed here, so later toggles change flags but not this list.
		for (LeagueInfo league : sections) {
			if (league.teams != null) {
				for (TeamEntity team : league.teams) {
					if (team.isFollow == 1) {
						myTeams.teams.add(team);
					}
				}
			}
		}
		// Inserted at 0 only after collecting, which shifts every league one section down.
		sections.add(0, myTeams);
	}

	/**
	 * Finds the grid position of the header for section `position`: start at 1, then add one
	 * header row plus the row count of each earlier section. Example: with 2 and 4 rows in
	 * sections 0 and 1, position 2 gives 1+3+5=9, and position 0 gives 1. Resetting scrollCounter
	 * keeps the headers bound by this jump from moving the left selection.
	 */
	private void scrollToLeague(int position) {
		scrollCounter = 0;

		int i = 0;
		int count = 1;

		// one header row per section plus one row per three teams
		for (LeagueInfo item : sections) {
			if (position > i && item.teams != null) {
				int rows = teamAdapter.getItemCountInSection(i);
				i++;
				count += 1 + rows;
			}
			if (position == i)
				break;
		}
		rightList.setSelection(count);
	}

	/**
	 * Called on every header bind. The first two binds after a reset are ignored; from the third
	 * on, a header of a different section becomes the selected league and the left list scrolls to
	 * it.
	 */
	private void onSectionShown(int position) {
		scrollCounter++;
		if (scrollCounter > 2) {
			if (selectedLeague != position) {
				selectedLeague = position;
				leftList.setSelection(selectedLeague);
				leagueAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Matches sections to leagues by leagueId and assigns each section's team list to that league;
	 * the -1 section matches only a league with that id. The whole list is then passed to
	 * saveLeagues.
	 */
	private void saveFollows() {
		for (LeagueInfo league : sections) {
			for (int i = 0; i < leagues.size(); i++) {
				if (league.leagueId == leagues.get(i).leagueId) {
					leagues.get(i).teams = league.teams;
				}
			}
		}
		HuPuApp.getInstance().saveLeagues(leagues);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of back goes to handleBack; returning false reports the event as
		// not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
		}
		return false;
	}

	@Override
	public void treatClickEvent(int view_id) {
		switch (view_id) {
		case R.id.btn_back:
			handleBack();
			break;
		case R.id.btn_done:
			saveAndClose();
			break;
		}
		// Base handling runs after the switch for every id.
		super.treatClickEvent(view_id);
	}

	@Override
	public void treatClickEvent(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.left_team:
		case R.id.right_team:
		case R.id.center_team:
			// Reset so the header rebinds from the refresh below don't move the left list.
			scrollCounter = 0;
			followCount = 0;
			// Tag set by getChildView: the section index plus the index in that section's team
			// list.
			TeamSlot clickedSlot = (TeamSlot) view.getTag();
			if (sections.get(clickedSlot.sectionIndex).teams
					.get(clickedSlot.position).isFollow == 1) {
				sections.get(clickedSlot.sectionIndex).teams
						.get(clickedSlot.position).isFollow = 0;
				lastFollowState = false;
			} else {
				sections.get(clickedSlot.sectionIndex).teams
						.get(clickedSlot.position).isFollow = 1;
				lastFollowState = true;
			}
			changed = true;
			int i = 0;
			// sync the follow state of the same team across all sections
			for (LeagueInfo league : sections) {
				int j = 0;
				for (TeamEntity team : league.teams) {
					if (team.name
							.equals(sections.get(clickedSlot.sectionIndex).teams
									.get(clickedSlot.position).name)
							&& team.teamId == sections
									.get(clickedSlot.sectionIndex).teams
									.get(clickedSlot.position).teamId) {
						sections.get(i).teams
								.get(j).isFollow = sections
								.get(clickedSlot.sectionIndex).teams
								.get(clickedSlot.position).isFollow;
						AppLogger.error("FollowTeamsSetupActivity",
								"name=" + team.name + ",section="
										+ clickedSlot.sectionIndex
										+ ",leagueIndex=" + i + ",position="
										+ clickedSlot.position + ",tid="
										+ team.teamId);
					}
					j++;
					if (league.leagueId != -1 && team.isFollow == 1) {
						followCount++;
						lastSection = clickedSlot.sectionIndex;
						lastPosition = clickedSlot.position;
					}
				}
				i++;
			}
			// Both lists redraw: cells show the new selected state, and league titles show the new
			// counts.
			teamAdapter.notifyDataSetChanged();
			leagueAdapter.notifyDataSetChanged();
			break;
		}
		super.treatClickEvent(view);
	}

	/**
	 * Locates one grid cell and is stored as that cell's view tag.
	 */
	class TeamSlot {
		public TeamSlot(int sectionIndex, int position) {
			this.sectionIndex = sectionIndex;
			this.position = position;
		}

		public int sectionIndex;
		public int position;
	}

	class TeamAdapter extends SectionedXListAdapter {

		/**
		 * Arguments are not kept; the adapter reads sections and the activity's click listener
		 * directly.
		 */
		public TeamAdapter(Context context, View.OnClickListener click) {
		}

		/**
		 * Cells are built straight from sections in getChildView, so these lookups return fixed
		 * values.
		 */
		@Override
		public Object getChild(int section, int position) {
			return null;
		}

		@Override
		public long getChildId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return sections != null ? sections.size() : 0;
		}

		/**
		 * Rows are the team count divided by three, rounded up: 7 teams give 2+1=3 rows, 6 give 2.
		 * An empty my-teams section returns 1 so its hint row can show, and an empty or null real
		 * league returns 0.
		 */
		@Override
		public int getItemCountInSection(int section) {
			if (sections == null || sections.get(section).teams == null)
				return 0;
			if ((sections.get(section).teams.size() != 0)
					|| (sections.get(section).leagueId != -1)) {
				int count = sections.get(section).teams.size();
				int extraRow = (count % 3) == 0 ? 0 : 1;
				return count / 3 + extraRow;
			} else {
				// empty "my teams" section shows a single hint row
				return 1;
			}
		}

		/**
		 * Row p shows teams 3p, 3p+1 and 3p+2, so row 2 shows 6, 7 and 8. Cells past the end are
		 * INVISIBLE, so they keep their width and filled cells stay in their columns. A followed
		 * team's cell is drawn selected. Reused rows come through RowHolder, so every shown cell
		 * resets its visibility, image, name, state and tag.
		 */
		@Override
		public View getChildView(int section, int position, View convertView,
				ViewGroup parent) {
			LeagueInfo league = sections.get(section);
			leftPos = position * 3;
			centerPos = position * 3 + 1;
			rightPos = position * 3 + 2;

			TeamSlot leftTeamTag = new TeamSlot(section, leftPos);
			TeamSlot centerTeamTag = new TeamSlot(section, centerPos);
			TeamSlot rightTeamTag = new TeamSlot(section, rightPos);

			RowHolder holder;
			if (convertView == null) {
				holder = new RowHolder();
				convertView = FollowTeamsSetupActivity.this.mInflater.inflate(
						R.layout.item_choose_team, null, false);
				holder.leftTeam = (LinearLayout) convertView
						.findViewById(R.id.left_team);
				holder.centerTeam = (LinearLayout) convertView
						.findViewById(R.id.center_team);
				holder.rightTeam = (LinearLayout) convertView
						.findViewById(R.id.right_team);
				holder.leftLogo = (ImageView) convertView
						.findViewById(R.id.left_team_logo);
				holder.centerLogo = (ImageView) convertView
						.findViewById(R.id.center_team_logo);
				holder.rightLogo = (ImageView) convertView
						.findViewById(R.id.right_team_logo);
				holder.leftName = (TextView) convertView
						.findViewById(R.id.left_team_name);
				holder.centerName = (TextView) convertView
						.findViewById(R.id.center_team_name);
				holder.rightName = (TextView) convertView
						.findViewById(R.id.right_team_name);
				holder.noFollowText = (TextView) convertView
						.findViewById(R.id.no_follow_txt);

				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
			}
			if (leftPos < league.teams.size()) {
				holder.leftTeam.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(holder.leftLogo, league.teams.get(leftPos).imageUrl);
				holder.leftName.setText(league.teams.get(leftPos).name);
				holder.leftTeam
						.setSelected(league.teams.get(leftPos).isFollow == 1 ? true
								: false);
				holder.leftTeam.setTag(leftTeamTag);
			} else {
				holder.leftTeam.setVisibility(View.INVISIBLE);
			}
			if (centerPos < league.teams.size()) {
				holder.centerTeam.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(holder.centerLogo, league.teams.get(centerPos).imageUrl);
				holder.centerName.setText(league.teams.get(centerPos).name);
				holder.centerTeam
						.setSelected((league.teams.get(centerPos).isFollow == 1 ? true
								: false));
				holder.centerTeam.setTag(centerTeamTag);
			} else {
				holder.centerTeam.setVisibility(View.INVISIBLE);
			}
			if (rightPos < league.teams.size()) {
				holder.rightTeam.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(holder.rightLogo, league.teams.get(rightPos).imageUrl);
				holder.rightName.setText(league.teams.get(rightPos).name);
				holder.rightTeam
						.setSelected((league.teams.get(rightPos).isFollow == 1 ? true
								: false));
				holder.rightTeam.setTag(rightTeamTag);
			} else {
				holder.rightTeam.setVisibility(View.INVISIBLE);
			}
			// Only the empty my-teams row shows the hint text; all three of its cells are
			// invisible.
			if (league.leagueId == -1
					&& (league.teams == null || league.teams.size() == 0)) {
				holder.noFollowText.setVisibility(View.VISIBLE);
			} else {
				holder.noFollowText.setVisibility(View.GONE);
			}
			holder.leftTeam.setOnClickListener(FollowTeamsSetupActivity.this.click);
			holder.centerTeam.setOnClickListener(FollowTeamsSetupActivity.this.click);
			holder.rightTeam.setOnClickListener(FollowTeamsSetupActivity.this.click);
			return convertView;
		}

		/**
		 * Scratch values shared by every getChildView call and overwritten at the start of each
		 * bind.
		 */
		private int leftPos;
		private int centerPos;
		private int rightPos;

		class TitleHolder {
			public TextView title;
			public LinearLayout container;
		}

		class RowHolder {
			public LinearLayout leftTeam;
			public LinearLayout centerTeam;
			public LinearLayout rightTeam;

			public ImageView leftLogo;
			public ImageView centerLogo;
			public ImageView rightLogo;

			public TextView leftName;
			public TextView centerName;
			public TextView rightName;

			public TextView noFollowText;
		}

		/**
		 * Each header bind also calls onSectionShown, which is how scrolling the grid moves the
		 * left selection.
		 */
		@Override
		public View getHeaderView(int section, View convertView,
				ViewGroup parent) {
			onSectionShown(section);
			LeagueInfo league = sections.get(section);
			TitleHolder holder;
			if (convertView == null) {
				holder = new TitleHolder();
				convertView = FollowTeamsSetupActivity.this.mInflater.inflate(
						R.layout.item_league_title, null, false);
				holder.title = (TextView) convertView
						.findViewById(R.id.league_title);
				convertView.setTag(holder);
			} else {
				holder = (TitleHolder) convertView.getTag();
			}
			if (league != null)
				holder.title.setText(league.name);
			return convertView;
		}

	}

	/**
	 * Runs over the same sections, so its row index equals the section index held in
	 * selectedLeague.
	 */
	class LeagueAdapter extends BaseListAdapter<LeagueInfo> {

		public LeagueAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return sections != null ? sections.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LeagueHolder holder;
			LeagueInfo league = sections.get(position);
			if (convertView == null) {
				holder = new LeagueHolder();
				convertView = inflater.inflate(R.layout.item_league_new,
						null, false);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.league_layout);
				holder.name = (TextView) convertView
						.findViewById(R.id.league_name);
				holder.line = convertView
						.findViewById(R.id.iv_line);
				convertView.setTag(holder);
			} else {
				holder = (LeagueHolder) convertView.getTag();
			}
			// The selected row shows its indicator line and a fixed color; other rows take the
			// color that the theme resolves for main_color_4.
			if (position == selectedLeague) {
				holder.line.setVisibility(View.VISIBLE);
				holder.name.setSelected(true);
				holder.name.setTextColor(context.getResources().getColor(
								R.color.bbs_boardlist_item_text));
			} else {
				TypedValue typegison_choose_bg_value = new TypedValue();
				context.getTheme().resolveAttribute(R.attr.main_color_4,
						typegison_choose_bg_value, true);
				holder.name.setTextColor(context
						.getResources()
						.getColor(
								typegison_choose_bg_value.resourceId));
				holder.line.setVisibility(View.GONE);
				holder.name.setSelected(false); 
			}
			convertView.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);

			// Counts followed flags in this section: a league with 2 followed teams reads "name
			// (2)".
			int followCount = 0;
			if (league.teams != null) {
				for (TeamEntity team : league.teams) {
					if (team.isFollow == 1) {
						followCount++;
					}
				}
			}
			if (followCount > 0) {
				holder.name.setText(league.name + " (" + followCount
						+ ")");
			} else {
				holder.name.setText(league.name);
			}
			return convertView;
		}

		class LeagueHolder {
			public RelativeLayout layout;
			public TextView name;
			public View line;
		}
	}

	/**
	 * launch follow page using given leagues
	 */
	public void openFollowPage(SocketRoomActivity activity,
			LinkedList<LeagueInfo> leagues) {
		FollowPageLauncher.followUsers(activity, leagues, null, 1);
	}

	/**
	 * If there are unsaved toggles, shows a save/cancel dialog that can't be dismissed by back or
	 * outside touch; its answer arrives under backDialogTag. Otherwise the activity closes at
	 * once.
	 */
	private void handleBack() {
		if (changed) {
			DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
					DialogType.EXCUTE, backDialogTag);
			builder.setCancelable(false).setCanceledOnTouchOutside(false)
					.setContent(getResources().getString(R.string.select_teams_back_dialog_text))
					.setPositiveText(getString(R.string.STR_SAVE))
					.setNegativeText(getString(R.string.cancel));
			DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null,
					this);

		} else {
			finish();
		}
	}

	/**
	 * The leagues are written back before being passed to the follow page, and finish comes last.
	 */
	private void saveAndClose() {
		saveFollows();
		openFollowPage(this, leagues);
		finish();
	}

	@Override
	public void onPositiveBtnClick(String tag) {
		if (backDialogTag.equals(tag)) {
			saveAndClose();
		}
	}

	@Override
	public void onNegtiveBtnClick(String tag) {
		// For the six dialog, unfollows the team at lastSection/lastPosition and redraws; for the
		// back dialog, cancel closes without saving.
		if (sixDialogTag.equals(tag)) {
			sections.get(lastSection).teams
					.get(lastPosition).isFollow = 0;
			teamAdapter.notifyDataSetChanged();
			leagueAdapter.notifyDataSetChanged();
		}
		if (backDialogTag.equals(tag)) {
			finish();
		}
	}
}
