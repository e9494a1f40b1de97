/*
 * Shows the user's already-read news and forum items as two swipeable tabs, and lets them delete
 * or clear those items. Button clicks arrive through treatClickEvent, and the clear button opens a
 * confirmation dialog. The dialog's positive click returns to onPositiveBtnClick with the dialog's
 * tag, which decides what is removed from the database and the page fragments.
 */
package com.welrozo.football.account.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.welrozo.football.R;
import com.welrozo.football.account.adapter.TopicPagerAdapter;
import com.welrozo.football.account.favorite.FavoriteBbsFragment;
import com.welrozo.football.account.favorite.FavoriteNewsFragment;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.astuetz.PagerSlidingTabStrip;

/**
 * 已读的主页面
 *
 */
public class ReadedActivity extends SocketRoomActivity implements
        ConfirmDialogListener {

    private TopicPagerAdapter adapter;
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    /**
     * Picks which page opens first; onCreate maps TYPE_NEWS to page 0 and TYPE_BBS to page 1.
     */
    int initialTab = TYPE_NEWS;
    PageChangeListener pageChangeListener;

    public static final int TYPE_NEWS = 1;
    public static final int TYPE_BBS = 2;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_already);

        adapter = new TopicPagerAdapter(getSupportFragmentManager());

        viewPager = ((ViewPager) findViewById(R.id.myfavor_view_pager));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Keeps one neighbouring page alive, so switching between the two tabs does not rebuild
        // the other fragment.
        viewPager.setOffscreenPageLimit(1);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.page_indicator);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        tabStrip.setViewPager(viewPager);

        // Jumps to the initial page without animation, so the user never sees a scroll on open.
        if (initialTab == TYPE_BBS)
            viewPager.setCurrentItem(1, false);
        else if (initialTab == TYPE_NEWS)
            viewPager.setCurrentItem(0, false);
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.btn_clear);
    }

    @Override
    public void treatClickEvent(int id) {
        // The superclass handles the click first; the switch then acts only on this screen's two
        // buttons.
        super.treatClickEvent(id);
        switch (id) {
            default:
                break;
            case R.id.btn_back:
                closeWithAnimation();
                break;
            case R.id.btn_clear:
                showClearDialog();
                break;
        }
    }

    private void showClearDialog() {
        // This tag is how onPositiveBtnClick recognises the clear request, so both strings must
        // match.
        DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_clear_already");
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick confirm
        // or cancel.
        builder.setCancelable(false).setCanceledOnTouchOutside(false)
                .setContent(getResources().getString(R.string.dialog_clear_already))
                .setPositiveText(getString(R.string.dialog_clear_already_submit))
                .setNegativeText(getString(R.string.cancel));
        DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit path as the back button, so both leave with the same
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
            closeWithAnimation();
        return false;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the previous scroll state so each callback can compare old and new states.
         */
        int scrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            // True when a drag begins from rest, rather than a programmatic settle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE
                    && state != ViewPager.SCROLL_STATE_SETTLING) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                }

            }

            // True when any scroll comes back to rest.
            if (scrollState != ViewPager.SCROLL_STATE_IDLE
                    && state == ViewPager.SCROLL_STATE_IDLE) {
            }
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

    }

    @Override
    public void onPositiveBtnClick(String string) {
        int pos = viewPager.getCurrentItem();
        // Delete tags act on the fragment of the page shown now, cast to the type that tag
        // expects.
        if ("dialog_tag_delete_already_news".equals(string)) {
            ((FavoriteNewsFragment) adapter.getItem(pos)).removeSelected();
        } else if ("dialog_tag_delete_already_bbs".equals(string)) {
            ((FavoriteBbsFragment) adapter.getItem(pos)).removeSelected();
        } else if ("dialog_tag_clear_already".equals(string)) {
            // Clearing first wipes the stored read records, then empties each page's in-memory
            // list, so the screen matches the database.
            new DatabaseAdapter(ReadedActivity.this).clearAlreadyData();
            for (int i = 0; i < adapter.getCount(); i++) {
                // The instanceof checks let each page be cleared whatever order the adapter holds
                // them in.
                if (adapter.getItem(i) instanceof FavoriteNewsFragment)
                    ((FavoriteNewsFragment) adapter.getItem(i)).clearData();
                else if (adapter.getItem(i) instanceof FavoriteBbsFragment)
                    ((FavoriteBbsFragment) adapter.getItem(i)).clearData();
            }
        }
    }

    @Override
    public void onNegtiveBtnClick(String string) {
    }


    private void closeWithAnimation() {
        finish();
        // Runs after finish() so the custom animation replaces the default exit transition.
        overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
    }

}
