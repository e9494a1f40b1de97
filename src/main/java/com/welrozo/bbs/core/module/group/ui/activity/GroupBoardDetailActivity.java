/*
 * Shows one forum board: a header with the board's description, images, follow button and optional
 * link entry, plus a tab pager of thread lists for newest replies, newest posts and, only for
 * boards with digests, best threads. Three per-tab caches are built from the incoming board cache,
 * and caches[0] also holds board-level state such as follow status and skip link. Thread data is
 * loaded one tab at a time through the handler, with islock1 and islock2 tracking progress, and
 * the pager and adapter are wired only after the required tabs have loaded. Follow, unfollow,
 * search, post and link actions go through controllers and the event bus, and results update the
 * header.
 */
package com.welrozo.bbs.core.module.group.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import events.bus.core.model.OpenWebUrlEvent;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.common.ui.callback.UiCallback;
import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.common.ui.view.CustomViewPager;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.bbs.core.common.ui.view.StickyNavLayout;
import com.welrozo.bbs.core.common.utils.NightModeHelper;
import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSSearchEvent;
import com.welrozo.bbs.core.module.connect.event.BBSSetNickEvent;
import com.welrozo.bbs.core.module.data.PermissionEntity;
import com.welrozo.bbs.core.module.group.controller.GroupThreadsListController;
import com.welrozo.bbs.core.module.group.ui.adapter.GroupBoardDetailAdatper;
import com.welrozo.bbs.core.module.group.ui.cache.GroupThreadsListViewCache;
import com.welrozo.bbs.core.module.group.ui.cache.ThreadsSingleViewCache;
import com.welrozo.bbs.core.module.group.ui.fragment.GroupBoardDetailFragment;
import com.welrozo.bbs.core.module.user.controller.UserController;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.titlebar.RefreshTask;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.dialog.SingleDialogListener;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.exchangeModel.PageExchangeModel;
import com.astuetz.PagerSlidingTabStrip;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.StandingRow;
import com.welrozo.framework.android.util.StringUtil;

/**
 * 版块详情
 *
 */
public class GroupBoardDetailActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener,ConfirmDialogListener, SingleDialogListener{

	/**
	 * Per-tab caches from createData(3), indexed like the tab constants; every header and click
	 * path reads board data from caches[0].
	 */
	ThreadsSingleViewCache[] caches;

	/**
	 * Event bus used to post search and web-link events; it is registered in onCreate.
	 */
	EventBusController commonEventBus;

	/**
	 * Set by nightRecevier when a night-mode broadcast arrives, and consumed once in onResume.
	 */
	boolean nightChanged;

	/**
	 * Pager adapter; it is created only on the first initTabsAndContent call, so later calls reuse
	 * the first tab set.
	 */
	public GroupBoardDetailAdatper boardDetailAdatper;

	/**
	 * Only records the change; the theme is reapplied in onResume, when the activity is visible
	 * again.
	 */
	private BroadcastReceiver nightRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreate already limits delivery to this action, so this
			// check only guards against other senders.
			if (intent.getAction().equals("night_notify")) {
				nightChanged = true;
			}
		}
	};

	/**
	 * Tab titles; their positions match NEWEST_REPLY_INDEX, NEWEST_PUB_INDEX and BEST_INDEX below.
	 */
	public static final String NEWEST_REPLY = "最新回复";
	public static final String NEWEST_PUB = "最新发布";
	public static final String BEST = "精华";

	/**
	 * Page positions used by onPageSelected; createData gives positions 0, 1 and 2 the types
	 * "hot", "new" and "best".
	 */
	public static final int NEWEST_REPLY_INDEX = 0;
	public static final int NEWEST_PUB_INDEX = 1;
	public static final int BEST_INDEX = 2;

	StickyNavLayout sticklayout;

	PagerSlidingTabStrip indicator;

	CustomViewPager mPager;

	TextView head_des;

	ColorImageView head_bg;

	ColorImageView head_teamIcon;

	TextView head_teamName;

	TextView enterGameSchedule;

	TextView head_attention;

	ImageView head_search;

	ImageView head_pubbilsh;

	TextView txtTitle;
	/**
	 * Board cache passed in through viewCache; it is the source for every field copied into
	 * caches.
	 */
	GroupThreadsListViewCache groupThreadsCache;

	LoadingHelper loadingHelper;

	View view;

	/**
	 * Selector for the already-followed state, built in initResource from the theme's
	 * del-attention drawables.
	 */
	StateListDrawable attentioned;

	/**
	 * Selector for the not-followed state, built from the add-attention drawables and used as the
	 * header button's initial background.
	 */
	StateListDrawable  noAttention;

	/**
	 * Reapplies night mode at most once per broadcast burst, because the flag is cleared before
	 * the theme is applied.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(nightChanged){
			nightChanged = false;
			new NightModeHelper().applyNightMode(GroupBoardDetailActivity.this, false, false);
		}
	}

	/**
	 * Unregisters the receiver that onCreate registered, so the local broadcast manager keeps no
	 * reference to a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(GroupBoardDetailActivity.this).unregisterReceiver(nightRecevier);
	}

    /**
     * Starts the screen from the application context; FLAG_ACTIVITY_NEW_TASK is required when
     * starting an activity from a non-activity context. The cache travels in the bundle under
     * "key_page_exchangemodel" and carries no group name, so the header name comes later from
     * toGetAttentionStatus.
     */
    public static void startActivity(int groupId,boolean special,int entrance){
        GroupThreadsListViewCache cache = new GroupThreadsListViewCache();
        cache.groupId = groupId;
        cache.isSpecial = special;
		cache.entrance = entrance;
        Bundle bundle = new Bundle();
        if(bundle !=null) {
            PageExchangeModel model = new PageExchangeModel();
            model.setViewCache(cache);
            bundle.putParcelable("key_page_exchangemodel", model);
        }
        Intent intent =new Intent(BbsCore.context,GroupBoardDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        BbsCore.context.startActivity(intent);

    }

	/**
	 * Starts from an activity and passes the board password, which createData copies into each tab
	 * cache and startPostNewThreadActivity forwards.
	 */
	public static void startActivity(BaseActivity activity, int group_id, String title,String usr_password, boolean special) {
		GroupThreadsListViewCache cache = new GroupThreadsListViewCache();
		cache.groupId = group_id;
		cache.groupName = title;
		cache.isSpecial = special;
		cache.usr_password = usr_password;
		activity.goNextActivityWithData(cache, null, GroupBoardDetailActivity.class.getName());
	}

	/**
	 * Same as the password overload, but usr_password stays unset.
	 */
	public static void startActivity(BaseActivity activity, int group_id, String title, boolean special) {
		GroupThreadsListViewCache cache = new GroupThreadsListViewCache();
		cache.groupId = group_id;
		cache.groupName = title;
		cache.isSpecial = special;
		activity.goNextActivityWithData(cache, null, GroupBoardDetailActivity.class.getName());
	}


	/**
	 * Launches through the fragment's parent with request code 0, so the caller can receive
	 * RESULT_OK from back() when follow status changed.
	 */
	public static void startActivity(BaseFragment fragment, int group_id, String title, boolean special) {
		GroupThreadsListViewCache cache = new GroupThreadsListViewCache();
		cache.groupId = group_id;
		cache.groupName = title;
		cache.isSpecial = special;
		fragment.goNextActivityWithDataForResultByParent(cache, null, GroupBoardDetailActivity.class.getName(), 0);
	}

    /**
     * Like the overload that takes an entrance, but cache.entrance keeps its default, and that
     * value later reaches initThreadList.
     */
    public static void startActivity(int groupId,boolean special){
        GroupThreadsListViewCache cache = new GroupThreadsListViewCache();
        cache.groupId = groupId;
        cache.isSpecial = special;
        Bundle bundle = new Bundle();
        if(bundle !=null) {
            PageExchangeModel model = new PageExchangeModel();
            model.setViewCache(cache);
            bundle.putParcelable("key_page_exchangemodel", model);
        }
        Intent intent =new Intent(BbsCore.context,GroupBoardDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        BbsCore.context.startActivity(intent);
    }

	/**
	 * The event bus and night receiver are set up here, and onDestroy unregisters only the
	 * receiver.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonEventBus = new EventBusController();
		commonEventBus.registEvent();
		IntentFilter filter = new IntentFilter("night_notify");
		LocalBroadcastManager.getInstance(GroupBoardDetailActivity.this).registerReceiver(nightRecevier, filter);
	}


	/**
	 * Each tab cache is a separate object with the same board fields, so per-tab paging state
	 * (thread_page, threads) does not mix. banReq and hasHead are set on every tab. For example,
	 * with size 3 and digest "1", the types are "hot", "new" and "best"; indices from 3 upward
	 * would keep their default type.
	 */
	private ThreadsSingleViewCache[] createData(int size){
		ThreadsSingleViewCache[] caches = new ThreadsSingleViewCache[size];
		for(int i=0;i<size;i++){
			ThreadsSingleViewCache cache = new ThreadsSingleViewCache();
			cache.groupId = groupThreadsCache.groupId;
			cache.position = 0;
			cache.isSpecial = groupThreadsCache.isSpecial;
			cache.hasHead = true;
			cache.discription = groupThreadsCache.discription;
			cache.backImg = groupThreadsCache.backImg;
			cache.groupAvator = groupThreadsCache.groupAvator;
			cache.groupName = groupThreadsCache.groupName;
			cache.usr_password = groupThreadsCache.usr_password;
			cache.default_tab = groupThreadsCache.default_tab;
			cache.banReq = true;
			cache.is_skip = groupThreadsCache.is_skip;
			cache.skip_content = groupThreadsCache.skip_content;
			cache.skip_url = groupThreadsCache.skip_url;
			cache.digest = groupThreadsCache.digest;
			cache.entrance = groupThreadsCache.entrance;
			if(i==0) {
				cache.type = "hot";
			}
			if(i==1) {
				cache.type = "new";
			}
			if(i==2) {
				cache.type = "best";
			}
			caches[i] = cache;
		}
		return caches;
	}

	/**
	 * Does nothing beyond super when no board cache was passed. Otherwise the order matters:
	 * initResource must build the selectors before initHeader assigns noAttention, and initHeader
	 * must bind views before toGetAttentionStatus and the loading chain fill them.
	 */
	@Override
	public void initView(Bundle savedInstanceState){
		super.initView(savedInstanceState);
		groupThreadsCache = (GroupThreadsListViewCache) viewCache;
		if(groupThreadsCache !=null){
			caches = createData(3);
			view =  LayoutInflater.from(this).inflate(R.layout.layout_board_detail,null);
			loadingHelper = new LoadingHelper((FrameLayout) view, LayoutInflater.from(this));
			setContentView(view);
			initResource();
			initHeader(view);
			toGetAttentionStatus();
			// Starts the sequential tab loading: handler message 1 loads caches[0], and each
			// success in toInitData triggers the next step.
			getDefaultTabData();
		}
	}

	/**
	 * 获取默认的tab数据
	 */
	private void getDefaultTabData() {
		// The loading overlay stays up until initTabsAndContent hides it, or until a failure in
		// toInitData replaces it with a retry view.
		if(loadingHelper !=null){
			loadingHelper.showLoading();
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 切换tab
	 */
	private void switchDefaultTab() {
		// Values 0 to 2 jump to that page without animation; any other value leaves the pager on
		// its current page.
		if(groupThreadsCache.default_tab == 0){
			mPager.setCurrentItem(0, false);
		}else if(groupThreadsCache.default_tab == 1){
			mPager.setCurrentItem(1, false);
		}else if(groupThreadsCache.default_tab == 2){
			mPager.setCurrentItem(2, false);
		}
	}

	/**
	 * Resolves the theme attributes to drawable ids (normal, pressed, selected) so the follow
	 * button matches the current day or night theme, then builds one selector for each follow
	 * state.
	 */
	private void initResource() {

		TypedValue bbs_del_attention_board;
		TypedValue bbs_del_attention_board_p;
		TypedValue bbs_del_attention_board_s;

		bbs_del_attention_board = new TypedValue();
		bbs_del_attention_board_p = new TypedValue();
		bbs_del_attention_board_s = new TypedValue();
		getTheme().resolveAttribute(R.attr.bbs_del_attention_board_normal, bbs_del_attention_board, true);
		getTheme().resolveAttribute(R.attr.bbs_del_attention_board_pressed, bbs_del_attention_board_p, true);
		getTheme().resolveAttribute(R.attr.bbs_del_attention_board_selected, bbs_del_attention_board_s, true);

		TypedValue bbs_add_attention_board;
		TypedValue bbs_add_attention_board_p;
		TypedValue bbs_add_attention_board_s;
		bbs_add_attention_board = new TypedValue();
		bbs_add_attention_board_p = new TypedValue();
		bbs_add_attention_board_s = new TypedValue();
		getTheme().resolveAttribute(R.attr.bbs_add_attention_board_normal, bbs_add_attention_board, true);
		getTheme().resolveAttribute(R.attr.bbs_add_attention_board_pressed, bbs_add_attention_board_p, true);
		getTheme().resolveAttribute(R.attr.bbs_add_attention_board_selected, bbs_add_attention_board_s, true);

		 attentioned = StandingRow.getInstance().createSelector(GroupBoardDetailActivity.this, bbs_del_attention_board.resourceId,
				bbs_del_attention_board_p.resourceId, bbs_del_attention_board_s.resourceId);

		 noAttention = StandingRow.getInstance().createSelector(GroupBoardDetailActivity.this, bbs_add_attention_board.resourceId,
				bbs_add_attention_board_p.resourceId, bbs_add_attention_board_s.resourceId);

	}

	/**
	 * Loading-sequence flags: both true before any tab loads, islock1 false after the first tab,
	 * and both false once the second tab has loaded. The retry listener sets both back to true.
	 */
	boolean islock1=true;
	boolean islock2=true;

	/**
	 * init tabs and content fragment
	 */
	private void initTabsAndContent(View view) {
		// The best tab is included only when caches[0].digest is "1"; otherwise the pager gets two
		// pages.
		ThreadsSingleViewCache[] fcaches;
		if("1".equals(caches[0].digest)){
			fcaches = new ThreadsSingleViewCache[]{caches[0],caches[1],caches[2]};
		}else{
			fcaches = new ThreadsSingleViewCache[]{caches[0],caches[1]};
		}
		if(boardDetailAdatper == null) {
			boardDetailAdatper = new GroupBoardDetailAdatper(getSupportFragmentManager(),fcaches);
		}
		mPager = (CustomViewPager) view.findViewById(R.id.bbs_view_pager);
		mPager.setOnPageChangeListener(this);
		// A limit of 3 keeps every tab page alive while the user switches between them.
		mPager.setOffscreenPageLimit(3);
		indicator = (PagerSlidingTabStrip) view.findViewById(R.id.page_indicator);
		indicator.setOnPageChangeListener(this);
		mPager.setAdapter(boardDetailAdatper);
		indicator.setViewPager(mPager);
		switchDefaultTab();
		// The overlay is hidden only after both loading steps are done. The 800 ms delay gives the
		// new pages time to appear before the overlay is removed.
		if(!islock1 && !islock2 && null !=loadingHelper){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingHelper.hideLoading();
				}
			},800);
		}
	}

	/**
	 * 初始化头部
	 */
	private void initHeader(View view) {
		// Binds header views, makes the title bar transparent and hands it to StickyNavLayout, and
		// registers the click ids that treatClickEvent handles.
		enterGameSchedule = (TextView) view.findViewById(R.id.enterGameSchedule);
		txtTitle = (TextView) view.findViewById(R.id.txt_title_top);
		View titleBar = view.findViewById(R.id.title_show_hide);
		titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
		sticklayout = (StickyNavLayout) view.findViewById(R.id.stickyLayout);
		sticklayout.setmTitle(titleBar);
		head_bg = (ColorImageView) view.findViewById(R.id.head_bg);
		head_teamIcon = (ColorImageView) view.findViewById(R.id.iv_icon_bbs);
		head_teamName = (TextView) view.findViewById(R.id.tv_name_bbs);
		head_attention = (TextView) view.findViewById(R.id.btn_addattention_bbs);
		head_attention.setBackgroundDrawable(noAttention);
		head_des = (TextView) view.findViewById(R.id.tv_des_bbs);
		head_pubbilsh = (ImageView) view.findViewById(R.id.btn_search_board_detail);
		head_search = (ImageView) view.findViewById(R.id.btn_search_board_detail);
		// A double tap on the title bar triggers doubleClickListener on the current tab.
		TitleBarHelper.bindClickListener(view.findViewById(R.id.title_show_hide),doubleClickListener);
		setOnClickListener(R.id.btn_addattention_bbs);
		setOnClickListener(R.id.btn_back_top);
		setOnClickListener(R.id.btn_pubblish_board_detail);
		setOnClickListener(R.id.btn_search_board_detail);
		setOnClickListener(R.id.enterGameSchedule);
	}

	/**
	 * Dispatches header clicks by view id; each branch reads board data from caches[0].
	 */
	@Override
	public void treatClickEvent(View v) {
		super.treatClickEvent(v);
		if (v.getId() == R.id.btn_addattention_bbs) {
			// Login check with type 6. caches[0].attention of 0 means not followed, so the click
			// follows; any other value asks for confirmation before unfollowing.
			if(UserController.getInstance().checkUserLoginWithTyoe(GroupBoardDetailActivity.this, new UiCallback(), 6)) {
				if(caches[0].attention == 0) {
					sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.followEvent);					
					toAttentionGroup();
				}else {
					sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.unfollowEvent);					
					openDialog(caches[0].groupName);
				}
			}
		}else if(v.getId() == R.id.btn_back_top){
			back();
		}else if(v.getId() == R.id.btn_search_board_detail){
			// Disabled until the search callback reports code 0, so repeated taps cannot post more
			// search events.
			head_search.setEnabled(false);
			BBSSearchEvent searchEvent = new BBSSearchEvent();
			searchEvent.group_id = caches[0].groupId;
			searchEvent.group_name =  caches[0].groupName;
			searchEvent.activity = GroupBoardDetailActivity.this;
			searchEvent.callback = new BBSSearchEvent.SearchStatusCallback() {
				@Override
				public void OnSearchStatus(int code, Object msg) {
					if(code == 0){
						head_search.setEnabled(true);
					}
				}
			};
			commonEventBus.postEvent(searchEvent);

		}else if(v.getId() == R.id.btn_pubblish_board_detail){
			// Special boards skip the login check because || short-circuits; other boards must
			// pass the type 3 login check first.
			if(caches[0].isSpecial || UserController.getInstance().checkUserLoginWithTyoe(this, new UiCallback() {
				@Override
				public void onSuccess(int results) {
					super.onSuccess(results);
					LogUtil.e("GroupBoardDetailActivity","onSuccess");

				}
			}, 3)){
				startPostNewThreadActivity();
				sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.newPostEvent);				
			}			
		}else if(v.getId() == R.id.enterGameSchedule){
			// The link is posted only when skip_url is set; toGetAttentionStatus decides whether
			// the entry is visible.
			if(null != caches[0].skip_url) {
				OpenWebUrlEvent final_url_event = new OpenWebUrlEvent();
				final_url_event.url = caches[0].skip_url;
				commonEventBus.postEvent(final_url_event);
			}
		}
	}
	
	
	/**
	 * Reports the follow-change flag kept on caches[0], with false when caches or its first item
	 * is missing; back() uses it to choose the result.
	 */
	public boolean isAttentionChanged(){
 		if(caches != null && caches[0] != null){
 			return caches[0].isAttentionChanged;
 		}
 		return false;
 		
 	}

	/**
	 * Returns whatever the adapter's getItem gives for that position.
	 */
	private Fragment findFragmentByPos(int pos) {
		return boardDetailAdatper.getItem(pos);
	}

	/**
	 * Identity comparison with the fragment on the current page; it is false while mPager is not
	 * yet set up.
	 */
	public boolean isActiveCurrentFragmet(BaseFragment fragment){
		if(mPager != null){
			Fragment topFragment = (BaseFragment) findFragmentByPos(mPager.getCurrentItem());
			if(topFragment == fragment){
				return true;
			}
		}
		return false;

	}

	/**
	 * Consumes every back key-down: the current fragment's full-screen video gets it first, and
	 * otherwise the screen closes through back(). Other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			res = true;
			//首先判断是否是全屏播放的过程
			if(mPager != null){
				Fragment topFragment = findFragmentByPos(mPager.getCurrentItem());
				if(topFragment instanceof GroupBoardDetailFragment){
					GroupBoardDetailFragment tFragment = (GroupBoardDetailFragment)topFragment;
					if(tFragment.hasVideoRecAndFullScreen){
						tFragment.onBackPressed();
						return true;
					}
				}
			}
			// Reached when no full-screen video is active, or before the pager exists.
			back();
		} else {
			res = false;
		}
		return res;
	}
	
	/**
	 * Sets RESULT_OK only when follow status changed, so a caller that started this for a result
	 * can refresh its board list. The exit animation is applied after finish().
	 */
	private void back(){
		if(isAttentionChanged()){
    		setResult(RESULT_OK);
    	}
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Records a tracking event for the selected tab; positions outside 0 to 2 record nothing.
	 */
	@Override
	public void onPageSelected(int position) {
		 switch (position) {
         case NEWEST_REPLY_INDEX:
        	 sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.latestEvent);
             break;
         case NEWEST_PUB_INDEX:
        	 sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.newestEvent);
             break;
         case BEST_INDEX:
        	 sendUmeng(EventNames.bbsRouteEvent, EventNames.boardHomePageEvent,EventNames.digestEvent);
             break;
         default:
             break;
     }
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Sends the user to set a nickname when the stored one is empty or looks generated: 20 or 21
	 * characters long and starting with the fixed prefix in the condition. For example, "abc"
	 * opens the new-thread screen, while an empty name posts a set-nick event.
	 */
	private void startPostNewThreadActivity() {
		LogUtil.e("GroupThreadsListNewActivity","startPostNewThreadActivity");
		String nickname_send = PrefsUtil.getString("nickname", "");
		// 判断是否有昵称
				if (!TextUtils.isEmpty(nickname_send)
						&& ((nickname_send.length() != 21 && nickname_send.length() != 20)
						|| !nickname_send.startsWith("hupu_"))) {
					GroupNewThreadActivity.startActivity(this, caches[0].groupId,
							getString(R.string.bbs_new_publish_title), caches[0].usr_password);
				} else {
					EventBusController controller = new EventBusController();
					BBSSetNickEvent setNickEvent = new BBSSetNickEvent();
					setNickEvent.act = this;
					setNickEvent.classname = this.getClass().getName();
					controller.postEvent(setNickEvent);
				}
	}

	/**
	 * Single taps are ignored; a double tap runs a RefreshTask on the current
	 * GroupBoardDetailFragment's list view, using that fragment's first position.
	 */
	TitleClickListener doubleClickListener = new TitleClickListener() {
		@Override
		public void OnSingleClick(View v) {

 		}

		@Override
		public void OnDoubleClick(View v) {
			if(mPager !=null) {
				Fragment topFragment = findFragmentByPos(mPager.getCurrentItem());
				if(topFragment != null && topFragment instanceof GroupBoardDetailFragment) {
					GroupBoardDetailFragment tFragment = (GroupBoardDetailFragment) topFragment;
					RefreshTask task = new RefreshTask();
					task.setTarget(tFragment.getListView());
					task.execute(tFragment.getFirstpos());
				}
			}
		}
	};

	/**
	 * Called from onPositiveBtnClick after the unfollow dialog is confirmed; on success the button
	 * returns to the not-followed text and selector.
	 */
	public void toDelAttentionGroup(){
		GroupThreadsListController.delAttentionGroup(this, caches[0], new UiCallback() {
			@Override
			public void onSuccess(int results) {
				super.onSuccess(results);
				head_attention.setText("+关注");
				head_attention.setBackgroundDrawable(noAttention);
				head_attention.setSelected(false);
				showToast("取消关注成功", Toast.LENGTH_SHORT);
			}

			@Override
			public void onFailure(int results, Object errorObj, Throwable throwable) {
				super.onFailure(results, errorObj, throwable);
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 关注版块
	 */
	private void toAttentionGroup() {
		// On success the button switches to the followed text and selector. Failures show the
		// message from msg and leave the button unchanged.
		GroupThreadsListController.addAttentionGroup(this, caches[0], new UiCallback() {
			@Override
			public void onSuccess(int results) {
				super.onSuccess(results);
				head_attention.setText("已关注");
				head_attention.setBackgroundDrawable(attentioned);
				head_attention.setSelected(false);
				showToast("关注成功", Toast.LENGTH_SHORT);
			}

			@Override
			public void onFailure(int results, Object errorObj, Throwable throwable) {
				super.onFailure(results, errorObj, throwable);
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Builds the confirmation text from the board name plus an alert that prefers the stored
	 * preference and falls back to the string resource. This activity is the listener, so confirm
	 * leads to onPositiveBtnClick.
	 */
	private void openDialog(String groupName) {
		String question = "确认不再关注「"+groupName+"」?";
		Spanned message = Html.fromHtml("<B>" + question +"</B><br>" +  PrefsUtil.getString("bbs_myboard_unfollow_alert",  getString(R.string.bbs_myboard_unfollow_alert)));
		DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "");

		builder.setContent(message.toString()).setPositiveText("确认").setNegativeText(getString(R.string.cancel));
		DialogFactory.showDialog(getSupportFragmentManager(),
				builder.build(), null, GroupBoardDetailActivity.this);

	}


	/**
	 * The only dialog with a positive button here is the unfollow confirmation from openDialog.
	 */
	@Override
	public void onPositiveBtnClick(String tag) {
		toDelAttentionGroup();
	}

	@Override
	public void onNegtiveBtnClick(String tag) {

	}
	/**
	 * Loads the first page of one tab. thread_page is reset to 1 and advanced only when that page
	 * returned threads. The success branches move the loading sequence forward.
	 */
	public void toInitData(ThreadsSingleViewCache viewCache,boolean isLoadMore) {
		viewCache.thread_page = 1;
		GroupThreadsListController gtlCtrl = new GroupThreadsListController();
		gtlCtrl.initThreadList(GroupBoardDetailActivity.this, viewCache, isLoadMore, new UiCallback() {
			@Override
			public void onSuccess(int results) {
				super.onSuccess(results);
				// First success (tab 0): mark it done and load tab 1 through message 2.
				if(islock1 && islock2){
					islock1 = false;
					handler.sendEmptyMessage(2);
				}else if(!islock1 && islock2){
					islock2 = false;
					//当是精华帖的时候
					if("1".equals(caches[0].digest)){
						handler.sendEmptyMessage(3);
					}else {
						initTabsAndContent(view);
					}
				}else {
					// The third load, or any load after the sequence is done, builds or rebinds
					// the tabs.
					initTabsAndContent(view);
				}

				if (null != viewCache.threads.groupThreads && viewCache.threads.groupThreads.size() > 0) {
					viewCache.thread_page++;
				}
			}

			@Override
			public void onFailure(int results, Object errorObj, Throwable throwable) {
				super.onFailure(results, errorObj, throwable);
				// Result 5 is handled as a permission failure: the dialog text comes from a String
				// error, from PermissionEntity.error_text, or from msg, in that order.
				switch (results) {
					case 5: {
						if (errorObj!=null&&errorObj instanceof String){
							permissionDeniedDialog((String)errorObj, "确定");
						}else if (errorObj!=null&&errorObj instanceof PermissionEntity){
							PermissionEntity permissionEntity = (PermissionEntity)errorObj;
							permissionDeniedDialog(permissionEntity.error_text, "确定");
						}else {
							permissionDeniedDialog(msg, "确定");
						}
						break;
					}
					// Any other failure shows a toast and a retry view; retry resets both flags
					// and restarts from tab 0.
					default:{
						showToast(msg, Toast.LENGTH_SHORT);
						if(null != loadingHelper) {
							loadingHelper.showRetry(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									islock1 = true;
									islock2 = true;
									handler.sendEmptyMessage(1);
								}
							});
						}
						break;
					}
				}
			}
		}, viewCache.entrance);
	}

	/**
	 * Fetches follow status and board details into caches[0], then fills the header. The link
	 * entry is shown only when is_skip is "1", and " >" is appended to skip_content when it is
	 * present.
	 */
	public void toGetAttentionStatus() {
		GroupThreadsListController.getAttentionStatus(this, caches[0], new UiCallback() {
			@Override
			public void onSuccess(int results) {
				super.onSuccess(results);
				removeProgressDialog();
				if("1".equals(caches[0].is_skip)){
					if(caches[0].skip_content != null){
						enterGameSchedule.setText(caches[0].skip_content+" >");		
					}
					enterGameSchedule.setVisibility(View.VISIBLE);
				}else{
					enterGameSchedule.setVisibility(View.GONE);
				}
				if(caches[0].attention ==0){
					head_attention.setBackgroundDrawable(noAttention);
					head_attention.setText("+关注");
					head_attention.setSelected(false);
				}else {
					head_attention.setBackgroundDrawable(attentioned);
					head_attention.setText("已关注");
					head_attention.setSelected(false);
				}
				head_des.setText(caches[0].discription);
				head_teamName.setText(caches[0].groupName);
				txtTitle.setText(caches[0].groupName);
				head_attention.setVisibility(View.VISIBLE);
				// The default drawables are passed along with each image URL to loadImageDefault.
				BbsCore.imageLoader.loadImageDefault(caches[0].groupAvator,head_teamIcon,R.drawable.icon_group_def);
				BbsCore.imageLoader.loadImageDefault(caches[0].backImg,head_bg,R.drawable.default_header_bg);
			}

			@Override
			public void onFailure(int results, Object errorObj, Throwable throwable) {
				super.onFailure(results, errorObj, throwable);
				removeProgressDialog();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * The only single-button dialog here is the permission dialog, which is non-cancelable, so its
	 * button always closes the screen.
	 */
	@Override
	public void onSingleBtnClick(String tag) {
		GroupBoardDetailActivity.this.back();
	}

	/**
	 * Created on the main thread with the activity, so loads start from its looper. Messages 1, 2
	 * and 3 load caches 0, 1 and 2 in turn.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					toInitData(caches[0],false);
					break;
				case 2:
					toInitData(caches[1],false);
					break;
				case 3:
					toInitData(caches[2],false);
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 权限问题对话框
	 */
	public void permissionDeniedDialog(String erroText,String buttonText) {
		// Nothing is shown when the text or button label is blank, so a permission failure with no
		// usable text leaves the loading overlay in place.
		if (StringUtil.isNotBlank(erroText)&&StringUtil.isNotBlank(buttonText)){
			DialogExchangeModel.DialogBuilder mSingleDialogBuilder = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE, "");
			DialogExchangeModel.DialogBuilder dialogBuilder = mSingleDialogBuilder.setContent(erroText).setSingleText(buttonText).setCancelable(false);
			DialogFactory.showDialog(GroupBoardDetailActivity.this.getSupportFragmentManager(), dialogBuilder.build(), null, GroupBoardDetailActivity.this);
		}
	}


}
