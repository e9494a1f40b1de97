/*
 * Provides the two tabs of the "my favorites" pager, one for posts and one for news. Each tab
 * position maps through TAB_TAGS to a cache key and through TAB_TYPES to a type, and getItem
 * creates the matching fragment the first time a tab is asked for, then returns the cached
 * instance. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager
 * rebuild its pages through getItem.
 */
package com.welrozo.football.account.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welrozo.football.account.favorite.FavorArticlesFragment;
import com.welrozo.football.account.favorite.FavorNewsFragment;
import com.welrozo.football.fragment.BaseWebFragment;

import java.util.HashMap;

/**
 * 我的收藏的tab fragment适配器
 */
public class AccountPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * TITLES, TAB_TAGS and TAB_TYPES are parallel arrays indexed by tab position. getCount takes
     * its count from TITLES, so the other two must have at least as many entries.
     */
    private static final String[] TITLES = { "帖子", "新闻" };

    private static final String[] TAB_TAGS = { "tiezi", "news" };

    // 与TITLES一一对应的tab类型
    private int TAB_TYPES[] = new int[] { 1, 2 };

    // 创建过的fragment保存进入
    HashMap<String, BaseWebFragment> fragmentCache = new HashMap<String, BaseWebFragment>();

    public AccountPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range. With two titles, position 3 gives index 1.
        return TITLES[position % TITLES.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    
    @Override
    public int getItemPosition(Object object) {

        // Pages never keep a stable position, so after notifyDataSetChanged the pager re-requests
        // every page, and getItem hands back the cached fragment for that tab.
        return POSITION_NONE;
    }

    /** 根据tab的索引位置，得到相应的fragment */
    private BaseWebFragment getOrCreateFragment(int tabIndex) {
        // A tabIndex outside 0..1 throws ArrayIndexOutOfBoundsException here.
        String tabTag = TAB_TAGS[tabIndex];
        BaseWebFragment fragment;
        fragment = fragmentCache.get(tabTag);
        // Only newly created fragments receive this empty Bundle as arguments. A cached fragment
        // ignores it.
        Bundle bundle = new Bundle();
        switch (getTabType(tabIndex)) {
        case 1:
            if(fragment==null){
                fragment = new FavorArticlesFragment();
                fragment.setArguments(bundle);
                fragmentCache.put(tabTag, fragment);
            }

            break;
        case 2:
            if(fragment==null){
                fragment = new FavorNewsFragment();
                fragment.setArguments(bundle);
                fragmentCache.put(tabTag, fragment);
            }

            break;

        // Any type other than 1 or 2 returns whatever the cache held for the tag, or null if it
        // held nothing.
        default:
            break;
        }

        return fragment;

    }

    public int getTabType(int tabIndex) {

        return TAB_TYPES[tabIndex];
    }

}
