/*
 * Shows one data page in a web view for the key passed under "en": once the view is laid out it
 * tries an offline hybrid HTML page from the app's files folder, and otherwise loads an online URL
 * built from that key. The flag loaded is set by the hybridready bridge call, by loadOnlineUrl and
 * by onDestroy, and the timeout posted in onCreateView falls back online only while it is still
 * false. loadingError is set in onReceivedError and cleared on reload, and onPageFinished uses it
 * to decide whether to reveal the web view. Until a page finishes without error, the web view
 * stays hidden and network images stay blocked.
 */
package com.welrozo.football.home.games;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.core.constants.UrlConfig;
import com.base.core.util.AppLogger;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.view.ProgressWheel;
import com.welrozo.framework.android.util.PrefsUtil;

import java.io.File;
import java.util.Map;

public class DataWebFragment extends BaseWebFragment implements
		JsBridge.NativeRequestHandler, WebViewListener {
	private static final String TAG = DataWebFragment.class.getSimpleName();

	/**
	 * Read from the "en" argument; it becomes the path segment of the online URL and the #!/
	 * fragment of the offline page.
	 */
	public String dataKey;

	private View rootView;
	private HupuWebView contentWeb;
	private View errorView;
	private ProgressWheel loadingSpin;
	public boolean loadingError = false;
	private HupuHomeActivity homeActivity;
	private boolean loaded = false; // 是否已经加载过
	/** 是否已经加载过URL了 */
	private boolean urlLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Marking loaded keeps the still-pending timeout from calling loadOnlineUrl on a destroyed
		// fragment; the web view is then torn down and nulled so later callbacks skip it.
		loaded = true;
		if (contentWeb != null) {
			contentWeb.removeAllViews();
			contentWeb.destroy();
			contentWeb = null;
		}

		AppLogger.error(TAG, "onDestroyView：----en=" + dataKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_data, viewGroup, false);
		// The inherited activity must be a HupuHomeActivity or this cast throws; it is used for
		// analytics events and for the files folder.
		homeActivity = (HupuHomeActivity) activity;
		contentWeb = (HupuWebView) rootView.findViewById(R.id.content_web);
		loadingSpin = (ProgressWheel) rootView
				.findViewById(R.id.loading_spin);
		errorView = rootView.findViewById(R.id.error);

		contentWeb.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		contentWeb.setLongClickable(true);
		contentWeb.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves long presses to the web view's default handling.
				return false;
			}
		});

		contentWeb.setWebViewClientEventListener(this, true);
		contentWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		contentWeb.getSettings().setBuiltInZoomControls(false);
		contentWeb.getSettings().setSupportZoom(false);
		contentWeb.getSettings().setAppCacheEnabled(true);
		contentWeb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Network images stay blocked until onPageFinished sees a page finish without error.
		contentWeb.getSettings().setBlockNetworkImage(true);
		// Must be read before setupOfflineLoad, whose layout callback builds both URLs from it.
		dataKey = getArguments().getString("en");
		setupOfflineLoad();
		// Both bridge methods are routed to doRequest, and hybridready is what keeps the timeout
		// below from switching to the online page.
		JsBridge.getInstance().builder()
				.register(new JsBridge.BridgeRegistration("hupu.common.hybridready", this))
				.register(new JsBridge.BridgeRegistration("hupu.common.hideloading", this))
				.bindWebView(contentWeb);
		// fall back to the online page if the offline one has not reported ready in time
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!loaded) {
					homeActivity.sendUmeng("hybrid", "Data",
							"loadOfflineFail");
					loadOnlineUrl();

				}
			}
		}, HuPuApp.hybridTimeout);

		return rootView;
	}

	/**
	 * 加载在线网址
	 */
	private void loadOnlineUrl() {
		// Setting loaded first makes the timeout skip a second online load; the web view is hidden
		// until onPageFinished reveals it.
		loaded = true;
		if (contentWeb != null) {
			contentWeb.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(dataKey)) {
			if (loadingSpin != null) {
				loadingSpin.startSpinning();
				loadingSpin.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}

			// Example: with key abc and night mode off, the URL is the 2004 base URL followed by
			// /abc?client=<client id>&night=0, or night=1 when key_is_night_mode is true.
			String baseUrl = UrlConfig.getBaseUrl(2004) + "/" + dataKey
					+ "?client=" + HuPuApp.getInstance().getClientId();
			String url = baseUrl
					+ "&night="
					+ (PrefsUtil.getBoolean("key_is_night_mode",
							false) ? "1" : "0");
			if (contentWeb != null && !TextUtils.isEmpty(url)) {
				homeActivity
						.sendUmeng("hybrid", "Data", "loadOnlineUrl");
				contentWeb.loadUrl(url);
			}

			urlLoaded = true;
		}
	}

	/**
	 * Loads the offline hybrid page from the app's files folder once the web view
	 * is laid out, falling back to the online page when it is unavailable.
	 */
	private void setupOfflineLoad() {
		// The listener fires on the next layout pass, so this serves the first load and reloadPage
		// alike. It removes itself only when dataKey is non-empty, so with an empty key it stays
		// registered and runs again on each layout.
		contentWeb.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (contentWeb != null) {
							contentWeb.setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(dataKey)) {
							if (loadingSpin != null) {
								loadingSpin.startSpinning();
								loadingSpin.setVisibility(View.VISIBLE);
								errorView.setVisibility(View.GONE);
							}

							if (contentWeb != null) {
								try {
									// The offline page is tried only while external storage
									// reports mounted and the hybrid_data_failover preference is
									// false; otherwise the online URL is loaded.
									if (Environment
											.getExternalStorageState().equals(
													"mounted")
											&& !PrefsUtil
													.getBoolean("hybrid_data_failover",
															false)) {
										File file = new File(homeActivity
												.getFilesDir()
												+ java.io.File.separator
												+ "hupu/fb/hybrid"
												+ java.io.File.separator
												+ "data.html");
										// Only data.html is checked for existence, while night
										// mode loads data.night.html from the same folder.
										if (file.exists()) {
											homeActivity.sendUmeng("hybrid",
													"Data",
													"loadOffline");
											if (PrefsUtil
													.getBoolean("key_is_night_mode",
															false)) {
												contentWeb.loadUrl("file://"
														+ homeActivity
																.getFilesDir()
														+ java.io.File.separator
														+ "hupu/fb/hybrid"
														+ java.io.File.separator
														+ "data.night.html#!/"
														+ dataKey);
											} else {
												contentWeb.loadUrl("file://"
														+ homeActivity
																.getFilesDir()
														+ java.io.File.separator
														+ "hupu/fb/hybrid"
														+ java.io.File.separator
														+ "data.html#!/"
														+ dataKey);
											}
										} else {
											// Writes 0 to the Hybrid_data_version preference and
											// reports the missing file before falling back online.
											PrefsUtil.setInt(
													"Hybrid_data_version", 0);
											homeActivity.sendUmeng("hybrid",
													"Data",
													"OfflineFileError");
											loadOnlineUrl();
										}
									} else {
										loadOnlineUrl();
									}
								} catch (Exception e) {
									// Any exception while checking storage or loading the file
									// also falls back online.
									loadOnlineUrl();
									e.printStackTrace();
								}
							}

							// The new attempt starts without an error, so onPageFinished may
							// reveal the page.
							loadingError = false;

							if (contentWeb != null) {
								contentWeb.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						}
					}
				});
	}

	/**
	 * Reruns the offline-first load when the inherited needReload flag is set. The flag is cleared
	 * even before the view exists; then loadingSpin is null and nothing reloads.
	 */
	public void reloadIfNeeded() {
		if (needReload) {
			needReload = false;
			if (loadingSpin != null) {
				setupOfflineLoad();
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (urlLoaded && loadingSpin != null) {
			loadingSpin.stopSpinning();
		}
		// reload.html is the error page that onReceivedError loads; when it finishes, clearing
		// loadingError lets that page be shown.
		if (TextUtils.equals("file:///android_asset/reload_page/reload.html",
				url)) {
			loadingError = false;
		}
		if (!loadingError) {
			if (contentWeb != null) {
				// The 300 ms delayed task re-checks contentWeb because the fragment may be
				// destroyed before it runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (contentWeb != null) {
							contentWeb.setVisibility(View.VISIBLE);
						}
					}
				}, 300);

				contentWeb.getSettings().setBlockNetworkImage(false);
			}

		} else {
			// A failed page keeps the web view hidden behind errorView.
			if (contentWeb != null) {
				contentWeb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url,
			boolean overrideByJs) {
		// This URL is the reload link of the error page, and it restarts loading through
		// reloadPage.
		if (TextUtils.equals(
				"file:///android_asset/reload_page/local_bridge://data_page/reload",
				url)) {
			return reloadPage();
		} else if (!overrideByJs) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("hide", true);
			intent.putExtra("hideShare", true);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		if (loadingSpin != null) {
			loadingSpin.stopSpinning();
		}
		errorView.setVisibility(View.VISIBLE);
		loadingError = true;
		// The reload page loads into the same view, and onPageFinished then clears loadingError
		// for it.
		view.loadUrl("file:///android_asset/reload_page/reload.html");
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	/**
	 * Clears the error state and shows the spinner, then lets the next layout pass rerun the
	 * offline-first load; it returns true so shouldOverrideUrlLoading consumes the URL.
	 */
	private boolean reloadPage() {
		loadingError = false;
		errorView.setVisibility(View.GONE);
		if (loadingSpin != null) {
			if (!loadingSpin.isSpinning()) {
				loadingSpin.startSpinning();
			}
		}
		setupOfflineLoad();
		return true;
	}

	@Override
	public JsBridge.BridgeResponse doRequest(String method, Map<String, Object> data) {
		// Every request, including one with an empty or unknown method, gets a status 200
		// response.
		if (!TextUtils.isEmpty(method)) {
			if ("hupu.common.hybridready".equals(method)) { // 加载成功
				homeActivity.sendUmeng("hybrid", "Data",
						"OfflineFileSuccess");
				// Tells the timeout in onCreateView that the offline page is ready, so it does not
				// switch online.
				loaded = true;
			} else if ("hupu.common.hideloading".equals(method)) {
				if (loadingSpin != null) {
					loadingSpin.stopSpinning();
				}
			}
		}

		JsBridge.BridgeResponse resp = new JsBridge.BridgeResponse();
		resp.status = JsBridge.StatusCode.STATUS_CODE_200;
		return resp;
	}
}
