/*
 * Feeds fragments to a ViewPager through FragmentStatePagerAdapter, in the order addFragment
 * received them.
 */
package com.welrozo.football.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.LinkedList;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private LinkedList<Fragment> fragments = new LinkedList<Fragment>();

    public FragmentListAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public Fragment getItem(int i) {
        // Null comes back only when the list is empty; otherwise an index outside 0..size-1 throws
        // from LinkedList.get, which also walks the list to reach index i.
        return isEmpty() ? null : fragments.get(i);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    public void addFragment(Fragment fragment){
        // Null fragments are dropped, so getCount counts only fragments that were really added.
        if (fragment != null && fragments != null){
            fragments.add(fragment);
        }
    }

    public boolean isEmpty(){
        return (fragments == null || fragments.size() <= 0);
    }
}
