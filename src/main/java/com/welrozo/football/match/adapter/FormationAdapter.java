/*
 * Lays out a match lineup as a two-column list, with a home player on the left and an away player
 * on the right of each row, under a header that shows both team names and coaches. setData must
 * run first: it splits each side's lineup into row lists held in homeRows and awayRows, made of
 * the type 2 players, the substitutes if any, then the type 3 players. getCountInSection and
 * getItemView read only the first of those lists for each side and pair the two sides by index.
 * getSectionView fills the header from the coach and team-name fields. A click on a player or
 * coach reaches the caller's listener with the LineupPlayer or OfficialInfo in the clicked view's
 * tag.
 */
package com.welrozo.football.match.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.widget.SectionedAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrozo.football.R;
import com.welrozo.football.match.entity.Lineup;
import com.welrozo.football.match.entity.LineupPlayer;
import com.welrozo.football.match.entity.OfficialInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * Formation Page Adapter.
 */
public class FormationAdapter extends SectionedAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * 存放首发、替补的集合
     */
    private LinkedList<LinkedList<LineupPlayer>> homeRows;
    /**
     * Built like homeRows, from the away lineup; row 0 (the type 2 players) is the only list the
     * list rows read.
     */
    private LinkedList<LinkedList<LineupPlayer>> awayRows;
    private OfficialInfo homeCoach;
    private OfficialInfo awayCoach;
    private String homeTeamName;
    private String awayTeamName;
    /**
     * setData assigns this only when either side has substitutes; getItemView reads it to decide
     * whether the change layouts are hidden.
     */
    boolean mSubstitutes = false;
    private View.OnClickListener clickListener;
    private DisplayImageOptions imageOptions;
    /**
     * True once this side's coach image has been requested for the current data and header view.
     */
    private boolean homeCoachImageLoaded = false;
    private boolean awayCoachImageLoaded = false;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param listener 点击事件监听器
     */
    public FormationAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        clickListener = listener;
        // One set of options serves both coach images: RGB_565 bitmaps, cached in memory and on
        // disk, with the coach_avatar drawable shown while loading, for an empty URL and on
        // failure.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.coach_avatar)
                .showImageForEmptyUri(R.drawable.coach_avatar)
                .showImageOnFail(R.drawable.coach_avatar)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Rebuilds both row lists from the lineups. When either side has substitutes, a non-null
     * lineup becomes [type 2 players, substitutes, type 3 players]; otherwise it becomes [type 2
     * players, type 3 players]. So the two lists have the same length whenever both lineups are
     * present. A null lineup leaves that side's list null and its team name empty. Example: home
     * has 3 substitutes and away has none, so awayRows becomes [type 2, empty, type 3].
     */
    public void setData(OfficialInfo homeCoach, OfficialInfo awayCoach, Lineup homeLineup, Lineup awayLineup) {
        if (homeRows != null)
            homeRows.remove();
        homeRows = new LinkedList<LinkedList<LineupPlayer>>();
        LinkedList<LineupPlayer> mHomeSubstitutesRow = new LinkedList<LineupPlayer>();
        LinkedList<LineupPlayer> mHomeUpRow = new LinkedList<LineupPlayer>();
        LinkedList<LineupPlayer> mHomeUnderRow = new LinkedList<LineupPlayer>();
        this.homeCoach = homeCoach;
        this.awayCoach = awayCoach;
        // The coach objects may have changed, so both coach images are requested again on the next
        // header bind.
        homeCoachImageLoaded = false;
        awayCoachImageLoaded = false;
        if (homeLineup != null) {
            homeTeamName = homeLineup.teamName;
            if (homeLineup.players != null) {
                // 把上场和下场的人数分别加入到对应的集合中
                for (LineupPlayer s : homeLineup.players) {
                    // A player whose type is neither 2 nor 3 is not placed in any row.
                    if (s.type == 2) {
                        // 上场队员
                        mHomeUpRow.add(s);
                    } else if (s.type == 3) {
                        // 下场队员
                        mHomeUnderRow.add(s);
                    }
                }
            }
            if (homeLineup.substitutes != null) {
                // 把替补队员加入到集合中
                for (LineupPlayer s : homeLineup.substitutes) {
                    mHomeSubstitutesRow.add(s);
                }
            }
        } else {
            homeTeamName = "";
            // Replaces the list created above, so getPlayer returns null and getCountInSection
            // reports zero rows.
            homeRows = null;
        }
        awayRows = new LinkedList<LinkedList<LineupPlayer>>();
        LinkedList<LineupPlayer> mAwaySubstitutesRow = new LinkedList<LineupPlayer>();
        LinkedList<LineupPlayer> mAwayUpRow = new LinkedList<LineupPlayer>();
        LinkedList<LineupPlayer> mAwayUnderRow = new LinkedList<LineupPlayer>();
        if (awayLineup != null) {
            awayTeamName = awayLineup.teamName;
            if (awayLineup.players != null) {
                // 把上场和下场的人数分别加入到对应的集合中
                for (LineupPlayer s : awayLineup.players) {
                    if (s.type == 2) {
                        // 上场队员
                        mAwayUpRow.add(s);
                    } else if (s.type == 3) {
                        // 下场队员
                        mAwayUnderRow.add(s);
                    }
                }
            }
            if (awayLineup.substitutes != null) {
                // 把替补队员加入到集合中
                for (LineupPlayer s : awayLineup.substitutes) {
                    mAwaySubstitutesRow.add(s);
                }
            }
        } else {
            awayTeamName = "";
            awayRows = null;
        }
        // 如果有替补才添加替补集合
        if (mAwaySubstitutesRow.size() != 0 || mHomeSubstitutesRow.size() != 0) {
            mSubstitutes = true;
            // Each present side gets a substitutes list, even an empty one, so both row lists keep
            // the same length.
            if (homeRows != null)
                homeRows.add(mHomeSubstitutesRow);
            if (awayRows != null)
                awayRows.add(mAwaySubstitutesRow);
        }
        if (homeRows != null) {
            // Inserted at the head after the substitutes were appended, so the type 2 row is index
            // 0, the row that getCountInSection and getItemView read.
            homeRows.add(0, mHomeUpRow);
            homeRows.add(mHomeUnderRow);
        }
        if (awayRows != null) {
            awayRows.add(0, mAwayUpRow);
            awayRows.add(mAwayUnderRow);
        }
    }

    public LineupPlayer getPlayer(int section, int row) {
        // Reads only the home side: section picks a row list (0 for type 2 players) and row picks
        // an index within it. A -1 in either index, or a null home list, gives null; other
        // out-of-range indexes throw IndexOutOfBoundsException from LinkedList.get.
        if (section == -1 || row == -1 || homeRows == null) return null;
        return homeRows.get(section).get(row);
    }

    @Override
    public Object getItemForSection(int section, int row) {
        return getPlayer(section, row);
    }

    /**
     * Turns a flat list position into a section and an index within it through the inherited
     * getSectionForPosition and getPositionInSection, then returns that home player. It returns
     * null when there is no home list.
     */
    public LineupPlayer getCachedCountInSection(int position) {
        LineupPlayer player = null;
        if (homeRows != null) {
            int section = getSectionForPosition(position);
            int positionInSection = getPositionInSection(position);
            player = getPlayer(section, positionInSection);
        }
        return player;
    }

    @Override
    public long getItemIdForSection(int section, int row) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    /**
     * The section argument is ignored. The count is the longer of the two type 2 rows, so the
     * shorter side gets blank cells at the end: 11 home and 10 away players give 11 rows. Zero is
     * returned when either side is missing or the two lists differ in length, which keeps
     * getItemView from reading a null list.
     */
    @Override
    public int getCountInSection(int section) {
        int homeSize = 0;
        int awaySize = 0;
        int count = 0;
        if (homeRows != null && awayRows != null && homeRows.size() == awayRows.size()) {
            homeSize = homeRows.get(0).size();
            awaySize = awayRows.get(0).size();
            count = (homeSize > awaySize) ? homeSize : awaySize;
        }
        return count;
    }

    /**
     * For a new view, createHolder fills the fresh holder; for a recycled view, the holder is
     * replaced by the one stored in the view's tag.
     */
    @Override
    public View getItemView(int section, int row, View convertView, ViewGroup parent) {
        PlayerViewHolder holder = new PlayerViewHolder();
        LineupPlayer player = null;
        LineupPlayer awayPlayer = null;
        // Only row 0 is read, whatever the section; a row index past a side's length leaves that
        // side null.
        if (row < homeRows.get(0).size()) {
            player = homeRows.get(0).get(row);
        }
        if (row < awayRows.get(0).size()) {
            awayPlayer = awayRows.get(0).get(row);
        }
        if (convertView == null) {
            convertView = createHolder(holder);
        } else {
            holder = (PlayerViewHolder) convertView.getTag();
        }

        // Each visible branch below sets both the up and under layouts, because a recycled view
        // still shows the previous player's state.
        if (player != null) {
            holder.homeLayout.setVisibility(TextView.VISIBLE);
            // 设置球员号码
            holder.homeNumber.setText(player.type == 3 ? "" : "" + player.number);
            // 设置球员名字
            holder.homeName.setText(player.name);

            // 获取下箭头
            TypedValue arrowDown = new TypedValue();
            // Both arrow drawables are resolved from the current theme, and the resourceId filled
            // in here is what res.getDrawable loads below.
            this.context.getTheme().resolveAttribute(R.attr.game_icon_lineup_player_down, arrowDown, true);

            // 获取红色下箭头
            TypedValue redArrowDown = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.game_football_formation_red_icon, redArrowDown, true);
            Resources res = context.getResources();
            if (player.events != null) {
                if (player.events.size() > 0) {
                    // With two or more events, only the first two are used. If the first event has
                    // type 1, its time goes to the up slot and the second's to the under slot;
                    // otherwise the two are swapped. The arrow is chosen by the second event's
                    // type, red for 3. Example: [type 1 at 60, type 3 at 80] shows 60 in the up
                    // slot and 80 with the red arrow.
                    if (player.events.size() > 1) {
                        holder.homeUpLayout.setVisibility(TextView.VISIBLE);
                        holder.homeUnderLayout.setVisibility(TextView.VISIBLE);
                        if (player.events.get(0).type == 1) {
                            holder.homeUpTime.setText(player.events.get(0).time);
                            holder.homeUnderTime.setText(player.events.get(1).time);
                        } else {
                            holder.homeUnderTime.setText(player.events.get(0).time);
                            holder.homeUpTime.setText(player.events.get(1).time);
                        }

                        if (player.events.get(1).type == 3) {
                            // 红色下箭头
                            holder.homeUnderImage.setImageDrawable(res.getDrawable(redArrowDown.resourceId));
                        } else {
                            // 下箭头
                            holder.homeUnderImage.setImageDrawable(res.getDrawable(arrowDown.resourceId));
                        }

                    } else {
                        // A single event of type 1 shows only the up slot; any other type shows
                        // only the under slot, with the red arrow for type 3.
                        if (player.events.get(0).type == 1) {
                            holder.homeUpLayout.setVisibility(TextView.VISIBLE);
                            holder.homeUnderLayout.setVisibility(TextView.GONE);
                            holder.homeUpTime.setText(player.events.get(0).time);
                        } else {
                            holder.homeUnderLayout.setVisibility(TextView.VISIBLE);
                            holder.homeUpLayout.setVisibility(TextView.GONE);
                            holder.homeUnderTime.setText(player.events.get(0).time);
                            if (player.events.get(0).type == 3) {
                                // 红色下箭头
                                holder.homeUnderImage.setImageDrawable(res.getDrawable(redArrowDown.resourceId));
                            } else {
                                // 下箭头
                                holder.homeUnderImage.setImageDrawable(res.getDrawable(arrowDown.resourceId));
                            }
                        }
                    }

                } else {
                    // An empty event list hides both slots, as the null case below does.
                    holder.homeUpLayout.setVisibility(TextView.GONE);
                    holder.homeUnderLayout.setVisibility(TextView.GONE);
                }
            } else {
                holder.homeUpLayout.setVisibility(TextView.GONE);
                holder.homeUnderLayout.setVisibility(TextView.GONE);
            }
            // The listener gets the LineupPlayer back from the clicked view's tag.
            holder.homeLayout.setTag(player);
            holder.homeLayout.setOnClickListener(clickListener);
        } else {
            // INVISIBLE rather than GONE keeps the cell's space, so the away column stays in place
            // when the home side has fewer players.
            holder.homeLayout.setVisibility(TextView.INVISIBLE);
        }

        if (awayPlayer != null) {
            holder.awayLayout.setVisibility(TextView.VISIBLE);
            // 设置球员号码
            holder.awayNumber.setText(awayPlayer.type == 3 ? "" : "" + awayPlayer.number);
            // 设置球员名字
            holder.awayName.setText(awayPlayer.name);

            // The same event rules as the home side apply, but no arrow drawable is set; the
            // holder has no away arrow view, so the away under icon is whatever the layout
            // supplies.
            if (awayPlayer.events != null) {
                if (awayPlayer.events.size() > 0) {
                    if (awayPlayer.events.size() > 1) {
                        holder.awayUpLayout.setVisibility(TextView.VISIBLE);
                        holder.awayUnderLayout.setVisibility(TextView.VISIBLE);

                        if (awayPlayer.events.get(0).type == 1) {
                            holder.awayUpTime.setText(awayPlayer.events.get(0).time);
                            holder.awayUnderTime.setText(awayPlayer.events.get(1).time);
                        } else {
                            holder.awayUnderTime.setText(awayPlayer.events.get(0).time);
                            holder.awayUpTime.setText(awayPlayer.events.get(1).time);
                        }
                    } else {
                        AppLogger.errorDefault("----------" + awayPlayer.events.get(0).type);
                        if (awayPlayer.events.get(0).type == 1) {
                            holder.awayUpLayout.setVisibility(TextView.VISIBLE);
                            holder.awayUnderLayout.setVisibility(TextView.GONE);
                            holder.awayUpTime.setText(awayPlayer.events.get(0).time);
                        } else {
                            holder.awayUnderLayout.setVisibility(TextView.VISIBLE);
                            holder.awayUpLayout.setVisibility(TextView.GONE);
                            holder.awayUnderTime.setText(awayPlayer.events.get(0).time);
                        }
                    }
                } else {
                    holder.awayUpLayout.setVisibility(TextView.GONE);
                    holder.awayUnderLayout.setVisibility(TextView.GONE);
                }
            } else {
                holder.awayUpLayout.setVisibility(TextView.GONE);
                holder.awayUnderLayout.setVisibility(TextView.GONE);
            }
            holder.awayLayout.setTag(awayPlayer);
            holder.awayLayout.setOnClickListener(clickListener);
        } else {
            holder.awayLayout.setVisibility(TextView.INVISIBLE);
        }
        // The change layouts are hidden only for section 1 when setData found substitutes;
        // otherwise they are shown, which also restores them on a recycled view.
        if (mSubstitutes && section == 1) {
            holder.changeLayout.setVisibility(TextView.INVISIBLE);
            holder.changeLayoutAway.setVisibility(TextView.INVISIBLE);
        } else {
            holder.changeLayout.setVisibility(TextView.VISIBLE);
            holder.changeLayoutAway.setVisibility(TextView.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        {
            if (convertView == null) {
                // A new header view is inflated only when none can be reused. The header fields
                // are filled on every call.
                convertView = inflater.inflate(R.layout.formation_coach_ll, null);
                homeCoachImageLoaded = false;
                awayCoachImageLoaded = false;
            }
                // Both sides' header fields are set only when the home row list exists and is
                // non-empty; otherwise a reused header keeps its earlier contents.
                if (homeRows != null && homeRows.size() > 0) {
                    LinkedList<LineupPlayer> lastRow = homeRows.get(homeRows.size() - 1);

                    // 设置两队名称
                    TextView homeTeam = (TextView) convertView.findViewById(R.id.left_team);
                    homeTeam.setText(homeTeamName);
                    View leftCoachLayout = convertView.findViewById(R.id.left_coach_ll);
                    // The coach object goes into the tag for the click listener; without a coach,
                    // this side's coach view gets no tag or listener here.
                    if (homeCoach != null) {
                        leftCoachLayout.setTag(homeCoach);
                        leftCoachLayout.setOnClickListener(clickListener);
                        RoundedImageView roundedImageView = (RoundedImageView) convertView.findViewById(R.id.left_coach_img);
                        TextView textView = (TextView) convertView.findViewById(R.id.left_coach_text);
                        // The known name is preferred, then the English name; if both are empty,
                        // the text view is left as it was.
                        if (!TextUtils.isEmpty(homeCoach.officialKnownName)) {
                            textView.setText(homeCoach.officialKnownName);
                        } else if (!TextUtils.isEmpty(homeCoach.officialNameEn)) {
                            textView.setText(homeCoach.officialNameEn);
                        }
                        // These flags are cleared by setData and when a new header view is
                        // inflated, so each side's coach image is requested again for new data
                        // or a new view.
                        if(!homeCoachImageLoaded){
                            ImageLoader.getInstance().displayImage(homeCoach.image86x120Url,roundedImageView,imageOptions);
                            homeCoachImageLoaded = true;
                        }
                    }

                    TextView awayTeam = (TextView) convertView.findViewById(R.id.right_team);
                    awayTeam.setText(awayTeamName);
                    View rightCoachLayout = convertView.findViewById(R.id.right_coach_ll);
                    if (awayCoach != null) {
                        rightCoachLayout.setTag(awayCoach);
                        rightCoachLayout.setOnClickListener(clickListener);
                        RoundedImageView roundedImageView = (RoundedImageView) convertView.findViewById(R.id.right_coach_img);
                        TextView textView = (TextView) convertView.findViewById(R.id.right_coach_text);
                        if (!TextUtils.isEmpty(awayCoach.officialKnownName)) {
                            textView.setText(awayCoach.officialKnownName);
                        } else if (!TextUtils.isEmpty(awayCoach.officialNameEn)) {
                            textView.setText(awayCoach.officialNameEn);
                        }
                        if(!awayCoachImageLoaded){
                            ImageLoader.getInstance().displayImage(awayCoach.image86x120Url,roundedImageView,imageOptions);
                            awayCoachImageLoaded = true;
                        }
                    }
                }
            return convertView;
        }
    }

    /**
     * Create Holder
     */
    private View createHolder(PlayerViewHolder holder) {
        // Inflates a row with no parent and fills the caller's holder with its child views. The
        // holder is saved as the view's tag so getItemView can take it back when the view is
        // reused.
        View convertView = inflater.inflate(R.layout.item_football_lineup, null, false);


        holder.changeLayout = (LinearLayout) convertView.findViewById(R.id.layout_change_info);
        holder.changeLayoutAway = (LinearLayout) convertView.findViewById(R.id.layout_change_info_away);
        holder.homeNumber = (TextView) convertView.findViewById(R.id.player_number);
        holder.homeName = (TextView) convertView.findViewById(R.id.player_name);
        holder.homeUpLayout = (LinearLayout) convertView.findViewById(R.id.layout_up);
        holder.homeUnderImage = (ImageView) convertView.findViewById(R.id.under_img);
        holder.homeUpTime = (TextView) convertView.findViewById(R.id.up_time);
        holder.homeUnderLayout = (LinearLayout) convertView.findViewById(R.id.layout_under);
        holder.homeUnderTime = (TextView) convertView.findViewById(R.id.under_time);

        holder.awayNumber = (TextView) convertView.findViewById(R.id.player_number_away);
        holder.awayName = (TextView) convertView.findViewById(R.id.player_name_away);
        holder.awayUpLayout = (LinearLayout) convertView.findViewById(R.id.layout_up_away);
        holder.awayUpTime = (TextView) convertView.findViewById(R.id.up_time_away);
        holder.awayUnderLayout = (LinearLayout) convertView.findViewById(R.id.layout_under_away);
        holder.awayUnderTime = (TextView) convertView.findViewById(R.id.under_time_away);
        holder.homeLayout = (LinearLayout) convertView.findViewById(R.id.home_layout);
        holder.awayLayout = (LinearLayout) convertView.findViewById(R.id.away_layout);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * view holder class
     */
    class PlayerViewHolder {
        /**
         * Holds one row's views: a home cell and an away cell, each with a number, a name and
         * up/under slots, plus the two change layouts. Only the home side has an arrow image view.
         */
        LinearLayout changeLayout;
        LinearLayout changeLayoutAway;
        TextView homeNumber;
        TextView homeName;
        LinearLayout homeUpLayout;
        ImageView homeUnderImage;
        TextView homeUpTime;
        LinearLayout homeUnderLayout;
        TextView homeUnderTime;

        TextView awayNumber;
        TextView awayName;
        LinearLayout awayUpLayout;
        TextView awayUpTime;
        LinearLayout awayUnderLayout;
        TextView awayUnderTime;

        LinearLayout homeLayout;
        LinearLayout awayLayout;
    }
}
