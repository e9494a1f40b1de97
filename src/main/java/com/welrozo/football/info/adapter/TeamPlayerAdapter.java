/*
 * Feeds a sectioned list of a team's players. Each section is a group name, and its rows are that
 * group's players. setData keeps the group map and name array from TeamData. groupNames gives the
 * section order and also serves as the map keys, so every name must be a key in the map.
 * getChildView binds a player row through a view holder, and getHeaderView shows or hides the
 * stats column headers according to showStats.
 */
package com.welrozo.football.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.adapter.SectionedXListAdapter;
import com.welrozo.football.info.model.PlayerData;
import com.welrozo.football.info.model.TeamData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TeamPlayerAdapter extends SectionedXListAdapter {

    /**
     * 0 hides the attack and ball-in column headers; any other value shows them.
     */
    int showStats;
    private LayoutInflater inflater;
    /**
     * Keyed by group name. Lookups assume each groupNames entry is present.
     */
    private LinkedHashMap<String, ArrayList<PlayerData>> playersByGroup;
    private String[] groupNames;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPlayer(groupPosition, childPosition);
    }

    public TeamPlayerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(TeamData teamData, String tag, int showStats) {
        this.playersByGroup = teamData.playerGroups;
        this.groupNames = teamData.groupNames;
        this.showStats = showStats;
        // Asks the list to redraw with the new groups.
        notifyDataSetChanged();
        if (TextUtils.isEmpty(tag))
            return;
    }

    /**
     * Splits a flat list position into section and index with the superclass helpers. Returns null
     * before setData.
     */
    public PlayerData getPlayerAt(int position) {
        if (playersByGroup != null) {
            return getPlayer(getSectionForPosition(position),
                    getPositionInSection(position));
        }
        return null;
    }

    public PlayerData getPlayer(int section, int position) {
        // A section or position of -1 means the spot holds no player, such as a header, so null is
        // returned.
        if (section == -1 || position == -1 || playersByGroup == null)
            return null;
        String key = groupNames[section];
        return playersByGroup.get(key).get(position);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             View convertView, ViewGroup parent) {
        PlayerViewHolder getter;
        PlayerData player = getPlayer(groupPosition, childPosition);
        // The first use inflates the row and keeps its views in a holder stored as the tag.
        // Recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_soccer_team_player,
                    null);
            getter = new PlayerViewHolder();

            getter.number = (TextView) convertView.findViewById(R.id.txt_num);
            getter.nameView = (TextView) convertView
                    .findViewById(R.id.player_name);
            getter.valueView = (TextView) convertView
                    .findViewById(R.id.player_value);
            getter.avatar = (ImageView) convertView
                    .findViewById(R.id.img_player);

            getter.ballInView = (TextView) convertView
                    .findViewById(R.id.txt_ball_in);
            getter.attackView = (TextView) convertView
                    .findViewById(R.id.txt_attack);

            getter.leaderFlag = convertView.findViewById(R.id.team_leader_flag);
            getter.injuredFlag = convertView.findViewById(R.id.injured_flag);
            convertView.setTag(getter);
        } else {
            getter = (PlayerViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        AppLogger.debug("name", player.name);
        getter.number.setText(player.number + "");
        // Name fallback order is displayName, then name, then alternateName. For example, an empty
        // displayName with name "Li" shows "Li", and if both are empty alternateName is shown.
        String ename = player.displayName;
        if (TextUtils.isEmpty(ename)) {
            ename = player.name;
        }

        String name = TextUtils.isEmpty(ename) ? player.alternateName : ename;

        getter.nameView.setText(name);
        getter.valueView.setText(player.value);
        ImageLoader.load(getter.avatar, player.avatarUrl,
                R.drawable.icon_plalyer_default);
        // The per-row stat views are always hidden, whatever showStats is.
        getter.ballInView.setVisibility(View.GONE);
        getter.attackView.setVisibility(View.GONE);

        // Both flags are set either way, so a recycled row never keeps the previous player's
        // marks.
        if (player.injured == 1) {
            getter.injuredFlag.setVisibility(View.VISIBLE);
        } else {
            getter.injuredFlag.setVisibility(View.GONE);
        }

        if (player.leader == 1) {
            getter.leaderFlag.setVisibility(View.VISIBLE);
        } else {
            getter.leaderFlag.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // Zero sections before setData.
        return groupNames != null ? groupNames.length : 0;
    }

    @Override
    public int getItemCountInSection(int section) {
        return playersByGroup != null ? playersByGroup.get(
                groupNames[section]).size() : 0;
    }

    @Override
    public View getHeaderView(int groupPosition, View convertView,
                              ViewGroup parent) {
        String group = groupNames[groupPosition];
        View temp = null;
        if (convertView == null) {
            temp = inflater.inflate(R.layout.item_soccer_team_player_group_head,
                    null);
        } else {
            temp = convertView;
        }
        // Text is set only for a non-null group, so a recycled header keeps its old text in that
        // case.
        if (group != null) {
            ((TextView) temp.findViewById(R.id.txt_group)).setText(group);
        }

        if (showStats == 0) {
            temp.findViewById(R.id.txt_attack_head).setVisibility(View.GONE);
            temp.findViewById(R.id.txt_ball_in_head).setVisibility(View.GONE);
        } else {
            temp.findViewById(R.id.txt_attack_head)
                    .setVisibility(View.VISIBLE);
            temp.findViewById(R.id.txt_ball_in_head).setVisibility(View.VISIBLE);
        }

        return temp;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class PlayerViewHolder {
        TextView number;
        TextView nameView;
        TextView valueView;
        ImageView avatar;

        TextView ballInView;
        TextView attackView;

        View leaderFlag;
        View injuredFlag;
    }

}
