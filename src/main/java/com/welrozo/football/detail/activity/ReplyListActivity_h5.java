/*
 * Shows a web-rendered list of comments for a news item or a linked post, and lets the user post a
 * comment or answer one from a native input panel. onCreate reads the launch extras, picks a
 * channel key and asks DetailApi to load the feed through serverCallback. Results reach
 * onEventResult on the UI thread, where code 601 loads the returned page into the web view.
 * Requests from the page arrive in dispatchRequest, which opens the panel for a chosen comment or
 * files a report. A successful send (codes 100084/100086) is pushed back to the page with
 * webView.send, and replyToNcid is the state tying these steps together: null means a top-level
 * comment, otherwise it holds the id of the comment being answered.
 */
package com.welrozo.football.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import events.bus.core.BaseEvent;

import com.base.core.controller.HuPuEventBusController;
import com.base.logic.component.callback.DefaultCallback;
import com.base.logic.component.widget.HupuWebView;
import com.welrozo.bbs.core.common.ui.view.LoadingHelper;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.NicknameGuide;
import com.welrozo.football.detail.model.DeleteResponse;
import com.welrozo.football.detail.model.NcidResponse;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.football.h5.activity.NewsHybridActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.games.BasePagerFragment;
import com.welrozo.framework.android.bridge.JsBridge;
import com.welrozo.framework.android.bridge.WebViewListener;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.titlebar.TitleBarHelper;
import com.welrozo.framework.android.ui.titlebar.TitleClickListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.framework.web.CallbackHolder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebViewListener to receive page-load and link events from the web view, and
 * FlingListener so that a right fling leaves the screen the same way the back button does.
 */
public class ReplyListActivity_h5 extends NewsHybridActivity implements WebViewListener, BaseActivity.FlingListener {

	/**
	 * True when opened by launchWithFlag (extra "isFromH5"); it selects the hid-based load, send
	 * and success-notice path instead of the news-based one.
	 */
	boolean isInnerReply;
	Intent intent;
	LayoutInflater layoutInflater;
	InputMethodManager inputMethodManager;

	/**
	 * 回复对话框布局
	 */
	RelativeLayout commitLayout;
	private EditText replyInput;
	private TextView replyTitle;
	ImageView toReplyImage;
	ImageButton commitButton;
	/**
	 * Id of the comment being answered, taken from the page's ncid in dispatchRequest and cleared
	 * when the user starts a top-level comment; onEventResult turns it into the isCallFromH5 flag.
	 */
	String replyToNcid;
	String tag;
	String tempReplyId;
	String tempReplyTag;
	/**
	 * Holds -1 when the intent has no such extra; in that case the feed is loaded with a null
	 * ncid.
	 */
	long newsInfoNcid;
	long newsId;
	String linkId;
	LoadingHelper loadingView2;
	String leaguesEn;
	/**
	 * Channel used for the feed load and for news replies: the tag extra if given, else the
	 * leaguesEn extra, else the league code BasePagerFragment holds when onCreate runs.
	 */
	String channelKey;

	/**
	 * Opens the list for a news item. A null tag or leaguesEn is left out of the intent, so
	 * onCreate reads it back as null and falls through to the next channel choice.
	 */
	public static void launch(Context context, long newsId, long newsInfoNcid, String tag, String leaguesEn) {
		Intent mIntent = new Intent(context, ReplyListActivity_h5.class);
		if (tag != null) {
			mIntent.putExtra("tag", tag);
		}
		if (leaguesEn != null) {
			mIntent.putExtra("leaguesEn", leaguesEn);
		}
		mIntent.putExtra("nid", newsId);
		mIntent.putExtra("newsInfoNcid", newsInfoNcid);
		context.startActivity(mIntent);
	}

	/**
	 * Opens the list for a linked post by its hid. onCreate uses the hid only when isInnerReply is
	 * true, because the other path needs a news id.
	 */
	public static void launchWithFlag(Context context, String linkId, boolean isInnerReply) {
		Intent mIntent = new Intent(context, ReplyListActivity_h5.class);
		mIntent.putExtra("hid", linkId);
		mIntent.putExtra("isFromH5", isInnerReply);
		context.startActivity(mIntent);
	}

	private void initViews() {
		// The loading overlay stays up until onPageFinished hides it.
		loadingView2 = new LoadingHelper((FrameLayout) findViewById(R.id.loadinglayout), LayoutInflater.from(this));
		loadingView2.show();

		commitLayout = (RelativeLayout) findViewById(R.id.commit_layout);
		toReplyImage = (ImageView) findViewById(R.id.to_reply_img);
		commitButton = (ImageButton) findViewById(R.id.commit_reply);
		// The send button starts disabled, and replyTextWatcher enables it once the input holds
		// text.
		commitButton.setEnabled(false);
		webView = (HupuWebView) findViewById(R.id.newsListWebView);
		webView.setBackgroundColor(getResources().getColor(R.color.transparent));

		webView.setLongClickable(true);
		// Returning false leaves long presses to the web view's default handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// Routes page events to this activity's WebViewListener methods, such as onPageFinished
		// and shouldOverrideUrlLoading.
		webView.setWebViewClientEventListener(this, true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		replyInput = (EditText) findViewById(R.id.reply_text_content);
		replyTitle = (TextView) findViewById(R.id.reply_text_title);
		replyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus puts the default hint back, replacing any hint that was set while
				// answering a specific comment.
				if (hasFocus == false) {
					replyInput.setHint(R.string.reply_hint_text);
				}
			}
		});

		replyInput.addTextChangedListener(replyTextWatcher);

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.commit_reply);
		setOnClickListener(R.id.to_reply_img);
		setOnClickListener(R.id.close_reply);
		setOnClickListener(R.id.commit_layout_bg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);

		layoutInflater = getLayoutInflater();
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		intent = this.getIntent();
		// Missing extras fall back to false and -1, and the load branches below test for exactly
		// those values.
		isInnerReply = intent.getBooleanExtra("isFromH5", false);
		newsInfoNcid = intent.getLongExtra("newsInfoNcid", -1);

		tag = intent.getStringExtra("tag");

		newsId = intent.getLongExtra("nid", -1);
		linkId = intent.getStringExtra("hid");
		leaguesEn = intent.getStringExtra("leaguesEn");

		// The layout must be set before initViews, because initViews looks up views in it.
		setContentView(R.layout.layout_reply_list_h5);

		initViews();

		String token = "";
		if (shouldLoadImages()) {
			token = "";
		}
		// Example: with tag and leaguesEn both null, channelKey takes
		// BasePagerFragment.currentLeagueCode as it is now. Later changes to that value do not
		// reach this screen.
		if (tag == null) {
			if(leaguesEn==null){
				channelKey = BasePagerFragment.currentLeagueCode;
			}else{
				channelKey = leaguesEn;
			}
		} else {
			channelKey = tag;
		}

		// Example: newsId 42 with newsInfoNcid 7 loads with "42" and "7"; newsId 42 with no ncid
		// loads with "42" and null; newsId -1 loads nothing. The inner path loads by linkId alone
		// and is skipped when linkId is null.
		if (!isInnerReply) {
			if (newsId != -1 && newsInfoNcid != -1) {
				DetailApi.loadLeagueFeed(this, channelKey, newsId + "", null, newsInfoNcid + "", token, serverCallback);
			} else if (newsId != -1 && newsInfoNcid == -1) {
				DetailApi.loadLeagueFeed(this, channelKey, newsId + "", null, null, token, serverCallback);
			}
		} else {
			if (linkId != null) {
				DetailApi.loadLeagueFeed(this, channelKey, null, linkId, null, token, serverCallback);
			}
		}
	}

	@Override
	public void onFlingLeft() {

	}

	@Override
	public void onFlingRight() {
		goBack();
	}

	/**
	 * Handles the clicks registered in initViews, after the base class has seen them.
	 */
	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);
		switch (viewId) {
			case R.id.btn_back:
				goBack();
				setReplyPanelVisible(false);
				break;
			case R.id.commit_reply:
				// Empty input only shows a toast. Otherwise the panel closes before sending, and
				// the text stays in the input because onEventResult reads it again to build the
				// page update.
				if (!replyInput.getText().toString().equals("")) {
					setReplyPanelVisible(false);
					if (isInnerReply) {
						DetailApi.sendHidReply(this, replyToNcid, linkId, replyInput.getText().toString(), serverCallback);
					} else {
						DetailApi.sendCateReply(this, -1, replyToNcid, channelKey, newsId, replyInput.getText().toString(), serverCallback);
					}
				} else {
					showToast(R.string.please_input_review_content);
				}
				break;
			case R.id.close_reply:
				setReplyPanelVisible(false);
				break;
			case R.id.to_reply_img://发表评论
				// A non-null mToken is treated as signed in; otherwise a login-prompt dialog is
				// shown instead of the panel.
				if (mToken != null) {
					// Clearing the target makes this a top-level comment, so the success notice
					// later carries isCallFromH5 "0".
					replyToNcid = null;
					tempReplyId = null;
					tempReplyTag = null;
					String user = PrefsUtil.getPref("nickname", "");
					// An empty nickname, or one of 20 or 21 characters that starts with the
					// checked prefix, sends the user to NicknameGuide instead of the panel. A
					// 20-character name with that prefix is blocked, while the same prefix at 19
					// characters passes.
					if ("".equals(user) || ((user.length() == 21 || user.length() == 20) && user.startsWith("hupu_"))) {// 验证用户名，若是自动创建的用户名暂不可留言
						NicknameGuide.show(this);
					} else {
						replyTitle.setText(getString(R.string.reply_text_title));
						setReplyPanelVisible(true);
					}
				} else {
					DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_recommend_login");
					DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
				}
				break;
			case R.id.commit_layout_bg://恶心的阻拦点击图层
				setReplyPanelVisible(false);
				break;
		}
	}

	@Override
	protected void registerJsHandlers() {
		super.registerJsHandlers();
		// The shared JsBridge is reset and given the two reply names that dispatchRequest handles
		// before it is bound to this web view.
		JsBridge.getInstance().reset()
				.addRegistration(new JsBridge.Registration("hupu.ui.newsreply", this))
				.addRegistration(new JsBridge.Registration("hupu.ui.innerreply", this))
				.registerAll(webView);
	}

	@Override
	protected void dispatchRequest(String method, Map<String, Object> body) {
		// Both reply names run the same steps: check sign-in and nickname, then store the
		// comment's ncid as the reply target and title the panel with that user's name.
		if ("hupu.ui.newsreply".equals(method)) {
			JSONObject info = (JSONObject) body.get("extra");
			String userName = info.optString("username");
			String ncid = info.optString("ncid");
			info.optString("");

			if (mToken != null) {
				String user = PrefsUtil.getPref("nickname", "");
				if ("".equals(user) || ((user.length() == 21 || user.length() == 20) && user.startsWith("hupu_"))) {// 验证用户名，若是自动创建的用户名暂不可留言
					NicknameGuide.show(this);
				} else {
					replyToNcid = ncid;
					replyInput.setHint(getString(R.string.reply_hint_text));
					replyTitle.setText(getString(R.string.reply_who) + userName);
					setReplyPanelVisible(true);
				}
			} else {
				DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
				DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
			}

		} else if ("hupu.ui.innerreply".equals(method)) {
			JSONObject info = (JSONObject) body.get("extra");
			String userName = info.optString("username");
			String ncid = info.optString("ncid");
			info.optString("");

			if (mToken != null) {
				String user = PrefsUtil.getPref("nickname", "");
				if ("".equals(user) || ((user.length() == 21 || user.length() == 20) && user.startsWith("hupu_"))) {// 验证用户名，若是自动创建的用户名暂不可留言
					NicknameGuide.show(this);
				} else {
					replyToNcid = ncid;
					replyInput.setHint(getString(R.string.reply_hint_text));
					replyTitle.setText(getString(R.string.reply_who) + userName);
					setReplyPanelVisible(true);
				}
			} else {
				DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.CUSTOMER, "dialog_tag_myfavor_login");
				DialogFactory.showDialog(getSupportFragmentManager(), builder.build(), null, this);
			}
		} else if ("hupu.ui.report".equals(method)) {
			// The report kind follows the launch mode: no linkId means the list belongs to a news
			// item.
			JSONObject info = (JSONObject) body.get("extra");
			String ncid = info.optString("ncid");
			if(linkId==null){
				HuPuEventBusController.getInstance().postReport(ncid, "", "news_comment", this);
			}else{
			HuPuEventBusController.getInstance().postReport(ncid, "", "link_comment", this);
			}
		}
	}

	public void onReplyEvent(BaseEvent event) {

	}

	/**
	 * Shows or hides the input panel together with its click-blocking background, and swaps it
	 * with the bottom reply bar. Focus and the soft keyboard follow the panel; hiding the keyboard
	 * needs the input's window token.
	 */
	private void setReplyPanelVisible(boolean bool) {
		if (bool) {
			commitLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.commit_layout_bg).setVisibility(View.VISIBLE);
			replyInput.requestFocus();
			inputMethodManager.showSoftInput(replyInput, InputMethodManager.SHOW_IMPLICIT); //弹出输入法
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
			findViewById(R.id.to_reply_layout).setVisibility(View.GONE);
		} else {
			replyInput.clearFocus();
			//隐藏输入法
			inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
			commitLayout.setVisibility(View.GONE);
			findViewById(R.id.commit_layout_bg).setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			findViewById(R.id.to_reply_layout).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel first, and only a second back leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (commitLayout.getVisibility() == View.VISIBLE) {
				setReplyPanelVisible(false);
			} else {
				goBack();
			}
		}
		return false;
	}

	/**
	 * Shared by every DetailApi call on this screen. Results are moved to the UI thread before
	 * onEventResult touches views.
	 */
	private ResponseListener serverCallback = new DefaultCallback() {

		@Override
		public void onSuccess(final int code, final Object result) {
			super.onSuccess(code, result);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onEventResult(code, result);
				}
			});

		}

	};

	@Override
	public ResponseListener getServerInterface() {
		return serverCallback;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
		// The overlay is hidden 300 ms after the page finishes, giving the page time to show
		// first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingView2.hide();
			}
		}, 300);
		//设置双击滚动到顶部
		TitleClickListener titleClick = new TitleClickListener() {
			@Override
			public void OnSingleClick(View view) {

			}

			@Override
			public void OnDoubleClick(View view) {
				// A double tap on the title bar scrolls the page to the top after a 100 ms delay.
				// The null check covers a web view that is gone by then.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (webView != null) {
							webView.scrollTo(0, 0);
						}
					}
				}, 100);
			}
		};
		TitleBarHelper.bindClickListener(findViewById(R.id.layout_title_bar), titleClick);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	/**
	 * Only loads not flagged as user actions open in a separate WebViewActivity with its "hide"
	 * flag set. Returning true keeps every URL from loading inside this web view.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url, boolean mIsUserAction) {
		if (!mIsUserAction) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("hide", true);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

	}

	@Override
	protected void onEventResult(int code, Object result) {
		super.onEventResult(code, result);
		switch (code) {
			// 601 carries the feed load result. The page at its url is loaded unless the news is
			// marked deleted; in that case a toast shows the stored delete message, or the default
			// string if none is stored.
			case 601:
				DeleteResponse deleteResponse = (DeleteResponse) result;
				if (deleteResponse != null) {
					if (!deleteResponse.newsDeleted) {
						this.loadHybridPage(deleteResponse.url, false, "reply");
					} else
						ToastUtil.show(this, PrefsUtil.getPref("message_newsdelete_tips", getString(R.string.no_news_detail)));
				}
				break;

			// Both reply sends end here. A response code that parses to 1 counts as success, and
			// anything else shows the failure toast.
			case 100084:
			case 100086:
				NcidResponse ncidResponse = (NcidResponse) result;
				if (ncidResponse != null && StringUtil.parseIntOrDefault(ncidResponse.code) == 1) {
					JSONObject data = new JSONObject();
					try {
						// The page receives the sent text, the new ncid and whether this answered
						// a comment, so that it can insert the reply itself without a reload.
						if (replyInput.getText().toString() != null) {
							String content = replyInput.getText().toString();
							if (content.indexOf("\n") > 0) {
								content = content.replaceAll("", "");
							}
							data.put("content", content);
						}

						data.put("ncid", ncidResponse.ncid);
						data.put("isCallFromH5", replyToNcid == null ? "0" : "1");//1..的评论  0 评论楼主
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The notice name follows the launch mode and pairs with the request names
					// registered in registerJsHandlers.
					if (!isInnerReply) {
						webView.send("hupu.ui.newsreplysuccess", data, new CallbackHolder.ResponseCallback() {
							@Override
							public void callback(Object data) {

							}
						}, new CallbackHolder.ResponseCallback() {
							@Override
							public void callback(Object data) {

							}
						});
					} else {
						webView.send("hupu.ui.innerreplysuccess", data, new CallbackHolder.ResponseCallback() {
							@Override
							public void callback(Object data) {

							}
						}, new CallbackHolder.ResponseCallback() {
							@Override
							public void callback(Object data) {

							}
						});
					}

					showToast(getString(R.string.review_success), Toast.LENGTH_SHORT);

					// The input is cleared only after a success, so a failed send keeps the text
					// for another try.
					replyInput.setText("");
					replyInput.setHint(R.string.reply_hint_text);
				} else {
					showToast(getString(R.string.review_failure), Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	@Override
	protected void onFailure3(int code, Throwable error) {
		super.onFailure3(code, error);
	}

	/**
	 * Keeps the send button enabled only while the input holds at least one character.
	 */
	private TextWatcher replyTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				commitButton.setEnabled(true);
			} else {
				commitButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (s.length() > 0) {
				commitButton.setEnabled(true);
			} else {
				commitButton.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
