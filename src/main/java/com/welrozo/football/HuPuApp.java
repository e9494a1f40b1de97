package com.welrozo.football;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.base.core.constants.UrlConfig;
import com.base.core.controller.HuPuEventBusController;
import com.base.core.util.HPConnectivityManager;
import com.base.core.util.NumberFontLoader;
import com.welrozo.bbs.core.module.connect.controller.BBSConnectController;
import com.welrozo.bbs.core.module.connect.model.BBSConnectInitModel;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.CategoryItem;
import com.welrozo.football.data.LeagueInfo;
import com.welrozo.football.data.NavEntity;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.home.model.FollowInfo;
import com.welrozo.framework.android.application.BaseApplication;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The application: start-up of the forum core, the event bus and the connectivity watcher; read
 * marks, leagues, navigation and cities through DatabaseAdapter; the app-wide socket.io room of
 * the current SocketRoomActivity.
 */
public class HuPuApp extends BaseApplication {

	/** Mirror of the pref "is_push". */
	public static boolean pushEnabled = true;
	/** Distribution channel, sent with the start-up request. */
	public static String channel = BuildConfig.FLAVOR;
	/** ms before an offline hybrid page falls back to the online one. */
	public static long hybridTimeout = 3000;

	/** Raw "teams" of the start-up config. */
	public String teamsJson;
	/** User agent handed to each request. */
	public String requestConfig;

	private DatabaseAdapter database;
	private final String sessionId = UUID.randomUUID().toString();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Socket socket;
	private int socketState;
	private SocketRoomActivity currentActivity;
	private String currentRoom;
	/** Joined rooms by the simple class name of the activity that joined them. */
	private final HashMap<String, JSONObject> rooms = new HashMap<String, JSONObject>();
	private boolean pausedInBackground;

	public static HuPuApp getInstance() {
		return (HuPuApp) BaseApplication.getInstance();
	}

	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = new DatabaseAdapter(this);
		pushEnabled = PrefsUtil.getBoolean("is_push", true);
		requestConfig = NetworkUtil.getUserAgent(this);
		UrlConfig.init(null);
		BBSConnectInitModel model = new BBSConnectInitModel();
		model.application = this;
		model.clientId = getClientId();
		model.httpTaskExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
		model.imageLoaderTaskExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
		BBSConnectController.init(model);
		HuPuEventBusController.getInstance().registerObserver();
		HPConnectivityManager.getInstance().setApplication(this);
		HPConnectivityManager.getInstance().register();
		NumberFontLoader.load(this);
	}

	/** Pairs the registrations of onCreate (called where the process is torn down by its host). */
	@Override
	public void onTerminate() {
		HuPuEventBusController.getInstance().unregisterObserver();
		HPConnectivityManager.getInstance().unregister();
		disconnect();
		super.onTerminate();
	}

	/** Finishes every registered activity and ends the process. */
	public void exitApp() {
		disconnect();
		finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ------------------------------------------------------------------ read marks

	public int getNewsReadState(long nid) {
		return database.getNewsReadState((int) nid);
	}

	public void markNewsRead(long nid) {
		database.markNewsRead((int) nid);
	}

	/** Videos and search links share the video marks. */
	public int getVideoReadState(int vid) {
		return database.getVideoReadState(vid);
	}

	public void markVideoRead(int vid) {
		database.markVideoRead(vid);
	}

	// ------------------------------------------------------------------ leagues, navs, cities

	/** The stored leagues, each with its stored teams. */
	public LinkedList<LeagueInfo> getLeagues() {
		LinkedList<LeagueInfo> leagues = database.getLeagues();
		for (LeagueInfo league : leagues) {
			league.teams = database.getTeamsByLeague(league.leagueId);
		}
		return leagues;
	}

	/** Replaces the stored leagues and their teams. */
	public void saveLeagues(LinkedList<LeagueInfo> leagues) {
		database.clearLeagues();
		database.clearTeams();
		database.saveLeagues(leagues);
		for (LeagueInfo league : leagues) {
			if (league.teams != null) {
				database.saveTeams(league.teams, league.leagueId);
			}
		}
	}

	/** The games tab pages. */
	public LinkedList<NavEntity> getTeams() {
		return database.getGamesNavs();
	}

	public LinkedList<NavEntity> getTabLeagues() {
		return database.getNewsNavs();
	}

	public LinkedList<NavEntity> getLeftLeagues() {
		return database.getGamesNavs();
	}

	public LinkedList<NavEntity> getRightLeagues() {
		return database.getDataNavs();
	}

	public ArrayList<CategoryItem> getCityList() {
		return database.getCities();
	}

	public void saveCityList(ArrayList<CategoryItem> cities) {
		database.saveCities(cities);
	}

	public boolean isTeamFollowed(int homeTid, int awayTid) {
		return database.isEitherTeamFollowed(homeTid, awayTid);
	}

	public boolean isLeagueTeamFollowed(int leagueId, int homeTid, int awayTid) {
		return database.isEitherTeamFollowedInLeague(leagueId, homeTid, awayTid);
	}

	/** A match is followed when the stored follow list names it or the team of channelId. */
	public boolean isFollowed(int matchId, int channelId) {
		try {
			FollowInfo info = new FollowInfo();
			info.paser(new JSONObject(PrefsUtil.getString("followInfo", "")));
			return (info.followGames != null && info.followGames.contains(matchId))
					|| (info.teams != null && info.teams.contains(channelId));
		} catch (Exception e) {
			return false;
		}
	}

	/** Bundled look of a team: no logos ship with the app, so every team gets the blank one. */
	public static class TeamStyle {
		public int logoRes = R.drawable.bg_home_nologo;
		public int color = 0xFF888888;
	}

	public static TeamStyle getTeam(int teamId) {
		return new TeamStyle();
	}

	public static TeamStyle getTeamColor(int teamId) {
		return getTeam(teamId);
	}

	// ------------------------------------------------------------------ push, identity

	public void setPushEnabled(boolean enabled) {
		pushEnabled = enabled;
		PrefsUtil.putBoolean("is_push", enabled);
	}

	/** The client name sent as "client=" with every request. */
	public String getClientId() {
		return NetworkUtil.getClientName(this);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUid() {
		return String.valueOf(PrefsUtil.getInt("uid", -1));
	}

	// ------------------------------------------------------------------ socket room

	public void setSocketState(int state) {
		socketState = state;
	}

	public void setCurrentRoom(String room, SocketRoomActivity activity) {
		currentRoom = room;
		currentActivity = activity;
	}

	/** Joins the current room (json carries "room"), connecting first when needed. */
	public void joinRoom(JSONObject json) {
		if (json == null) {
			return;
		}
		if (currentActivity != null) {
			rooms.put(currentActivity.getClass().getSimpleName(), json);
		}
		emit("join", json);
	}

	public void emit(String event, JSONObject json) {
		connect();
		socket.emit(event, json);
	}

	public void leaveRoom(String activityName) {
		JSONObject room = rooms.remove(activityName);
		if (room != null && socket != null) {
			socket.emit("leave", room);
		}
	}

	public void leaveAllRooms() {
		for (String name : new ArrayList<String>(rooms.keySet())) {
			leaveRoom(name);
		}
	}

	/** Called when activity closes: it leaves its room and stops getting socket callbacks. */
	public void requestLeaveRoom(SocketRoomActivity activity) {
		leaveRoom(activity.getClass().getSimpleName());
		if (activity == currentActivity) {
			currentActivity = null;
			currentRoom = null;
		}
	}

	public void disconnect() {
		if (socket != null) {
			socket.off();
			socket.disconnect();
			socket = null;
		}
	}

	/** New connection; it joins every kept room again when refreshAll, else the current one. */
	public void reconnect(boolean refreshAll) {
		disconnect();
		connect();
		for (String name : rooms.keySet()) {
			boolean current = currentActivity != null && name.equals(currentActivity.getClass().getSimpleName());
			if (refreshAll || current) {
				socket.emit("join", rooms.get(name));
			}
		}
	}

	public void onAppBackground() {
		pausedInBackground = socket != null;
		disconnect();
	}

	public void onAppForeground() {
		if (pausedInBackground) {
			pausedInBackground = false;
			reconnect(true);
		}
	}

	/** The socket.io server is the host of the games API. */
	private void connect() {
		if (socket != null) {
			return;
		}
		Uri base = Uri.parse(UrlConfig.getUrl(112));
		try {
			socket = IO.socket(base.getScheme() + "://" + base.getEncodedAuthority());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				dispatch(4, null, null);
			}
		}).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				dispatch(5, null, null);
			}
		}).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				dispatch(8, null, args.length > 0 && args[0] instanceof Exception ? (Exception) args[0]
						: new Exception("socket error"));
			}
		}).on(Socket.EVENT_MESSAGE, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				if (args.length > 0 && args[0] instanceof JSONObject) {
					dispatch(-1, (JSONObject) args[0], null);
				}
			}
		});
		socket.connect();
	}

	/** Hands a socket event to the current activity on the main thread. */
	private void dispatch(final int state, final JSONObject resp, final Exception error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SocketRoomActivity activity = currentActivity;
				if (state >= 0) {
					socketState = state;
				}
				if (activity == null) {
					return;
				}
				if (state == 4) {
					activity.onSocketConnect();
				} else if (state == 5) {
					activity.onSocketDisconnect();
				} else if (state == 8) {
					activity.onSocketError(error);
				} else {
					activity.onSocketResp(resp);
					return;
				}
				activity.setNetTitle();
				activity.updateNetState();
			}
		});
	}
}
