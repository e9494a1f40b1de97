/*
 * Pages a list of web fragments with matching titles. getItem returns the list's existing
 * instance, and titles are indexed by the same position as items. Both lists are kept by
 * reference.
 */
package com.welrozo.football.match.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welrozo.football.fragment.BaseWebFragment;

import java.util.ArrayList;

public class MatchPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseWebFragment> items;
    private ArrayList<String> titles;

    public MatchPagerAdapter(FragmentManager fm, ArrayList<BaseWebFragment> items, ArrayList<String> titles) {
        super(fm);
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
