/*
 * Feeds a RecyclerView with football matches grouped into dated sections. It flattens a list of
 * GameMatch groups into one run of positions: a top row built from the refresh-foot layout, then a
 * header row and one row per ScoreboardEntity for each group that has games, then a load-more row
 * at the end. getItemCount and getItemViewType define that layout, and onCreateViewHolder picks a
 * holder for each view type. onBindViewHolder maps a position back to its group and match through
 * the section lookups inherited from SectionAdapter. Callers supply data with setGroups, choose
 * the header layout with setHeaderStyle and advance the running-time text through the counter.
 */
package com.welrozo.football.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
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
import com.welrozo.football.data.DataFactory;
import com.welrozo.football.home.model.FollowInfo;
import com.welrozo.football.match.detail.GameMatch;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;
import com.welrozo.framework.android.ui.colorUi.ColorTextView;
import com.welrozo.framework.android.ui.view.RecyclerList.SectionAdapter;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Binding depends on the row layout set by getItemCount and getItemViewType, so any change to how
 * rows are counted must stay in step with the section lookups used in onBindViewHolder and
 * getSectionItem.
 */
public class GameListAdapter extends SectionAdapter {

    /**
     * Held by reference as passed to setGroups, not copied, so clearGroups and
     * clearGroupsAndNotify empty the caller's list too; null means no data, and binding then does
     * nothing.
     */
    private ArrayList<GameMatch> groups;

    private LayoutInflater inflater;

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm开始", Locale.CHINESE);

    private String datePattern = "yyyyMMdd";
    /**
     * Today's date as yyyyMMdd digits, computed once in the constructor, so the value stays fixed
     * for the adapter's lifetime; the team header compares each group's dayKey against it.
     */
    private String today;

    OnSectionItemListener listener;

    /**
     * The top row's view, overwritten each time a type -1 holder is created; getHeaderView hands
     * it out, so it is null until that first creation.
     */
    View footView;
    /**
     * The last row's view, created hidden and made visible only when the last position is bound.
     */
    View loadMoreView;

    private Context context;

    /**
     * Parsed from the followInfo preference by setGroups or loadFollowInfo; left unchanged when
     * that preference is empty.
     */
    FollowInfo followInfo;

    int headerCount;
    /**
     * Chooses the header layout when a type 0 holder is created: 1 gives the team header with a
     * today marker, any other value gives the plain date header; holders already created keep
     * their layout.
     */
    int headerStyle;

    int groupIndex;

    int mode;

    /**
     * Passed to MatchTimeUtil when the running time is drawn for status 32 matches with a non-zero
     * period; incrementCounter and resetCounter change it.
     */
    int counter;

    public GameListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        today = new SimpleDateFormat(datePattern, Locale.CHINESE).format(new Date());
    }

    public void setListener(OnSectionItemListener listener) {
        this.listener = listener;
    }

    public void setGroups(ArrayList<GameMatch> groups) {
        this.groups = groups;
        // Reparses the stored follow preference each time the data is replaced, before the
        // notification; with an empty preference the previous followInfo stays.
        if(!TextUtils.isEmpty(PrefsUtil.getString("followInfo", ""))){
            followInfo = (FollowInfo) DataFactory.create(PrefsUtil.getString("followInfo", ""), 70103);
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Same refresh as in setGroups, without touching the groups or notifying the list.
     */
    public void loadFollowInfo() {
        if (!TextUtils.isEmpty(PrefsUtil.getString("followInfo", ""))) {
            followInfo = (FollowInfo) DataFactory.create(PrefsUtil.getString("followInfo", ""), 70103);
        }
    }

    /**
     * The new value reaches the screen only when match rows are rebound, because bindGameTime
     * reads the counter during binding.
     */
    public void incrementCounter() {
        counter++;
    }

    public void resetCounter() {
        counter = 0;
    }

    /**
     * Empties the list object itself before dropping the reference, so any other holder of that
     * list sees it empty; when groups is already null it does nothing and sends no notification.
     */
    public void clearGroupsAndNotify() {
        if (groups != null) {
            groups.clear();
            groups = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Same as clearGroupsAndNotify but without notifying; rows on screen stay until the caller
     * notifies, and binding any of them then returns early because groups is null.
     */
    public void clearGroups() {
        if (groups != null) {
            groups.clear();
            groups = null;
        }
    }

    @Override
    public View getHeaderView() {
        return footView;
    }

    @Override
    public View getSectionView(int groupPosition) {
        // No separate section view; headers are ordinary rows of view type 0.
        return null;
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        // Returns null for a negative index or missing data, but indexes past the end of the lists
        // are not checked and ArrayList.get throws IndexOutOfBoundsException.
        Object object = null;
        if (groupPosition >= 0 && childPosition >= 0) {
            if (groups != null) {
                GameMatch group = groups.get(groupPosition);
                if (group.games != null) {
                    object = group.games.get(childPosition);
                }
            }
        }
        return object;
    }

    @Override
    public Object getSectionItem(int position) {
        int[] indexs;
        Object object = null;
        // getPositionInfo gives the group index at [0] and the child index at [1]; -1 at [1] marks
        // a position with no child, which yields null here.
        indexs = this.getPositionInfo(position);
        if (indexs != null && indexs[1] != -1) {
            object = this.getItem(indexs[0], indexs[1]);
        }
        return object;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types come from getItemViewType: 0 is a header, -1 the top row, -2 the last row,
        // and anything else a match row.
        switch (viewType) {
            case 0:
                if (headerStyle == 1) {
                    holder = new TeamHeaderHolder(
                            inflater.inflate(R.layout.item_football_team_header, parent, false));
                } else {
                    holder = new HeaderHolder(
                            inflater.inflate(R.layout.item_football_header, parent, false));
                }
                break;

            case -1:
                // Each creation replaces footView, so getHeaderView returns the most recently
                // created top row.
                footView = inflater.inflate(R.layout.hp_refresh_foot, parent, false);
                holder = new FooterHolder(footView);
                break;

            case -2:
                // Starts GONE so the spinner stays hidden until onBindViewHolder reaches the last
                // position.
                loadMoreView = inflater.inflate(R.layout.hp_refresh_foot, parent, false);
                loadMoreView.setVisibility(View.GONE);
                holder = new LoadMoreHolder(loadMoreView);
                break;

            default:
                holder = new GameHolder(
                        inflater.inflate(R.layout.item_gamelist_child_new, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound until setGroups has supplied data; rows created earlier keep their
        // inflated defaults.
        if (groups == null) {
            return;
        }
        // The last position always holds the load-more row per getItemViewType, and it is matched
        // by position first so it never reaches the section lookup.
        if (position == getItemCount() - 1) {
            if (holder instanceof LoadMoreHolder) {
                loadMoreView.setVisibility(View.VISIBLE);
                ((LoadMoreHolder) holder).loadMoreWheel.spin();
            }
        } else if (groups != null) {
            // Maps the flat position to its group index; a negative result means no group and the
            // row is left as it is.
            int index = this.getSectionForPosition(position);
            if (index < 0) {
                return;
            }
            GameMatch group = groups.get(index);
            if (holder instanceof TeamHeaderHolder) {
                if (group != null) {
                    ((TeamHeaderHolder) holder).dateText.setText(group.title);
                    // The marker is set visible or gone on every bind so a recycled header does
                    // not keep the previous group's state; it shows only when dayKey equals
                    // today's yyyyMMdd value read as a number.
                    if (group.dayKey == StringUtil.parseIntOrDefault(today)) {
                        ((TeamHeaderHolder) holder).todayIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((TeamHeaderHolder) holder).todayIcon.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof HeaderHolder) {
                if (group != null) {
                    ((HeaderHolder) holder).dateText.setText(group.title);
                }
            } else if (holder instanceof GameHolder) {
                // getSectionItem resolves the same position to its child, and the cast assumes
                // every entry in GameMatch.games is a ScoreboardEntity.
                ScoreboardEntity gamegroup = (ScoreboardEntity) getSectionItem(position);
                if (gamegroup != null) {
                    // Views below are set in both branches of each condition because holders are
                    // recycled; dropping an else would leave the previous match's state on screen.
                    if (!TextUtils.isEmpty(gamegroup.typeBlock)) {
                        ((GameHolder) holder).descriptionText.setVisibility(View.VISIBLE);
                        ((GameHolder) holder).descriptionText.setText(gamegroup.typeBlock);
                    } else {
                        ((GameHolder) holder).descriptionText.setVisibility(View.GONE);
                    }

                    ImageLoader.display(((GameHolder) holder).teamUpLogo, gamegroup.homeLogo,
                            R.drawable.bg_home_nologo1);

                    ImageLoader.display(((GameHolder) holder).teamDownLogo, gamegroup.awayLogo,
                            R.drawable.bg_home_nologo1);
                    ((GameHolder) holder).teamUpName.setText(gamegroup.homeName);
                    ((GameHolder) holder).teamDownName.setText(gamegroup.awayName);
                    // Values of -1 or below hide the bracketed figure; for example, preHomeScore 2
                    // shows "(2)" and -1 hides the view.
                    if (gamegroup.preHomeScore > -1) {
                        ((GameHolder) holder).scoreUp.setVisibility(View.VISIBLE);
                        ((GameHolder) holder).scoreUp.setText("(" + gamegroup.preHomeScore + ")");
                    } else {
                        ((GameHolder) holder).scoreUp.setVisibility(View.GONE);
                    }
                    if (gamegroup.preAwayScore > -1) {
                        ((GameHolder) holder).scoreDown.setVisibility(View.VISIBLE);
                        ((GameHolder) holder).scoreDown.setText("(" + gamegroup.preAwayScore + ")");
                    } else {
                        ((GameHolder) holder).scoreDown.setVisibility(View.GONE);
                    }
                    // Statuses 5, 30 and 32 show the score columns and hide the follow icon; every
                    // other status hides the scores and shows the follow icon, subject to the
                    // check below, together with time text.
                    switch (gamegroup.gameStatus) {
                        case 5:
                        case 30:
                        case 32:
                            ((GameHolder) holder).followIcon.setVisibility(View.GONE);
                            ((GameHolder) holder).scoreUpView.setVisibility(View.VISIBLE);
                            ((GameHolder) holder).scoreDownView.setVisibility(View.VISIBLE);

                            ((GameHolder) holder).statusUp.setVisibility(View.VISIBLE);

                            // Local builders for the large score text, separate from the holder's
                            // scoreUp and scoreDown views that show the bracketed pre scores; a
                            // shootout figure may be appended before they are written out.
                            StringBuilder scoreUp = new StringBuilder();
                            StringBuilder scoreDown = new StringBuilder();
                            scoreUp.append(gamegroup.homeScore);
                            scoreDown.append(gamegroup.awayScore);
                            ((GameHolder) holder).statusUp.setText(gamegroup.strDesc);

                            // Status 32 leaves names and scores unselected and the score views
                            // enabled, and fills statusDown with either the medium-formatted match
                            // date (period 0, matchDate scaled by 1000) or the running time from
                            // MatchTimeUtil.
                            if (gamegroup.gameStatus == 32) {
                                ((GameHolder) holder).teamUpName.setSelected(false);
                                ((GameHolder) holder).teamDownName.setSelected(false);

                                ((GameHolder) holder).scoreUp.setSelected(false);
                                ((GameHolder) holder).scoreDown.setSelected(false);

                                ((GameHolder) holder).scoreUpView.setEnabled(true);
                                ((GameHolder) holder).scoreDownView.setEnabled(true);

                                ((GameHolder) holder).scoreUpView.setSelected(false);
                                ((GameHolder) holder).scoreDownView.setSelected(false);

                                ((GameHolder) holder).statusDown.setVisibility(View.VISIBLE);
                                if (gamegroup.gamePeriod == 0) {
                                    ((GameHolder) holder).statusDown.setText(DateFormatUtil.formatMedium(
                                            gamegroup.matchDate * 1000));
                                } else {
                                    bindGameTime(gamegroup, ((GameHolder) holder).statusDown);
                                }

                                // In period 5 the shootout score is appended once it is 0 or more;
                                // for example, home score 1 with shootout 4 shows "1(4)".
                                if (gamegroup.gamePeriod == 5 && gamegroup.homeShootOutScore > -1) {
                                    scoreUp.append("(" + gamegroup.homeShootOutScore + ")");
                                    scoreDown.append("(" + gamegroup.awayShootOutScore + ")");
                                }
                            } else {
                                // upRound and downRound decide selection: the shootout score when
                                // one is used, otherwise the regular score. The side with the
                                // smaller figure gets its name, bracket score and score view
                                // selected, and on a tie neither does; score views are disabled
                                // here but enabled for status 32.
                                int upRound;
                                int downRound;
                                // Neither side has a shootout figure above zero, so the regular
                                // score decides, with an extra-time label when isExtra is
                                // positive.
                                if (gamegroup.homeShootOutScore <= 0 && gamegroup.awayShootOutScore <= 0) {
                                    if (gamegroup.isExtra > 0) {
                                        ((GameHolder) holder).statusDown.setVisibility(View.VISIBLE);
                                        ((GameHolder) holder).statusDown.setText("加时");
                                    } else {
                                        ((GameHolder) holder).statusDown.setVisibility(View.GONE);
                                    }
                                    upRound = gamegroup.homeScore;
                                    downRound = gamegroup.awayScore;
                                } else if (gamegroup.homeShootOutScore > -1) {
                                    upRound = gamegroup.homeShootOutScore;
                                    downRound = gamegroup.awayShootOutScore;
                                    scoreUp.append("(" + gamegroup.homeShootOutScore + ")");
                                    scoreDown.append("(" + gamegroup.awayShootOutScore + ")");
                                    ((GameHolder) holder).statusDown.setVisibility(View.VISIBLE);
                                    ((GameHolder) holder).statusDown.setText("点球");
                                } else {
                                    upRound = gamegroup.homeScore;
                                    downRound = gamegroup.awayScore;
                                    ((GameHolder) holder).statusDown.setVisibility(View.GONE);
                                }
                                ((GameHolder) holder).scoreDown.setSelected(downRound < upRound);

                                ((GameHolder) holder).teamUpName.setSelected(upRound < downRound);
                                ((GameHolder) holder).teamDownName.setSelected(downRound < upRound);

                                ((GameHolder) holder).scoreUp.setSelected(upRound < downRound);

                                ((GameHolder) holder).scoreUpView.setEnabled(false);
                                ((GameHolder) holder).scoreDownView.setEnabled(false);

                                ((GameHolder) holder).scoreUpView.setSelected(upRound < downRound);
                                ((GameHolder) holder).scoreDownView.setSelected(downRound < upRound);
                            }
                            ((GameHolder) holder).scoreUpView.setNumberText(scoreUp.toString());
                            ((GameHolder) holder).scoreDownView.setNumberText(scoreDown.toString());
                            break;

                        // Every selected and enabled flag on names and scores is cleared here, so
                        // a recycled holder does not carry over highlighting from a finished
                        // match.
                        default:
                            ((GameHolder) holder).scoreUpView.setVisibility(View.GONE);
                            ((GameHolder) holder).scoreDownView.setVisibility(View.GONE);
                            // Statuses 3 and 4 hide the follow icon; all other statuses in this
                            // branch show it.
                            if (gamegroup.gameStatus == 3 || gamegroup.gameStatus == 4) {
                                ((GameHolder) holder).followIcon.setVisibility(View.GONE);
                            } else {
                                ((GameHolder) holder).followIcon.setVisibility(View.VISIBLE);
                            }
                            ((GameHolder) holder).teamUpName.setSelected(false);
                            ((GameHolder) holder).teamDownName.setSelected(false);
                            ((GameHolder) holder).scoreDown.setSelected(false);
                            ((GameHolder) holder).scoreUp.setSelected(false);
                            ((GameHolder) holder).scoreDownView.setSelected(false);
                            ((GameHolder) holder).scoreDownView.setEnabled(false);
                            ((GameHolder) holder).scoreUpView.setSelected(false);
                            ((GameHolder) holder).scoreUpView.setEnabled(false);
                            // The follow icon's drawable is resolved from a theme attribute, so it
                            // matches whichever theme the context currently uses.
                            TypedValue typedValue = new TypedValue();
                            Resources.Theme theme = context.getTheme();
                            theme.resolveAttribute(R.attr.gamelist_icon_date, typedValue, true);

                            ((GameHolder) holder).followIcon.setImageResource(typedValue.resourceId);

                            // Follow state is recomputed from HuPuApp on every bind and written
                            // back into the entity as 1 or 0; the entity is then stored in the
                            // icon's tag, so the match bound to the icon can be read back from the
                            // view.
                            gamegroup.followState = (byte) (HuPuApp.getInstance()
                                    .isFollowed(gamegroup.gameId, gamegroup.homeTid) ? 1 : 0);
                            if (gamegroup.followState == 1) {
                                ((GameHolder) holder).followIcon.setSelected(true);
                            } else {
                                ((GameHolder) holder).followIcon.setSelected(false);
                            }
                            ((GameHolder) holder).followIcon.setTag(gamegroup);
                            ((GameHolder) holder).statusUp.setVisibility(View.VISIBLE);
                            // Status 0 with a video room puts the description, or the
                            // short-formatted match date when the description is empty, in
                            // statusDown; without a video room that text goes to statusUp and
                            // statusDown is hidden.
                            if (gamegroup.gameStatus == 0) {
                                if (gamegroup.isVideoRoom == 1) {
                                    ((GameHolder) holder).statusDown.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(gamegroup.strDesc)) {
                                        ((GameHolder) holder).statusDown.setText(gamegroup.strDesc);
                                    } else {
                                        ((GameHolder) holder).statusDown.setText(
                                                DateFormatUtil.formatShort(gamegroup.matchDate * 1000));
                                    }
                                } else {
                                    ((GameHolder) holder).statusDown.setVisibility(View.GONE);
                                    // For isOlympic 1 the compound drawables of statusUp are
                                    // cleared; otherwise they are left as they were.
                                    if (gamegroup.isOlympic == 1) {
                                        ((GameHolder) holder).statusUp.setCompoundDrawablesWithIntrinsicBounds(
                                                null, null, null, null);
                                    }
                                    if (!TextUtils.isEmpty(gamegroup.strDesc)) {
                                        ((GameHolder) holder).statusUp.setText(gamegroup.strDesc);
                                    } else {
                                        ((GameHolder) holder).statusUp.setText(
                                                DateFormatUtil.formatShort(gamegroup.matchDate * 1000));
                                    }
                                }
                            } else {
                                ((GameHolder) holder).statusDown.setVisibility(View.GONE);
                                ((GameHolder) holder).statusUp.setCompoundDrawablesWithIntrinsicBounds(
                                        null, null, null, null);
                                ((GameHolder) holder).statusUp.setText(gamegroup.strDesc);
                            }
                            break;
                    }
                    // The bean and live strip shows only when hasVideoLive is at least 1 and the
                    // status is neither 3 nor 30; otherwise the whole layout is hidden.
                    if (gamegroup.hasVideoLive >= 1 && 3 != gamegroup.gameStatus
                            && 30 != gamegroup.gameStatus) {
                        TypedValue typedValuebean = new TypedValue();
                        TypedValue typedValuelive = new TypedValue();
                        Resources.Theme theme = context.getTheme();
                        // Status 0 uses the normal bean and live icon attributes, and every other
                        // status uses the golden bean and red live icons.
                        if (gamegroup.gameStatus == 0) {
                            ((GameHolder) holder).beanLayout.setVisibility(View.VISIBLE);
                            theme.resolveAttribute(R.attr.gamelist_icon_bean_normal, typedValuebean,
                                    true);
                            theme.resolveAttribute(R.attr.gamelist_icon_live_normal,
                                    typedValuelive, true);
                            // casino 1 additionally shows the bean icon; the live icon is set in
                            // both cases.
                            if (gamegroup.casino == 1) {
                                ((GameHolder) holder).beanIcon.setVisibility(View.VISIBLE);
                                ((GameHolder) holder).beanIcon.setImageResource(typedValuebean.resourceId);
                                ((GameHolder) holder).liveIcon.setImageResource(typedValuelive.resourceId);
                            } else {
                                ((GameHolder) holder).beanIcon.setVisibility(View.GONE);
                                ((GameHolder) holder).liveIcon.setImageResource(typedValuelive.resourceId);
                            }
                        } else {
                            ((GameHolder) holder).beanLayout.setVisibility(View.VISIBLE);
                            theme.resolveAttribute(R.attr.gamelist_icon_bean_golden, typedValuebean,
                                    true);
                            theme.resolveAttribute(R.attr.gamelist_icon_live_red, typedValuelive,
                                    true);
                            if (gamegroup.casino == 1) {
                                ((GameHolder) holder).beanIcon.setVisibility(View.VISIBLE);
                                ((GameHolder) holder).beanIcon.setImageResource(typedValuebean.resourceId);
                                ((GameHolder) holder).liveIcon.setImageResource(typedValuelive.resourceId);
                            } else {
                                ((GameHolder) holder).beanIcon.setVisibility(View.GONE);
                                ((GameHolder) holder).liveIcon.setImageResource(typedValuelive.resourceId);
                            }
                        }
                    } else {
                        ((GameHolder) holder).beanLayout.setVisibility(View.GONE);
                    }

                    // Status text colour is resolved from the theme on every bind: main_color_5
                    // for status 32 and main_color_4 otherwise, applied to both status lines.
                    TypedValue main_color4 = new TypedValue();
                    TypedValue main_color5 = new TypedValue();
                    Resources.Theme theme = context.getTheme();
                    theme.resolveAttribute(R.attr.main_color_4, main_color4, true);
                    theme.resolveAttribute(R.attr.main_color_5, main_color5, true);
                    if (gamegroup.gameStatus == 32) {
                        ((GameHolder) holder).statusUp.setTextColor(
                                context.getResources().getColor(main_color5.resourceId));
                        ((GameHolder) holder).statusDown.setTextColor(
                                context.getResources().getColor(main_color5.resourceId));
                    } else {
                        ((GameHolder) holder).statusUp.setTextColor(
                                context.getResources().getColor(main_color4.resourceId));
                        ((GameHolder) holder).statusDown.setTextColor(
                                context.getResources().getColor(main_color4.resourceId));
                    }
                }

            }
        }
    }

    /**
     * Equals getItemCount minus its two fixed rows; for example, groups holding 3, 0 and 2 games
     * give 2 headers plus 5 matches, which is 7.
     */
    public int countAllItems() {
        int childerCount = 0;
        int groupsCount = 0;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                GameMatch group = groups.get(i);
                if (group.games != null && group.games.size() > 0) {
                    groupsCount++;
                    childerCount += group.games.size();
                }
            }
        }
        return childerCount + groupsCount;
    }



    /**
     * Groups whose games list is null or empty add neither a header nor rows. With no groups the
     * count is 2: just the first and last rows.
     */
    @Override
    public int getItemCount() {
        // Trace: groups holding 3, 0 and 2 games count 2 headers and 5 match rows, which gives 9
        // with the top and load-more rows.
        int childerCount = 0;
        int groupsCount = 0;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                GameMatch group = groups.get(i);
                if (group.games != null && group.games.size() > 0) {
                    groupsCount++;
                    childerCount += group.games.size();
                }
            }

            return childerCount + groupsCount + 2;

        }
        return childerCount + groupsCount + 2;

    }

    /**
     * Counts every group, empty ones included, whereas getItemCount skips groups without games.
     */
    @Override
    public int getSectionCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public int getItemCountInSection(int groupPosition) {
        int count = 0;
        // A negative group index gives 0, as does a group whose games list is null; an index past
        // the end throws from ArrayList.get.
        if (groupPosition < 0) {
            return 0;
        }
        if (groups != null) {
            GameMatch group = groups.get(groupPosition);
            if (group.games != null) {
                return group.games.size();
            }
        }
        return count;
    }

    /**
     * Position 0 is always the top row and the last position is always the load-more row; with no
     * groups getItemCount is 2, so positions 0 and 1 are those two. Between them, the superclass's
     * isSectionHeader decides between header (0) and match row (1).
     */
    @Override
    public int getItemViewType(int position) {
        boolean isSectionHeader = false;
        if (position == 0) {
            return -1;
        } else if (position == getItemCount() - 1) {
            return -2;
        } else {
            isSectionHeader = isSectionHeader(position);
            if (isSectionHeader) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Hands the current counter value to MatchTimeUtil, which writes the status text into the
     * given view.
     */
    private void bindGameTime(ScoreboardEntity news, TextView view) {
        MatchTimeUtil.setMatchStatusText(news, view, counter);
    }

    /**
     * Applies the style through the application instance rather than the adapter's context.
     */
    private void setTextStyle(TextView view, int styleRes) {
        view.setTextAppearance(HuPuApp.getInstance(), styleRes);
    }

    public int getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderStyle(int headerStyle) {
        this.headerStyle = headerStyle;
    }


    /**
     * Holder for the last row; its wheel is started each time that row is bound.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressWheel loadMoreWheel;

        public LoadMoreHolder(View loadMoreView) {
            super(loadMoreView);
            loadMoreWheel = (ProgressWheel) loadMoreView.findViewById(R.id.load_more_wheel);
        }
    }

    /**
     * Holder for the top row; it keeps the inflated view, and binding writes nothing to it.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        View footView;

        public FooterHolder(View footView) {
            super(footView);
            this.footView = footView;
        }
    }

    /**
     * Caches every view that a match row writes; followIcon is looked up inside scoreLayout, so
     * img_follow must be nested in score_layout or the lookup returns null.
     */
    class GameHolder extends RecyclerView.ViewHolder {

        ColorTextView descriptionText;
        ColorTextView teamUpName;
        ColorTextView teamDownName;
        ColorImageView teamUpLogo;
        ColorImageView teamDownLogo;

        ColorTextView scoreUp;
        ColorTextView scoreDown;
        ColorRelativeLayout scoreLayout;

        HupuTextView scoreUpView;
        HupuTextView scoreDownView;

        ColorTextView statusUp;
        ColorTextView statusDown;

        ColorImageView followIcon;
        ColorLinearLayout beanLayout;
        ColorImageView beanIcon;
        ColorImageView liveIcon;

        public GameHolder(View itemView) {

            super(itemView);
            descriptionText = (ColorTextView) itemView.findViewById(R.id.game_description);
            teamUpName = (ColorTextView) itemView.findViewById(R.id.txt_team_up);
            teamDownName = (ColorTextView) itemView.findViewById(R.id.txt_team_down);
            teamUpLogo = (ColorImageView) itemView.findViewById(R.id.img_team_up);
            teamDownLogo = (ColorImageView) itemView.findViewById(R.id.img_team_down);
            scoreUp = (ColorTextView) itemView.findViewById(R.id.total_score_up);
            scoreDown = (ColorTextView) itemView.findViewById(R.id.total_score_down);
            scoreLayout = (ColorRelativeLayout) itemView.findViewById(R.id.score_layout);
            scoreUpView = (HupuTextView) itemView.findViewById(R.id.txt_score_up);
            scoreDownView = (HupuTextView) itemView.findViewById(R.id.txt_score_down);
            statusUp = (ColorTextView) itemView.findViewById(R.id.txt_proccess_up);
            statusDown = (ColorTextView) itemView.findViewById(R.id.txt_proccess_down);
            beanLayout = (ColorLinearLayout) itemView.findViewById(R.id.bean_layout);
            beanIcon = (ColorImageView) itemView.findViewById(R.id.bean_icon);
            liveIcon = (ColorImageView) itemView.findViewById(R.id.live_icon);
            followIcon = (ColorImageView) scoreLayout.findViewById(R.id.img_follow);
        }
    }

    /**
     * Date header used when headerStyle is anything but 1; only dateText is written during
     * binding.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        ColorTextView dateText;
        ColorLinearLayout contentLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            dateText = (ColorTextView) itemView.findViewById(R.id.txt_date);
            contentLayout = (ColorLinearLayout) itemView.findViewById(R.id.header_content);
        }
    }

    /**
     * Date header with a today marker, used when headerStyle is 1.
     */
    class TeamHeaderHolder extends RecyclerView.ViewHolder {
        ColorTextView dateText;
        ColorImageView todayIcon;

        public TeamHeaderHolder(View itemView) {
            super(itemView);
            dateText = (ColorTextView) itemView.findViewById(R.id.txt_date);
            todayIcon = (ColorImageView) itemView.findViewById(R.id.img_today);
        }
    }

}
