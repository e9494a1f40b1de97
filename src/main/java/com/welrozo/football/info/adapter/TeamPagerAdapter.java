/*
 * Supplies the team page's three tabs in a fixed order: news, games and players. Each fragment is
 * created on first request and cached by tab tag, so later requests for the same position return
 * the same instance. Every fragment gets one argument bundle with team id, season id, tags and
 * team name.
 */
package com.welrozo.football.info.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.info.fragment.GamesFragment;
import com.welrozo.football.info.fragment.PlayerFragment;
import com.welrozo.football.info.fragment.TeamNewsFragment;

import java.util.HashMap;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so all instances share these arrays, and each constructor reassigns them.
     */
    private static String[] titles;
    private static String[] tabTags;
    int teamId, seasonId;
    HashMap<String, BaseWebFragment> fragments;
    String tag, cnTag;
    String teamName;
    /**
     * Maps position to tab type; createFragment switches on this value.
     */
    private int tabTypes[] = {FootballTeamActivity.TAB_NEWS, FootballTeamActivity.TAB_TEAM, FootballTeamActivity.TAB_PLAYER};

    public TeamPagerAdapter(FragmentManager fm, int teamid, int seasonid, String tag, String cnName, String teamName) {
        super(fm);
        this.teamId = teamid;
        this.seasonId = seasonid;
        this.tag = tag;
        this.cnTag = cnName;
        this.teamName = teamName;
        fragments = new HashMap<String, BaseWebFragment>();

        titles = new String[]{"", "", ""};
        tabTags = new String[]{"news", "team", "player"};
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array, and the title is upper-cased.
        return titles[position % titles.length].toUpperCase();
    }

    @Override
    public int getCount() {
        // Three tabs, taken from the length of titles.
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so pages are rebuilt.
        return POSITION_NONE;
    }

    /**
     * On a cache hit the stored fragment is returned as is. Its arguments stay those set when it
     * was first created.
     */
    private BaseWebFragment createFragment(int pos) {
        String fragmentTag = tabTags[pos];
        BaseWebFragment fragment = fragments.get(fragmentTag);
        Bundle args = new Bundle();
        args.putInt("tid", teamId);
        // Stored under "lid", the season id.
        args.putInt("lid", seasonId);
        args.putString("tag", tag);
        args.putString("cnTag", cnTag);
        args.putString("teamname", teamName);
        switch (getTabType(pos)) {
            case FootballTeamActivity.TAB_NEWS:
                if (fragment == null) {
                    fragment = new TeamNewsFragment();
                    fragment.setArguments(args);
                    fragments.put(fragmentTag, fragment);
                }
                break;
            case FootballTeamActivity.TAB_TEAM:
                if (fragment == null) {
                    fragment = new GamesFragment();
                    fragment.setArguments(args);
                    fragments.put(fragmentTag, fragment);
                }
                break;
            case FootballTeamActivity.TAB_PLAYER:
                if (fragment == null) {
                    fragment = new PlayerFragment();
                    fragment.setArguments(args);
                    fragments.put(fragmentTag, fragment);
                }
                break;
        }
        return fragment;
    }

    public int getTabType(int index) {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return tabTypes[index];
    }

}
