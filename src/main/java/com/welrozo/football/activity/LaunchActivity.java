package com.welrozo.football.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.data.AppConfig;
import com.welrozo.football.database.DatabaseAdapter;
import com.welrozo.football.home.activity.GuideActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.home.request.GameDataRequester;
import com.welrozo.framework.android.util.NetworkUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.UriInfo;

/**
 * The launcher screen. A first run goes to GuideActivity, which starts this screen again when it
 * is left; otherwise the start-up config (112) is requested and stored, and the home screen opens
 * with any "scheme" passed on.
 */
public class LaunchActivity extends SocketRoomActivity {

	/** Set before the guide opens, so that leaving the guide goes on to the home screen. */
	private static final String GUIDE_SHOWN_KEY = "guide_shown";

	private UriInfo scheme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launch);
		scheme = (UriInfo) getIntent().getSerializableExtra("scheme");
		if (!PrefsUtil.getBoolean(GUIDE_SHOWN_KEY, false)) {
			PrefsUtil.putBoolean(GUIDE_SHOWN_KEY, true);
			Intent intent = new Intent(this, GuideActivity.class);
			if (scheme != null) {
				intent.putExtra("scheme", scheme);
			}
			startActivity(intent);
			finish();
			return;
		}
		// Offline the request is not sent and no callback comes: the home screen opens with the
		// stored config.
		if (NetworkUtil.isNetworkAvailable(this)) {
			GameDataRequester.loadHome(this, configCallback);
		} else {
			openHome();
		}
	}

	private DefaultCallback configCallback = new DefaultCallback() {
		@Override
		public void onSuccess(int requestType, Object response) {
			if (requestType == 112 && response instanceof AppConfig) {
				saveConfig((AppConfig) response);
			}
			openHome();
		}

		@Override
		public void onFailure(int requestType, Throwable ex) {
			openHome();
		}
	};

	/** Stores the leagues and the tab navigation that the home screen reads. */
	private void saveConfig(AppConfig config) {
		if (config.teams != null) {
			HuPuApp.getInstance().saveLeagues(config.teams);
		}
		// A missing or empty list keeps the stored one.
		DatabaseAdapter database = new DatabaseAdapter(this);
		database.saveNewsNavs(config.newsNav);
		database.saveGamesNavs(config.matchNav);
		database.saveDataNavs(config.dataItems);
		// The stored "sdv" goes with the next start-up request of this version.
		PrefsUtil.putString("app_version", NetworkUtil.getVersionName(this));
	}

	private void openHome() {
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(this, HupuHomeActivity.class);
		if (scheme != null) {
			intent.putExtra("scheme", scheme);
		}
		intent.putExtra("byIcon", Intent.ACTION_MAIN.equals(getIntent().getAction())
				&& !getIntent().getBooleanExtra("click", false));
		startActivity(intent);
		finish();
	}
}
