/*
 * Shows the user's favorites as two tabs over a ViewPager, built straight away in onCreate from an
 * AccountPagerAdapter. The start page comes from defaultTab. A title-bar double tap scrolls the
 * current list through a RefreshTask. Confirm-dialog results cancel a favorite on the fragment of
 * the current page, and activity results for request code 10 are passed to that fragment. Page
 * changes reach FavorPageListener through the tab strip, which records an event for each tab type.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.AccountPagerAdapter;
import com.welrozo.football.account.favorite.FavorArticlesFragment;
import com.welrozo.football.account.favorite.FavorNewsFragment;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.titlebar.RefreshTask;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.astuetz.PagerSlidingTabStrip;

public class MyFavorActivity extends SocketRoomActivity implements ConfirmDialogListener {
    ViewPager viewPager;
    FavorPageListener pageListener;
    PagerSlidingTabStrip tabStrip;
    private AccountPagerAdapter pagerAdapter;
    /**
     * Start tab; it holds TAB_NEWS unless changed before onCreate, which selects page index 0.
     */
    int defaultTab = TAB_NEWS;

    public static final int TAB_NEWS = 1;
    public static final int TAB_ARTICLES = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myfavor);

        pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.myfavor_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageListener);
        // One page is kept on each side of the current one, so with two tabs both fragments stay
        // attached.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.page_indicator);
        // setViewPager installs the strip's own listener on the pager, replacing the one set
        // above, and forwards page events to this FavorPageListener, so it must be registered on
        // the strip to receive them.
        tabStrip.setOnPageChangeListener(new FavorPageListener());
        tabStrip.setViewPager(viewPager);
        // TAB_ARTICLES selects page index 1 and TAB_NEWS page 0, both without animation; any other
        // value leaves the first page.
        if (defaultTab == TAB_ARTICLES) {
            viewPager.setCurrentItem(1, false);
        } else if (defaultTab == TAB_NEWS) {
            viewPager.setCurrentItem(0, false);
        }
        setOnClickListener(R.id.btn_back);

        // bind double tap listener
        TitleBarHelper.bindClickListener(findViewById(R.id.layout_title_bar), new TitleClickListener() {
            @Override
            public void OnSingleClick(View v) {
            }

            @Override
            public void OnDoubleClick(View v) {
                if (pagerAdapter == null)
                    return;
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment == null)
                    return;
                // Both branches run a RefreshTask on the fragment's list view, starting from its
                // last visible position; other fragment types are ignored.
                if (fragment instanceof FavorNewsFragment) {
                    FavorNewsFragment newsFragment = (FavorNewsFragment) fragment;
                    RefreshTask task = new RefreshTask();
                    task.setTarget(newsFragment.listView);
                    task.execute(newsFragment.lastVisiblePosition());
                } else if (fragment instanceof FavorArticlesFragment) {
                    FavorArticlesFragment articlesFragment = (FavorArticlesFragment) fragment;
                    RefreshTask task = new RefreshTask();
                    task.setTarget(articlesFragment.listView);
                    task.execute(articlesFragment.lastVisiblePosition());
                }

            }
        });
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
            case R.id.btn_back:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithAnimation();
        }
        return false;
    }

    /**
     * Only request code 10 with RESULT_OK is handled, and the result is forwarded to the current
     * page's fragment only when the "favor" extra is 0; it defaults to 1 when missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    int favor = data.getIntExtra("favor", 1);
                    if (favor == 0) {
                        pagerAdapter.getItem(viewPager.getCurrentItem())
                                .onActivityResult(requestCode, resultCode, data);            //更新数据
                    }
                }
                break;
        }
    }

    @Override
    public void onPositiveBtnClick(String dialogTag) {//点击取消收藏
        // The dialog tag picks the fragment type the current page is cast to, so each cancel
        // dialog must be shown from its matching tab; other tags do nothing.
        int curTab = viewPager.getCurrentItem();
        if ("dialog_tag_cancel_myfavor_news".equals(dialogTag)) {
            ((FavorNewsFragment)pagerAdapter.getItem(curTab)).cancelFavor();
        } else if ("dialog_tag_cancel_myfavor_articles".equals(dialogTag)) {
            ((FavorArticlesFragment)pagerAdapter.getItem(curTab)).cancelFavor();
        }
    }

    @Override
    public void onNegtiveBtnClick(String dialogTag) {
    }

    /**
     * Calls overridePendingTransition right after finish so the closing uses these animations
     * instead of the default one.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    class FavorPageListener implements ViewPager.OnPageChangeListener {
        /**
         * Previous scroll state, starting at 0, which equals ViewPager.SCROLL_STATE_IDLE.
         */
        int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && state != ViewPager.SCROLL_STATE_SETTLING
                    && state == ViewPager.SCROLL_STATE_DRAGGING) {
            }
            if (scrollState != ViewPager.SCROLL_STATE_IDLE && state == ViewPager.SCROLL_STATE_IDLE) {
            }

            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // The adapter maps the page position to a tab type; type 1 records bbsCollectionEvent,
            // type 2 records newsCollectionEvent, and other types record nothing.
            switch (pagerAdapter.getTabType(position)) {
                case 1:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.myCollectionEvent,EventNames.bbsCollectionEvent);
                    break;
                case 2:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.myCollectionEvent, EventNames.newsCollectionEvent);
                    break;
            }
        }
    }
}
