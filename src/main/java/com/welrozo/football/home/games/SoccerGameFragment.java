/*
 * Shows a day-by-day list of soccer games. Pages load through GameDataRequester with request codes
 * for first load, next page, pull refresh and timed refresh, and each response is merged into
 * three index-aligned lists of days, keys and match groups. Responses reach onDataReceived, which
 * records the current game and runs onDataLoaded to merge, update the adapter and scroll, then
 * places the anchor buttons 15 rows on either side of the current game. A first load or timed
 * refresh posts a new refresh 30 seconds later on a Handler, and a one-second executor sends empty
 * messages to the same Handler to advance the adapter. onResume starts these at once when the
 * games tab is current, or leaves them to resumeTimer, and onStop cancels both.
 */
package com.welrozo.football.home.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.base.core.util.AppLogger;
import com.base.core.util.NotifyOpenHelper;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.R;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.ui.fragment.BaseFragment;
import com.welrozo.football.fragment.GamesListFragment;
import com.welrozo.football.data.FollowItem;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.home.adapter.MatchListAdapter;
import com.welrozo.football.home.model.GameListResponse;
import com.welrozo.football.home.request.FollowPageLauncher;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.football.match.detail.GameMatch;
import com.welrozo.football.match.detail.ScoreboardEntity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.framework.android.ui.colorUi.ColorButton;
import com.welrozo.framework.android.util.NetworkUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Displays the list of soccer games: handles pulling refresh/load,
 * scrolling to the current game and periodic refresh of the list.
 */
@SuppressLint("ValidFragment")
public class SoccerGameFragment extends GamesListFragment implements AbsListView.OnScrollListener {

	/**
	 * Created once in initListView and kept when the view is recreated; it receives matches after
	 * every merge.
	 */
	private MatchListAdapter gameAdapter;
	/**
	 * Match groups, index-aligned with cachedList (days) and pendingList (keys); all three are
	 * created together in mergeData and nulled together in computeRowHeight.
	 */
	private ArrayList<GameMatch> matches;

	private int leagueId;
	private ColorButton anchorUpButton;
	private ColorButton anchorDownButton;
	private HupuHomeActivity homeActivity;
	private boolean pendingLoad;
	private boolean refreshScheduled;
	/**
	 * When true, the next timed refresh (592) response scrolls to the current game; onStop sets it
	 * again unless an item click set skipNextStop.
	 */
	boolean needScrollToCurrent = true;
	/**
	 * Game id taken from any positive anchor in a response, searched for by findAnchorPosition.
	 */
	public int currentMatchId = 0;
	/**
	 * Row of the current game after the last response; the two positions below lie 15 rows on
	 * either side and drive onScroll.
	 */
	private int anchorUpThreshold = -1;
	private int anchorUpPosition = 0;
	private int anchorDownPosition = 0;
	/**
	 * When set, the next onStop keeps the current scroll state
	 */
	private boolean skipNextStop = false;

	public SoccerGameFragment() {
	}

	@Override
	public void onLoadStart() {
		super.onLoadStart();
		if (gameAdapter != null) {
			long now = System.currentTimeMillis();
			// A lastRefreshTime of 0, as set in onCreate, never counts as stale; otherwise more
			// than 600000 ms since the last scrolled refresh forces a reload.
			if (lastRefreshTime > 0 && now - lastRefreshTime > refreshIntervalMs) {
				needRefresh = true;
			}
			// An item click sets skipNextResume, so returning from the live room skips this reload
			// once; the flag is cleared either way.
			if (needRefresh && !skipNextResume) {
				AppLogger.debug("HOME","SoccerGameFragment entry()");
				needScrollToCurrent = true;
				GameDataRequester.loadHomeDayPage((SocketRoomActivity) activity, 592, startDate, homeActivity
						.isCurrentFragment(this), 0L, dataList, 0, new UiThreadCallback(), true, -1);
			}
			skipNextResume = false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = (HupuHomeActivity) activity;
		// Needs arguments: "tag" becomes startDate and goes with every request, and "entrance"
		// defaults to -1 and is passed only with the default load.
		startDate = getArguments().getString("tag");
		endDate = getArguments().getString("cnTag");
		leagueId = getArguments().getInt("lid");
		selectedDate = getArguments().getString("name");
		entrance = getArguments().getInt("entrance", -1);
		gameHandler = new GameHandler();
		lastRefreshTime = 0;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		listView.setOnScrollListener(this);

		anchorUpButton = (ColorButton) view.findViewById(R.id.anchor_up_button);
		anchorDownButton = (ColorButton) view.findViewById(R.id.anchor_down_button);
		anchorUpButton.setOnClickListener(new ViewClickListener());
		anchorDownButton.setOnClickListener(new ViewClickListener());
	}

	@Override
	public void initListView() {
		// A non-null currentDate on a reused adapter means a response was already merged, so the
		// spinner stops instead of waiting for data.
		if (gameAdapter == null) {
			ViewClickListener listener = new ViewClickListener();
			gameAdapter = new MatchListAdapter(homeActivity, listener);
		} else {
			if (currentDate != null) {
			    progressWheel.stopSpinning();
		    }
		}
		listView.setAdapter(gameAdapter);
		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(this);
		// Restores the saved scroll offset only when the saved first row is past the top.
		if (firstVisiblePosition > 0) {
			listView.setSelectionFromTop(firstVisiblePosition, firstChildTop);
		}

	}

	@Override
	public void showEmpty() {
		AppLogger.error("SoccerGamesFragment", "reqDefaultData mtag = " + startDate);
		// Default load (589); clearing the flag leaves scrolling to the anchorIndex handling in
		// onDataLoaded.
		needScrollToCurrent = false;
		GameDataRequester.loadHomeDayPage((SocketRoomActivity) activity, 589, startDate, homeActivity
				.isCurrentFragment(this), 0L, dataList, 0, new UiThreadCallback(), true, entrance);
	}

	private void requestRefreshData() {
		AppLogger.error("SoccerGamesFragment", "reqRefreshData mtag = " + startDate);
		// Timed refresh (592) from RefreshTask; unlike the one in onLoadStart it passes false and
		// does not set needScrollToCurrent.
		GameDataRequester.loadHomeDayPage((SocketRoomActivity) activity, 592, startDate, homeActivity
				.isCurrentFragment(this), 0L, dataList, 0, new UiThreadCallback(), false, -1);
	}

	@Override
	public void onPullRefresh() {
		// Asks for days before totalCount, the lowest loaded day minus one, with direction -1.
		GameDataRequester.loadHomeDayPage((SocketRoomActivity) activity, 591, startDate, homeActivity
				.isCurrentFragment(this), totalCount, dataList, -1, new UiThreadCallback(), false, -1);
	}

	@Override
	public void onPullLoad() {
		AppLogger.error("SoccerGamesFragment", "next mtag =" + startDate);
		// Asks from loadedCount, one past the last loaded day, with direction 1; without network
		// nothing is sent.
		if (NetworkUtil.isNetworkAvailable(homeActivity)) {
			GameDataRequester.loadHomeDayPage((SocketRoomActivity) activity, 590, startDate, homeActivity
					.isCurrentFragment(this), loadedCount, dataList, 1, new UiThreadCallback(), false, -1);
		}

	}

	/**
	 * Request codes: 589 default load, 590 next page, 591 pull refresh, 592 auto refresh.
	 */
	private void mergeData(int what, GameListResponse response) {
		// pendingList is null after computeRowHeight, so all three lists are rebuilt together.
		if (pendingList == null) {
			cachedList = new ArrayList<String>();
			pendingList = new ArrayList<String>();
			matches = new ArrayList<GameMatch>();
		}

		// current, min and max are read only from the first response after a reset, because only
		// computeRowHeight sets currentDate back to null.
		if (currentDate == null) {
			currentDate = "" + response.current;
			refreshThreshold = response.min;
			maxCount = response.max;
		}

		if (what == 589 || what == 590) {
			// A default load over existing data replaces groups whose key is already listed and
			// adds nothing; unknown keys are dropped.
			if (what == 589 && pendingList.size() > 0) {
				for (GameMatch newMatch : response.blockList) {
					int i = pendingList.indexOf(newMatch.key);
					if (i > -1) {
						matches.set(i, newMatch);
					}
				}
				dataList.remove("0");
			} else {
				if (what == 589) {
					if (pendingList != null)
						pendingList.clear();
					if (matches != null)
						matches.clear();
				}

				cachedList.addAll(response.days);
				pendingList.addAll(response.keyList);
				matches.addAll(response.blockList);

				// Example: a first page with firstDay 5 and lastDay 8 gives totalCount 4 and
				// loadedCount 9; later pages can only raise loadedCount.
				if (totalCount == 0 && response.firstDay > 0) {
					totalCount = response.firstDay - 1;
					dataList.remove("0");
				} else {
					dataList.remove("" + loadedCount);
				}
				if (response.lastDay + 1 > loadedCount) {
					loadedCount = response.lastDay + 1;
				}
			}

		} else if (what == 591) {
			// Days, keys and groups are prepended together so the three lists stay aligned.
			cachedList.addAll(0, response.days);
			pendingList.addAll(0, response.keyList);
			matches.addAll(0, response.blockList);
			dataList.remove("" + totalCount);
			if (response.firstDay - 1 < totalCount || totalCount == 0) {
				totalCount = response.firstDay - 1;
			}
		} else if (what == 592) {
			// Only groups already shown are updated, matched by key; with no data yet nothing
			// changes.
			if (matches.size() > 0) {
				for (GameMatch newMatch : response.blockList) {
					int i = pendingList.indexOf(newMatch.key);
					if (i > -1) {
						matches.set(i, newMatch);
					}
				}
				dataList.remove("0");
			}
		}
		// Pull load turns off once loadedCount exceeds the maximum, e.g. max 20 and loadedCount
		// 21.
		listView.setPullRefreshEnable(totalCount >= refreshThreshold);
		listView.setPullLoadEnable(loadedCount > maxCount ? false : true);

	}

	public void onDataLoaded(int what, final GameListResponse response) {
		// The pull header stops for every response, even one without days.
		listView.stopRefresh();

		// A response without days is ignored entirely, including the token check.
		if (response.days != null) {
			mergeData(what, response);
			// check token
			homeActivity.checkToken(response.isLogin);
			gameAdapter.setMatchDays(matches);
			// Both codes reschedule a refresh in 30 seconds, keeping the cycle RefreshTask, 592
			// response, scheduleRefresh going while the fragment is current and not stopped.
			if (what == 589 || what == 592) {
				if (cachedList.indexOf(currentDate) > -1) {
				}

				// start refresher to re request
				scheduleRefresh(30);

				if (what == 589) {
					if (anchorUpButton != null) {
						anchorUpButton.setVisibility(View.GONE);
					}
					// Applied now and again in a posted Runnable, which runs after the list has
					// handled the adapter change from setMatchDays.
					listView.setSelectionFromTop(response.anchorIndex, rowHeight);

					listView.post(new Runnable() {
						public void run() {
							listView.setSelectionFromTop(response.anchorIndex, rowHeight);
						}
					});

				}

				// Scrolls once per pending request and records the time used by onLoadStart's
				// ten-minute check.
				if (what == 592 && needScrollToCurrent) {
					listView.setSelectionFromTop(findAnchorPosition(), rowHeight);
					needScrollToCurrent = false;
					lastRefreshTime = System.currentTimeMillis();
					needRefresh = false;
				}

			} else if (what == 591) {
				// Keeps the row that was on top in view after days are prepended. Example: 3 new
				// days and total 10 select row 14.
				int position = response.blockList.size() + response.total + 1;
				listView.setSelectionFromTop(position, rowHeight);

			}
		}
	}

	/**
	 * Update current selection events
	 *
	 * */
	public void updateMatchEvents(GameMatch match) {
		// Copies the scores, process, period and status onto local games with the same gid and
		// moves each to the index it has in the incoming list; index advances even for unmatched
		// games.
		int currentPosition = cachedList == null ? -1 : cachedList.indexOf(currentDate);
		// Nothing happens when no day is loaded or the current day is absent; its index in
		// cachedList also indexes matches.
		if (currentPosition < 0) {
			return;
		}
		GameMatch localMatch = matches.get(currentPosition);
		if (localMatch != null) {
			int index = 0;
			// Example: incoming gids 7, 3 against local order 3, 7: gid 7 is found at 1 and moved
			// to 0, then gid 3 is already at 1, leaving 7, 3 in both games and gameIds.
			for (ScoreboardEntity score : match.games) {
				int groupEventIndex = localMatch.gameIds.indexOf(("" + score.gameId));
				if (groupEventIndex > -1) {
					ScoreboardEntity eScore = localMatch.games.get(groupEventIndex);
					eScore.homeScore = score.homeScore;
					eScore.awayScore = score.awayScore;
					eScore.process = score.process;
					eScore.gamePeriod = score.gamePeriod;
					eScore.gameStatus = score.gameStatus;
					if (index != groupEventIndex && index < localMatch.games.size()) {
						localMatch.games.remove(eScore);
						localMatch.games.add(index, eScore);
						localMatch.gameIds.add(index, localMatch.gameIds.remove(groupEventIndex));
					}
				}
				index++;
			}
		}
		gameAdapter.setMatchDays(matches);
	}

	public void toggleFollow(FollowItem item) {
		// Any positive state becomes 0, and 0 or less becomes 1.
		item.followState = item.followState > 0 ? (byte) 0 : (byte) 1;
		gameAdapter.notifyDataSetChanged();
	}

	public void openFollowPage(FollowItem item) {
		// The item is not used; only the follow list request is sent.
		FollowPageLauncher.loadFollowList((SocketRoomActivity) activity, new UiThreadCallback());
	}

	/**
	 * Resets to the unloaded state: clears the adapter and dataList and nulls currentDate and the
	 * three lists, so the next mergeData rebuilds them and rereads current, min and max.
	 */
	public void computeRowHeight() {
		if(gameAdapter!=null) {
			gameAdapter.clearMatches();
		}
		if(progressWheel!=null) {
			progressWheel.spin();
		}

		dataList.clear();
		currentDate = null;
		if (matches != null) {
			matches.clear();
		}
		if (cachedList != null) {
			cachedList.clear();
		}
		if (pendingList != null) {
			pendingList.clear();
		}

		matches = null;
		cachedList = null;
		pendingList = null;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.anchor_up_button:
			listView.setSelectionFromTop(findAnchorPosition(), rowHeight);
			break;
		case R.id.anchor_down_button:
			listView.setSelectionFromTop(findAnchorPosition(), rowHeight);
			break;
		// Tapping the empty view retries the default load with the spinner showing.
		case R.id.no_games_data_layout:
			if (progressWheel != null) {
				progressWheel.spin();
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			showEmpty();
			break;
		case R.id.img_follow:
            // The follow icon's tag carries its ScoreboardEntity, passed with this fragment to
            // NotifyOpenHelper.
            final ScoreboardEntity item = (ScoreboardEntity) v.getTag();
            NotifyOpenHelper notifyOpenHelper =  NotifyOpenHelper.getInstance();
            notifyOpenHelper.follow(item,this,homeActivity);

			break;
		default:
			break;
		}
	}

	@Override
	public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (position > -1 && position < gameAdapter.getCount()) {
			ScoreboardEntity match = gameAdapter.getMatchAt(position);
			if (match != null) {
				boolean handle = false;
				// Keeps the trip to the game from counting as a normal return: onStop keeps
				// needScrollToCurrent, onLoadStart skips its reload once, and the next onResume
				// takes the first-resume path and reloads follow state.
				resumedOnce = false;
				skipNextStop = true;
				skipNextResume = true;
				if (match.liveInfo != null && !"".equals(match.liveInfo)) {
					Uri uri = Uri.parse(match.liveInfo);
					String scheme = uri.getScheme();
					// A result of 1 from SchemeHandler counts as handled; any other result, or a
					// scheme UrlHandler rejects, falls back to the live room.
					if (scheme != null && UrlHandler.isHupuScheme(scheme)) {
						handle = SchemeHandler.handleUri(activity, uri) == 1;
					}
				}
				if (!handle) {
					// open live room
					Intent intent = new Intent(activity, LiveRoomActivity.class);
					intent.putExtra("gid", match.gameId);
					intent.putExtra("tag", startDate);

					// For these two tags the game's own league id is sent; others send the
					// fragment's lid argument.
					if ("fifa".equals(startDate) || "olympic".equals(startDate)) {
						intent.putExtra("lid", match.leagueId);
					} else {
						intent.putExtra("lid", leagueId);
					}

					intent.putExtra("cnTag", endDate);
					intent.putExtra("tab", match.defaultTab);
					startActivity(intent);

				}

			}
		}
	}

	// ------------------------------------------- data receiver -------------------------------------------------------

	@Override
	public void onDataReceived(Object data, int what) {
		if (data instanceof GameListResponse) {
			GameListResponse l = (GameListResponse) data;
			// A response without a positive anchor keeps the previous current game.
			if (l.anchor > 0) {
				currentMatchId = l.anchor;
			}
			if (progressWheel != null) {
				progressWheel.stopSpinning();
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			onDataLoaded( what, l);
			// Example: anchor row 40 gives 25 and 55; row 10 gives 0 and 25, as the upper bound is
			// clamped at zero.
			anchorUpThreshold = findAnchorPosition();
			anchorUpPosition = anchorUpThreshold - 15;
			if (anchorUpPosition < 0) {
				anchorUpPosition = 0;
			}
			anchorDownPosition = anchorUpThreshold + 15;
		} else {
			// Any other payload only makes the adapter reload follow state.
			gameAdapter.reloadFollow();
		}
	}

	@Override
	public void onError2(Throwable e, int what) {
		super.onError2(e,what);
		if (progressWheel != null) {
			progressWheel.stopSpinning();
		}
		if (gameAdapter != null) {
			// A failed request over existing rows leaves them shown; the retry view appears only
			// when nothing is listed.
			if(gameAdapter.getCount()<=0) {
				this.emptyView.setOnClickListener(new ViewClickListener());
				this.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			this.emptyView.setOnClickListener(new ViewClickListener());
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		AppLogger.error("SoccerGamesFragment", "onResume mtag = " + startDate);
		super.onResume();
		// Cleared before onLoadStart so a response to its request can reschedule refresh.
		stopped = false;
		onLoadStart();
		if (resumedOnce) {
			if (needScrollToCurrent) {
				if (listView != null) {
					needScrollToCurrent = false;
					lastRefreshTime = System.currentTimeMillis();
					needRefresh = false;
				}
			}
		} else {
			resumedOnce = true;
			if (gameAdapter != null) {
				gameAdapter.reloadFollow();
			}

		}
		// Otherwise pendingLoad records that the timer waits for resumeTimer.
		if (homeActivity.isCurrentTab("games")) {
			onLoadEnd();
		} else {
			pendingLoad = true;
		}

	}

	public void resumeTimer() {
		pendingLoad = false;
		onLoadEnd();
	}

	@Override
	public void onLoadEnd() {
		AppLogger.error("SoccerGamesFragment ", "runTimer mtag = " + startDate);
		// refreshIntervalSec holds milliseconds despite its name; refreshScheduled keeps a second
		// call from posting again.
		if (refreshIntervalSec > 0) {
			if (!refreshScheduled) {
				if (homeActivity != null) {
					refreshIntervalSec = 1000;
					scheduleRefreshTask();
					startPollingTimer();
				}
			}
		}
	}

	/**
	 * Stop the refresh task and the polling timer
	 * */
	@Override
	public void onStop() {
		super.onStop();
		if (!skipNextStop) {
			// A plain stop makes the next timed refresh scroll back to the current game; a stop
			// caused by an item click keeps the position.
			needScrollToCurrent = true;
		}
		skipNextStop = false;
		stopped = true;
		cancelRefreshTask();
		stopPollingTimer();
	}

	private void scheduleRefresh(int sec) {
		// The adapter tab is reset on every call, even when refresh is cancelled.
		gameAdapter.resetTab();
		// A zero interval, a stopped fragment or a fragment that is not the current list cancels
		// refresh. Example: 30 s posts the task after 30000 ms.
		if (sec == 0 || stopped || !homeActivity.isCurrentFragment(this)) {
			cancelRefreshTask();
		} else {
			refreshIntervalSec = sec * 1000;
			scheduleRefreshTask();
			startPollingTimer();
		}
	}

	private void scheduleRefreshTask() {
		// Only cancelRefreshTask clears this guard.
		if (!refreshScheduled) {
			refreshScheduled = true;
			refreshTask = new RefreshTask();
			gameHandler.postDelayed(refreshTask, refreshIntervalSec);
		}
	}

	private void cancelRefreshTask() {
		refreshScheduled = false;
		if (gameHandler != null)
			gameHandler.removeCallbacks(refreshTask);
	}

	public void pauseAdapter() {
		if (gameAdapter != null) {
			gameAdapter.advanceTab();
		}
	}

	public void stopPollingTimer() {
		if (timerExecutor != null) {
			// A shut-down executor cannot be restarted, so the field is nulled and
			// startPollingTimer builds a new one.
			timerExecutor.shutdownNow();
			timerExecutor = null;
		}
		timerRunning = false;
	}

	public void startPollingTimer() {
		if (!timerRunning) {
			timerRunning = true;
			// One thread ticks every second starting at once; each tick only sends a message, so
			// advanceTab runs on the Handler's thread rather than the executor's.
			timerExecutor = Executors.newScheduledThreadPool(1);
			timerExecutor.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					gameHandler.sendEmptyMessage(0);
				}
			}, 0, 1, TimeUnit.SECONDS);
		}
	}

	class RefreshTask implements Runnable {

		@Override
		public void run() {
			// Clears refreshScheduled first so the response's scheduleRefresh can post the next
			// run.
			cancelRefreshTask();
			requestRefreshData();
		}
	}

	class GameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (gameAdapter != null) {
				gameAdapter.advanceTab();
			}

		}
	}

	public ScheduledExecutorService timerExecutor;
	GameHandler gameHandler;
	int entrance;
	RefreshTask refreshTask;
	/**
	 * Ten minutes, the staleness limit checked in onLoadStart.
	 */
	public final long refreshIntervalMs = 10 * 60 * 1000;
	public long lastRefreshTime;
	boolean timerRunning;
	private boolean skipNextResume = false;
	private boolean resumedOnce = false;
	private boolean stopped = false;

	private int refreshIntervalSec = 1;

	/**
	 * Counts flattened rows up to the current game. Example: groups of 3 and 4 with the current
	 * game second in the second group give start 3, i 1, position 1, so 3+1+1+2 = 7. Returns -1
	 * when no game matches and the first visible row when nothing is loaded.
	 */
	public int findAnchorPosition() {
		int currentPosition = -1;
		if (matches != null && matches.size() > 0) {
			int start = 0;
			int position = -1;
			for (int i = 0; i < matches.size(); i++) {
				GameMatch match = matches.get(i);
				ArrayList<ScoreboardEntity> scores = match.games;
				for (int ii = 0; ii < scores.size(); ii++) {
					ScoreboardEntity score = scores.get(ii);
					// position is not reset between groups, but the loop breaks at the first group
					// where it is set.
					if (score.gameId == currentMatchId) {
						position = ii;
					}
				}
				if (position > -1) {
					currentPosition = (start + i + position + 2);
					break;
				}
				start += scores.size();
			}
		} else {
			currentPosition = listView.getFirstVisiblePosition();
		}
		return currentPosition;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The up button shows while the first row is above anchorUpPosition and the down button
		// while it is past anchorDownPosition; both scroll back to the current game.
		if (listView.getFirstVisiblePosition() < anchorUpPosition) {
			anchorUpButton.setVisibility(View.VISIBLE);
		}
		if (listView.getFirstVisiblePosition() >= anchorUpPosition) {
			anchorUpButton.setVisibility(View.GONE);
		}
		if (listView.getFirstVisiblePosition() <= anchorDownPosition) {
			anchorDownButton.setVisibility(View.GONE);
		}
		if (listView.getFirstVisiblePosition() > anchorDownPosition) {
			anchorDownButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True after a resume while the games tab was not current; resumeTimer clears it.
	 */
	public boolean isPendingLoad() {
		return pendingLoad;
	}

	public void setPendingLoad(boolean pendingLoad) {
		this.pendingLoad = pendingLoad;
	}

	@Override
	public String toString() {
		return "SoccerGameFragment-->" + endDate + "(" + startDate + ")";
	}
}
