/*
 * Hosts one web page in a HupuWebView and links it to native features: title bar, reply bar,
 * sharing, payment, login and full-screen video. onCreate reads the intent extras and appends the
 * night-mode query, then initViews either hands a non-http URL to the scheme handlers or waits for
 * the first layout before loading it, optionally from a local offline package with a timed
 * fallback to the online URL. The page talks to native code through JsBridge registrations that
 * all land in doRequest, which updates the fields shared with the server callback, the share code
 * and the pay callbacks. WebView client events drive the title, the error view and link routing,
 * and exitPage either finishes or asks the page to handle back.
 */
package com.welrozo.football.h5.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.share.ShareManager;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.module.pictureviewer.ui.activity.PicturesViewerActivity;
import com.welrozo.bbs.core.common.utils.scheme.UrlHandler;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.account.pay.PayHelper;
import com.welrozo.football.account.pay.SimplePayHelper;
import com.welrozo.football.activity.LaunchActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.IntResultEntity;
import com.welrozo.football.data.ReplyInfo;
import com.welrozo.football.detail.activity.ReplyListActivity_h5;
import com.welrozo.football.detail.model.NcidResponse;
import com.welrozo.football.detail.model.PayInfo;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.SchemeHandler;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.BrowserUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.UriInfo;
import com.welrozo.framework.web.CallbackHolder;
import com.welrozo.framework.web.FileChooserWebChromeClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面webview控制类
 */
public class WebViewActivity extends SocketRoomActivity implements
		ShareManager.ShareCallback, PayHelper.PayCallback, JsBridge.NativeRequestHandler, WebViewListener,
		BaseActivity.FlingListener {

	/**
	 * Title bar container; it is hidden in full screen and double-tapping it scrolls the page to
	 * the top.
	 */
	private View titleLayout;
	/**
	 * Heading of the reply panel, set to the target user's name when the page asks for an inner
	 * reply.
	 */
	private TextView commitTitle;

	@Override
	public ResponseListener getServerInterface() {
		// Answers to requests made with this activity go to serverCallback, the same listener
		// passed explicitly to the DetailApi calls.
		return serverCallback;
	}

	private TextView titleText;
	private TextView subtitleText;
	private View shareButton;
	private View toolBar;
	private View btnOut;
	private View btnIn;
	/**
	 * Slide animations for toolbar and title bar; ToolbarAnimationListener compares against these
	 * exact instances, so they must not be replaced after initViews.
	 */
	Animation toolbarInAnim, toolbarOutAnim, titleBarInAnim, titleBarOutAnim;
	ImageView toReplyImage;
	RelativeLayout commitLayout;
	ImageButton commitButton;
	EditText replyEditText;
	InputMethodManager inputMethodManager;
	private TextView replyNumText;
	/**
	 * Reply count shown on the toolbar; set from the detail response and incremented locally after
	 * each successful reply.
	 */
	int replyCount;
	String content;
	String pageTitle;
	/**
	 * Title pushed by the page through the header bridge call; it outranks every other title
	 * source in updateTitle and is cleared on each new navigation.
	 */
	private String headerTitle;
	String postId;
	private FrameLayout fullscreenVideo;
	ToolbarAnimationListener animationListener;
	Uri uri;
	private HupuWebView webView;
	/**
	 * Set only when the detail response reports replies; the reply-list button does nothing while
	 * it is false.
	 */
	boolean hasReplies = false;
	/**
	 * url is the page currently loaded (updated on every navigation); payString and payChannel
	 * hold the last order from the page until the server confirms it.
	 */
	private String url, payString, payChannel;
	private String webTitle;
	private String urlWithParams;
	private String offlineType;
	/**
	 * Comment id being answered; null means a reply to the post itself, and it is sent to the page
	 * after a successful reply.
	 */
	private String replyNcid;
	private ShareManager shareHelper;
	private SimplePayHelper payHelper;
	/**
	 * Share content holder; isDefault true means the page supplied it and sharePage must keep it.
	 */
	PayInfo shareData;
	/**
	 * True between a pay order from the page and the pay result; the server confirmation starts a
	 * payment only while it is set.
	 */
	private boolean paying;
	boolean hideHeader;
	boolean hideShareButton;
	private boolean portrait;
	boolean showUrl;
	boolean openNewPage;
	boolean openImageInSelf = true;
	/**
	 * Set by a page bridge call; while true, exitPage sends a back event to the page instead of
	 * finishing.
	 */
	boolean notifyOnBack;
	boolean fling;
	private View errorView;
	boolean hybridOffline;
	/**
	 * Guards the offline fallback timer: once anything loads the page or the page reports ready,
	 * the delayed online load is skipped.
	 */
	private boolean offlineLoaded = false;
	/**
	 * pageError is set by onReceivedError; errorLoading marks a retry from the error view, and the
	 * error view is hidden only when a retry finishes with no new error.
	 */
	boolean pageError;
	/**
	 * True once the WebView reports a title for the current load, so onPageFinished does not
	 * overwrite it with view.getTitle().
	 */
	boolean titleReceived;
	boolean onlyPortrait;
	/**
	 * Set before webView.goBack so the next finished page hides the error view and shows the
	 * WebView again.
	 */
	boolean goingBack;
	boolean errorLoading;

	/**
	 * 页面数据接口回调
	 */
	private ResponseListener serverCallback = new DefaultCallback() {

		@Override
		public void onSuccess(int widget, Object object) {
			super.onSuccess(widget, object);
			// The response type is picked by the widget id: 702 carries ReplyInfo for the post,
			// 100086 an NcidResponse for a sent reply, 101005 an IntResultEntity confirming a pay
			// order.
			if (widget == 702) {
				ReplyInfo replyBean = (ReplyInfo) object;
				if (replyBean != null) {
					// With no replies the whole toolbar and its spacer are hidden; otherwise they
					// are shown and the count is displayed only when it is non-zero.
					if (replyBean.count > 0) {
						findViewById(R.id.layout_tool_bar).setVisibility(
								View.VISIBLE);
						findViewById(R.id.temp_view)
								.setVisibility(View.VISIBLE);
						hasReplies = true;
						replyCount = replyBean.replyCount;
						replyNumText.setText(replyCount + "");
						replyNumText.setEnabled(true);
						if (StringUtil.isNotBlank("" + replyCount)
								&& replyCount != 0) {
							replyNumText.setVisibility(View.VISIBLE);
						} else {
							replyNumText.setVisibility(View.GONE);
						}
					} else {
						findViewById(R.id.layout_tool_bar).setVisibility(
								View.GONE);
						findViewById(R.id.temp_view).setVisibility(View.GONE);
						toReplyImage.setEnabled(false);
						replyNumText.setText("");
					}
					// The post title from the server becomes pageTitle, which updateTitle ranks
					// below a page-supplied header but above everything else.
					pageTitle = replyBean.title;
					updateTitle();
				}
			} else if (widget == 100086) {
				NcidResponse ncidResponse = (NcidResponse) object;
				// A code of 1 means the reply was accepted; the page is then told through the
				// innerreplysuccess event with the comment id (if any) and the text, before the
				// input is cleared.
				if (StringUtil.parseIntOrDefault(ncidResponse.code) == 1) {
					JSONObject json = new JSONObject();
					try {
						if (replyNcid != null) {
							json.put("ncid", replyNcid);
						}
						if (replyEditText.getText().toString() != null) {
							json.put("content", replyEditText.getText().toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CallbackHolder.ResponseCallback callback = new CallbackHolder.ResponseCallback() {
						@Override
						public void callback(Object data) {
						}
					};
					webView.send("hupu.ui.innerreplysuccess", json,
							callback, callback);
					ToastUtil.show(WebViewActivity.this, "");
					// The text is read into the JSON above before it is cleared here, so the order
					// of these steps matters.
					replyEditText.setText("");
					replyEditText.setHint(R.string.reply_hint_text);
					// Count is bumped locally instead of reloading the detail, e.g. 5 becomes 6
					// and the badge stays visible.
					replyCount++;
					replyNumText.setText(replyCount + "");
					if (StringUtil.isNotBlank("" + replyCount)
							&& replyCount != 0) {
						replyNumText.setVisibility(View.VISIBLE);
					} else {
						replyNumText.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.show(WebViewActivity.this, "");
				}
			} else if (widget == 101005&&((IntResultEntity)object).result==1) {
				// Only the two channel strings handled here start a payment; any other channel
				// leaves paying set and nothing is launched.
				if (paying) {
					if ("alipay".equals(payChannel)) {
						if (payHelper == null)
							payHelper = new SimplePayHelper(
									WebViewActivity.this,
									WebViewActivity.this, mToken);
						payHelper.aliPay(payString);
					} else if ("weixin".equals(payChannel)) {
						// This branch always builds a new helper, while the other channel reuses
						// an existing one.
						payHelper = new SimplePayHelper(WebViewActivity.this,
								WebViewActivity.this, mToken);
						payHelper.wxPay(payString);
					}
				}
			}
		}
	};

	/**
	 * 启动方式
	 * 
	 * @param url
	 * @param hide
	 *            是否隐藏底部工具栏
	 * @param hideShare
	 *            是否隐藏分享按钮
	 */
	public static void start(String url, boolean hide, boolean hideShare) {
		// Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required for the start
		// to be allowed outside an activity.
		Intent it = new Intent(HuPuApp.getInstance(), WebViewActivity.class);
		it.putExtra("url", url);
		it.putExtra("hide", hide);
		it.putExtra("hideShare", hideShare);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HuPuApp.getInstance().startActivity(it);
	}

	/**
	 * Same as start, plus the flags that make loadUrlOnLayout try the local offline package of the
	 * given type first.
	 */
	public static void startWithOffline(String url, boolean hide,
			boolean hideShare, boolean hybridOffline, String offlineType) {
		Intent it = new Intent(HuPuApp.getInstance(), WebViewActivity.class);
		it.putExtra("url", url);
		it.putExtra("hide", hide);
		it.putExtra("hideShare", hideShare);
		it.putExtra("hybridOffline", hybridOffline);
		it.putExtra("offlineType", offlineType);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HuPuApp.getInstance().startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.error("", "onStart");
		// A data URI means the activity was opened from a link; it is parsed into a UriInfo and
		// forwarded to LaunchActivity, which receives the scheme only when a host was found.
		if (getIntent() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String strUri = uri.toString();
				if (!TextUtils.isEmpty(strUri)) {
					Intent it = new Intent(this, LaunchActivity.class);
					UriInfo mUriInfo = new UriInfo();
					mUriInfo.parseUri(Uri.parse(strUri));
					if (!TextUtils.isEmpty(mUriInfo.host)) {
						it.putExtra("scheme", mUriInfo);
					}
					startActivity(it);
					finish();
				}
			}
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		urlWithParams = getIntent().getStringExtra("url");
		// Without a url extra there is nothing to show, so the activity closes before any views
		// are built.
		if (TextUtils.isEmpty(urlWithParams)) {
			finish();
			return;
		}
		fling = getIntent().getBooleanExtra("fling", false);
		if (fling) {
			setOnFlingListener(this);
		}
		uri = Uri.parse(urlWithParams);
		int entrance=getIntent().getIntExtra("entrance", 1);
		if(TextUtils.isEmpty(uri.getQuery())){
			urlWithParams += "?night="
					+ (PrefsUtil.getBoolean("key_is_night_mode",
							false) ? "1" : "0&entrance="+entrance);
		}else{
			urlWithParams += "&night="
					+ (PrefsUtil.getBoolean("key_is_night_mode",
							false) ? "1" : "0&entrance="+entrance);
		}
		this.url = urlWithParams;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		openNewPage = getIntent().getBooleanExtra("opennew", false);
		content = getIntent().getStringExtra("content");
		openImageInSelf = getIntent().getBooleanExtra("imgopenmyself", true);

		// The reply toolbar is hidden unless the caller passes hide=false.
		hideHeader = getIntent().getBooleanExtra("hide", true);
		hideShareButton = getIntent().getBooleanExtra("hideShare", false);
		hybridOffline = getIntent().getBooleanExtra("hybridOffline", false);
		offlineType = getIntent().getStringExtra("offlineType");
		showUrl = getIntent().getBooleanExtra("showUrl", false);
		onlyPortrait = getIntent().getBooleanExtra("onlyPortrait", false);
		// Locks orientation before setContentView; pages opened from links with openNewPage always
		// request this.
		if (onlyPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.layout_webview);
		// Must run after setContentView and before initViews, because setupReplyBar uses it to
		// show the full-screen button in landscape.
		portrait = isPortrait();
		shareHelper = new ShareManager();
		initViews();

	}

	private void loadUrlOnLayout() {
		// Loading is deferred to the first global layout so the WebView has its final size; the
		// listener removes itself after one run so the page loads once.
		webView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The WebView is nulled in onDestroy, so a layout pass after destruction
						// must not touch it.
						if (webView == null)
							return;
						// The offline package is used only when hybridOffline is set and an
						// offline type is given; otherwise the online url loads directly.
						if (!hybridOffline
								|| TextUtils.isEmpty(offlineType)) {
							webView.loadUrl(url);
						} else {
							loadOfflinePage();
						}

						if (webView == null)
							return;
						webView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * 加载h5离线包文件
	 */
	private void loadOfflinePage() {
		// Fallback timer: if nothing has marked the load done within HuPuApp.hybridTimeout, it
		// reports a failure event and loads the online url. The hybridready bridge call,
		// loadUrlWithStats and onDestroy all set offlineLoaded to cancel it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!offlineLoaded) {
					sendUmeng("hybrid", offlineType, "loadOfflineFail");
					loadUrlWithStats(url, true);
					offlineLoaded = true;
				}

			}
		}, HuPuApp.hybridTimeout);
		// Only the exam type has a local package; for other types nothing loads here and the timer
		// above brings in the online url.
		if ("exam".equals(offlineType)) {
			// The package is used only with mounted external storage and when the failover
			// preference is not set; otherwise the online url loads at once.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& !PrefsUtil.getBoolean("hybrid_exam_failover",
							false)) {
				String query = "";
				if (!TextUtils.isEmpty(url)) {
					// The fragment after the last # is passed to the local page. Example:
					// .../exam#abc yields abc and loads exam.html#!abc; with no # lastIndexOf
					// gives -1, so the whole url becomes the query.
					query = url.substring(url.lastIndexOf("#") + 1, url
							.length());
				}
				File file = new File(getFilesDir()
						+ File.separator + "hupu/fb/hybrid" + File.separator
						+ "exam.html");
				if (file.exists()) {
					sendUmeng("hybrid", offlineType, "loadOffline");
					// Night mode picks a separate night html file from the same folder.
					if (PrefsUtil.getBoolean("key_is_night_mode",
							false)) {
						webView.loadUrl("file://"
								+ getFilesDir()
								+ File.separator + "hupu/fb/hybrid"
								+ File.separator + "exam.night.html" + "#!"
								+ query);
					} else {
						webView.loadUrl("file://"
								+ getFilesDir()
								+ File.separator + "hupu/fb/hybrid"
								+ File.separator + "exam.html" + "#!" + query);
					}

				} else {
					// A missing file resets the stored exam package version to 0 and falls back to
					// the online page.
					PrefsUtil
							.putInt("Hybrid_exam_version", 0);
					sendUmeng("hybrid", offlineType, "OfflineFileError");
					loadUrlWithStats(url, true);
				}
			} else {
				loadUrlWithStats(url, true);
			}
		}
	}

	private void loadUrlWithStats(String url, boolean isOnline) {
		// Marking the load done first stops the delayed fallback from loading the url a second
		// time.
		offlineLoaded = true;
		if (isOnline) {
			sendUmeng("hybrid", offlineType, "loadOnlineUrl");
		}
		webView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The share callback is attached only while the activity is started and cleared in onStop,
		// so share results never reach a stopped activity.
		if (shareHelper != null) {
			shareHelper.setCallback(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (shareHelper != null) {
			shareHelper.setCallback(null);
		}
	}

	public void onEvent(de.greenrobot.event.NoSubscriberEvent event) {
	}

	@SuppressLint("NewApi")
	@TargetApi(8)
	private void initViews() {
		titleLayout = findViewById(R.id.layout_title);
		commitTitle = ((TextView) findViewById(R.id.commit_title));
		titleText = ((TextView) findViewById(R.id.txt_title));
		subtitleText = ((TextView) findViewById(R.id.txt_side_title));
		errorView = findViewById(R.id.error);
		TextView webviewErrorTxt = (TextView) findViewById(R.id.webview_error_txt);
		webviewErrorTxt.setText(PrefsUtil.getString("webviewWrongAlert", getString(R.string.webview_error)));
		shareButton = findViewById(R.id.btn_share);
		
		// The share button is shown only when not hidden by the intent; the page can still show or
		// hide it later through bridge calls.
		if(!hideShareButton){
			shareButton.setVisibility(View.VISIBLE);
		}
		fullscreenVideo = ((FrameLayout) findViewById(R.id.fullscreen_video));
		webView = (HupuWebView) findViewById(R.id.webview);
		webView.setFullScreenVideo(fullscreenVideo);
		// Zoom is opt-in through the canZoom extra.
		if (getIntent().getBooleanExtra("canZoom", false)) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
		}
		// Transparent background, matching the translucent window format set in onCreate.
		webView.setBackgroundColor(0);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClientEventListener(this, true);
		boolean hasBeenHandled = false;
		// handleInitialLoad also starts the post-detail request; a true result means the url is
		// not http, so the H5 handler or the scheme handler are tried before any load.
		if (handleInitialLoad(getIntent().getStringExtra("hid"))) {
			hasBeenHandled = webView.handleH5Uri(uri) == 1
					|| UrlHandler.handleUrl(uri.getScheme(), uri.toString(),
							this, true);
		}
		// If one of them handled the link, this page has nothing to show and exits right away.
		if (hasBeenHandled) {
			exitPage();
		} else if (uri.getScheme() != null)
			if ("http".equalsIgnoreCase(uri.getScheme())
					|| "https".equalsIgnoreCase(uri.getScheme())) {
				loadUrlOnLayout();
			} else if (UrlHandler.isTaobaoScheme(uri.getScheme())) {
				int index = this.urlWithParams.indexOf("://");
				if (index > 0) {
					this.url = this.urlWithParams = "http"
							+ urlWithParams.substring(index);
				}
				loadUrlOnLayout();
			}
		webView.setOpenImageMySelf(openImageInSelf);
		// The shared JsBridge is reset before registering, so only these function ids reach
		// doRequest from this page; all of them use this activity as handler.
		JsBridge.getInstance()
				.reset()
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.album.view", this))
				.addRegistration(
						new JsBridge.BridgeRegistration("hupu.ui.copy",
								this))
				.addRegistration(
						new JsBridge.BridgeRegistration("hupu.ui.share",
								this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.share.custom", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.share.setNative", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.user.login", this))
				.addRegistration(
						new JsBridge.BridgeRegistration("hupu.ui.header",
								this))
				.addRegistration(
						new JsBridge.BridgeRegistration("hupu.ui.back",
								this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.ui.innerreply", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.user.update", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.pay.order", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.ui.pageclose", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.ui.openimagemyself", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.common.checkinstall", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.common.wakeapp", this))
				.addRegistration(
						new JsBridge.BridgeRegistration(
								"hupu.common.hybridready", this))
				.attachTo(webView);

		animationListener = new ToolbarAnimationListener();
		titleBarInAnim = AnimationUtils.loadAnimation(this,
				R.anim.titlebar_in);
		// Only the title-bar in animation gets the listener; the out animation needs no end
		// action.
		titleBarInAnim.setAnimationListener(animationListener);

		titleBarOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.titlebar_out);

		// Must run after animationListener is created, because the toolbar animations are given it
		// inside setupReplyBar.
		setupReplyBar(hideHeader);

		setOnClickListener(R.id.to_reply_img);
		setOnClickListener(R.id.commit_reply);
		setOnClickListener(R.id.close_reply);

		setOnClickListener(R.id.btn_share);
		setOnClickListener(R.id.btn_close);

		setOnClickListener(R.id.btn_in);
		setOnClickListener(R.id.commit_layout_bg);
		setOnClickListener(R.id.layout_reply);
		setOnClickListener(R.id.btn_out);
		setOnClickListener(R.id.error);
		TitleBarHelper.bindClickListener(titleLayout,
				new TitleClickListener() {
					public void OnSingleClick(View v) {
					}

					public void OnDoubleClick(View v) {
						if (webView != null) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									webView.scrollTo(0, 0);
								}
							}, 100);
						}
					}
				});
	}

	private void setupReplyBar(boolean hide) {
		// Toolbar and spacer are shown first so that repeated calls from the comment bridge call
		// can reopen a bar that was hidden.
		findViewById(R.id.layout_tool_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.temp_view).setVisibility(View.VISIBLE);
		toReplyImage = ((ImageView) findViewById(R.id.to_reply_img));
		replyEditText = ((EditText) findViewById(R.id.reply_text_content));
		replyEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// After losing focus the hint goes back to the default, dropping a
							// reply-to-user hint.
							replyEditText.setHint(R.string.reply_hint_text);
						}
					}
				});
		replyEditText.addTextChangedListener(replyTextWatcher);
		commitButton = ((ImageButton) findViewById(R.id.commit_reply));
		commitButton.setEnabled(replyEditText.getText().length() > 0);
		commitLayout = (((RelativeLayout) findViewById(R.id.commit_layout)));
		replyNumText = ((TextView) findViewById(R.id.reply_num));

		btnOut = findViewById(R.id.btn_out);
		// The full-screen button is offered only in landscape.
		if (!portrait) {
			btnOut.setVisibility(View.VISIBLE);
		}
		toolBar = findViewById(R.id.layout_tool_bar);
		btnIn = findViewById(R.id.btn_in);
		toolbarInAnim = AnimationUtils.loadAnimation(this,
				R.anim.toolbar_in);
		toolbarInAnim.setAnimationListener(animationListener);
		toolbarOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.toolbar_out);
		toolbarOutAnim.setAnimationListener(animationListener);

		if (hide) {
			findViewById(R.id.layout_tool_bar).setVisibility(View.GONE);
			findViewById(R.id.temp_view).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoginSuccess() {
		super.onLoginSuccess();
		// A login changes the page's user state, so the page is reloaded.
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void treatClickEvent(int resId) {
		super.treatClickEvent(resId);
		switch (resId) {
		case R.id.commit_reply:// 评论提交
			// Sends the reply with replyNcid, null for a post reply or a comment id set by the
			// inner-reply bridge call; the result arrives in serverCallback as widget 100086.
			if (!TextUtils.isEmpty(replyEditText.getText().toString())) { 
				toggleReplyPanel(false);
				DetailApi.sendHidReply(this, replyNcid, postId, replyEditText
						.getText().toString(), serverCallback);
			} else {
				ToastUtil.show(WebViewActivity.this, "");
			}
			break;
		case R.id.close_reply:// 返回
			toggleReplyPanel(false);
			break;
		case R.id.to_reply_img:// 回复
			// The toolbar reply button always answers the post itself.
			replyNcid = null;
			// Replying needs a login token and a custom nickname: a nickname of length 20 or 21
			// with the prefix checked here is treated as unset and opens the nickname page
			// instead.
			if (mToken != null) {
				if (!TextUtils.isEmpty(PrefsUtil.getString("nickname",
						"")) && !(( PrefsUtil.getString("nickname",
								"").length() == 21 || PrefsUtil.getString("nickname",
										"").length() == 20) &&PrefsUtil.getString("nickname",
										"").startsWith("hupu_"))) {
					toggleReplyPanel(true);
				} else {
					WebViewLauncher.openNickUrl(this);
				}
			} else {
			// Without a token, a login dialog is shown instead of the reply panel.
			DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
					DialogType.CUSTOMER,
					"dialog_tag_recommend_login");
			DialogFactory.showDialog(getSupportFragmentManager(),
					dialogBuilder.build(), null, this);
			}
			break;
		case R.id.btn_close:// 关闭页面
			close();
			break;
		// Retry: errorLoading with pageError cleared lets onPageFinished hide the error view,
		// unless onReceivedError fires again first.
		case R.id.error:
			webView.setVisibility(View.VISIBLE);
			errorLoading=true;
			pageError=false;
			webView.reload();
			break;
		case R.id.btn_share:// 分享
			sharePage();
			break;
		case R.id.commit_layout_bg:// 评论回复背景取消
			toggleReplyPanel(false);
			break;
		case R.id.layout_reply:// 评论
			// Ignored until the detail response has reported replies.
			if (hasReplies)
				openReplyList();
			break;
		case R.id.btn_out:
			enterFullscreen();
			break;
		case R.id.btn_in:
			exitFullscreen();
			break;
		default:
			break;
		}
	}

	private TextWatcher replyTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable editable) {
		}

		public void beforeTextChanged(CharSequence charSequence,
				int start, int count, int after) {
			// Both callbacks enable the commit button only while the text is non-empty.
			commitButton.setEnabled(charSequence.length() > 0);
		}

		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
			commitButton.setEnabled(charSequence.length() > 0);
		}
	};

	private void transitionInFromRight() {
		overridePendingTransition(R.anim.in_form_right, R.anim.out_of_left);
	}

	/**
	 * 关闭本页面
	 */
	private void close() {
		exitPage();
	}
	/**
	 * 评论回复框隐藏与显示
	 * 
	 * @param flag
	 *            true 显示， false 隐藏
	 */
	private void toggleReplyPanel(boolean flag) {
		// Showing the panel hides the toolbar items behind it, focuses the input and opens the
		// keyboard; hiding reverses each step and closes the keyboard.
		if (flag) {
			commitLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
			findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
			toReplyImage.setVisibility(View.GONE);
			findViewById(R.id.to_jump_img).setVisibility(View.GONE);
			findViewById(R.id.reply_num).setVisibility(View.GONE);
			replyEditText.requestFocus();
			inputMethodManager.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			replyEditText.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(
					replyEditText.getWindowToken(), 0);
			commitLayout.setVisibility(View.GONE);
			findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
			findViewById(R.id.to_reply_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			toReplyImage.setVisibility(View.VISIBLE);
			findViewById(R.id.to_jump_img).setVisibility(View.VISIBLE);
			findViewById(R.id.reply_num).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 更新页面标题
	 */
	private void updateTitle() {
		// Title sources in order: page header, post title from the server, content extra, WebView
		// title; if all are empty the title is hidden.
		titleText.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(headerTitle)) {
			titleText.setText(headerTitle);
		} else if (!TextUtils.isEmpty(pageTitle)) {
			titleText.setText(pageTitle);
		} else if (!TextUtils.isEmpty(content)) {
			titleText.setText(content);
			titleText.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(webTitle)) {
			titleText.setText(webTitle);
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
	}

	private void setSideTitle(String title) {
		// An empty title clears and hides the subtitle, so passing "" resets it on each
		// navigation.
		if (!TextUtils.isEmpty(title) && title.length() > 0) {
			subtitleText.setText(title);
			subtitleText.setVisibility(View.VISIBLE);
		} else {
			subtitleText.setText("");
			subtitleText.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开评论列表
	 */
	private void openReplyList() {
		// Needs a post id, which comes from the hid extra, the hid query parameter or a later
		// navigation.
		if (postId != null)
			ReplyListActivity_h5.launchWithFlag(this, postId, true);
	}

	private boolean handleInitialLoad(String type) {
		try {
			// The hid extra wins; otherwise the hid query parameter of the launch URL is used, and
			// parse errors leave type unchanged.
			if (TextUtils.isEmpty(type))
				type = uri.getQueryParameter("hid");
		} catch (Exception e) {
		}
		// A found post id starts the detail request whose widget 702 answer fills the reply bar
		// and page title.
		if (type != null) {
			postId = type;
			DetailApi.loadHidDetail(this, postId, serverCallback);
		}
		// Returns true only for non-http urls, which initViews then hands to the scheme handlers.
		boolean notHttpUrl = true;
		if (UrlHandler.isHttpUrl(url)) {
			notHttpUrl = false;
		}
		return notHttpUrl;
	}

	private void sharePage() {
		// Title falls back from the post title to the WebView title to the content extra.
		String title = null;
		if (!TextUtils.isEmpty(pageTitle))
			title = pageTitle;
		else if (!TextUtils.isEmpty(webTitle))
			title = webTitle;
		else
			title = content;
		if (shareData == null)
			shareData = new PayInfo();
		// Unless the page set its own share data, the summary preference, the current url and the
		// title are used.
		if (!shareData.isDefault) {
			shareData.type = PrefsUtil.getString("share_more_h5", 
					getString(R.string.share_webview_summary));
			shareData.subtitle = url;
			shareData.title = title;
		}
		// The number passed as the fifth argument depends on openNewPage: 10 when set, 9
		// otherwise.
		if (openNewPage)
			shareHelper.shareText(this, shareData.type, shareData.subtitle,
					shareData.title, 10,
					postId);
		else
			shareHelper.shareText(this, shareData.type, shareData.subtitle,
					shareData.title,
					9, postId);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(8)
	private boolean isPortrait() {
		int current_version = android.os.Build.VERSION.SDK_INT;
		int orientation;
		// Rotation exists from SDK 8 on; older devices are always reported as portrait because
		// orientation is forced to 0.
		if (current_version > 7) {
			orientation = getWindowManager().getDefaultDisplay().getRotation();
		} else {
			getWindowManager().getDefaultDisplay().getOrientation();
			orientation = 0;
		}
		// Only 90 and 270 degree rotations count as landscape; 0 and 180 are portrait.
		return orientation != Surface.ROTATION_90 && orientation != Surface.ROTATION_270;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation switches full screen only when the reply toolbar is shown; turning to
		// landscape enters full screen and turning back exits it.
		if (!hideHeader) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				portrait = false;
				enterFullscreen();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				portrait = true;
				exitFullscreen();
				// Runs after exitFullscreen, which makes the button visible, so in portrait it
				// ends up hidden.
				btnOut.setVisibility(View.GONE);
			}
		}
	}

	private void enterFullscreen() {
		// Hides system bars, sets the full-screen window flag, then hides the title bar, toolbar
		// and spacer and shows the exit button.
		mSystemBarmanager.setSystemBarVisible(false);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().invalidate();
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
		if (toolBar != null) {
			toolBar.setVisibility(View.GONE);
		}
		findViewById(R.id.temp_view).setVisibility(View.GONE);
		btnIn.setVisibility(View.VISIBLE);
		// The out animation ends in ToolbarAnimationListener, which shows the exit button again.
		toolBar.startAnimation(toolbarOutAnim);
	}

	private void exitFullscreen() {
		// The window full-screen flag is cleared both through the attributes and clearFlags; the
		// in animations make the toolbar and title bar visible again when they end.
		mSystemBarmanager.setSystemBarVisible(true);
		titleLayout.setAnimation(titleBarInAnim);
		toolBar.startAnimation(toolbarInAnim);
		btnIn.setVisibility(View.GONE);
		btnOut.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(512);
	}
	
	private void handleBack(){
		// Back first closes the reply panel, then goes back in web history, and only then leaves
		// the page.
		if (commitLayout != null && commitLayout.getVisibility() == View.VISIBLE) {
			toggleReplyPanel(false);
		} else if (webView != null && webView.canGoBack()) {
			goingBack=true;
			webView.goBack();
			// Gives the title equal side padding after a back navigation.
			titleText.setPadding(getResources().getDimensionPixelSize(R.dimen.webview_back_title_padding), 0, getResources().getDimensionPixelSize(R.dimen.webview_back_title_padding), 0);
		} else {
			close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled when pressed down; false is returned for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)){
			handleBack();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			try {
				// WebView onResume and onPause are looked up by reflection, so a missing method
				// only logs a stack trace.
				Method m = webView.getClass().getMethod("onResume");
				m.invoke(webView, (Object[]) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			if (isFinishing()) {
				// When finishing, a blank page is loaded before pausing to stop the current
				// content.
				webView.loadUrl("about:blank");
			}
			try {
				Method m = webView.getClass().getMethod("onPause");
				m.invoke(webView, (Object[]) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending offline fallback, which would otherwise load into a destroyed view.
		offlineLoaded = true;
		if (webView != null) {
			// The WebView is detached by replacing the content view before it is stopped, cleared
			// and destroyed, and the field is nulled so later callbacks can see it is gone.
			setContentView(new FrameLayout(this));
			webView.stopLoading();
			webView.clearHistory();
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		}
		if (payHelper != null) {
			// The pay helper's receiver is unregistered here, so a helper created for a payment is
			// not left registered.
			payHelper.unregisterWxReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onPageFinished(WebView view, String safeUrl) {
		/**
		 * 重新加载且页面未出错时，隐藏错误页。
		 */

		AppLogger.error("WebViewActivity", "onPageFinished" + safeUrl
				+ "=======》errorLoad=" + errorLoading + ",pageerror="
				+ pageError);
		// A retry that finished without a new error hides the error view after 500 ms and resets
		// both flags.
		if(errorLoading&&!pageError){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					errorLoading=false;
					pageError=false;
					errorView.setVisibility(View.INVISIBLE);
				}
			}, 500);
		}
		// The double-tap binding is renewed after each finished page, with the same action as in
		// initViews.
		TitleBarHelper.bindClickListener(titleLayout,
				new TitleClickListener() {
					public void OnSingleClick(View v) {
					}

					public void OnDoubleClick(View v) {
						if (webView != null) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									webView.scrollTo(0, 0);
								}
							}, 100);
						}
					}
				});
		// After a back navigation the error view is hidden and the WebView shown again after 200
		// ms, looking both views up again if the fields are null.
		if(goingBack){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					goingBack=false;
					if (errorView == null) {
						errorView = findViewById(R.id.error);
					}
					errorView.setVisibility(View.INVISIBLE);
					if (webView == null) {
						webView = (HupuWebView) findViewById(R.id.webview);
					}
					if (webView != null) {
						webView.setVisibility(View.VISIBLE);
					}
				}
			}, 200);
		}
		// Sharing is disabled at each navigation in shouldOverrideUrlLoading and enabled again
		// here.
		shareButton.setEnabled(true);
		// The WebView title is used only when onReceivedTitle did not supply one for this load.
		if (!this.titleReceived) {
			setWebTitle(view.getTitle());
		}
		if (showUrl) {
			setSideTitle(safeUrl);
		}
	}

	/**
	 * 页面加载开始
	 * 
	 */
	@Override
	public void onPageStarted(WebView view, String safeUrl, Bitmap bitmap) {
		// Reset per load so onPageFinished knows whether a title arrived for this page.
		titleReceived = false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String safeUrl,
			boolean fromPageFinished) {
		boolean result = true;
		AppLogger.error("shouldOverrideUrlLoading  start", safeUrl);
		// With openNewPage, every link not coming from onPageFinished opens a new portrait
		// instance with toolbar and share hidden, and this page stays as it is.
		if (!fromPageFinished && openNewPage) {
			/**
			 * 重新生成一个当前页面实例打开链接
			 */
			Intent it = new Intent(WebViewActivity.this, WebViewActivity.class);
			it.putExtra("url", safeUrl);
			it.putExtra("hide", true);
			it.putExtra("hideShare", true);
			it.putExtra("onlyPortrait", true);
			startActivity(it);
			return result;
		}
		// A real navigation clears the subtitle and page header and drops page-supplied share
		// data.
		if (!fromPageFinished) {
			setSideTitle("");
			this.headerTitle = null;
			if (shareData != null) {
				shareData.isDefault = false;
			}
		}
		AppLogger.error("shouldOverrideUrlLoading", safeUrl);
		if (!TextUtils.isEmpty(safeUrl)
				&& safeUrl.contains("")) {
			// The post id is filled from the link only when no post is known yet, which also
			// starts the detail request.
			if (TextUtils.isEmpty(postId))
				try {
					postId = Uri.parse(safeUrl).getQueryParameter("");
					DetailApi.loadHidDetail(this, postId, serverCallback);
				} catch (Exception e) {
				}
		}
		// The new url becomes current and sharing is off until onPageFinished.
		webTitle = null;
		url = safeUrl;
		shareButton.setEnabled(false);
		Uri safeUri = Uri.parse(safeUrl);
		if (!fromPageFinished) {
			if (safeUrl != null
					&& (safeUrl.indexOf("") != -1
							|| safeUrl.indexOf("") != -1
							|| safeUrl.indexOf("") != -1
							|| safeUrl.indexOf("") > -1
							|| safeUrl.indexOf("") != -1)) {
				// Matching links go to openFileUrl instead of loading in the page.
				openFileUrl(safeUrl);
			} else {
				AppLogger.error("papa", "bushi scheme===" + safeUrl);
				url = safeUrl;
				// On JELLY_BEAN_MR2 and older only http and https links are loaded here, and true
				// is returned.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (safeUrl != null
							&& (safeUrl.startsWith("http://") || safeUrl
									.startsWith("https://")))
						view.loadUrl(safeUrl);
				} else {
				// On newer systems a missing hit-test result returns false; otherwise the url is
				// loaded and false is returned unless the hit was a link anchor.
				WebView.HitTestResult ht = view.getHitTestResult();
				if (ht == null) {
						result = false;
				} else {
					if (safeUrl != null)
						view.loadUrl(safeUrl);
					int i = ht.getType();
					if (i != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
						result = false;
					}
				}
				}
			}
		} else if ("http".equalsIgnoreCase(safeUri.getScheme())
				|| "https".equalsIgnoreCase(safeUri.getScheme())) {
				view.loadUrl(safeUrl);
			}
		return result;
	}

	/**
	 * 加载异常，直接显示出错页面
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		AppLogger.error("WebViewActivity", "onReceivedError" + failingUrl
				+ ",erorcode" + errorCode);

		// Any load error swaps the WebView for the error view; tapping the error view retries.
		errorView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);

		pageError = true;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Marks the title received so onPageFinished will not replace it.
		titleReceived = true;
		setWebTitle(title);
	}

	private String getFileMimeType(String url) {
		String type = null;
		if (!TextUtils.isEmpty(url)) {
			// Maps the URL's extension to a type; unmatched extensions, empty URLs or a null
			// extension give null.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			if (extension != null) {
				if ("".equals(extension)) {
					type = "";
				} else if ("".equals(extension)) {
					type = "";
				} else if ("".equals(extension)) {
					type = "";
				} else if ("".equals(extension)) {
					type = "";
				}
			}
		}
		return type;
	}

	private void openFileUrl(String url) {
		if (url != null) {
			String type = getFileMimeType(url);
			// With a type, an external viewer is tried; with no type or no matching activity the
			// WebView handles the file.
			if (type != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), type);
				ResolveInfo info = (getPackageManager()
						.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
				if (info != null) {
					ComponentName component = getComponentName();
					// A resolved activity that is this same activity is not started, so the link
					// does not reopen this page.
					if (!(component.getPackageName().equals(info.activityInfo.packageName) && component.getClassName()
							.equals(info.activityInfo.name))) {
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							
// Shown when the viewer cannot be started.
ToastUtil.show(WebViewActivity.this, "您没有安装播放器，请到应用市场安装播放器");
						}
					}
				} else {
					webView.handleFileUrl(url, this);
				}
			} else {
				webView.handleFileUrl(url, this);
			}
		}
	}

	/**
	 * Stores the WebView or header title and recomputes the visible title.
	 */
	private void setWebTitle(String title) {
		this.webTitle = title;
		updateTitle();
	}

	@Override
	public void onShareRequested() {
		// Opens the current url in an external activity; a url that cannot be parsed or opened
		// shows a toast.
		if (!TextUtils.isEmpty(url)) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				ToastUtil.show(this, "链接格式有误！");
			}
		}
	}

	public void reloadPage() {
		webView.reload();
	}

	class ToolbarAnimationListener implements Animation.AnimationListener {
		/**
		 * Each animation is matched by identity: toolbar in shows the toolbar, toolbar out shows
		 * the exit-full-screen button, and title in shows the title bar.
		 */
		public void onAnimationEnd(Animation animation) {
			if (animation == toolbarInAnim) {
				toolBar.setVisibility(View.VISIBLE);
			} else if (animation == toolbarOutAnim) {
				btnIn.setVisibility(View.VISIBLE);
			} else if (animation == titleBarInAnim) {
				titleLayout.setVisibility(View.VISIBLE);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
		super.onActivityResult(requsetCode, resultCode, data);
		// Request code 1 is the file chooser result; it is passed to the chooser's waiting upload
		// callback, as null when cancelled or without data.
		if (requsetCode == 3333) {
		} else if (requsetCode == 1) {
			ValueCallback<Uri> wvjbChromeClient = null;
			if (webView.getWvjbChromeClient() != null
					&& webView.getWvjbChromeClient() instanceof FileChooserWebChromeClient) {
				wvjbChromeClient = ((FileChooserWebChromeClient) webView
						.getWvjbChromeClient()).getmUploadMessage();
			}

			// Nothing is waiting for a file unless the chrome client is a
			// FileChooserWebChromeClient with a pending upload message.
			if (wvjbChromeClient == null) {
				return;
			}
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null
					: data.getData();
			wvjbChromeClient.onReceiveValue(result);
		}

	}

	@Override
	public JsBridge.BridgeResponse doRequest(String functionId, Map<String, Object> args) {
		JsBridge.BridgeResponse response = new JsBridge.BridgeResponse();
		// With no arguments only the login request is served; every other function id is answered
		// with status 200 and does nothing.
		if (args == null) {
			if ("hupu.user.login".equals(functionId) && mToken == null) {
				DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
						DialogType.CUSTOMER,
						"dialog_tag_myfavor_login");
				DialogFactory.showDialog(getSupportFragmentManager(),
						dialogBuilder.build(), null, this);
			}
		} else if ("hupu.ui.openimagemyself".equals(functionId)) {
			// Image handling can only be turned off from the page; an open value other than false
			// leaves it unchanged.
			if ("false".equals(args.get("open").toString())) {
				webView.setOpenImageMySelf(false);
			}
		} else if ("hupu.album.view".equals(functionId)) {
			// Each entry's url goes to the picture viewer, starting at index, which arrives as a
			// string and defaults to 0; this is the only path that returns null instead of a
			// response.
			JSONArray array = (JSONArray) args.get("images");
			ArrayList<String> images = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				images.add(json.optString("url"));
			}
			PicturesViewerActivity
					.startActivity(
							images,
							args.get("index") != null ? Integer.parseInt((String) args
									.get("index")) : 0);
			return null;
		} else if ("hupu.ui.share".equals(functionId)) {
			// The page can show and enable the share button or hide it.
			if ("true".equals(args.get("open").toString())) {
				shareButton.setVisibility(View.VISIBLE);
				shareButton.setEnabled(true);
			} else {
				shareButton.setVisibility(View.GONE);
			}
		} else if ("hupu.ui.comment".equals(functionId)) {
			// open=true shows the reply toolbar; any other value hides it.
			if ("true".equals(args.get("open").toString())) {
				this.setupReplyBar(false);
			} else {
				this.setupReplyBar(true);
			}
		} else if ("hupu.share.custom".equals(functionId)) {
			// Shares the page's own text, link and title immediately, always with 9 as the fifth
			// argument.
			shareHelper.shareText(this, args.get("text").toString(),
					args.get("linkUrl").toString(), args.get("title")
							.toString(),
					9, postId);
		} else if ("hupu.share.setNative".equals(functionId)) {
			// Stores the page's share content and marks it default so sharePage keeps it until the
			// next navigation.
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
			if (shareData == null)
				this.shareData = new PayInfo();
			shareData.type = args.get("text").toString();
			shareData.subtitle = args.get("linkUrl").toString();
			shareData.title = args.get("title").toString();
			shareData.desc = args.get("imageUrl").toString();
			shareData.isDefault = true;
		} else if ("hupu.user.login".equals(functionId)) {
			if (mToken == null) {
				DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
						DialogType.CUSTOMER,
						"dialog_tag_myfavor_login");
				DialogFactory.showDialog(getSupportFragmentManager(),
						dialogBuilder.build(), null, this);
			}
		} else if ("hupu.ui.back".equals(functionId)) {
			// Both close calls finish through finishHandler; message 1 adds the slide-out
			// animation, message 2 does not.
			this.finishHandler.sendEmptyMessage(1);
		} else if ("".equals(functionId)) {
			// Once set, exitPage sends a back event to the page rather than finishing.
			this.notifyOnBack = true;
		} else if ("hupu.ui.header".equals(functionId)) {
			String title = args.get("title").toString();
			String sideTitle = args.get("subtitle").toString();
			// Empty values keep the current subtitle or title; a non-empty title becomes the
			// header title, which outranks all others.
			if (!TextUtils.isEmpty(sideTitle)) {
				setSideTitle(sideTitle);
			}
			if (!TextUtils.isEmpty(title)) {
				this.headerTitle = title;
				setWebTitle(title);
			}
		} else if ("hupu.ui.innerreply".equals(functionId)) {
			JSONObject json = (JSONObject) args.get("extra");
			String username = json.optString("username");
			String comment = json.optString("ncid");
			json.optString("");
			// Same login and nickname checks as the toolbar reply button; when they pass, the
			// comment id and user name prepare a reply to that comment.
			if (mToken != null) {
				if (!"".equals(PrefsUtil.getString("nickname", "")) && !(( PrefsUtil.getString("nickname", "").length() == 21 || PrefsUtil.getString("nickname", "").length() ==20) &&PrefsUtil.getString("nickname", "").startsWith("hupu_"))) {
					replyNcid = comment;
					replyEditText.setHint(getString(R.string.reply_hint_text));
					commitTitle.setText(getString(R.string.reply_who) + username);
					toggleReplyPanel(true);
				} else {
					WebViewLauncher.openNickUrl(this);
				}
			} else {
				DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
						DialogType.CUSTOMER,
						"dialog_tag_myfavor_login");
				DialogFactory.showDialog(getSupportFragmentManager(),
						dialogBuilder.build(), null, this);
			}
		} else if ("hupu.user.update".equals(functionId)) {
			String nickname = args.get("nickname").toString();
			if (!TextUtils.isEmpty(nickname)) {
				// A new non-empty nickname is stored and the page exits.
				PrefsUtil.putString("nickname", nickname);
				exitPage();
			}
		} else if ("hupu.pay.order".equals(functionId)) {
			// Stores the order and marks paying; the feedback request's answer (widget 101005)
			// launches the payment.
			payString = args.get("paystring").toString();
			payChannel = args.get("channel").toString();
			paying = true;
			DetailApi.sendFeedback(this, url, payString, payChannel, "0",
					serverCallback);
		} else if ("hupu.ui.pageclose".equals(functionId)) {
			this.finishHandler.sendEmptyMessage(2);
		} else if ("hupu.ui.copy".equals(functionId)) {
			String content = args.get("content").toString();
			if (content != null)
				StringUtil.copyToClipboard(content,this,getResources().getString(
						R.string.review_copyyed));
		} else if ("hupu.common.checkinstall".equals(functionId)) {
			String pkg = args.get("pkg").toString();
			boolean isInstalled = false;
			// A package name is checked first; with an empty one the schema is checked instead,
			// and the answer goes back to the page as installed 1 or 0 in the body.
			if (!TextUtils.isEmpty(pkg)) {
				isInstalled = BrowserUtil.isAppInstalled(this, pkg);
			} else {
				String schema = args.get("schema").toString();
				isInstalled = BrowserUtil.isSchemeSupported(this, schema);
			}
			JSONObject json = new JSONObject();
			try {
				json.put("installed", isInstalled ? 1 : 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response.body = json;
		} else if ("hupu.common.wakeapp".equals(functionId)) {
			String schema = args.get("schema").toString();
			int res = -1;
			// The schema is opened by SchemeHandler for schemes UrlHandler.isHupuScheme accepts
			// and by UrlHandler otherwise; a result of 0 or less falls back to launching the
			// package.
			if (!TextUtils.isEmpty(schema)) {
				if (UrlHandler.isHupuScheme(Uri.parse(schema).getScheme())) {
					res = SchemeHandler.handleUri(this, Uri.parse(schema));
				} else {
					res = UrlHandler.openAppScheme(this, schema);
				}
			}
			if (res <= 0) {
				String pkg = args.get("pkg").toString();
				if (!TextUtils.isEmpty(pkg)) {
					PackageManager pm = getPackageManager();
					// When the package has no launch intent, a toast asks the user to install the
					// app.
					Intent it = pm.getLaunchIntentForPackage(pkg);
					if (it != null) {
						it.putExtra("_from", "");
						startActivity(it);
					} else
						ToastUtil.show(this, "哟，赶紧下载安装这个APP吧");
				}
			}
		} else if ("hupu.common.hybridready".equals(functionId)) {
			// The offline page reports it is ready, which records success and stops the fallback
			// timer.
			sendUmeng("hybrid", offlineType, "OfflineFileSuccess");
			offlineLoaded = true;
		}
		response.status = JsBridge.StatusCode.STATUS_CODE_200;
		return response;
	}

	/**
	 * 支付成功
	 */
	@Override
	public void onPaySuccess(Context context, String desc, String orderId) {
		// Clears paying, reports the result status to the server and tells the page the outcome
		// through the pay callback event; onPayFailure does the same with its own status and
		// failed.
		paying = false;
		DetailApi.sendFeedback(this, url, payString, payChannel, "9000",
				serverCallback);
		webView.send("hupu.pay.callback", "success",
				new CallbackHolder.ResponseCallback() {

					@Override
					public void callback(Object data) {
					}
				}, new CallbackHolder.ResponseCallback() {

					@Override
					public void callback(Object data) {
					}
				});
	}

	@Override
	public void onPayFailure(Context context, String desc, String orderId) {
		paying = false;
		DetailApi.sendFeedback(this, url, payString, payChannel, "6002",
				serverCallback);
		webView.send("hupu.pay.callback", "failed",
				new CallbackHolder.ResponseCallback() {

					@Override
					public void callback(Object data) {
					}
				}, new CallbackHolder.ResponseCallback() {

					@Override
					public void callback(Object data) {
					}
				});
	}

	@Override
	public void onOrderLoaded(BaseResponse orderBeanResp) {
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		// A right fling, enabled by the fling extra, exits like the close button.
		exitPage();
	}

	Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any open share dialog is dismissed before finishing.
			if (shareHelper != null && shareHelper.isShareDialogShowing())
				shareHelper.dismissShareDialog();
			WebViewActivity.this.finish();
			if (msg.what == 1) {
				WebViewActivity.this.overridePendingTransition(
						R.anim.in_form_center,
						R.anim.ft_push_right_out);
			}
		}
	};

	private void exitPage() {
		// When the page asked for back notification, it is only sent the back event and decides
		// itself whether to close, for example through the pageclose bridge call.
		if (notifyOnBack) {
			webView.send("hupu.common.onback", new JSONObject(),
					new CallbackHolder.ResponseCallback() {

						@Override
						public void callback(Object data) {
						}
					}, new CallbackHolder.ResponseCallback() {

						@Override
						public void callback(Object data) {
						}
					});
		} else {
			// Otherwise the page finishes as cancelled with the slide-out animation.
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(
					R.anim.in_form_center,
					R.anim.ft_push_right_out);
		}
	}

}
