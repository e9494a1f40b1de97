/*
 * Serves the pages of a tabbed ViewPager from a list of MsgSchema tabs. Each adapter position maps
 * through tabPositions to a page kind from 1 to 4. Kinds 1 to 3 become web pages loading the url
 * of the first, second or third tab, and kind 4 becomes a message list. Fragments are cached by
 * tab name and reused when the pager asks again. Each new page gets its kind as the "position"
 * argument.
 */
package com.welrozo.football.account.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welrozo.football.account.favorite.MessageListFragment;
import com.welrozo.football.account.favorite.WebPageFragment;
import com.welrozo.football.account.model.MsgSchema;
import com.welrozo.football.fragment.BaseWebFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The index is the adapter position and the value is the page kind. A position of 4 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabPositions = new int[]{1, 2, 3, 4};
    ArrayList<MsgSchema> tabs;
    /**
     * Keyed by tab name, so two tabs with the same name get the same fragment.
     */
    HashMap<String, BaseWebFragment> fragments = new HashMap<String, BaseWebFragment>();

    public TabPagerAdapter(FragmentManager fm, ArrayList<MsgSchema> schemas) {
        super(fm);
        this.tabs = schemas;
    }

    public MsgSchema getTab(int position) {
        return tabs.get(position);
    }

    public void clearTabCount(int position) {
        // Only changes the stored count. Nothing is redrawn here.
        tabs.get(position).unreadCount = 0;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range. Example: with 4 tabs, position 5 reads tab 1.
        return tabs.get(position % tabs.size()).name.toUpperCase();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged. The
        // pages are then rebuilt, and getItem hands back the cached fragments.
        return POSITION_NONE;
    }

    private BaseWebFragment createFragment(int position) {
        String name = tabs.get(position).name;
        BaseWebFragment fragment = fragments.get(name);
        // A new bundle is built on every call, but it is attached only to a fragment created in
        // this call.
        Bundle bundle = new Bundle();
        int pos=getTabPosition(position);
        bundle.putInt("position",pos );
        // Example: position 0 gives kind 1 and loads tabs.get(0).url, while position 3 gives kind
        // 4, the message list. A cached fragment is returned as it is, with its original url and
        // arguments.
        switch (pos) {
            case 1:
                if (fragment == null) {
                    fragment = new WebPageFragment();
                    ((WebPageFragment) fragment).setUrl(tabs.get(0).url);
                    fragment.setArguments(bundle);
                    fragments.put(name, fragment);
                }
                break;
            case 2:
                if (fragment == null) {
                    fragment = new WebPageFragment();
                    ((WebPageFragment) fragment).setUrl(tabs.get(1).url);
                    fragment.setArguments(bundle);
                    fragments.put(name, fragment);
                }
                break;
            case 3:
                if (fragment == null) {
                    fragment = new WebPageFragment();
                    ((WebPageFragment) fragment).setUrl(tabs.get(2).url);
                    fragment.setArguments(bundle);
                    fragments.put(name, fragment);
                }
                break;
            case 4:
                if (fragment == null) {
                    fragment = new MessageListFragment();
                    fragment.setArguments(bundle);
                    fragments.put(name, fragment);
                }
                break;
        }
        return fragment;
    }

    public int getTabPosition(int position) {
        return tabPositions[position];
    }
}
