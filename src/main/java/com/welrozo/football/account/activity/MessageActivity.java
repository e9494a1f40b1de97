/*
 * Shows the user's messages as a tab strip over a ViewPager whose pages are built only after the
 * message-count request answers. onCreate reads an optional "defaulttab" extra and calls
 * MessageApi.loadMessageCount. The callback passes the returned schemas to setupViewPager, which
 * creates the adapter, picks the starting page from defaultTab and binds the tab strip. A
 * title-bar double tap, a confirmed dialog and an activity result each act on the fragment of the
 * current page. Back, by button or key, finishes with a slide-out animation.
 */
package com.welrozo.football.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.widget.MessagePagerSlidingTabStrip;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.TabPagerAdapter;
import com.welrozo.football.account.api.MessageApi;
import com.welrozo.football.account.favorite.MessageListFragment;
import com.welrozo.football.account.favorite.WebPageFragment;
import com.welrozo.football.account.model.MsgSchema;
import com.welrozo.football.account.model.MsgSchemaList;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.titlebar.RefreshTask;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.colorUi.ColorViewPager;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;

import java.util.ArrayList;

public class MessageActivity extends SocketRoomActivity implements
        ConfirmDialogListener {
    /**
     * viewPager and tabStrip stay null until setupViewPager runs from the count response.
     */
    ColorViewPager viewPager;
    MessagePageListener pageListener;
    MessagePagerSlidingTabStrip tabStrip;
    private TabPagerAdapter pagerAdapter;

    /**
     * Tab numbers as held in defaultTab; setupViewPager maps tab N to page index N - 1, so TAB_3
     * is the third page.
     */
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;

    public static final String DELETE_DIALOG_TAG = "dialog_tag_delete_my_message";
    /**
     * Requested start tab; -1 means none was given, so the server's default type is taken once the
     * counts arrive.
     */
    int defaultTab = -1;

    private ResponseListener responseListener = new DefaultCallback() {
        @Override
        public void onSuccess(int requestType, Object result) {
            super.onSuccess(requestType, result);
            // A null result returns early and leaves the pager unbuilt.
            if (result == null)
                return;
            switch (requestType) {
                // message count response
                case 235:
                    MsgSchemaList msgList = (MsgSchemaList) result;

                    // A value from the intent wins over the server: a parsed "defaulttab" of 2
                    // stays 2, while -1 is replaced by msgList.defaultMsgType.
                    if (defaultTab < 0) {
                        defaultTab = msgList.defaultMsgType;
                    }
                    setupViewPager(msgList.schemas);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message);

        setOnClickListener(R.id.btn_back);
        // A missing extra gives null and a non-numeric one such as "abc" fails to parse; both land
        // in the catch and reset to -1, leaving the choice to the server response.
        try {
           defaultTab = Integer.parseInt(getIntent().getStringExtra("defaulttab"));
        } catch (Exception e) {
            defaultTab = -1;
        }
        // Runs asynchronously; the pager and tab strip are set up only in responseListener when
        // this returns data.
        MessageApi.loadMessageCount(this, responseListener);

        // bind double tap listener
        TitleBarHelper.bindClickListener(findViewById(R.id.layout_title_bar), new TitleClickListener() {
            @Override
            public void OnSingleClick(View v) {
            }

            @Override
            public void OnDoubleClick(View v) {
                // Before the count response arrives there is no adapter, so double taps do
                // nothing.
                if (pagerAdapter == null)
                    return;
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment == null)
                    return;
                if (fragment instanceof WebPageFragment) {
                    WebPageFragment webFragment = (WebPageFragment) fragment;
                    final WebView webView = webFragment.getWebView();
                    if (webView == null)
                        return;
                    // Scrolls the web page back to the top 100 ms later through a Handler on the
                    // calling thread's looper; the WebView is captured as final for the Runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.scrollTo(0, 0);
                        }
                    }, 100);
                } else if (fragment instanceof MessageListFragment) {
                    MessageListFragment messageFragment = (MessageListFragment) fragment;
                    new RefreshTask();
                }

            }
        });
    }

    /**
     * Precondition: tabStrip is assigned in setupViewPager, so this may run only after the count
     * response has built the pager.
     */
    public void updateTabBadge(int newCount) {
        tabStrip.updateTabBadge(TAB_3, newCount);
    }

    private void setupViewPager(ArrayList<MsgSchema> schemas) {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), schemas);

        viewPager = (ColorViewPager) findViewById(R.id.myfavor_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageListener);
        // Keeps up to three pages on each side of the current one alive, so with four tabs every
        // page stays attached while swiping.
        viewPager.setOffscreenPageLimit(3);

        // Example: defaultTab 3 opens page index 2 without a scroll animation; any value outside 1
        // to 4 leaves the pager on its first page.
        if (defaultTab == TAB_1) {
            viewPager.setCurrentItem(0, false);
        } else if (defaultTab == TAB_2) {
            viewPager.setCurrentItem(1, false);
        } else if (defaultTab == TAB_3) {
            viewPager.setCurrentItem(2, false);
        } else if (defaultTab == TAB_4) {
            viewPager.setCurrentItem(3, false);
        }
        getDefaultTab();

        tabStrip = (MessagePagerSlidingTabStrip) findViewById(R.id.page_indicator);
        tabStrip.setOnPageChangeListener(new MessagePageListener());
        tabStrip.setViewPager(viewPager);
    }

    public int getDefaultTab() {
        return defaultTab;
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
     * Only request code 10 with RESULT_OK is handled; "favor" defaults to 1 when the extra is
     * absent, so only an explicit 0 forwards the result to the fragment on the current page.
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
                                .onActivityResult(requestCode, resultCode, data); // 更新数据
                    }
                }
                break;
        }
    }

    /**
     * overridePendingTransition is called right after finish so these animations replace the
     * default closing transition.
     */
    private void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

    class MessagePageListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported; it starts at 0, which equals ViewPager.SCROLL_STATE_IDLE,
         * and is updated on each callback.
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
            // The adapter maps the page position to a tab number, and the matching event is
            // recorded with sendUmeng; tab numbers outside 1 to 4 send nothing.
            switch (pagerAdapter.getTabPosition(position)) {
                case 1:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.smsEvent, EventNames.tab1MessageEvent);
                    break;
                case 2:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.smsEvent, EventNames.tab2PostReplyEvent);
                    break;
                case 3:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.smsEvent, EventNames.tab3RecLightEvent);
                    break;
                case 4:
                        sendUmeng(EventNames.moreMenuEvent, EventNames.smsEvent, EventNames.tab4MySmsEvent);
                    break;
            }
        }
    }

    @Override
    public void onPositiveBtnClick(String dialogTag) {
        // Only the delete dialog is handled; the page currently shown must hold a
        // MessageListFragment, since its fragment is cast without a check.
        if (DELETE_DIALOG_TAG.equals(dialogTag)) {
            int curTab = viewPager.getCurrentItem();
            ((MessageListFragment) pagerAdapter.getItem(curTab)).deleteMessage();
        }
    }

    @Override
    public void onNegtiveBtnClick(String dialogTag) {
    }
}
