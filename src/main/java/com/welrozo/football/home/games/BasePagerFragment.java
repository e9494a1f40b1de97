/*
 * Shows a horizontally paged set of league pages whose tabs come from one of three league lists,
 * chosen by tabMode. On view creation, loadLeagues copies the app's lists, updateTitles builds the
 * titles and codes for the active list and picks the starting page from a name or code saved in
 * HomeSettings, and then the adapter, the tab strip and the starting page are wired up. Each page
 * fragment is built by the subclass's createFragment on the first request for its league code and
 * kept in fragmentCache. When a page is selected, the listener records the index, saves the choice
 * to HomeSettings and sends a local "which_league_page" broadcast carrying the league code.
 */
package com.welrozo.football.home.games;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.core.util.AppLogger;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.data.NavEntity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.home.HomeSettings;
import com.welrozo.football.home.activity.HupuHomeActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import com.welrozo.framework.android.ui.colorUi.ColorImageButton;
import com.welrozo.framework.android.ui.colorUi.ColorViewPager;
import com.welrozo.framework.android.ui.fragment.BaseFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Pager fragment showing one page per league, navigated through tab strips.
 */
public abstract class BasePagerFragment extends BaseFragment {

    public static final String KEY_FROM_SELECT_LEAGUES = "key_from_select_leagues";

    protected ColorViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;
    protected PagerSlidingTabStrip spareTabStrip;
    protected ColorImageButton editButton;
    protected LeaguePagerAdapter adapter;

    /**
     * Titles and codes are rebuilt together by updateTitles, so index i in each names the same
     * league as index i of the active list; the adapter's page count is the size of titles.
     */
    protected ArrayList<String> titles;
    protected ArrayList<String> codes;
    /**
     * Created with titles on the first updateTitles call and cleared only in third mode.
     */
    protected ArrayList<String> pendingCodes;
    /**
     * Page to show when the view is created; also set by every select and jump call that reaches
     * the pager.
     */
    protected int currentIndex;

    protected String selectedCode;
    /**
     * Name and code of the league whose fragment was built most recently, set just before
     * createFragment so the subclass can read them.
     */
    public String currentCode;
    /**
     * Static, so shared by every instance; only first and second mode builds update it.
     */
    public static String currentLeagueCode;
    protected String selectedName;
    public String currentName;
    /**
     * Last selected position per mode, written by the page-change listeners and read by
     * getCurrentFragment and getCurrentTabIndex; each starts at 0.
     */
    protected int firstTabIndex;
    protected int secondTabIndex;
    protected int thirdTabIndex;
    public int lastIndex;

    private boolean initialized = false;

    /**
     * Chooses the league list, the HomeSettings name/code pair and the tab strip; must be one of
     * the three mode values below and set before onCreateView, since any other value leaves titles
     * null and the pager shows no pages.
     */
    public int tabMode = 1;
    public final int modeFirst = 1;
    public final int modeSecond = 2;
    public final int modeThird = 3;

    /**
     * Class name of the concrete subclass, put in front of league codes to form fragmentCache
     * keys.
     */
    String fragmentKeyPrefix;
    int entrance;

    /**
     * Maps prefix plus league code to the page fragment built for it; entries are never removed
     * here, so a league keeps the same fragment instance for the life of this object.
     */
    protected HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
    /**
     * Used for the direct initial-selection call in onCreateView; the tab strips get their own
     * instances, which behave the same because all state lives in the outer fragment.
     */
    protected PageBroadcastListener pageChangeListener = new PageBroadcastListener();

    /**
     * Per-mode league lists, cleared and refilled in place by loadLeagues.
     */
    protected ArrayList<NavEntity> firstList = new ArrayList<NavEntity>();
    protected ArrayList<NavEntity> secondList = new ArrayList<NavEntity>();
    protected ArrayList<NavEntity> thirdList = new ArrayList<NavEntity>();

    /**
     * Second-mode tab index for which onLoadEnd was last sent; it starts at 0, so page 0 gets no
     * call until another page has been current.
     */
    protected int lastLoadedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentKeyPrefix = getClass().getName();
        // getArguments must be non-null here or this throws; a missing "entrance" key gives -1.
        entrance = getArguments().getInt("entrance", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager_layout, null);

        // The lists must be filled before updateTitles reads them, and titles must exist before
        // the adapter is attached so getCount reports the right number of pages.
        loadLeagues();

        // Each mode restores its own saved selection; updateTitles matches first and second modes
        // by name and third mode by code.
        switch (tabMode) {
            case modeFirst:
                updateTitles(HomeSettings.getInstance().getTabName(), HomeSettings.getInstance().getTabUrl());
                break;
            case modeSecond:
                updateTitles(HomeSettings.getInstance().getLeftName(), HomeSettings.getInstance().getLeftUrl());
                break;
            case modeThird:
                updateTitles(HomeSettings.getInstance().getRightName(), HomeSettings.getInstance().getRightUrl());
                break;
        }

        viewPager = (ColorViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new LeaguePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        spareTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.page_indicator_spare);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.page_indicator);
        editButton = (ColorImageButton) view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(editClickListener);

        // Third mode uses the spare strip and hides the edit button; the other two modes use the
        // main strip.
        switch (tabMode) {
            case modeFirst:
                spareTabStrip.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                // The strip forwards the pager's page changes to the listener given to it next.
                tabStrip.setViewPager(viewPager);
                tabStrip.setOnPageChangeListener(new BasePagerFragment.PageBroadcastListener());
                jumpToPage(currentIndex);
                // Moving to page 0 while the pager is already there fires no page-selected
                // callback, so the first selection is reported by hand; a saved tab at index 0
                // still gets its broadcast and HomeSettings update once. Skipped on an empty list,
                // since onPageSelected would read index 0.
                if (currentIndex == 0 && firstList.size() > 0 && pageChangeListener != null) {
                    pageChangeListener.onPageSelected(currentIndex);
                }
                break;
            case modeSecond:
                spareTabStrip.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                tabStrip.setViewPager(viewPager);
                tabStrip.setOnPageChangeListener(new BasePagerFragment.PageBroadcastListener());
                jumpToPage(currentIndex);
                if (currentIndex == 0 && secondList.size() > 0 && pageChangeListener != null) {
                    pageChangeListener.onPageSelected(currentIndex);
                }
                break;
            case modeThird:
                editButton.setVisibility(View.GONE);
                tabStrip.setVisibility(View.GONE);
                spareTabStrip.setVisibility(View.VISIBLE);
                spareTabStrip.setViewPager(viewPager);
                spareTabStrip.setOnPageChangeListener(new BasePagerFragment.PageBroadcastListener());
                jumpToPage(currentIndex);
                if (currentIndex == 0 && thirdList.size() > 0 && pageChangeListener != null) {
                    pageChangeListener.onPageSelected(currentIndex);
                }
                break;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this removes and re-adds every page; getItem
     * then returns the instances held in fragmentCache.
     */
    public void refreshPages() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Records the selected position and saves it to HomeSettings, and in first and second modes
     * reports it through the home activity; unlike PageBroadcastListener it sends no broadcast.
     */
    class PageSelectListener implements ViewPager.OnPageChangeListener {
        int lastScrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            lastScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            // position must be below the active list's size, since it indexes the list directly.
            switch (tabMode) {
                case modeFirst:
                    firstTabIndex = position;
                    if (firstList.size() > 0) {
                        // en serves as the league code and name as the tab title.
                        String select = firstList.get(position).en;
                        selectedName = firstList.get(position).name;
                        HomeSettings.getInstance().setTab(selectedName, select);
                        // The analytics event is sent only while hosted by HupuHomeActivity.
                        if (getActivity() != null && getActivity() instanceof HupuHomeActivity) {
                            ((HupuHomeActivity) getActivity()).sendUmeng(EventNames.navEvent, EventNames.topHomeEvent, select);
                        }
                        AppLogger.debug(
                                "HOME",
                                "onPageSelected=" + position + ",en="
                                        + select);
                    }
                    break;
                case modeSecond:
                    secondTabIndex = position;
                    if (secondList.size() > 0) {
                        String select = secondList.get(position).en;
                        selectedName = secondList.get(position).name;
                        HomeSettings.getInstance().setLeft(selectedName, select);
                        if (getActivity() != null && getActivity() instanceof HupuHomeActivity) {
                            ((HupuHomeActivity) getActivity()).sendUmeng(EventNames.navEvent, EventNames.topHomeEvent, select);
                        }
                        AppLogger.debug(
                                "HOME",
                                "onPageSelected=" + position + ",en="
                                        + select);
                    }
                    break;
                case modeThird:
                    thirdTabIndex = position;
                    if (thirdList.size() > 0) {
                        String select = thirdList.get(position).en;
                        selectedName = thirdList.get(position).name;
                        // Third mode sends no analytics event.
                        HomeSettings.getInstance().setRight(selectedName, select);
                    }
                    break;
            }
        }
    }

    /**
     * Same bookkeeping as PageSelectListener plus a local broadcast whose action and extra are
     * both "which_league_page", with the league code as the extra's value, so receivers in the app
     * can follow the selected league.
     */
    class PageBroadcastListener implements ViewPager.OnPageChangeListener {
        int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            switch (tabMode) {
                case modeFirst:
                    firstTabIndex = position;
                    if (firstList.size() > 0) {
                        String select = firstList.get(position).en;
                        Intent intent = new Intent();
                        intent.putExtra("which_league_page", select);
                        // Only first mode adds "which_tab" = 1 to the intent.
                        intent.putExtra("which_tab", 1);
                        intent.setAction("which_league_page");
                        // LocalBroadcastManager delivers the intent only to receivers inside this
                        // process.
                        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);
                        selectedName = firstList.get(position).name;
                        HomeSettings.getInstance().setTab(selectedName, select);
                        if (getActivity() != null && getActivity() instanceof HupuHomeActivity) {
                            ((HupuHomeActivity) getActivity()).sendUmeng(EventNames.navEvent, EventNames.topHomeEvent, select);
                        }
                        AppLogger.debug(
                                "HOME",
                                "onPageSelected=" + position + ",en="
                                        + select);
                    }
                    break;
                case modeSecond:
                    secondTabIndex = position;
                    if (secondList.size() > 0) {
                        String select = secondList.get(position).en;
                        Intent intent = new Intent();
                        intent.putExtra("which_league_page", select);
                        intent.setAction("which_league_page");
                        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);
                        selectedName = secondList.get(position).name;
                        HomeSettings.getInstance().setLeft(selectedName, select);
                        if (getActivity() != null && getActivity() instanceof HupuHomeActivity) {
                            ((HupuHomeActivity) getActivity()).sendUmeng(EventNames.navEvent, EventNames.topHomeEvent, select);
                        }
                        AppLogger.debug(
                                "HOME",
                                "onPageSelected=" + position + ",en="
                                        + select);
                    }
                    break;
                case modeThird:
                    thirdTabIndex = position;
                    if (thirdList.size() > 0) {
                        String select = thirdList.get(position).en;
                        selectedName = thirdList.get(position).name;
                        // Third mode saves the setting before broadcasting and sends no analytics
                        // event.
                        HomeSettings.getInstance().setRight(selectedName, select);
                        Intent intent = new Intent();
                        intent.putExtra("which_league_page", select);
                        intent.setAction("which_league_page");
                        LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Saves selectedName and selectedCode as the tab setting, then asks the home activity to open
     * team selection; does nothing when hosted by another activity.
     */
    protected View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_edit:
                    if (getActivity() != null && getActivity() instanceof HupuHomeActivity) {
                        ((HupuHomeActivity) getActivity()).sendUmeng(EventNames.navEvent, EventNames.topHomeEvent, EventNames.sortEvent);
                        HomeSettings.getInstance().setTab(selectedName, selectedCode);
                        ((HupuHomeActivity) getActivity()).openTeamSelect();
                    }
                    break;
            }
        }
    };

    /**
     * Copies the app's three league lists: getTabLeagues into firstList, getLeftLeagues into
     * secondList and getRightLeagues into thirdList. A null source leaves its list empty, and the
     * lists are cleared and refilled rather than replaced, so other holders of them see the new
     * contents.
     */
    protected void loadLeagues() {
        LinkedList<NavEntity> leftList = HuPuApp.getInstance().getTabLeagues();
        LinkedList<NavEntity> rightList = HuPuApp.getInstance().getLeftLeagues();
        LinkedList<NavEntity> dataList = HuPuApp.getInstance().getRightLeagues();

        if (firstList != null)
            firstList.clear();
        if (leftList != null) {
            leftList.size();
            for (NavEntity league : leftList) {
                firstList.add(league);
            }
        }
        if (secondList != null)
            secondList.clear();
        if (rightList != null) {
            for (NavEntity league : rightList) {
                secondList.add(league);
            }
        }
        if (thirdList != null)
            thirdList.clear();
        if (dataList != null) {
            for (NavEntity league : dataList) {
                thirdList.add(league);
            }
        }
    }

    /**
     * Rebuilds titles and codes from the active list and sets currentIndex to the saved page:
     * first and second modes match lastTitleP against names, third mode matches lastEnP against
     * codes. With no match or a null key currentIndex is 0; with duplicates the last match wins,
     * e.g. names [A, B, B] and "B" give 2.
     */
    private void updateTitles(String lastTitleP, String lastEnP) {
        AppLogger.debug("HOME", getClass().getSimpleName() + " updateTitle"
                + " lastTitleP->" + lastTitleP + " lastEnP->" + lastEnP);
        // All three lists are created together on the first call; later calls clear only titles
        // and codes.
        if (titles == null) {
            titles = new ArrayList<String>();
            codes = new ArrayList<String>();
            pendingCodes = new ArrayList<String>();
        } else {
            titles.clear();
            codes.clear();
        }

        int i = 0;
        switch (tabMode) {
            case modeFirst:
                int size = firstList.size();
                for (i = 0; i < size; i++) {
                    NavEntity league = firstList.get(i);
                    titles.add(league.name);
                    codes.add(league.en);
                }
                currentIndex = 0;
                i = 0;
                for (NavEntity league : firstList) {
                    if (lastTitleP != null && lastTitleP.equals(league.name)) {
                        currentIndex = i;
                    }
                    i++;
                }
                break;
            case modeSecond:
                i = 0;
                currentIndex = 0;
                for (NavEntity league : secondList) {
                    titles.add(league.name);
                    codes.add(league.en);
                    if (lastTitleP != null && lastTitleP.equals(league.name)) {
                        currentIndex = i;
                    }
                    i++;
                }
                break;
            case modeThird:
                int size2 = thirdList.size();
                pendingCodes.clear();
                for (i = 0; i < size2; i++) {
                    NavEntity league = thirdList.get(i);
                    titles.add(league.name);
                    codes.add(league.en);
                }
                currentIndex = 0;
                i = 0;
                for (i = 0; i < thirdList.size(); i++) {
                    if (lastEnP != null && lastEnP.equals(thirdList.get(i).en)) {
                        currentIndex = i;
                    }
                }
                break;

        }
    }

    /**
     * Returns the page fragment for the active mode's selected tab, or null when the list is empty
     * or tabMode is unknown. instantiateItem hands back the fragment the adapter already holds for
     * that position and otherwise builds one.
     */
    public Fragment getCurrentFragment() {
        switch (tabMode) {
            case modeFirst:
                if (firstTabIndex >= 0 && firstList != null && firstList.size() > 0)
                    return (Fragment) adapter.instantiateItem(viewPager, firstTabIndex);
                break;
            case modeSecond:
                if (secondTabIndex >= 0 && secondList != null && secondList.size() > 0) {
                    // In second mode each change of tab index triggers one onLoadEnd on the new
                    // page, and that page must be a BaseWebFragment or the cast throws. E.g. calls
                    // at tabs 2 then 2 send onLoadEnd once, at the first call.
                    if (lastLoadedIndex != secondTabIndex) {
                        lastLoadedIndex = secondTabIndex;
                        ((BaseWebFragment) adapter.instantiateItem(viewPager, secondTabIndex)).onLoadEnd();
                    }
                    return (Fragment) adapter.instantiateItem(viewPager, secondTabIndex);
                }
                break;
            case modeThird:
                if (thirdTabIndex >= 0 && thirdList != null && thirdList.size() > 0)
                    return (Fragment) adapter.instantiateItem(viewPager, thirdTabIndex);
                break;
        }
        return null;
    }

    /**
     * Returns 0 when tabMode is none of the three modes.
     */
    public int getCurrentTabIndex() {
        int index = 0;
        switch (tabMode) {
            case modeFirst:
                index = firstTabIndex;
                break;
            case modeSecond:
                index = secondTabIndex;
                break;
            case modeThird:
                index = thirdTabIndex;
                break;
        }

        return index;
    }

    /**
     * Does nothing before the view exists; index is not range-checked here.
     */
    public void selectPage(int index, boolean smooth) {
        if (viewPager != null) {
            currentIndex = index;
            viewPager.setCurrentItem(index, smooth);
        }
    }

    /**
     * Ignored in third mode; an unknown or null name selects page 0.
     */
    public void selectPageByName(String desc, boolean smooth) {
        switch (tabMode) {
            case modeFirst:
            case modeSecond:
                int index = indexOfName(desc);
                if (viewPager != null) {
                    currentIndex = index;
                    viewPager.setCurrentItem(index, smooth);
                }
                break;
            case modeThird:
                break;
        }
    }

    /**
     * An unknown code goes to the list's "fifa" page, or to page 0 when there is none, per the
     * indexOf*Code helpers.
     */
    public void selectPageByCode(String desc, boolean smooth) {
        int index = 0;
        switch (tabMode) {
            case modeFirst:
                index = indexOfFirstCode(desc);
                if (viewPager != null) {
                    currentIndex = index;
                    viewPager.setCurrentItem(index, smooth);
                }
                break;
            case modeSecond:
                index = indexOfSecondCode(desc);
                if (viewPager != null) {
                    currentIndex = index;
                    viewPager.setCurrentItem(index, smooth);
                }
                break;
            case modeThird:
                index = indexOfThirdCode(desc);
                if (viewPager != null) {
                    currentIndex = index;
                    viewPager.setCurrentItem(index, smooth);
                }
                break;
        }
    }

    /**
     * Returns the first matching index, or 0 when nothing matches, desc is null or the mode is
     * third.
     */
    private int indexOfName(String desc) {
        switch (tabMode) {
            case modeFirst:
                if (firstList != null && desc != null) {
                    for (int i = 0; i < firstList.size(); i++) {
                        if (desc.equals(firstList.get(i).name))
                            return i;
                    }
                }
                break;
            case modeSecond:
                if (secondList != null && desc != null) {
                    for (int i = 0; i < secondList.size(); i++) {
                        if (desc.equals(secondList.get(i).name))
                            return i;
                    }
                }
                break;
            case modeThird:
                break;
        }

        return 0;
    }

    // Falls back to the "fifa" page when the code is not in the list.
    private int indexOfFirstCode(String desc) {
        // Scans the whole list: the last entry with code desc wins, and the fallback is the last
        // "fifa" entry, which stays 0 when no entry has that code. E.g. codes [epl, fifa, cba]
        // with desc "nba" give 1, and with desc "cba" give 2; a null or empty desc gives 0.
        if (firstList != null && !TextUtils.isEmpty(desc)) {
            boolean found = false;
            int index = 0;
            int fifaIndex = 0;
            for (int i = 0; i < firstList.size(); i++) {
                if (desc.equals(firstList.get(i).en)) {
                    found = true;
                    index = i;
                }
                if ("fifa".equals(firstList.get(i).en)) {
                    fifaIndex = i;
                }
            }
            if (!found) {
                index = fifaIndex;
            }
            return index;
        }
        return 0;
    }

    /**
     * Same search as indexOfFirstCode, over secondList.
     */
    private int indexOfSecondCode(String desc) {
        if (secondList != null && !TextUtils.isEmpty(desc)) {
            boolean found = false;
            int index = 0;
            int fifaIndex = 0;
            for (int i = 0; i < secondList.size(); i++) {
                if (desc.equals(secondList.get(i).en)) {
                    found = true;
                    index = i;
                }
                if ("fifa".equals(secondList.get(i).en)) {
                    fifaIndex = i;
                }
            }
            if (!found) {
                index = fifaIndex;
            }
            return index;
        }
        return 0;
    }

    /**
     * Same search as indexOfFirstCode, over thirdList.
     */
    private int indexOfThirdCode(String desc) {
        if (thirdList != null && !TextUtils.isEmpty(desc)) {
            boolean found = false;
            int index = 0;
            int fifaIndex = 0;
            for (int i = 0; i < thirdList.size(); i++) {
                if (desc.equals(thirdList.get(i).en)) {
                    found = true;
                    index = i;
                }
                if ("fifa".equals(thirdList.get(i).en)) {
                    fifaIndex = i;
                }
            }
            if (!found) {
                index = fifaIndex;
            }
            return index;
        }
        return 0;
    }

    /**
     * Does nothing before the view exists; setCurrentItem without a flag lets ViewPager choose
     * whether to animate.
     */
    public void jumpToPage(int index) {
        if (viewPager != null) {
            currentIndex = index;
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Looks up the fragment already built for a league code, giving null if that league has not
     * been paged in yet; each call is logged at error level.
     */
    public Fragment getFragment(String league) {
        AppLogger.error("getFragment", "league=" + league + "," + getClass().getName());
        return fragmentCache.get(fragmentKeyPrefix + league);
    }

    /**
     * Returns null before onCreateView creates the adapter.
     */
    public Fragment getFragmentAt(int index) {
        if (adapter != null)
            return (Fragment) adapter.instantiateItem(viewPager, index);

        return null;
    }

    /**
     * Builds the page for position mtag; findFragment calls it only on a cache miss and right
     * after setting currentName and currentCode from that page's league, so the subclass can read
     * the league from those fields.
     */
    protected abstract Fragment createFragment(int mtag);

    /**
     * The pager addresses pages by position, but fragments are cached by league code, so the same
     * fragment instance comes back whenever its league is paged in again.
     */
    public class LeaguePagerAdapter extends FragmentStatePagerAdapter {
        public LeaguePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return findFragment(index);
        }

        /**
         * Returns null for an out-of-range index or an unknown mode. First and second modes also
         * set the static currentLeagueCode through applyFirstLeague, while third mode leaves it
         * alone.
         */
        protected Fragment findFragment(int index) {
            AppLogger.error("BasePagerFragment ", "findFragment mtag = " + index);

            switch (tabMode) {
                case modeFirst:
                    if (firstList != null && index >= 0 && firstList.size() > index) {
                        NavEntity league = firstList.get(index);

                        // The key is the subclass's class name followed by the league code.
                        String key = fragmentKeyPrefix + league.en;
                        Fragment fragment = fragmentCache.get(key);
                        if (fragment == null) {
                            applyFirstLeague(league);
                            fragment = createFragment(index);
                            fragmentCache.put(key, fragment);
                        }
                        return fragment;
                    }
                    break;
                case modeSecond:
                    if (secondList != null && index >= 0 && secondList.size() > index) {
                        NavEntity league = secondList.get(index);

                        String key = fragmentKeyPrefix + league.en;
                        Fragment fragment = fragmentCache.get(key);
                        if (fragment == null) {
                            applyFirstLeague(league);
                            fragment = createFragment(index);
                            fragmentCache.put(key, fragment);
                        }
                        return fragment;
                    }
                    break;
                case modeThird:
                    if (thirdList != null && index >= 0 && thirdList.size() > index) {
                        NavEntity league = thirdList.get(index);

                        String key = fragmentKeyPrefix + league.en;
                        Fragment fragment = fragmentCache.get(key);
                        if (fragment == null) {
                            applyThirdLeague(league);
                            fragment = createFragment(index);
                            fragmentCache.put(key, fragment);
                        }
                        return fragment;
                    }
                    break;
            }
            return null;
        }

        private void applyFirstLeague(NavEntity league) {
            currentName = league.name;
            currentCode = league.en;
            currentLeagueCode = league.en;
        }

        private void applyThirdLeague(NavEntity league) {
            currentName = league.name;
            currentCode = league.en;
        }

        @Override
        public int getCount() {
            // The page count follows titles, which updateTitles keeps the same length as the
            // active list.
            return titles != null ? titles.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives an empty title while titles is null or empty.
            return titles != null && titles.size() > 0 ? titles.get(position) : "";
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
