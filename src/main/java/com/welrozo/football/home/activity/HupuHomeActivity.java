/*
 * Hosts the five-tab home screen (news, games, bbs, data, more) in an HPFragmentTabHost and routes
 * taps, deep-link schemes and back presses to the right tab fragment. onCreate builds the tabs,
 * picks a start tab from the saved default when no scheme came in, and starts the follow-list and
 * recommendation loads. onResume then applies a pending scheme, quits, or replays a kept scheme,
 * and asks the RefreshTimer for red-dot and config refreshes. Replies to the requests made here
 * arrive in mDataCallback, which flips the push flag, downloads newer hybrid packages on
 * background threads, or redraws tab badges. mCurrentTabIndex holds the logical tab, while
 * mSelectedTabIndex holds the highlighted bottom button that updateTabSelection keeps in step.
 */
package com.welrozo.football.home.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.base.core.constants.UrlConfig;
import com.base.core.util.AppLogger;
import com.base.core.util.NotifyOpenHelper;
import com.base.core.util.RefreshTimer;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.bbs.core.common.constant.EventNames;
import com.welrozo.bbs.core.common.utils.NightModeHelper;
import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.launcher.ui.fragment.BBSMainFragment;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.FollowTeamsSetupActivity;
import com.welrozo.football.account.activity.PhoneInputActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.NavEntity;
import com.welrozo.football.data.RedDotEntity;
import com.welrozo.football.data.RedDotsEntity;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.home.HomeSettings;
import com.welrozo.football.home.games.DataTabAdapter;
import com.welrozo.football.home.games.DataWebFragment;
import com.welrozo.football.home.games.HomeStateCache;
import com.welrozo.football.home.games.ListTabAdapter;
import com.welrozo.football.home.games.MyInfoFragment;
import com.welrozo.football.home.games.NewsPagerFragment;
import com.welrozo.football.home.games.SoccerGameFragment;
import com.welrozo.football.home.games.SoccerNewsFragment;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.home.request.HomeDataRefresher;
import com.welrozo.football.match.entity.MatchChatEntity;
import com.welrozo.football.search.activity.IntegratedSearchRecyclerActivity;
import com.welrozo.football.update.HybridConfig;
import com.welrozo.football.update.HybridPackageLoader;
import com.welrozo.football.update.UpdateInfo;
import com.welrozo.football.update.UpdateManager;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.colorUi.ColorImageView;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogCallback;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.dialog.SingleDialogListener;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.view.RedDotTextView;
import com.welrozo.framework.android.ui.widget.HPFragmentTabHost;
import com.welrozo.framework.android.util.ForegroundUtil;
import com.welrozo.framework.android.util.IndexedMap;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.UriInfo;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the confirm, single-button and generic dialog callbacks so dialogs shown from here
 * (update, follow teams, bind phone, notify) report back by tag; SocketRoomActivity supplies the
 * room join and leave calls used in onSocketConnect and onStop.
 */
public class HupuHomeActivity extends SocketRoomActivity implements
		ConfirmDialogListener, SingleDialogListener, DialogCallback {

	/**
	 * Tab indices 0 to 4 are also the loop positions in initTabs and the values sent in the
	 * which_tab broadcast extra.
	 */
	public static final int TAB_NEWS = 0;
	public static final int TAB_GAMES = 1;
	public static final int TAB_BBS = 2;
	public static final int TAB_DATA = 3;
	public static final int TAB_MORE = 4;
	/**
	 * 论坛首页
	 */
	public static final int TAB_BBS_INDEX = 2;
	/**
	 * Logical current tab; treatClickEvent compares it to decide between switching tabs and
	 * refreshing the visible one, and the title-bar double tap switches on it.
	 */
	private int mCurrentTabIndex = TAB_NEWS;
	/**
	 * When true, onTabChanged reselects the saved channel page of games, news or data. The games
	 * and news branches reset it to true when it was false, while the data branch always leaves it
	 * false, so after visiting data the next games or news change skips one reselection.
	 */
	private boolean mSkipTabRefresh = true;
	private boolean mFromIcon = false;
	private HPFragmentTabHost mTabHost;
	private ColorImageView mNewsButton;
	private ColorImageView mBbsButton;
	private ColorImageView mGamesButton;
	private ColorImageView mDataButton;
	private ColorImageView mMyTabButton;
	/**
	 * Index of the bottom button drawn as selected; -1 until the first updateTabSelection, so that
	 * call has nothing to unselect. It is also passed to the search screen.
	 */
	private int mSelectedTabIndex = -1;
	/**
	 * mScheme is the deep link from the launching intent, applied and nulled on the first
	 * onResume; mLastScheme keeps it so a later resume can replay it.
	 */
	private UriInfo mScheme, mLastScheme;
	/**
	 * Set when SchemeHandler returns 1; the next resume without a new scheme re-runs startFragment
	 * with mLastScheme and clears it.
	 */
	private boolean mSchemeNeedsHandling;
	/**
	 * Set in onStop, together with leaving the socket room, only when ForegroundUtil reports the
	 * app is not in the foreground.
	 */
	public boolean mStopped = false;
	public boolean mInRoom = false;
	public String mPendingTabTag = "";
	private Handler mHandler;
	private boolean mSelectTeamMode = false;
	/**
	 * True when a scheme handled by SchemeHandler carried an r parameter; the next resume without
	 * a scheme then quits after 100 ms.
	 */
	private boolean mQuitOnResume;
	/**
	 * Team list from the application object; its size bounds the neighbour loop in the games
	 * branch of onTabChanged, so it must be loaded before any games tab change.
	 */
	private LinkedList<NavEntity> mTeams;
	private WindowManager mWindowManager;;
	private WindowManager.LayoutParams mDebugLayoutParams;
	private Button mDebugButton;
	/**
	 * Schedules the refresh requests that report to mDataCallback; onStop removes its pending task
	 * and the red-dot reply can change its intervalSeconds.
	 */
	RefreshTimer mConfigManager;
	View mTopBar;
	/**
	 * Set by mNightReceiver; onResume consumes it to reapply night mode and refresh all tab
	 * contents.
	 */
	boolean mNightModeChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.error("HupuHomeActivity", "onCreate()");
		// The saved state is emptied before super.onCreate, so no saved fragment state is restored
		// and initTabs builds every tab afresh.
		if (savedInstanceState != null) {
			savedInstanceState.clear();
		}
		super.onCreate(savedInstanceState);
		mConfigManager = new RefreshTimer();
		mHandler = new Handler();
		// Select-team mode slides the screen in from the top and skips the update check;
		// setDefaultTab later reads the tab saved in HomeSettings and turns the mode off.
		mSelectTeamMode = getIntent().getBooleanExtra("select_team", false);
		if (mSelectTeamMode) {
			overridePendingTransition(R.anim.slide_in_from_top,
					R.anim.slide_out_to_bottom);
		}
		if (!mSelectTeamMode) {
			checkUpdates();
		}
		// initViews reads the scheme extra and builds the tabs; with no scheme the default tab is
		// shown now, otherwise onResume applies the scheme.
		initViews();
		if (mScheme == null) {
			applyDefaultTab(null);
		}
		sendUmeng("HomeActivity");
		if (BbsCore.noPic) {
			createDebugButton();

		}
		// Both loads send their replies to mDataCallback.
		FollowPageLauncher.loadFollowList(this, mDataCallback);
		HomeDataRefresher.loadRecommend(this, mDataCallback);
		// Registered on the app-wide LocalBroadcastManager and unregistered in onDestroy; the
		// receiver only sets a flag, and the visible refresh waits for onResume.
		IntentFilter intentFilter = new IntentFilter("night_notify");
		LocalBroadcastManager.getInstance(HuPuApp.getInstance()).registerReceiver(mNightReceiver,
				intentFilter);
	}

	private BroadcastReceiver mNightReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"night_notify")) {
				mNightModeChanged = true;
			}
		}
	};

	/**
	 * Installs a callback that ignores the result and starts the check; any prompt comes back
	 * through the dialog callbacks tagged dialog_tag_update, which forward each press to
	 * UpdateManager.
	 */
	private void checkUpdates() {
		UpdateManager.getInstance().setCallback(new UpdateManager.UpdateCallback() {
			@Override
			public void onUpdateResult(int code, UpdateInfo info) {
			}
		});
		UpdateManager.getInstance().checkUpdate(this);
	}

	/**
	 * Reads the entrance query parameter of mScheme as an int with default 22: a missing or empty
	 * value leaves entranceString null, parseInt throws, and the catch keeps 22. For example
	 * entrance=5 gives 5 and entrance=abc gives 22. mScheme must be non-null.
	 */
	private int parseEntrance() {
		String entranceString = null;
		if (!TextUtils.isEmpty(mScheme.getParameter("entrance"))) {
			entranceString = mScheme.getParameter("entrance");
		}
		int entrance = 22;
		try {
			entrance = Integer.parseInt(entranceString);
		} catch (Exception e) {

		}
		return entrance;
	}

	/**
	 * Applies mScheme: startFragment picks the tab and page, bbs templates also force the bbs tab,
	 * and SchemeHandler then acts on the link itself. The scheme is kept in mLastScheme for a
	 * later replay.
	 */
	private void handleScheme() {
		AppLogger.error("HupuHomeActivity", mScheme.url);
		// A non-null r parameter marks a link that should close the app once handled; it is
		// reported as a scheme event here but only armed below.
		boolean shouldQuit = mScheme.getParameter("r") != null;
		mLastScheme = mScheme;
		if (shouldQuit) {
			sendUmeng(EventNames.EVENT_SCHEME, mScheme.mode, mScheme.getParameter("r"));
		}
		startFragment(mScheme.template, mScheme.game, mScheme.mode);
		if (mScheme.template.equalsIgnoreCase("bbs")) {
			selectTab(TAB_BBS_INDEX);
		}
		// A result of 1 arms both the quit and the replay on the next resume; any other result
		// leaves both flags unchanged.
		if (SchemeHandler.handleScheme(this, mScheme) == 1) {
			mQuitOnResume = shouldQuit;
			mSchemeNeedsHandling = true;
		}
	}

	/**
	 * Appends the session token mToken, which is not declared in this class, to the common network
	 * parameters.
	 */
	public String buildUrlWithToken() {
		return NetworkUtil.getCommonParams(this) + "&token=" + mToken;
	}

	/**
	 * Registers the five tabs in index order 0 to 4, each bound to its bottom button id, then
	 * wires the change listener; setup with the fragment manager runs after all addTab calls. Only
	 * the games, news and more tabs can get an entrance argument from the launching scheme.
	 */
	private void initTabs() {
		mTabHost = (HPFragmentTabHost) findViewById(R.id.tab_host);

		PrefsUtil.getString("default_home_tab", "news");
		for (int i = 0; i <= TAB_MORE; ++i) {
			Bundle args = new Bundle();

			if (i == TAB_BBS) {

				mTabHost.addTab("bbs", BBSMainFragment.class, args, R.id.btn_bbs);
			} else if (i == TAB_MORE) {
				// A more scheme with game list gets entrance 22 when its URL has one path segment
				// and no query.
				if (mScheme != null && "more".equalsIgnoreCase(mScheme.template)
						&& "list".equalsIgnoreCase(mScheme.game)) {
					putEntranceForMore(mScheme, args);
				}
				mTabHost.addTab("more", MyInfoFragment.class, args, R.id.btn_mytab);
			} else if (i == TAB_GAMES) {
				// A games or news scheme gets entrance 22 when its URL has exactly two path
				// segments and no query.
				if (mScheme != null && "games".equalsIgnoreCase(mScheme.mode)) {
					putEntranceForList(mScheme, args);
				}
				mTabHost.addTab("games", ListTabAdapter.class, args, R.id.btn_games);
			} else if (i == TAB_NEWS) {
				if (mScheme != null && "news".equalsIgnoreCase(mScheme.mode)) {
					putEntranceForList(mScheme, args);
				}
				mTabHost.addTab("news", NewsPagerFragment.class, args,
						R.id.btn_news);
			} else if (i == TAB_DATA) {
				mTabHost.addTab("data", DataTabAdapter.class, args, R.id.btn_data);
			}
		}
		mTabHost.setTabHostListener(mTabChangeListener);
		mTabHost.setup(this, getSupportFragmentManager());
	}

	/**
	 * Puts entrance 22 only when the parsed URL path has exactly two segments and the query is
	 * empty; a path /a/b qualifies, while /a/b?x=1 or /a/b/c does not, and then the bundle stays
	 * empty.
	 */
	private void putEntranceForList(UriInfo info, Bundle args) {

		Uri data = Uri.parse(info.url);
		List<String> pathSegments = data.getPathSegments();
		String entrance = data.getQuery();
		if (pathSegments != null && pathSegments.size() == 2
				&& TextUtils.isEmpty(entrance)) {
			args.putInt("entrance", 22);
		}
	}

	/**
	 * Same rule as putEntranceForList but without the query check: any URL whose path has exactly
	 * two segments gets entrance 22.
	 */
	private void putEntranceForData(UriInfo info, Bundle args) {

		Uri data = Uri.parse(info.url);
		List<String> pathSegments = data.getPathSegments();
		if (pathSegments != null && pathSegments.size() == 2) {
			args.putInt("entrance", 22);
		}
	}

	/**
	 * Puts entrance 22 when the URL path has exactly one segment and the query is empty.
	 */
	private void putEntranceForMore(UriInfo info, Bundle args) {
		Uri data = Uri.parse(info.url);
		List<String> pathSegments = data.getPathSegments();
		String moreFragment = pathSegments.get(0);
		String entrance = data.getQuery();
		if (pathSegments != null && pathSegments.size() == 1
				&& TextUtils.isEmpty(entrance)) {
			args.putInt("entrance", 22);
		}
	}

	/**
	 * Runs on every tab change and, through onTabClicked, on every tab tap. It stores the tab id
	 * in HomeSettings and, per tab, reselects the saved channel page and wakes pages that deferred
	 * loading while hidden.
	 */
	private HPFragmentTabHost.TabHostListener mTabChangeListener = new HPFragmentTabHost.TabHostListener() {
		@Override
		public void onTabChanged(int index, String tabId) {

			setSearchVisible(true);

			AppLogger.error("HOME", "onTabChange " + tabId);

			HomeSettings.getInstance().setCurrentTab(tabId);
			// Games: after the optional channel reselect, the current page and its neighbours,
			// indices current-1 to current+1 clipped to 0 and mTeams.size()-1, restart their
			// timers if marked pending. For example current 0 with 5 teams checks pages 0 and 1
			// only.
			if (tabId.equals("games")) {// 比赛场
				String game = HomeSettings.getInstance().getGamesChannel();
				Fragment fragment = mTabHost.getFragment("games");
				if (fragment instanceof ListTabAdapter) {
					ListTabAdapter tab = ((ListTabAdapter) fragment);
					if (mSkipTabRefresh) {
						tab.selectPageByCode(game, false);
					} else {
						mSkipTabRefresh = true;
					}
				}
				int current = ((ListTabAdapter) fragment).getCurrentTabIndex();
				for (int i = current - 1; i <= current + 1; i++) {
					if (i >= 0 && i <= mTeams.size() - 1) {
						Fragment tabFragment = ((ListTabAdapter) fragment).getFragmentAt(i);
						if (tabFragment != null
								&& tabFragment instanceof SoccerGameFragment
								&& ((SoccerGameFragment) tabFragment).isPendingLoad()) {
							((SoccerGameFragment) tabFragment).resumeTimer();
							((SoccerGameFragment) tabFragment).setPendingLoad(false);
						}
					}
				}
			} else if (tabId.equals("news")) {
				// News: reselects the saved news channel, then reloads the visible page if
				// refreshTabContent marked it pendingReload.
				String game = HomeSettings.getInstance().getNewsChannel();
				Fragment fragment = mTabHost.getFragment("news");
				if (fragment instanceof NewsPagerFragment) {
					NewsPagerFragment tab = (NewsPagerFragment) fragment;
					if (mSkipTabRefresh) {
						tab.selectPageByCode(game, false);
					} else {
						mSkipTabRefresh = true;
					}
					Fragment tabFragment = tab.getCurrentFragment();
					if (tabFragment instanceof SoccerNewsFragment) {
						((SoccerNewsFragment) tabFragment).reloadIfPending();
					}
				}

			} else if (tabId.equals("more")) {
				// More: redraws its red points and re-runs the fragment's onResume when it holds a
				// pending refresh.
				Fragment fragment = mTabHost.getFragment("more");
				if (fragment instanceof MyInfoFragment) {
					((MyInfoFragment) fragment).refreshRedPoints();
				}
				if (((MyInfoFragment) fragment).isRefreshPending()) {
					fragment.onResume();
				}
			} else if (tabId.equals("data")) {
				// Data: always clears mSkipTabRefresh after the optional reselect of the saved
				// data URL, then asks the visible page and the pages on either side to reload if
				// they need to.
				String url = HomeSettings.getInstance().getDataUrl();
				Fragment fragment = mTabHost.getFragment("data");
				if (fragment instanceof DataTabAdapter) {
					DataTabAdapter tab = (DataTabAdapter) fragment;
					if (mSkipTabRefresh) {
						tab.selectPageByCode(url, false);
					}
					mSkipTabRefresh = false;
					Fragment tabFragment = tab.getCurrentFragment();
					if (tabFragment instanceof DataWebFragment) {
						((DataWebFragment) tabFragment).reloadIfNeeded();
					}
					int current = tab.getCurrentTabIndex();
					if ((current - 1) >= 0) {
						Fragment tabFragmentOther = tab.getFragmentAt(current - 1);
						if (tabFragmentOther instanceof DataWebFragment) {
							((DataWebFragment) tabFragmentOther).reloadIfNeeded();
						}
					}
					if ((current + 1) >= 0) {
						Fragment tabFragmentOther = tab.getFragmentAt(current + 1);
						if (tabFragmentOther instanceof DataWebFragment) {
							((DataWebFragment) tabFragmentOther).reloadIfNeeded();
						}
					}
				}
			} else if (tabId.equals("bbs")) {
			}
		};

		// A tap runs the same logic as a change, so tapping the current tab reapplies its channel
		// and pending loads.
		@Override
		public void onTabClicked(int index, String tabId) {

			onTabChanged(index, tabId);
			AppLogger.error("HOME", "onTabClick " + tabId);
		}
	};

	/**
	 * Maps a scheme's template, game and mode to a tab and page. standings switches to the data
	 * tab on the template page; news mode opens the news page named by game; match-detail
	 * templates (live, lineup, recap, events, stats, tactics, playerstats) switch to games and
	 * select the page named by navi, or an empty code when absent; a more template forces more.
	 * The final mode sets mCurrentTabIndex, HomeSettings and the tab host. For example template
	 * live with mode x ends with mode games and tabIndex 1.
	 */
	private void startFragment(String template, String game, String mode) {
		AppLogger.error("HupuHomeActivity", "startFragment======>template=" + template
				+ ",game=" + game + ",mode=" + mode);
		// standings selects the data tab before mode is reassigned, and the tab switch further
		// down selects it again by the new mode.
		if ("standings".equals(game)) {
			mode = "data";
			mTabHost.setCurrentTabByTag("data");
			Fragment fragment = mTabHost.getFragment("data");
			if (fragment != null && fragment instanceof DataTabAdapter) {
				DataTabAdapter tab = (DataTabAdapter) fragment;
				AppLogger.error("HupuHomeActivity", "schema data tab" + template);
				tab.selectPageByCode(template, false);
			}
		}
		if ("news".equals(mode)) {
			mode = "news";
			mTabHost.setCurrentTabByTag("news");
			Fragment fragment = mTabHost.getFragment("news");
			if (fragment != null && fragment instanceof NewsPagerFragment) {
				NewsPagerFragment tab = (NewsPagerFragment) fragment;
				AppLogger.error("HupuHomeActivity", "schema news tab" + game);
				tab.selectPageByCode(game, false);
			}
		} else if ("live".equals(template) || "lineup".equals(template)
				|| "recap".equals(template) || "lineup".equals(template)
				|| "events".equals(template) || "stats".equals(template)
				|| "tactics".equals(template) || "playerstats".equals(template)) {
			mode = "games";
			Fragment fragment = mTabHost.getFragment("games");
			if (fragment != null && fragment instanceof ListTabAdapter) {
				ListTabAdapter tab = (ListTabAdapter) fragment;
				if (mScheme != null) {
					String navi = mScheme.getParameter("navi");
					if (navi == null) {
						navi = "";
					}
					AppLogger.error("HupuHomeActivity", "schema games tab" + navi);
					tab.selectPageByCode(navi, false);
				}
			}
		}
		if ("more".equals(template)) {
			mode = "more";
		}
		mCurrentTabIndex = getTabIndex(mode);
		HomeSettings.getInstance().setCurrentTab(mode);
		if (mTabHost != null) {
			mTabHost.setCurrentTabByTag(mode);
		}
		// Matching here ignores case, unlike getTabIndex; for example mode Games gives tabIndex 1
		// here but 0 from getTabIndex, and any unmatched mode highlights news.
		int tabIndex;
		if (mode.equalsIgnoreCase("news")) {
			tabIndex = TAB_NEWS;
		} else if (mode.equalsIgnoreCase("bbs")) {
			tabIndex = TAB_BBS;
		} else if (mode.equalsIgnoreCase("games")) {
			tabIndex = TAB_GAMES;
		} else if (mode.equalsIgnoreCase("more")) {
			tabIndex = TAB_MORE;
		} else if (mode.equalsIgnoreCase("data")) {
			tabIndex = TAB_DATA;
		} else {
			tabIndex = TAB_NEWS;
		}
		updateTabSelection(tabIndex);
		AppLogger.error("HupuHomeActivity", "startFragment()===>showTab tabIndex="
				+ tabIndex + ",game=" + game);
	}

	/**
	 * Case-sensitive tag-to-index lookup; null, empty or unknown tags give TAB_NEWS (0).
	 */
	private int getTabIndex(String tabId) {
		int index = TAB_NEWS;

		AppLogger.errorDefault("getTabIndex()=" + tabId);

		if ("games".equals(tabId)) {
			index = TAB_GAMES;
		} else if ("news".equals(tabId)) {
			index = TAB_NEWS;
		} else if ("bbs".equals(tabId)) {
			index = TAB_BBS;
		} else if ("data".equals(tabId)) {
			index = TAB_DATA;
		} else if ("more".equals(tabId)) {
			index = TAB_MORE;
		}

		return index;
	}

	private void applyDefaultTab(String tabId) {
		setDefaultTab(tabId);
	}

	/**
	 * Picks the start tab: an explicit tabId wins; otherwise select-team mode uses the tab saved
	 * in HomeSettings, falling back to the default_home_tab preference (news if unset), and turns
	 * the mode off, while normal launches read the preference directly. The index, the tab host
	 * and the button highlight are then all set to that tag.
	 */
	private void setDefaultTab(String tabId) {
		AppLogger.error("HupuHomeActivity", "setDefaultTab()");
		String tab;
		if (TextUtils.isEmpty(tabId)) {
			if (mSelectTeamMode) {
				tab = HomeSettings.getInstance().getSelectedTab();
				if (tab == null) {
					tab = PrefsUtil.getString("default_home_tab", "news");
				}
				mSelectTeamMode = false;
			} else {
				tab = PrefsUtil.getString("default_home_tab", "news");
			}
		} else {
			tab = tabId;
		}
		mCurrentTabIndex = getTabIndex(tab);
		mTabHost.setCurrentTabByTag(tab);
		syncTabSelection(tab);
	}

	/**
	 * Redraws the buttons only when the highlighted index actually changes.
	 */
	private void syncTabSelection(String tabId) {
		int index = getTabIndex(tabId);
		if (index != mSelectedTabIndex) {
			updateTabSelection(index);
		}
	}

	/**
	 * tabId must be non-null, since equals is called on it.
	 */
	public boolean isCurrentTab(String tabId) {
		return tabId.equals(mTabHost.getCurrentTabTag());
	}

	/**
	 * True only when the games or news tab is current and webFragment is that pager's visible page
	 * by identity; every other tab gives false.
	 */
	public boolean isCurrentFragment(BaseWebFragment webFragment) {
		if ("games".equals(mTabHost.getCurrentTabTag())) {
			Fragment fragment = mTabHost.getFragment("games");
			if (fragment instanceof ListTabAdapter
					&& webFragment == ((ListTabAdapter) fragment).getCurrentFragment()) {
				return true;
			}
		} else if ("news".equals(mTabHost.getCurrentTabTag())) {
			Fragment fragment = mTabHost.getFragment("news");
			if (fragment instanceof NewsPagerFragment
					&& webFragment == ((NewsPagerFragment) fragment).getCurrentFragment()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws one tab's badge: all three badge views of the tab are hidden first, then type 1 shows
	 * the plain dot, 2 the number badge and 3 the text badge, both filled from numStr by
	 * StringUtil.bindBadge. Any other type leaves no badge, and an unknown tabId changes nothing.
	 */
	public void updateRedPoint(String tabId, int type, String numStr) {
		AppLogger.error("HupuHomeActivity", "setFirstRedPoint==>tabid=" + tabId
				+ ",type=" + type);
		if (tabId.equals("games")) {
			RedDotTextView numberBadge = (RedDotTextView) findViewById(R.id.game_red_point_number);

			RedDotTextView textBadge = (RedDotTextView) findViewById(R.id.game_red_point_text);
			findViewById(R.id.game_red_point).setVisibility(View.INVISIBLE);
			numberBadge.setVisibility(View.INVISIBLE);
			findViewById(R.id.game_red_point_text).setVisibility(View.INVISIBLE);
			if (type == 1) {
				findViewById(R.id.game_red_point).setVisibility(View.VISIBLE);
			} else if (type == 2) {
				numberBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, numberBadge, numStr, true);
			} else if (type == 3) {
				textBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, textBadge, numStr, false);
			}
		} else if (tabId.equals("news")) {
			RedDotTextView numberBadge = (RedDotTextView) findViewById(R.id.news_red_point_number);
			RedDotTextView textBadge = (RedDotTextView) findViewById(R.id.news_red_point_text);
			findViewById(R.id.news_red_point).setVisibility(View.INVISIBLE);
			numberBadge.setVisibility(View.INVISIBLE);
			textBadge.setVisibility(View.INVISIBLE);
			if (type == 1) {
				findViewById(R.id.news_red_point).setVisibility(View.VISIBLE);
			} else if (type == 2) {
				numberBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, numberBadge, numStr, true);
			} else if (type == 3) {
				textBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, textBadge, numStr, false);
			}
		} else if (tabId.equals("bbs")) {
			RedDotTextView numberBadge = (RedDotTextView) findViewById(R.id.bbs_red_point_number);
			RedDotTextView textBadge = (RedDotTextView) findViewById(R.id.bbs_red_point_text);
			findViewById(R.id.bbs_red_point).setVisibility(View.INVISIBLE);
			numberBadge.setVisibility(View.INVISIBLE);
			textBadge.setVisibility(View.INVISIBLE);
			if (type == 1) {
				findViewById(R.id.bbs_red_point).setVisibility(View.VISIBLE);
			} else if (type == 2) {
				numberBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, numberBadge, numStr, true);
			} else if (type == 3) {
				textBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, textBadge, numStr, false);
			}
		} else if (tabId.equals("data")) {
			RedDotTextView numberBadge = (RedDotTextView) findViewById(R.id.data_red_point_number);
			RedDotTextView textBadge = (RedDotTextView) findViewById(R.id.data_red_point_text);
			findViewById(R.id.data_red_point).setVisibility(View.INVISIBLE);
			numberBadge.setVisibility(View.INVISIBLE);
			textBadge.setVisibility(View.INVISIBLE);
			if (type == 1) {
				findViewById(R.id.data_red_point).setVisibility(View.VISIBLE);
			} else if (type == 2) {
				numberBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, numberBadge, numStr, true);
			} else if (type == 3) {
				textBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, textBadge, numStr, false);
			}
		} else if (tabId.equals("more")) {

			RedDotTextView numberBadge = (RedDotTextView) findViewById(R.id.mytab_red_point_number);
			RedDotTextView textBadge = (RedDotTextView) findViewById(R.id.mytab_red_point_text);
			findViewById(R.id.mytab_red_point).setVisibility(View.INVISIBLE);
			numberBadge.setVisibility(View.INVISIBLE);
			textBadge.setVisibility(View.INVISIBLE);
			if (type == 1) {
				findViewById(R.id.mytab_red_point).setVisibility(View.VISIBLE);
			} else if (type == 2) {
				numberBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, numberBadge, numStr, true);
			} else if (type == 3) {
				textBadge.setVisibility(View.VISIBLE);
				StringUtil.bindBadge(this, textBadge, numStr, false);
			}
		}

	}

	/**
	 * Hides every badge, then redraws from the server map in index order; a tab listed twice ends
	 * with its last entry, since each call hides the earlier one. When the visible fragment is the
	 * more tab, it also receives the more entry to draw its own red points.
	 */
	private void applyRedPoints(IndexedMap map) {
		resetRedPoints();
		for (int i = 0; i < map.size(); i++) {
			RedDotEntity dotEntity = (RedDotEntity) map.getValueAt(i);

			updateRedPoint(dotEntity.id, dotEntity.type, dotEntity.content);

		}
		Fragment fragment = null;
		fragment = mTabHost.getCurrentTab().fragment;

		if (fragment != null) {
			if (fragment instanceof MyInfoFragment) {
				((MyInfoFragment) fragment).initRedPoints(true,
						map.get("more"));
			} else if (fragment instanceof NewsPagerFragment) {
			}
		}
	}

	/*
	 * 重置红点
	 */
	private void resetRedPoints() {
		// Hides the dot, number and text badge of all five tabs; the ids must match those used in
		// updateRedPoint.
		findViewById(R.id.game_red_point_number).setVisibility(View.INVISIBLE);
		findViewById(R.id.game_red_point_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.game_red_point).setVisibility(View.INVISIBLE);
		findViewById(R.id.news_red_point_number).setVisibility(View.INVISIBLE);
		findViewById(R.id.news_red_point_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.news_red_point).setVisibility(View.INVISIBLE);

		findViewById(R.id.bbs_red_point_number).setVisibility(View.INVISIBLE);
		findViewById(R.id.bbs_red_point_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.bbs_red_point).setVisibility(View.INVISIBLE);

		findViewById(R.id.data_red_point_number).setVisibility(View.INVISIBLE);
		findViewById(R.id.data_red_point_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.data_red_point).setVisibility(View.INVISIBLE);

		findViewById(R.id.mytab_red_point_number).setVisibility(View.INVISIBLE);
		findViewById(R.id.mytab_red_point_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.mytab_red_point).setVisibility(View.INVISIBLE);
	}

	/*
	 * 更新各个tab的数据
	 * 
	 * @param refreshMore 是否需要更新我的tab
	 */
	public void refreshTabContent(boolean refreshMore) {
		// The visible games page refreshes at once, while the visible news page is only marked
		// pendingReload and reloads when the news tab next changes in; the more tab re-requests
		// user info only when refreshMore is true.
		Fragment fragment = mTabHost.getFragment("games");
		if (fragment instanceof ListTabAdapter) {
			fragment = ((ListTabAdapter) fragment).getCurrentFragment();
			if (fragment instanceof GamesListFragment) {
				((GamesListFragment) fragment).needRefresh = true;
				((GamesListFragment) fragment).refresh();
			}
		}
		fragment = null;
		fragment = mTabHost.getFragment("news");
		if (fragment instanceof NewsPagerFragment) {
			fragment = ((NewsPagerFragment) fragment).getCurrentFragment();
			if (fragment instanceof SoccerNewsFragment) {
				((SoccerNewsFragment) fragment).pendingReload = true;
			}
		}
		if (refreshMore) {
			fragment = null;
			fragment = mTabHost.getFragment("more");
			if (fragment instanceof MyInfoFragment) {
				((MyInfoFragment) fragment).requestUserInfo();
			}
		}
	}

	/**
	 * Must run before any games tab change, because onTabChanged reads mTeams.size().
	 */
	private void loadTeams() {
		mTeams = HuPuApp.getInstance().getTeams();
	}

	/**
	 * Caches the five bottom buttons that updateTabSelection toggles and binds the top bar click
	 * helper. Single taps do nothing; double taps switch on mCurrentTabIndex to look up the news
	 * or bbs fragment.
	 */
	private void initTopBarButtons() {
		mNewsButton = (ColorImageView) findViewById(R.id.btn_news);
		mBbsButton = (ColorImageView) findViewById(R.id.btn_bbs);
		mGamesButton = (ColorImageView) findViewById(R.id.btn_games);
		mDataButton = (ColorImageView) findViewById(R.id.btn_data);
		mMyTabButton = (ColorImageView) findViewById(R.id.btn_mytab);

		mTopBar = findViewById(R.id.top_bar);

		TitleBarHelper.bindClickListener(mTopBar,
				new TitleClickListener() {

					@Override
					public void OnSingleClick(View view) {
					}

					@Override
					public void OnDoubleClick(View view) {

						switch (mCurrentTabIndex) {
						case TAB_NEWS: {
							Fragment fragment = mTabHost.getFragment("news");
							if (fragment != null
									&& fragment instanceof NewsPagerFragment) {
								Fragment tabFragment = ((NewsPagerFragment) fragment).getCurrentFragment();
								if (tabFragment != null
										&& tabFragment instanceof SoccerNewsFragment) {
								}
							}
							break;
						}

						case TAB_BBS: {
							Fragment fragment = mTabHost.getFragment("bbs");
							if (fragment != null
									&& fragment instanceof BBSMainFragment) {
								BBSMainFragment bbsFragment = (BBSMainFragment) fragment;
							}
							break;
						}

						default:
							break;
						}

					}
				});

	}

	/**
	 * Order matters: teams and buttons are set up before the scheme extra is read, and the scheme
	 * must be read before initTabs because the tab arguments depend on it.
	 */
	private void initViews() {
		setContentView(R.layout.layout_content_frame);

		UrlConfig.init(null);

		mFromIcon = getIntent()
				.getBooleanExtra("byIcon", false);
		loadTeams();
		initTopBarButtons();
		mBaseSearchBtn = (ColorImageView) findViewById(R.id.base_search_icon);
		mBottomBar = findViewById(R.id.layout_bottom);
		// Clicks on these ids arrive in treatClickEvent; mBaseSearchBtn and mBottomBar are fields
		// not declared in this class.
		setOnClickListener(R.id.base_search_icon);
		setOnClickListener(R.id.btn_games);
		setOnClickListener(R.id.btn_bbs);
		setOnClickListener(R.id.btn_news);
		setOnClickListener(R.id.btn_data);
		setOnClickListener(R.id.btn_mytab);
		mScheme = (UriInfo) getIntent().getSerializableExtra(
				"scheme");
		initTabs();
	}

	/**
	 * The socket room is left only when ForegroundUtil reports the app is not in the foreground;
	 * the pending refresh task is removed on every stop.
	 */
	@Override
	protected void onStop() {
		if (!ForegroundUtil.isForeground(this)) {
			leaveRoom();
			mInRoom = false;
			mStopped = true;
		}
		if (mConfigManager.handler != null && mConfigManager.refreshTask != null) {
			mConfigManager.handler.removeCallbacks(mConfigManager.refreshTask);
		}
		super.onStop();
	}

	/**
	 * Each resume takes one path: a fresh scheme is applied and both throttled and repeating
	 * refreshes start; a pending quit exits after 100 ms; otherwise a kept scheme is replayed, or
	 * the refreshes are requested (once on the more tab, throttled elsewhere, plus the repeating
	 * one), and the follow-teams prompt is checked.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// The flag is cleared first, so one broadcast causes exactly one night-mode apply and one
		// full refresh; refreshTabContent(true) also re-requests user info.
		if(mNightModeChanged){
			mNightModeChanged = false;
			refreshTabContent(true);
			new NightModeHelper().apply(this, false, false);
			refreshTabs();
		}
		super.onResume();
		if (mScheme != null) {
			handleScheme();
			// Nulling mScheme makes the link apply only once; mLastScheme still holds it.
			mScheme = null;
			mConfigManager.requestRefresh(mConfigManager.MODE_THROTTLE,
					mDataCallback, this);
			mConfigManager.requestRefresh(mConfigManager.MODE_REPEAT,
					mDataCallback, this);
		} else if (mQuitOnResume) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					quit();
				}
			}, 100);
		} else {
			if (mSchemeNeedsHandling) {
				mSchemeNeedsHandling = false;
				startFragment(mLastScheme.template, mLastScheme.game, mLastScheme.mode);
			} else {
				if (mCurrentTabIndex == TAB_MORE) {
					mConfigManager.requestRefresh(mConfigManager.MODE_ONCE,
							mDataCallback, this);
				} else {
					mConfigManager.requestRefresh(mConfigManager.MODE_THROTTLE,
							mDataCallback, this);
				}
				mConfigManager.requestRefresh(mConfigManager.MODE_REPEAT,
						mDataCallback, this);
			}
			// no_follow_team_time holds a millisecond timestamp as a string; the prompt shows once
			// more than 86,400,000 ms (24 h) have passed since it, and showFollowTeamDialog then
			// stores an empty string so this check stops firing.
			if (!TextUtils.isEmpty(PrefsUtil
					.getString("no_follow_team_time", null))) {

				long currentTime = System.currentTimeMillis();
				long lastTime = Long.parseLong(PrefsUtil
						.getString("no_follow_team_time", ""));

				if (currentTime - lastTime > 24 * 60 * 60 * 1000) {

					showFollowTeamDialog();
				}

			}

		}
	}

	/**
	 * Sets the logical index and, for 0 to 4, switches the tab host to the matching tag, with the
	 * bbs fragment relaid out when it becomes current. The highlight is updated even for an
	 * out-of-range position, which then only clears the old highlight.
	 */
	private void selectTab(int position) {
		mCurrentTabIndex = position;
		if (position >= TAB_NEWS && position <= TAB_MORE) {
			if (position == TAB_BBS) {
				mTabHost.setCurrentTabByTag("bbs");
			} else if (position == TAB_MORE) {
				mTabHost.setCurrentTabByTag("more");
			} else if (position == TAB_GAMES) {
				mTabHost.setCurrentTabByTag("games");
			} else if (position == TAB_DATA) {
				mTabHost.setCurrentTabByTag("data");
			} else if (position == TAB_NEWS) {
				mTabHost.setCurrentTabByTag("news");
			}

			Fragment fragment = mTabHost.getCurrentTab().fragment;
			if (fragment != null && fragment instanceof BBSMainFragment) {
				((BBSMainFragment) fragment).refreshLayout();
			}

		}
		updateTabSelection(position);
	}

	/**
	 * Bottom bar taps: another tab is switched to (news, bbs and more also log a tab event), while
	 * the current tab is scrolled or refreshed. Every tab tap then sends play or pause broadcasts
	 * and a which_tab intent with the tab index through the app's LocalBroadcastManager.
	 */
	@SuppressLint("NewApi")
	@Override
	public void treatClickEvent(int resId) {
		super.treatClickEvent(resId);
		switch (resId) {
		// Opens search with the highlighted tab index.
		case R.id.base_search_icon:
			IntegratedSearchRecyclerActivity.startFromActivity(this,
					mSelectedTabIndex, false, 0);
			break;
		case R.id.btn_news:
			if (mCurrentTabIndex != TAB_NEWS) {
				sendUmeng(EventNames.EVENT_TAB, EventNames.LABEL_TAB_CLICK,
						EventNames.TAB_NEWS);
				selectTab(TAB_NEWS);
			} else {
				Fragment fragment = mTabHost.getFragment("news");
				if (fragment instanceof NewsPagerFragment) {
					fragment = ((NewsPagerFragment) fragment).getCurrentFragment();
					if (fragment instanceof SoccerNewsFragment) {
						if (((SoccerNewsFragment) fragment).recyclerView != null) {
							((SoccerNewsFragment) fragment).recyclerView
									.scrollToPosition(0);
							((SoccerNewsFragment) fragment).refreshNews();
							sendUmeng(
									EventNames.EVENT_NEWS,
									EventNames.LABEL_NEWS_REFRESH,
									EventNames.VALUE_TAB_REFRESH);
						}
					} else {
						selectTab(TAB_NEWS);
					}
				}
			}
			// News taps send news_play_music and rec_pause_music; the other tabs send
			// news_pause_music, and only bbs sends rec_play_music.
			Intent toPlayMusic = new Intent();
			toPlayMusic.setAction("news_play_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPlayMusic);
			Intent toPauseMusic = new Intent();
			toPauseMusic.setAction("rec_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPauseMusic);
			Intent intent = new Intent();
			intent.putExtra("which_tab", TAB_NEWS);
			intent.setAction("which_tab");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent);
			break;
		case R.id.btn_games:

			if (mCurrentTabIndex != TAB_GAMES) {
				selectTab(TAB_GAMES);
			} else {
				Fragment fragment = mTabHost.getFragment("games");
				if (fragment instanceof ListTabAdapter) {
					fragment = ((ListTabAdapter) fragment).getCurrentFragment();
					if (fragment != null) {
						if (fragment instanceof SoccerGameFragment) {
							SoccerGameFragment tabFragment = (SoccerGameFragment) fragment;
							if (tabFragment.getListView() != null) {
								tabFragment.getListView()
										.setSelectionFromTop(
												tabFragment.getSavedPosition(),
												tabFragment.getSavedTop());
							}
						} else {
							selectTab(TAB_GAMES);
						}
					}
				}
			}
			Intent toPlayMusic1 = new Intent();
			toPlayMusic1.setAction("news_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPlayMusic1);

			Intent toPauseMusic1 = new Intent();
			toPauseMusic1.setAction("rec_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPauseMusic1);

			Intent intent_tab2 = new Intent();
			intent_tab2.putExtra("which_tab", TAB_GAMES);
			intent_tab2.setAction("which_tab");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent_tab2);
			break;

		case R.id.btn_bbs:
			// With the bridge_debug preference on, the bbs button opens the bridge test screen
			// instead of the tab, yet the broadcasts below still go out.
			if (PrefsUtil.getBoolean("bridge_debug", false)) {
				startActivity(new Intent(this, BridgeTestActivity.class));
			} else {
				if (mCurrentTabIndex != TAB_BBS) { // 非论坛首页
					selectTab(TAB_BBS);
					sendUmeng(EventNames.EVENT_TAB,
							EventNames.LABEL_TAB_CLICK, EventNames.TAB_BBS);

				} else { // 本身处于论坛首页
					Fragment bbsfragment = mTabHost.getFragment("bbs");
					((BBSMainFragment) bbsfragment).refresh();
				}
			}

			Intent toPlayMusic3 = new Intent();
			toPlayMusic3.setAction("rec_play_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPlayMusic3);

			Intent toPauseMusic3 = new Intent();
			toPauseMusic3.setAction("news_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPauseMusic3);

			Intent intent_tab3 = new Intent();
			intent_tab3.putExtra("which_tab", TAB_BBS);
			intent_tab3.setAction("which_tab");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent_tab3);
			break;
		case R.id.btn_data:
			// Re-tapping data only sends the broadcasts.
			if (mCurrentTabIndex != TAB_DATA) {
				selectTab(TAB_DATA);
			}
			Intent toPlayMusic2 = new Intent();
			toPlayMusic2.setAction("news_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPlayMusic2);

			Intent toPauseMusic2 = new Intent();
			toPauseMusic2.setAction("rec_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPauseMusic2);

			Intent intent_tab4 = new Intent();
			intent_tab4.putExtra("which_tab", TAB_DATA);
			intent_tab4.setAction("which_tab");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent_tab4);
			break;
		case R.id.btn_mytab:
			if (mCurrentTabIndex != TAB_MORE) {
				selectTab(TAB_MORE);
				sendUmeng(EventNames.EVENT_TAB,
						EventNames.LABEL_TAB_CLICK,
						EventNames.TAB_MORE);
			}
			Intent toPlayMusic5 = new Intent();
			toPlayMusic5.setAction("news_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPlayMusic5);

			Intent toPauseMusic5 = new Intent();
			toPauseMusic5.setAction("rec_pause_music");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(toPauseMusic5);

			Intent intent_tab5 = new Intent();
			intent_tab5.putExtra("which_tab", TAB_MORE);
			intent_tab5.setAction("which_tab");
			LocalBroadcastManager.getInstance(HuPuApp.getInstance()).sendBroadcast(intent_tab5);
			break;

		default:
			break;
		}

	}

	/**
	 * Starts team setup with request code 6; onActivityResult reacts only to code 2, so this
	 * result triggers no refresh here.
	 */
	@SuppressLint("NewApi")
	public synchronized void openTeamSelect() {
		Intent intent = new Intent(this, FollowTeamsSetupActivity.class);
		startActivityForResult(intent, 6);
		overridePendingTransition(R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
	}

	/**
	 * Unregisters the night receiver from onCreate and removes the overlay button while it is
	 * still attached; the shared home singletons are reset after super.onDestroy, so the next home
	 * instance starts from empty state.
	 */
	@Override
	protected void onDestroy() {
		AppLogger.error("HupuHomeActivity", "onDestroy()");
		LocalBroadcastManager.getInstance(HuPuApp.getInstance()).unregisterReceiver(mNightReceiver);
		if (mDebugButton != null && mDebugButton.getParent() != null) {
			mWindowManager.removeView(mDebugButton);
		}
		super.onDestroy();
		HomeStateCache.getInstance().reset();
		HomeSettings.getInstance().clear();
	}

	/**
	 * Unselects the previously highlighted button, selects the new one and records it; values
	 * outside 0 to 4 select nothing. The buttons must already be cached by initTopBarButtons.
	 */
	private void updateTabSelection(int index) {
		switch (mSelectedTabIndex) {
		case TAB_NEWS:
			mNewsButton.setSelected(false);
			break;
		case TAB_GAMES:
			mGamesButton.setSelected(false);
			break;
		case TAB_BBS:
			mBbsButton.setSelected(false);
			break;
		case TAB_DATA:
			mDataButton.setSelected(false);
			break;
		case TAB_MORE:
			mMyTabButton.setSelected(false);
			break;
		default:
			break;
		}
		switch (index) {
		case TAB_NEWS:
			mNewsButton.setSelected(true);
			break;
		case TAB_GAMES:
			mGamesButton.setSelected(true);
			break;
		case TAB_BBS:
			mBbsButton.setSelected(true);
			break;
		case TAB_DATA:
			mDataButton.setSelected(true);
			break;
		case TAB_MORE:
			mMyTabButton.setSelected(true);
			break;
		default:
			break;
		}
		mSelectedTabIndex = index;
	}

	/**
	 * Time of the last back press in ms; 0 means none yet.
	 */
	private long mLastBackPressTime;

	/**
	 * Back never pops anything here: each press either quits or shows a toast, and each press
	 * restarts the window, so presses at 0 s, 4 s and 5 s quit on the third. Menu and all other
	 * keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Fragment fragment = mTabHost.getCurrentTab().fragment;
			// a second back press within 3 seconds quits the app
			long nowMill = System.currentTimeMillis();
			if (mLastBackPressTime != 0 && nowMill - mLastBackPressTime <= 3000) {
				quit();
			} else {
				ToastUtil.show(this, getString(R.string.quit_app));
			}
			mLastBackPressTime = System.currentTimeMillis();

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return false;
	}

	/**
	 * Exposes mDataCallback as this activity's response listener.
	 */
	@Override
	public ResponseListener getServerInterface() {
		return mDataCallback;
	}

	/**
	 * Runs the superclass handler, then dispatches on the request tag; null results stop after the
	 * superclass handler.
	 */
	private ResponseListener mDataCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int tag, Object result) {
			super.onSuccess(tag, result);
			if (result != null) {

				switch (tag) {
				// A code of 0 means the push setting change succeeded, so the stored is_push flag
				// is flipped; its default is true, so the first success stores false.
				case 660:
					if ("0".equals(((MatchChatEntity) result).code)) {
						PrefsUtil.putBoolean("is_push", !PrefsUtil.getBoolean("is_push", true));
					}
					break;
				// Each hybrid package (data, news, bbs, exam) is downloaded when the server
				// version exceeds the stored one, default 0, and the new version is stored right
				// after the download thread starts. For example stored 3 and server 4 starts a
				// download and stores 4. Only the news package also needs a non-empty URL.
				case 805:
					HybridConfig updateEntity = (HybridConfig) result;
					if (updateEntity != null) {
						if (updateEntity.dataVersion > PrefsUtil.getInt(
								"Hybrid_data_version", 0)) {
							HybridPackageLoader packageLoader = new HybridPackageLoader();
							downloadHybrid(packageLoader, updateEntity.dataUrl);
							PrefsUtil.putInt("Hybrid_data_version",
									updateEntity.dataVersion);
						}
						if (!TextUtils.isEmpty(updateEntity.newsUrl)
								&& updateEntity.newsVersion > PrefsUtil.getInt(
										"Hybrid_news_version", 0)) {
							HybridPackageLoader packageLoader = new HybridPackageLoader();
							downloadHybrid(packageLoader, updateEntity.newsUrl);
							PrefsUtil.putInt("Hybrid_news_version",
									updateEntity.newsVersion);
						}

						if (updateEntity.bbsVersion > PrefsUtil.getInt(
								"Hybrid_bbs_version", 0)) {
							HybridPackageLoader packageLoader = new HybridPackageLoader();
							downloadHybrid(packageLoader, updateEntity.bbsUrl);
							PrefsUtil.putInt("Hybrid_bbs_version",
									updateEntity.bbsVersion);
						}
						if (updateEntity.examVersion > PrefsUtil.getInt(
								"Hybrid_exam_version", 0)) {
							HybridPackageLoader packageLoader = new HybridPackageLoader();
							downloadHybrid(packageLoader, updateEntity.examUrl);
							PrefsUtil.putInt("Hybrid_exam_version",
									updateEntity.examVersion);
						}
					}
					break;
				// Red-dot items redraw the tab badges; a non-zero reqFrequency becomes the timer's
				// interval in seconds, and 0 keeps the current interval.
				case 100950:
					RedDotsEntity entity = (RedDotsEntity) result;

					applyRedPoints(entity.items);
					if (entity.reqFrequency != 0) {
						mConfigManager.intervalSeconds = entity.reqFrequency;
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Starts a new plain thread per call to download and unzip one package; exceptions are printed
	 * and swallowed, so the caller sees no failure.
	 */
	private void downloadHybrid(final HybridPackageLoader packageLoader,
			final String url) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					AppLogger.errorDefault("updateHybridEntity.url===" + url);
					packageLoader.downloadAndUnzip(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(run).start();
	}

	/**
	 * Only a visible more tab refreshes its user info after login.
	 */
	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		if ("more".equals(mTabHost.getCurrentTabTag())) {
			Fragment fragment = mTabHost.getFragment("more");
			if (fragment instanceof MyInfoFragment) {
				((MyInfoFragment) fragment).refreshUserInfo();
			}
		}
	}

	/**
	 * Routes confirm presses by dialog tag: bind phone opens phone input, notify enables push,
	 * follows through NotifyOpenHelper and asks the server to turn notifications on, update goes
	 * to UpdateManager, and follow opens team setup.
	 */
	@Override
	public void onPositiveBtnClick(String tag) {
		if ("dialog_show_bind_phone".equals(tag)) {
			startActivity(new Intent(this, PhoneInputActivity.class));
		} else if ("dialog_notify".equals(tag)) {
			HuPuApp.getInstance().setPushEnabled(true);
			NotifyOpenHelper.getInstance().follow(null, null, this);
			FollowPageLauncher.setNotification(this, 1,
					mDataCallback);
		} else if ("dialog_tag_update".equals(tag)) {
			UpdateManager.getInstance().onPositiveBtnClick();
		} else if ("dialog_tag_follow".equals(tag)) {
			Intent intent = new Intent(this,
					FollowTeamsSetupActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onNegtiveBtnClick(String tag) {
		if ("dialog_tag_update".equals(tag)) {
			UpdateManager.getInstance().onNegativeBtnClick();
		}

	}

	/**
	 * Every single-button press goes to UpdateManager, whatever the tag.
	 */
	@Override
	public void onSingleBtnClick(String tag) {
		UpdateManager.getInstance().onSingleBtnClick();
	}

	@Override
	public void onDialogCancel(String tag) {
		if ("dialog_tag_update".equals(tag)) {// 升级按后退，关闭
			UpdateManager.getInstance().onCanceled();
		}

	}

	@Override
	public void onDialogClick(String tag) {
		if ("dialog_tag_update".equals(tag)) {
		}

	}

	@Override
	public void onSocketError(Exception e) {

	}

	@Override
	public void onSocketResp(JSONObject data) {
		AppLogger.error("HupuHomeActivity", "onSocketResp  >>>>>>:::::"
				+ data.toString());
		if (data != null) {
			String action = data.optString("room");
		}

	}

	/**
	 * Joins the room as soon as the socket connects; onStop leaves it when the app goes to the
	 * background.
	 */
	@Override
	public void onSocketConnect() {

		joinRoom();
	}

	/**
	 * Request code 2 with RESULT_OK asks the timer for a one-off refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			mConfigManager.requestRefresh(mConfigManager.MODE_ONCE,
					mDataCallback, this);
		}
	}

	/**
	 * Calls refreshPages on the news, data and games pagers when they exist; onResume calls it
	 * after a night-mode change.
	 */
	public void refreshTabs() {
		Fragment fragment = mTabHost.getFragment("news");
		if (fragment != null && fragment instanceof NewsPagerFragment) {
			((NewsPagerFragment) fragment).refreshPages();
		}
		fragment = mTabHost.getFragment("data");
		if (fragment != null && fragment instanceof DataTabAdapter) {
			((DataTabAdapter) fragment).refreshPages();
		}
		fragment = mTabHost.getFragment("games");
		if (fragment != null && fragment instanceof ListTabAdapter) {
			((ListTabAdapter) fragment).refreshPages();
		}
	}

	// floating draggable button that opens the debug settings when tapped
	private void createDebugButton() {
		mDebugButton = new Button(getApplicationContext());
		mDebugButton.setBackgroundResource(R.drawable.bug_img);

		mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);

		// TYPE_PHONE places the button in an overlay window above the app, which needs the overlay
		// permission; NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the 100 by
		// 100 px button reach the windows below.
		mDebugLayoutParams = new WindowManager.LayoutParams();
		mDebugLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mDebugLayoutParams.format = PixelFormat.RGBA_8888;
		mDebugLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		mDebugLayoutParams.width = 100;
		mDebugLayoutParams.height = 100;
		// With LEFT and TOP gravity, x and y are pixel offsets from the top-left corner, so the
		// button starts 55 px from the left edge.
		mDebugLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mDebugLayoutParams.x = 55;
		mDebugLayoutParams.y = 0;

		mWindowManager.addView(mDebugButton, mDebugLayoutParams);

		mDebugButton.setOnTouchListener(new View.OnTouchListener() {
			private float startX;
			private float startY;
			private float rawStartX;
			private float rawStartY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// startX and startY are the touch point inside the button, so dragging keeps that
				// point under the finger; the raw values keep the screen position to tell a tap
				// from a drag.
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					rawStartX = event.getRawX();
					rawStartY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Position is the raw touch point minus the offset inside the button, with y
					// also minus the status bar height; for example raw y 300, status bar 50 and
					// touch y 20 give y 230.
					mDebugLayoutParams.x = (int) (event.getRawX() - startX);
					mDebugLayoutParams.y = (int) (event.getRawY()
							- getStatusBarHeight() - startY);

					mWindowManager.updateViewLayout(v, mDebugLayoutParams);
					break;
				case MotionEvent.ACTION_UP:
					// Movement under 5 px on both axes between down and up counts as a tap and
					// opens the debug settings.
					if (Math.abs(event.getRawX() - rawStartX) < 5
							&& Math.abs(event.getRawY() - rawStartY) < 5) {
						Intent intent = new Intent(v.getContext(),
								DebugSettingActivity.class);
						startActivity(intent);
					}
					break;
				}
				// Returning true consumes every event, so the button receives the whole gesture.
				return true;
			}
		});
	}

	/**
	 * Shared by all instances; 0 means not yet read, so a failed lookup is tried again on each
	 * call.
	 */
	private static int cachedStatusBarHeight;

	/**
	 * 获取状态栏的高
	 * 
	 * @return 状态栏的高
	 */
	private int getStatusBarHeight() {
		// Reads the framework's internal status_bar_height dimen id by reflection and converts it
		// to pixels; on any exception the height stays 0 and the drag math subtracts nothing.
		if (cachedStatusBarHeight == 0) {
			try {
				Class<?> rClass = Class.forName("com.android.internal.R$dimen");
				Object obj = rClass.newInstance();
				Field f = rClass.getField("status_bar_height");
				int heightID = Integer.parseInt(f.get(obj).toString());

				cachedStatusBarHeight = getResources().getDimensionPixelSize(
						heightID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cachedStatusBarHeight;
	}

	/**
	 * Shows or hides the search icon; onTabChanged always passes true.
	 */
	private void setSearchVisible(boolean isShow) {
		if (mBaseSearchBtn != null) {
			mBaseSearchBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private final String mFollowDialogTag = "dialog_tag_follow";

	// asks the user to follow teams; the stored timestamp is cleared so it shows once
	private void showFollowTeamDialog() {
		PrefsUtil.putString("no_follow_team_time", "");
		DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(
				DialogType.EXCUTE, mFollowDialogTag);
		// The dialog cannot be dismissed by an outside touch or by back; its text comes from the
		// followed_myfavorite_alert preference with the bundled string as default, and a positive
		// press returns through onPositiveBtnClick with tag dialog_tag_follow.
		builder.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.setContent(PrefsUtil.getString("followed_myfavorite_alert",
						getResources().getString(
								R.string.one_key_follow_dialog_text)))
				.setPositiveText(getString(R.string.one_key_follow_dialog_post))
				.setNegativeText(getString(R.string.cancel));
		DialogFactory.showDialog(getSupportFragmentManager(), builder.build(),
				null, this);
	}

}
