/*
 * Serves two favorites pages to a ViewPager: posts at position 0 and news at position 1. titles,
 * tabKeys and tabTypes are parallel arrays indexed by position. Each fragment is cached under its
 * key when first created, so the pager gets the same instance on later requests.
 */
package com.welrozo.football.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welrozo.football.account.favorite.FavoriteBbsFragment;
import com.welrozo.football.account.favorite.FavoriteNewsFragment;
import com.welrozo.football.fragment.BaseWebFragment;

import java.util.HashMap;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] titles = new String[]{"帖子", "新闻"};
    private static final String tabKeys[] = {"tiezi", "news"};
    private int[] tabTypes = new int[]{1, 2};
    HashMap<String, BaseWebFragment> fragments = new HashMap<String, BaseWebFragment>();

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase leaves the Chinese titles unchanged. The modulo keeps any index within the
        // two titles.
        return titles[position % titles.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed on notifyDataSetChanged, so the pager rebuilds them from
        // the cache.
        return POSITION_NONE;
    }

    private BaseWebFragment createFragment(int position) {
        String key = tabKeys[position];
        BaseWebFragment fragment = fragments.get(key);

        // Type 1 builds the posts page and type 2 the news page. A position past 1 fails earlier,
        // with ArrayIndexOutOfBoundsException at the key lookup.
        switch (getTabType(position)) {
            case 1:
                if (fragment == null) {
                    fragment = new FavoriteBbsFragment();
                    fragments.put(key, fragment);
                }
                break;
            case 2:
                if (fragment == null) {
                    fragment = new FavoriteNewsFragment();
                    fragments.put(key, fragment);
                }
                break;
        }
        return fragment;
    }

    public int getTabType(int position) {
        return tabTypes[position];
    }
}
