/*
 * Pages a ViewPager between two or three GroupBoardDetailFragment tabs, one per
 * ThreadsSingleViewCache passed in. The number of caches picks the tab indexes, titles and keys.
 * findFragment creates each tab's fragment on first request and hands it its index and cache
 * through arguments. It keeps each fragment in a map by key, so later requests get the same
 * instance. getItemPosition reports every page as gone, so a data-set change makes the pager set
 * up its pages again from that map.
 */
package com.welrozo.bbs.core.module.group.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.bbs.core.module.group.ui.fragment.GroupBoardDetailFragment;

import java.util.HashMap;

public class GroupBoardDetailAdatper extends FragmentStatePagerAdapter {

    /**
     * The array length drives getCount and the tab setup; only lengths 2 and 3 fill the arrays
     * that the other methods index.
     */
    private ThreadsSingleViewCache[] caches;
    private int[] groupDetailTABS;
    private String[] groupDetailCONTENT;
    private String[] groupDetailKEY;
    /**
     * Keyed by each tab's groupDetailKEY entry, so the adapter holds at most one fragment per key
     * for its whole life.
     */
    private HashMap<String, BaseFragment> mMapFragments;
    public GroupBoardDetailAdatper(FragmentManager fm, ThreadsSingleViewCache[] threadsSingleViewCaches) {
        super(fm);
        this.caches = threadsSingleViewCaches;
        mMapFragments = new HashMap<String,BaseFragment>();
        // Each array built below is indexed by page position, so its length has to match the cache
        // count.
        if (caches.length == 3) {
            groupDetailTABS = new int[] {
                    0, 1, 2
            };
            groupDetailCONTENT = new String[] {
                    "\u6700\u65b0\u56de\u590d", "\u6700\u65b0\u53d1\u5e03", "\u7cbe\u534e"
            };
            groupDetailKEY = new String[]{
                    "reply", "pub", "best"
            };

        } else if (caches.length == 2) {
            groupDetailTABS = new int[] {
                    0, 1
            };
            groupDetailCONTENT = new String[] {
                    "\u6700\u65b0\u56de\u590d", "\u6700\u65b0\u53d1\u5e03"
            };
            groupDetailKEY = new String[]{
                    "reply", "pub"
            };
        }

    }


    @Override
    public Fragment getItem(int position) {
        return findFragment(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the titles array; with 3 titles, position 4 maps to 1.
        return groupDetailCONTENT[position % groupDetailCONTENT.length].toUpperCase();
    }

    @Override
    public int getCount() {
        // One page per cache.
        return caches.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container,  int position){
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    private BaseFragment findFragment(int position){
        // The key is read straight by position while the switch goes through getTabByIndex; both
        // arrays are built in the same order, so the two agree.
        String KEY = groupDetailKEY[position];
        BaseFragment fm = mMapFragments.get(KEY);
        // Each case puts the tab index under "tag" and the matching cache under "data";
        // putSerializable needs the cache type to be Serializable.
        switch (getTabByIndex(position)) {
            case 0: {
                if(fm == null){
                    fm = new GroupBoardDetailFragment();
                    Bundle pBundle = new Bundle();
                    pBundle.putInt("tag", 0);
                    pBundle.putSerializable("data", caches[0]);
                    fm.setArguments(pBundle);
                    mMapFragments.put(KEY, fm);
                }
                break;
            }
            case 1: {
                if(fm == null){
                    fm = new GroupBoardDetailFragment();
                    Bundle pBundle = new Bundle();
                    pBundle.putInt("tag", 1);
                    pBundle.putSerializable("data", caches[1]);
                    fm.setArguments(pBundle);
                    mMapFragments.put(KEY, fm);
                }
                break;
            }
            case 2: {
                if(fm == null){
                    fm = new GroupBoardDetailFragment();
                    Bundle pBundle = new Bundle();
                    pBundle.putInt("tag", 2);
                    pBundle.putSerializable("data", caches[2]);
                    fm.setArguments(pBundle);
                    mMapFragments.put(KEY, fm);
                }
                break;
            }
        }
        return fm;
    }
    /**
     * Maps a page position to its tab index; in both layouts the mapping is the identity, e.g.
     * position 1 gives tab 1.
     */
    public int getTabByIndex(int tabPosition) {
        return groupDetailTABS[tabPosition];
    }


}
