/*
 * Switches tab fragments inside this container. addTab records each tab, and setup stores the
 * fragment manager, wires the tab buttons it finds and shows the first tab. showTab hides the old
 * fragment, adds or shows the new one, marks the matching button selected and tells the listener.
 * Fragments are made on first show and after that only hidden, so each keeps its state. addTab
 * calls must come before setup, since setup wires only the tabs present at that point.
 */
package com.welrozo.framework.android.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of the home screen's tab fragments. Each tab has a button elsewhere on the screen: a
 * click on another tab's button shows that tab (onTabChanged), a click on the shown tab's button
 * is reported as onTabClicked. setup shows the first tab.
 */
public class HPFragmentTabHost extends FrameLayout {

    public interface TabHostListener {
        void onTabChanged(int index, String tabId);

        void onTabClicked(int index, String tabId);
    }

    public static class TabInfo {
        public final String tag;
        public final Class<?> fragmentClass;
        public final Bundle args;
        public final int buttonId;
        /**
         * Null until showTab first shows the tab.
         */
        public Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args, int buttonId) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.buttonId = buttonId;
        }
    }

    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private TabHostListener tabHostListener;
    private TabInfo currentTab;

    public HPFragmentTabHost(Context context) {
        this(context, null);
    }

    public HPFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(String tag, Class<?> fragmentClass, Bundle args, int buttonId) {
        tabs.add(new TabInfo(tag, fragmentClass, args, buttonId));
    }

    public void setTabHostListener(TabHostListener listener) {
        tabHostListener = listener;
    }

    public void setup(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        for (final TabInfo tab : tabs) {
            // Buttons are looked up from the root of the hierarchy the host is in now, so they
            // must already be attached to it.
            View button = getRootView().findViewById(tab.buttonId);
            // a button that its screen already handles (and which switches tabs itself) is kept
            if (button == null || button.hasOnClickListeners())
                continue;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == currentTab) {
                        if (tabHostListener != null)
                            tabHostListener.onTabClicked(tabs.indexOf(tab), tab.tag);
                    } else {
                        setCurrentTabByTag(tab.tag);
                    }
                }
            });
        }
        // Shows the first tab only when none is shown yet, so a second setup keeps the current
        // tab.
        if (!tabs.isEmpty() && currentTab == null)
            showTab(tabs.get(0));
    }

    public void setCurrentTabByTag(String tag) {
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                // An unknown tag, or the tab already shown, changes nothing and notifies nobody;
                // with duplicate tags the first one wins.
                if (tab != currentTab)
                    showTab(tab);
                return;
            }
        }
    }

    private void showTab(TabInfo tab) {
        // Before setup there is no manager, so no tab can be shown and currentTab stays null.
        if (fragmentManager == null)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab != null && currentTab.fragment != null)
            transaction.hide(currentTab.fragment);
        if (tab.fragment == null) {
            // The new fragment is added into this view, so the host needs a view id.
            tab.fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
            transaction.add(getId(), tab.fragment, tab.tag);
        } else {
            transaction.show(tab.fragment);
        }
        // Commits even after the activity's state has been saved, where a plain commit would
        // throw.
        transaction.commitAllowingStateLoss();
        // the listener below calls on the tab's fragment, whose view must exist by then
        fragmentManager.executePendingTransactions();
        for (TabInfo other : tabs) {
            View button = getRootView().findViewById(other.buttonId);
            if (button != null)
                button.setSelected(other == tab);
        }
        // Set before the listener runs, so getCurrentTab inside onTabChanged returns the new tab.
        currentTab = tab;
        if (tabHostListener != null)
            tabHostListener.onTabChanged(tabs.indexOf(tab), tab.tag);
    }

    public String getCurrentTabTag() {
        return currentTab == null ? null : currentTab.tag;
    }

    public TabInfo getCurrentTab() {
        return currentTab;
    }

    public Fragment getFragment(String tag) {
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag))
                return tab.fragment;
        }
        return null;
    }
}
