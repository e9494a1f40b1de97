/*
 * Turns a parsed app URI into a screen launch and reports the outcome as -1 for an invalid URI, 1
 * when something was started or shown, and 0 when nothing matched. handleUri parses a Uri into a
 * UriInfo and passes it to handleScheme. handleScheme first sends bbs-module URIs to
 * handleBbsScheme. It then lets normalizeScheme rewrite legacy-prefixed URIs in place into the
 * module/action form, and finally walks one if/else chain keyed mostly on module. Each branch
 * builds an Intent with extras or calls a static start helper on the target screen, and the
 * mutated UriInfo is what some branches put into their Intents.
 */
package com.welrozo.football.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welrozo.bbs.core.module.group.ui.activity.GroupBoardDetailActivity;
import com.welrozo.bbs.core.module.group.ui.activity.GroupThreadActivity;
import com.welrozo.football.account.activity.AccountActivity;
import com.welrozo.football.account.activity.ContactsActivity;
import com.welrozo.football.account.activity.FollowTeamsSetupActivity;
import com.welrozo.football.account.activity.MessageActivity;
import com.welrozo.football.account.activity.WebViewLauncher;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.activity.NewsAtlasActivity;
import com.welrozo.football.detail.activity.NewsDetailActivity_h5;
import com.welrozo.football.detail.activity.NewsVideoDetailActivity_h5;
import com.welrozo.football.detail.activity.ReplyListActivity_h5;
import com.welrozo.football.detail.activity.TopicListActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.football.home.activity.HupuHomeActivity;
import com.welrozo.football.info.activity.FootballTeamActivity;
import com.welrozo.football.info.activity.PlayerInfoActivity;
import com.welrozo.football.match.liveroom.activity.LiveRoomActivity;
import com.welrozo.football.search.activity.ClassifySearchRecyclerActivity;
import com.welrozo.football.search.activity.IntegratedSearchRecyclerActivity;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.LogUtil;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.UriInfo;

/**
 * scheme 跳转处理器
 *
 */
public class SchemeHandler {
	/**
	 * @return -1 scheme 不合法 ;1 跳转成功 ; 0 跳转失败
	 */
	public static int handleScheme(Context context, UriInfo uriInfo) {
		// An empty module is rejected before any other check; uriInfo itself is not null-checked
		// here, so callers other than handleUri must pass a non-null one.
		if (TextUtils.isEmpty(uriInfo.module)) {
			return -1;
		}

		// 首先处理BBS类型跳转
		if (uriInfo.module.equalsIgnoreCase("bbs")) {
			// If the bbs handler throws NumberFormatException, control falls through to the
			// general chain below instead of returning, so such a URI can still match the branches
			// keyed on param or action.
			try {
				return handleBbsScheme(context, uriInfo);
			} catch (NumberFormatException e) {
				e.toString();
			}
		}

		// Normalised to empty so the later action.equals calls in the more branch cannot throw on
		// a missing action.
		if (uriInfo.action == null) {
			uriInfo.action = "";
		}

		// Must run after the null-action fix and before the dispatch chain: for legacy prefixes it
		// moves the kind from param into module and the number from id into action, which the
		// branches below expect.
		uriInfo = normalizeScheme(uriInfo);

		// step 1.account
		if ("account".equalsIgnoreCase(uriInfo.module)) {
			// The auth dialog is only shown inside a SocketRoomActivity, which supplies the
			// fragment manager; from any other context this case ends at the final return 0.
			if ("account".equals(uriInfo.action)) {
				if (context instanceof SocketRoomActivity) {
					DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
							DialogType.CUSTOMER, "dialog_tag_webview_auth");
					DialogFactory.showDialog(
							((SocketRoomActivity) context)
									.getSupportFragmentManager(),
							dialogBuilder.build(), null, (SocketRoomActivity) context);
					return 1;
				}

			} else if ("nickname".equals(uriInfo.action)) {
				WebViewLauncher.openNickUrl(context);
				return 1;
			}
		}
		// step 2.search
		else if ("search".equals(uriInfo.module)) {
			// The search module is matched case-sensitively, unlike account. With a non-empty
			// param it must be an int forum id, otherwise -1; an empty param falls back to
			// searching the posts category with -1.
			if ("bbs".equals(uriInfo.action)) {
				if (!TextUtils.isEmpty(uriInfo.param)) {
					if (!isInt(uriInfo.param)) {
						return -1;
					}
					ClassifySearchRecyclerActivity.startFromForum(context,
							Integer.parseInt(uriInfo.param), "",
							uriInfo.getQueryParam("key"));
				} else {
					// 如果没fid 进入帖子分类搜索
					ClassifySearchRecyclerActivity.startSearch(context,
							"posts", uriInfo.getQueryParam("key"),
							-1);
				}

				return 1;
			} else if ("news".equals(uriInfo.action)) {
				ClassifySearchRecyclerActivity.startSearch(context,
						"news", uriInfo.getQueryParam("key"), -1);
				return 1;
			} else if ("all".equals(uriInfo.action)) {
				IntegratedSearchRecyclerActivity.startWithKeyword(context,
						uriInfo.getQueryParam("key"), -1);
				return 1;
			}
		}

		else if ("news".equalsIgnoreCase(uriInfo.param)) {
			// This branch tests param, not module, so it catches any URI whose param is news once
			// module is neither account nor search. An id of 0 opens the home screen with the
			// whole UriInfo, a positive id opens a detail screen, and a negative id is invalid.
			if (uriInfo.id == 0) {
				Intent intent = new Intent(context, HupuHomeActivity.class);
				intent.putExtra("scheme", uriInfo);
				context.startActivity(intent);
				return 1;
			} else if (uriInfo.id > 0) {
				Intent intent = null;
				// type picks the screen: 1 news detail, 2 topic list, 3 atlas, 6 video. Any other
				// non-empty type leaves intent null, so the method ends with 0; a missing type
				// defaults to news detail.
				String type = uriInfo.getQueryParam("type");
				if (!TextUtils.isEmpty(type)) {
					if (type.equals("1")) {
						intent = new Intent(context, NewsDetailActivity_h5.class);
					}

					if (type.equals("2")) {
						intent = new Intent(context, TopicListActivity.class);
					}else if(type.equals("3")){
						intent = new Intent(context, NewsAtlasActivity.class);
					}else if(type.equals("6")){
						intent = new Intent(context, NewsVideoDetailActivity_h5.class);
					}
				} else {
					intent = new Intent(context, NewsDetailActivity_h5.class);
				}
				if (intent != null) {
					// id is widened to long for nid, the action travels as tag and the raw query
					// string as Query. Example: with no entrance the extra is the string "0", with
					// entrance=7 it is "7".
					intent.putExtra("nid", (long) uriInfo.id);
					intent.putExtra("reply", 0);
					intent.putExtra("tag", uriInfo.action);
					intent.putExtra("Query", uriInfo.getQuery());

					if(uriInfo.getQueryParam("entrance")!=null){
						intent.putExtra("entrance", uriInfo.getQueryParam("entrance"));
					}else{
						intent.putExtra("entrance", "0");
					}

					context.startActivity(intent);
					return 1;
				}
			} else {
				return -1;
			}
		}

		else if ("news".equalsIgnoreCase(uriInfo.module)) {
			if ("comment".equalsIgnoreCase(uriInfo.action)) {
				if (TextUtils.isEmpty(uriInfo.param)) {
					return -1;

				}
				// Both ids default to 0 when their text is missing or not a long, and the reply
				// list is launched anyway, so a non-numeric param still returns 1.
				long nid = 0;
				try {
					nid = Long.parseLong(uriInfo.getQueryParam("ncid"));
				} catch (Exception e) {
				}
				long id = 0;
				try {
					id = Long.parseLong(uriInfo.param);
				} catch (Exception e) {
				}
				ReplyListActivity_h5.launch(context, id, nid, null, uriInfo.getQueryParam("leaguesEn"));

				return 1;
			}
		} else if ("webview".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://webview/closewebview

			if ("closewebview".equals(uriInfo.action)) {
				// Closing only applies when the caller is a SocketRoomActivity; from any other
				// context this case returns 0 at the end.
				if (context instanceof SocketRoomActivity) {
					((SocketRoomActivity) context).finish();
					return 1;
				}

			} else if ("openwebview".equals(uriInfo.action)) {
				Intent intent = new Intent(context, WebViewActivity.class);

				// Everything after the first url= is taken verbatim, including later query pairs:
				// for ?url=abc&x=1 the extra is abc&x=1. With no url= the activity starts without
				// a url extra.
				int start = uriInfo.url.indexOf("url=");
				if (start > 0) {
					intent.putExtra("url", uriInfo.url.substring(start + 4));
				}
				intent.putExtra("hide", true);
				// parseEntrance defaults to 22 when entrance is absent or not numeric, unlike the
				// "0" string default used for news detail.
				intent.putExtra("entrance", parseEntrance(uriInfo));
				context.startActivity(intent);
				return 1;
			}

		} else if (uriInfo.module.equals("more")) {
			if (uriInfo.action.equals("list")) {
				Intent intent = new Intent(context, HupuHomeActivity.class);
				intent.putExtra("scheme", uriInfo);
				context.startActivity(intent);
				return 1;
			} else if (uriInfo.action.equals("notice")) {
				// Login is judged by the static SocketRoomActivity.mToken. Both the login dialog
				// and the message screen count as success, and param becomes the message screen's
				// default tab. Outside a SocketRoomActivity nothing happens and 0 is returned.
				if (context instanceof SocketRoomActivity) {

					SocketRoomActivity socketRoomActivity = (SocketRoomActivity) context;

					// 跳转之前检查登录状态
					if (TextUtils
							.isEmpty(SocketRoomActivity.mToken)) {
						DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
								DialogType.CUSTOMER, "dialog_tag_myfavor_login");
						DialogFactory.showDialog(
								socketRoomActivity
										.getSupportFragmentManager(),
								dialogBuilder.build(), null, socketRoomActivity);
					} else {
						Intent intent = new Intent(context,
								MessageActivity.class);
						intent.putExtra("defaulttab", uriInfo.param);
						context.startActivity(intent);
					}

					return 1;
				}
			} else if (uriInfo.action.equals("service")) {
				Intent intent = new Intent(context, ContactsActivity.class);
				context.startActivity(intent);
				return 1;
			}
		} else if ("settings".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://settings/teams/
			if ("teams".equals(uriInfo.action)) {
				Intent intent = new Intent(context,
						FollowTeamsSetupActivity.class);
				// lid is only added when param parses as an int; a bad param is swallowed and the
				// screen still opens without it.
				try {
					if (uriInfo.param != null && !"".equals(uriInfo.param)) {
						intent.putExtra("lid", Integer.valueOf(uriInfo.param));
					}
				} catch (NumberFormatException e) {
				}
				context.startActivity(intent);
				return 1;
			}
			// hupufootball://settings/security/
			else if ("security".equals(uriInfo.action)) {
				Intent intent = new Intent(
						context, AccountActivity.class);
				// A non-empty stored tk value marks the account screen as opened from setup.
				if (!TextUtils.isEmpty(PrefsUtil.getString("tk",
						null))) {
					intent.putExtra("isfromSetup", true);
				}
				context.startActivity(intent);
				return 1;
			}
		} else if ("team".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://team/113
			if (!TextUtils.isEmpty(uriInfo.action)) {
				// action must be an int team id; if parsing throws, the intent is dropped and the
				// chain ends with 0. Example: team/113 puts tid 113.
				try {
					Intent intent = new Intent(context,
							FootballTeamActivity.class);
					intent.putExtra("tid",
							Integer.parseInt(uriInfo.action));
					context.startActivity(intent);
					return 1;
				} catch (NumberFormatException e) {
				}
			}
		} else if ("player".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://player/113
			if (!TextUtils.isEmpty(uriInfo.action)) {
				try {
					// action is passed as a string; the boolean separates the player route (false)
					// from the coach route (true) below.
					PlayerInfoActivity.start(context, uriInfo.action, false);
					return 1;
				} catch (NumberFormatException e) {
				}
			}
		} else if ("coach".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://coach/113
			if (!TextUtils.isEmpty(uriInfo.action)) {
				try {
					PlayerInfoActivity.start(context, uriInfo.action, true);
					return 1;
				} catch (NumberFormatException e) {
				}
			}

		} else if ("live".equals(uriInfo.module)) {
			// hupufootball://live/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			// The live-room routes share one shape: action is the int game id (non-numeric gives
			// -1), navi becomes tag, and module selects tab and sub-tab. live, chat and recap use
			// their own tab name; lineup and events use stats with tab_outs 0 and 1; stats,
			// tactics and playerstats use data with 0, 1 and 2.
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("tab", "live");
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			context.startActivity(intent);
			return 1;
		} else if ("chat".equals(uriInfo.module)) {
			// hupufootball://chat/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("tab", "chat");
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			context.startActivity(intent);
			return 1;

		} else if ("recap".equals(uriInfo.module)) {
			// hupufootball://recap/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tab", "recap");
			context.startActivity(intent);
			return 1;

		} else if ("lineup".equals(uriInfo.module)) {
			// hupufootball://lineup/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tab", "stats");
			intent.putExtra("tab_outs", (byte) 0);
			context.startActivity(intent);

			return 1;

		} else if ("events".equalsIgnoreCase(uriInfo.module)) {
			// hupufootball://events/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			// events is matched case-insensitively, while the other live-room modules must match
			// exactly.
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("tab", "stats");
			intent.putExtra("tab_outs", (byte) 1);
			context.startActivity(intent);

			return 1;

		} else if ("stats".equals(uriInfo.module)) {
			// hupufootball://stats/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("tab", "data");
			intent.putExtra("tab_outs", (byte) 0);

			context.startActivity(intent);
			return 1;

		} else if ("tactics".equals(uriInfo.module)) {
			// hupufootball://tactics/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}
			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("tab", "data");
			intent.putExtra("tab_outs", (byte) 1);
			context.startActivity(intent);
			return 1;

		} else if ("playerstats".equals(uriInfo.module)) {
			// hupufootball://playerstats/8141022
			if (!isInt(uriInfo.action)) {
				return -1;
			}

			Intent intent = new Intent(context, LiveRoomActivity.class);
			intent.putExtra("gid", Integer.parseInt(uriInfo.action));
			intent.putExtra("tag", uriInfo.getQueryParam("navi"));
			intent.putExtra("tab", "data");
			intent.putExtra("tab_outs", (byte) 2);
			context.startActivity(intent);
			return 1;

		} else if ("standings".equals(uriInfo.action)) {
			// Keyed on action, not module, so it is only reached when no module branch above
			// matched; the home screen gets the whole UriInfo.
			Intent intent = new Intent(context, HupuHomeActivity.class);
			intent.putExtra("scheme", uriInfo);
			context.startActivity(intent);
			return 1;
		}
		// Reached by a valid module whose action or context no branch handled, and by branches
		// that bail out without starting anything.
		return 0;
	}

	/**
	 * Rewrites URIs whose url starts with app, huputiyu or kanqiu, where param names the kind and
	 * id holds the number, into the module/action form handleScheme dispatches on. It mutates and
	 * returns the same object and leaves other URIs as they are.
	 */
	private static UriInfo normalizeScheme(UriInfo uriInfo) {
		if (uriInfo.url.startsWith("app")
				|| uriInfo.url.startsWith("huputiyu")
				|| uriInfo.url.startsWith("kanqiu")) {
			// player and team are rewritten field by field. Example: param team with id 113
			// becomes module team, action "113", param null, id 0, which the team branch then
			// parses as tid 113.
			if ("player".equalsIgnoreCase(uriInfo.param)) {
				uriInfo.module = "player";
				uriInfo.action = "" + uriInfo.id;
				uriInfo.param = null;
				uriInfo.id = 0;
			} else if ("team".equalsIgnoreCase(uriInfo.param)) {
				uriInfo.module = "team";
				uriInfo.action = "" + uriInfo.id;
				uriInfo.param = null;
				uriInfo.id = 0;
			} else if ("live".equals(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://live/" + uriInfo.id
						+ "?navi=" + uriInfo.action));
			} else if ("chat".equals(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://chat/" + uriInfo.id
						+ "?navi=" + uriInfo.action));
			} else if ("recap".equals(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://recap/" + uriInfo.id
						+ "?navi=" + uriInfo.action));
			} else if ("lineup".equals(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://lineup/" + uriInfo.id
						+ "?navi=" + uriInfo.action));
			} else if ("events".equalsIgnoreCase(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://events/"
						+ uriInfo.id + "?navi=" + uriInfo.action));
			} else if ("stats".equals(uriInfo.param)) {
				uriInfo.parseUri(Uri.parse("hupufootball://stats/" + uriInfo.id
						+ "?navi=" + uriInfo.action));
			} else if ("stats".equals(uriInfo.param)) {
				uriInfo.module = "stats";
				uriInfo.action = "" + uriInfo.id;
				uriInfo.param = null;
				uriInfo.id = 0;
			}
		}
		return uriInfo;
	}

	/**
	 * @return -1 scheme 不合法 ;1 跳转成功 ; 0 跳转失败
	 */
	public static int handleUri(Context context, Uri uri) {
		// A null Uri or context, or a Uri with no scheme, returns -1 without reaching
		// handleScheme; otherwise a fresh UriInfo is filled from the Uri.
		if (uri == null || context == null) {
			return -1;
		}
		if (!TextUtils.isEmpty(uri.getScheme())) {
			UriInfo uriInfo = new UriInfo();
			uriInfo.parseUri(uri);

			return handleScheme(context, uriInfo);
		}

		return -1;
	}

	/**
	 * 处理bbs类型scheme
	 *
	 * @throws NumberFormatException
	 */
	private static int handleBbsScheme(Context context, UriInfo uriInfo)
			throws NumberFormatException {
		// step 1.board
		if ("board".equalsIgnoreCase(uriInfo.action)) {

			// board needs a non-empty param. A non-numeric one still opens the board with fid 0
			// and returns 1, and the board screen is started without the context.
			if (TextUtils.isEmpty(uriInfo.param)) {
				return -1;
			} else {
				int fid = 0;

				try {
					fid = Integer.parseInt(uriInfo.param);
				} catch (Exception e) {
				}
				GroupBoardDetailActivity.startActivity(fid, false);
				return 1;
			}

		}
		// step 2.topic
		else if ("topic".equalsIgnoreCase(uriInfo.action)) {
			LogUtil.e("BBSSchemeProccess", "game == topic");

			if (TextUtils.isEmpty(uriInfo.param)) {
				return -1;
			}

			LogUtil.e("BBSSchemeProccess", "game == topic" + uriInfo.param);

			// Each number defaults to 0 when its query value is missing or not an int: puid gives
			// uid, param gives tid, pid gives pid, page gives fromTopic, and allreply gives page,
			// which is passed on only as the flag page == 1.
			int uid = 0;
			try {
				uid = Integer.parseInt(uriInfo.getQueryParam("puid"));
			} catch (Exception e) {
			}

			int tid = 0;
			try {
				tid = Integer.parseInt(uriInfo.param);
			} catch (Exception e) {
			}
			int pid = 0;
			try {
				pid = Integer.parseInt(uriInfo.getQueryParam("pid"));
			} catch (Exception e) {
			}

			int fromTopic = 0;
			try {
				fromTopic = Integer.parseInt(uriInfo.getQueryParam("page"));
			} catch (Exception e) {
			}
			int page = 0;
            try {
                page = Integer.parseInt(uriInfo.getQueryParam("allreply"));
            } catch (Exception e) {
            }
            // entrance defaults to "0" and becomes 0 when not numeric. Example: entrance=12 gives
            // 12, entrance=x gives 0.
            String entrance = "0";
            if(uriInfo.getQueryParam("entrance")!=null){
            	entrance  = uriInfo.getQueryParam("entrance");
            }

            int entranceInt=0;
			try {
				entranceInt = Integer.parseInt(entrance);
			} catch (Exception e) {
			}

			GroupThreadActivity.startActivity(context, uid, tid, pid, 0, fromTopic,
					true, null, page == 1,entranceInt);

			return 1;

		}

		// Any other bbs action, including a missing one, is reported as unhandled.
		return 0;
	}

	/**
	 * True only when the text parses as a Java int, so null, empty, decimals and values past the
	 * int range such as 2147483648 all give false. Callers check this before calling
	 * Integer.parseInt.
	 */
	private static boolean isInt(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 解析埋点页面上传
	 */
	private static int parseEntrance(UriInfo uri) {
		// Starts at 22. A missing or empty entrance leaves entranceString null, whose parse throws
		// and is swallowed, so 22 stays. Example: entrance=5 gives 5, entrance=abc gives 22.
		int entrance = 22;
		String entranceString = null;
		if (!TextUtils.isEmpty(uri.getQueryParam("entrance"))) {
			entranceString = uri.getQueryParam("entrance");
		}

		try {
			entrance = Integer.parseInt(entranceString);
		} catch (Exception e) {
		}

		return entrance;

	}
}
