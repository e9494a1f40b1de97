/*
 * Parses the app-startup configuration response. Most settings are copied into persistent
 * preferences through PrefsUtil, and a smaller set of parsed values is kept in this object's
 * public fields for the caller. paser is the single entry point. It walks the "result" object
 * section by section: core banner data, report settings, lang texts, redirect list, bit switches,
 * navigation tabs, client account data and league list. Nested objects are handed to NavEntity,
 * ThirdPartyBinding and LeagueInfo. Because the opt accessors are used, a missing key usually
 * overwrites the stored preference with 0 or an empty string, while a few sections write only when
 * their key is present.
 */
package com.welrozo.football.data;

import com.welrozo.football.HuPuApp;
import com.welrozo.football.account.model.ThirdPartyBinding;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the in-memory results of one paser call; a field whose section is absent from the response
 * keeps whatever value it had before, which is null or 0 on a fresh instance.
 */
public class AppConfig extends BaseResponse {

    /**
     * Set together from result.core, and only when that object exists; a key missing inside core
     * becomes an empty string through optString.
     */
    public String img, link, wenan, title;

    /**
     * Also taken from result.core, from show_time and show; optInt yields 0 for a missing key.
     */
    public int showTime, show;

    /**
     * Stays null unless result has a "redirector" array; otherwise it has exactly one entry per
     * array element, in array order, and is empty for an empty array.
     */
    public String[] redirectors;

    /**
     * One LeagueInfo per element of result.teams, in order; stays null when that array is absent.
     */
    public LinkedList<LeagueInfo> teams;

    /**
     * Taken from result.client together with nickname; remains null when no client object is sent.
     */
    public String uuid;

    public String nickname;

    /**
     * Each nav list is created as soon as result.nav is an object, even if its own array is
     * missing, so it is then empty rather than null; without a nav object all three stay null.
     */
    public LinkedList<NavEntity> newsNav;

    public LinkedList<NavEntity> matchNav;

    public LinkedList<NavEntity> dataItems;// 数据中心Tab nav

    /**
     * From client.show_follow; both the initializer and a missing key give 0.
     */
    public int showFollow = 0;

    public int showTeamUpdate = 0;

    public int unusedFlag = 0;

    public int unusedCode;

    public int unusedState;

    public int unusedCount;

    /**
     * Raw bit_switch value kept as sent; its low three bits are also persisted separately by
     * saveSwitches.
     */
    public int bitSwitch;

    /**
     * Overwritten only when the client object actually contains guide_plan, so an omitted key
     * keeps the earlier value.
     */
    public int guidePlan;


    /**
     * Fills this object and the preferences from the whole response envelope. Any JSONException
     * from a get accessor or from a nested paser call propagates out, leaving the preferences
     * written up to that point in place.
     */
    @Override
    public void paser(JSONObject jsonObject) throws Exception {
        // These two top-level values are persisted before "result" is touched, so they are saved
        // even if the rest of the parse fails.
        PrefsUtil.putInt("is_login", jsonObject.optInt("is_login"));
        PrefsUtil.putString("clientid", jsonObject.optString("clientId"));

        // The remainder requires a "result" object: when it is absent, optJSONObject returns null
        // and the next line throws a NullPointerException out of paser.
        JSONObject result = jsonObject.optJSONObject("result");

        // The core fields change only when core exists, so a response without it leaves the
        // previous banner values in this instance.
        JSONObject object = result.optJSONObject("core");
        if (object != null) {
            img = object.optString("img");
            showTime = object.optInt("show_time");
            link = object.optString("link");
            show = object.optInt("show");
            title = object.optString("title");
            wenan = object.optString("wenan");
        }

        // The report reasons are stored as the array's JSON text; when the key is missing, the
        // previously stored text is kept rather than cleared.
        JSONArray arr = result.optJSONArray("report_msg");
        if (null != arr) {
            PrefsUtil.putString("report_reason", arr.toString());
        }

        // These writes run on every parse; a missing key stores "" or 0 and replaces whatever an
        // earlier response saved.
        PrefsUtil.putString("sdv", result.optString("sdv"));
        PrefsUtil.putInt("is_lite", result.optInt("is_lite"));
        PrefsUtil.putInt("is_https", result.optInt("is_https"));
        PrefsUtil.putString("default_home_tab", result.optString("default_tab"));
        PrefsUtil.putInt("show_mall", result.optInt("show_mall"));
        PrefsUtil.putInt("showpm", result.optInt("show_pm")); // 我的私信
        PrefsUtil.putInt("showmypm", result.optInt("show_my_pm")); // 私信入口
        // 举报相关（是否举报0无1具体理由2跳转到url)
        PrefsUtil.putInt("key_user_report_flag", result.optInt("is_report"));
        // 举报条件(跳转url时不用设置条件默认为0） 0无限制1需登录2需验证3每日必出现4登录且验证5登录且验证且每日必出现 （建议使用按位与）
        PrefsUtil.putInt("key_user_report_crt", result.optInt("report_crt"));
        // 举报url
        PrefsUtil.putString("key_user_repoer_url", result.optString("report_url"));

        // The whole block of text settings is skipped when lang is absent, so all previously
        // stored texts survive unchanged.
        if (result.optJSONObject("lang") != null) {
            JSONObject lang = result.optJSONObject("lang");
            // Each call reads the second argument from lang and saves it under the first; for
            // example, the lang value casino_bet_login_alert ends up in the preference
            // dialogQuize.
            putOptString(lang, "dialogQuize", "casino_bet_login_alert");
            putOptString(lang, "dialogMyPrize",
                    "my_myprize_login_alert");
            putOptString(lang, "dialogExchange",
                    "my_prizelist_single_exchange_login_alert");
            putOptString(lang, "dialogPrizeListToMyPrize",
                    "my_prizelist_myprize_login_alert");
            putOptString(lang, "dialogTask", "my_task_item_login_alert");
            putOptString(lang, "dialogRecharge",
                    "casino_bet_login_alert");
            putOptString(lang, "dialogBtnText",
                    "casino_list_award_login_alert");
            putOptString(lang, "BindBtnText",
                    "casino_list_bind_mobile_btn"); // 领取奖品，绑定手机
            putOptString(lang, "loginTipsGrey",
                    "my_account_login_tips_grey");
            putOptString(lang, "loginTipsRed",
                    "my_account_login_tips_red");
            putOptString(lang, "bindTips", "my_account_binding_tips");
            putOptString(lang, "logoutAlert", "my_account_logout_alert");
            putOptString(lang, "unboundAlert",
                    "my_account_unbound_alert");
            putOptString(lang, "tokenExpires",
                    "my_account_token_expires");
            putOptString(lang, "caipiaoDeclaration",
                    "casino_list_caipiao_declaration"); // 彩票声明
            putOptString(lang, "caipiaoTips", "caipiao_alert_expBonus_tips"); // 彩票经验，健康教育
            putOptString(lang, "caipiaoLoginAlert",
                    "casino_caipiao_login_alert");
            putOptString(lang, "accountNicknameIntro",
                    "my_account_nickname_intro"); // 个人资料，昵称介绍
            putOptString(lang, "soccerScoreboardTips",
                    "soccer_scoreboard_tips");
            putOptString(lang, "myAccountNicknameTips",
                    "my_account_nickname_tips");
            putOptString(lang, "caipiaoLoginAlert",
                    "casino_caipiao_login_alert");
            putOptString(lang, "caipiaoDiscountTips",
                    "my_caipiao_discount_tips");
            putOptString(lang, "leagueScoreboardTips",
                    "league_scoreboard_tips");
            putOptString(lang, "webviewLoginAlert",
                    "webview_login_alert");
            putOptString(lang, "caipiaoLoseAlert",
                    "caipiao_list_loseMoney_alert");
            putOptString(lang, "casinoGiftLoginAlert",
                    "casino_gift_login_alert");// 小窝，礼物登录提示
            putOptString(lang, "myBeanExchangeTips",
                    "my_bean_exchange_tips"); // 兑换
            // 礼物排行提示
            putOptString(lang, "giftRankTips", "giftrank_tips");
            // 直播视频，是否切换清晰度
            putOptString(lang, "videowrong_alert", "videowrong_alert");
            putOptString(lang, "videopause_alert", "videopause_alert");
            // 预告
            putOptString(lang, "foreshow_default_tips",
                    "foreshow_default_tips");
            // TYPE2VIDEO提示
            putOptString(lang, "texttovideo_wifi_alert",
                    "texttovideo_wifi_alert");
            putOptString(lang, "texttovideo_nowifi_alert",
                    "texttovideo_nowifi_alert");
            // VIDEO2TYPE提示
            putOptString(lang, "videototext_alert", "videototext_alert");
            // (LIVE)进入视频直播间，gprs提示
            putOptString(lang, "videostart_wifi_alert", "videostart_wifi_alert");
            putOptString(lang, "videostart_nowifi_alert",
                    "videostart_nowifi_alert");
            putOptString(lang, "entervideoroom_nowifi_alert",
                    "entervideoroom_nowifi_alert");
            // 赛程直播评论，评分过低自动隐藏
            putOptString(lang, "toolowscore_shouldhide",
                    "comment_hide_tips");

            // 我的收藏
            putOptString(lang, "mycollectionbbstips",
                    "my_collection_bbs_tips");
            putOptString(lang, "mycollectionnewstips",
                    "my_collection_news_tips");
            // 球队舆情
            putOptString(lang, "teamnewstips", "team_news_tips");
            // 移除和隐藏FIFA真相
            putOptString(lang, "removefifa", "nav_fifa_hide_tips");

            // rank
            putOptString(lang, "nba_rank_pts", "nba_rank_pts"); // 得分
            putOptString(lang, "nba_rank_reb", "nba_rank_reb"); // 篮板
            putOptString(lang, "nba_rank_asts", "nba_rank_asts"); // 助攻
            putOptString(lang, "nba_rank_stl", "nba_rank_stl"); // 抢断
            putOptString(lang, "nba_rank_blk", "nba_rank_blk"); // 盖帽
            putOptString(lang, "nba_rank_fgp", "nba_rank_fgp"); // 投篮命中率
            putOptString(lang, "nba_rank_tpp", "nba_rank_tpp"); // 三分命中率
            putOptString(lang, "nba_rank_ftp", "nba_rank_ftp"); // 罚篮命中率
            putOptString(lang, "nba_rank_to", "nba_rank_to"); // 失误
            putOptString(lang, "nba_rank_mins", "nba_rank_mins"); // 上场时间

            putOptString(lang, "my_hupudollar_tips", "my_hupudollar_tips");
            putOptString(lang, "comment_delete_tips", "comment_delete_tips");
            putOptString(lang, "news_message_tips", "news_message_tips");
            putOptString(lang, "webviewWrongAlert", "webview_wrong_alert");
            putOptString(lang, "message_commentdelete_tips", "message_commentdelete_tips");
            putOptString(lang, "message_newsdelete_tips", "message_newsdelete_tips");
            putOptString(lang, "bbs_myboard_null_alert", "bbs_myboard_null_alert");
            putOptString(lang, "bbs_message_login_alert", "bbs_message_login_alert");
            putOptString(lang, "bbs_rec_forumcollect_tips", "bbs_rec_forumcollect_tips");
            putOptString(lang, "bbs_message_null_tips", "bbs_message_null_tips");
            putOptString(lang, "bbs_message_postdeleted_alert", "bbs_message_postdeleted_alert");
            putOptString(lang, "bbs_message_postwatered_alert", "bbs_message_postwatered_alert");
            putOptString(lang, "bbs_message_postlogged_alert", "bbs_message_postlogged_alert");
            putOptString(lang, "bbs_message_replynull_alert", "bbs_message_replynull_alert");

            putOptString(lang, "collect_success_tips", "collect_success_tips");
            putOptString(lang, "collect_cancel_tips", "collect_cancel_tips");
            putOptString(lang, "my_account_nickname_intro", "my_account_nickname_intro");
            putOptString(lang, "bbs_report_welcome_tip", "bbs_report_welcome_tip");
            putOptString(lang, "comment_account_nickname_intro", "comment_account_nickname_intro");
            putOptString(lang, "bbs_rec_nomore_alert", "bbs_rec_nomore_alert");
            putOptString(lang, "livetab_inaftergame_basketball_tips", "livetab_inaftergame_basketball_tips");
            putOptString(lang, "livetab_inaftergame_soccer_tips", "livetab_inaftergame_soccer_tips");
            putOptString(lang, "casino_comment_login_alert", "casino_comment_login_alert");
            putOptString(lang, "bbs_right_lackpost_alert", "bbs_right_lackpost_alert");
            putOptString(lang, "bbs_right_lackpostgrade_alert", "bbs_right_lackpostgrade_alert");
            putOptString(lang, "bbs_right_postingnumberlimit_alert", "bbs_right_postingnumberlimit_alert");
            putOptString(lang, "casino_post_login_alert", "casino_post_login_alert");
            putOptString(lang, "post_nickname_intro", "post_nickname_intro");
            putOptString(lang, "board_replyingcontent_error_alert", "board_replyingcontent_error_alert");
            putOptString(lang, "board_replyingcontent_error_tips", "board_replyingcontent_error_tips");
            putOptString(lang, "board_postingtitle_error_alert", "board_postingtitle_error_alert");
            putOptString(lang, "board_postingtitle_error_tips", "board_postingtitle_error_tips");
            putOptString(lang, "board_postingcontent_error_alert", "board_postingcontent_error_alert");
            putOptString(lang, "board_postingcontent_error_tips", "board_postingcontent_error_tips");
            putOptString(lang, "bbs_myboard_null_alert", "bbs_myboard_null_alert");
            putOptString(lang, "my_homepage_joindate", "my_homepage_joindate");
            putOptString(lang, "bbs_myboard_unfollow_alert", "bbs_myboard_unfollow_alert");
            putOptString(lang, "search_noResult_tips", "search_noResult_tips");
            putOptString(lang, "my_sms_item_login_alert", "my_sms_item_login_alert");
            putOptString(lang, "livetab_event_soccer_intro", "livetab_event_soccer_intro");
            putOptString(lang, "livetab_stats_nba_intro", "livetab_stats_nba_intro");
            //举报
            putOptString(lang, "report_title", "report_title");
            putOptString(lang, "report_success_tips", "report_success_tips");
            putOptString(lang, "news_attention_tips", "news_attention_tips");
            // 阵容
            putOptString(lang, "livetab_notactics_soccer_tips", "livetab_notactics_soccer_tips");
            putOptString(lang, "livetab_tactics_soccer_tips", "livetab_tactics_soccer_tips");
            // 点赞
            putOptString(lang, "hupupraise_tips", "hupupraise_tips");
            putOptString(lang, "hupupraise_paysuccess_tips", "hupupraise_paysuccess_tips");
            putOptString(lang, "livetab_teamstats_soccer_tips", "livetab_teamstats_soccer_tips");
            putOptString(lang, "livetab_noteamstats_soccer_tips", "livetab_noteamstats_soccer_tips");
            putOptString(lang, "share_more_h5", "share_more_h5");
            putOptString(lang, "reward_default", "reward_default");
            putOptString(lang, "followed_myfavorite_tips", "followed_myfavorite_tips");
            putOptString(lang, "followed_prevent_alert", "followed_prevent_alert");
            //关注
            putOptString(lang, "followed_myfavorite_alert", "followed_myfavorite_alert");
            putOptString(lang, "reward_default_bbs", "reward_default_bbs");
            //兜底主推内容取消文案
            putOptString(lang, "news_recommend_tips", "news_recommend_tips");
            //版块精选确认文案
            putOptString(lang, "bbs_threadrecselect_allert", "bbs_threadrecselect_allert");
            //版块精选推荐文案
            putOptString(lang, "bbs_threadrecselectrec_tip", "bbs_threadrecselectrec_tip");
            //版块精选不推文案
            putOptString(lang, "bbs_threadrecselectunrec_tip", "bbs_threadrecselectunrec_tip");
            //视频网络相关提示
            putOptString(lang, "ad_videomobiletitle_alert", "ad_videomobiletitle_alert");
            putOptString(lang, "ad_videomobiletip_alert", "ad_videomobiletip_alert");

            putOptString(lang, "bbs_recequalzero_tip", "bbs_recequalzero_tip");
            putOptString(lang, "bbs_pictoobig_alert", "bbs_pictoobig_alert");

            putOptString(lang, "vodpause_alert", "vodpause_alert");
            putOptString(lang, "bbs_newvotetitle_tips", "bbs_newvotetitle_tips");//论坛投票
            putOptString(lang, "bbs_newvotecontent_tips", "bbs_newvotecontent_tips");

            putOptString(lang, "livetab_afterlive_soccer_tips", "livetab_afterlive_soccer_tips");//文字直播
            putOptString(lang, "livetab_nolive_soccer_tips", "livetab_nolive_soccer_tips");
            putOptString(lang, "livetab_live_soccer_tips", "livetab_live_soccer_tips");

            putOptString(lang, "livetab_afterlineup_soccer_tips", "livetab_afterlineup_soccer_tips");//首发名单
            putOptString(lang, "livetab_nolineup_soccer_tips", "livetab_nolineup_soccer_tips");
            putOptString(lang, "livetab_lineup_soccer_tips", "livetab_lineup_soccer_tips");

            putOptString(lang, "livetab_nodata_soccer_tips", "livetab_nodata_soccer_tips");
            putOptString(lang, "livetab_live_soccer_tips", "livetab_live_soccer_tips");

        }

        // The value is read from init_preload but written under the key given here, so readers
        // must use that exact key.
        PrefsUtil.putInt("inti_preload", result.optInt("init_preload"));

        // The arr variable is reused here, after holding report_msg above.
        arr = result.optJSONArray("redirector");
        if (arr != null) {
            final int length = arr.length();

            redirectors = new String[length];
            for (int i = 0 ; i < length; i++) {
                // getString is used instead of optString, so an element that is missing or null
                // throws and aborts the rest of the parse.
                redirectors[i] = arr.getString(i);
            }
        }
        // A missing bit_switch gives 0, and saveSwitches then turns all three switches off.
        bitSwitch = result.optInt("bit_switch");
        saveSwitches(bitSwitch);

        // The nav object is checked with has and then with a null test, so a "nav" key holding a
        // non-object value is skipped like a missing one.
        if (result.has("nav")) {
            object = result.optJSONObject("nav");
            if (object != null) {
                JSONArray nav_news = object.optJSONArray("news");
                newsNav = new LinkedList<NavEntity>();
                if (nav_news != null) {
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is passed straight to NavEntity.paser; the match loop below does the
                    // same.
                    for (int i = 0; i < nav_news.length(); i++) {
                        JSONObject jobject = nav_news.optJSONObject(i);
                        NavEntity nav = new NavEntity();
                        nav.paser(jobject);
                        newsNav.add(nav);
                    }
                }

                JSONArray nav_match = object.optJSONArray("match");
                matchNav = new LinkedList<NavEntity>();
                if (nav_match != null) {
                    for (int i = 0; i < nav_match.length(); i++) {
                        JSONObject nav = nav_match.optJSONObject(i);
                        NavEntity navEntity = new NavEntity();
                        navEntity.paser(nav);
                        matchNav.add(navEntity);
                    }
                }

                JSONArray dataNav = object.optJSONArray("data");
                dataItems = new LinkedList<NavEntity>();
                if (dataNav != null) {
                    for (int i = 0; i < dataNav.length(); i++) {
                        // Unlike the news and match loops, getJSONObject throws for a non-object
                        // element, ending the parse before later sections run.
                        JSONObject jObject = dataNav.getJSONObject(i);
                        NavEntity dataItem = new NavEntity();
                        dataItem.paser(jObject);
                        dataItems.add(dataItem);
                    }
                }

            }
        }

        // All of the client-derived state below, including the preferences, is written only when
        // the client object exists.
        object = result.optJSONObject("client");
        if (object != null) {
            uuid = object.optString("uuid");
            showFollow = object.optInt("show_follow");
            showTeamUpdate = object.optInt("show_team_update");
            nickname = object.optString("nickname");

            // sugar, uid and is_push are written only here; notification values of 0 or missing
            // give false, and any other number gives true.
            PrefsUtil.putString("sugar", object.optString("sugar"));
            PrefsUtil.putInt("uid", object.optInt("uid"));
            // 1表示打开，0表示关闭
            PrefsUtil.putBoolean("is_push", object.optInt("notification") == 0 ? false : true);

            // Each binding is persisted under "channel" followed by its channel number. For
            // example, a binding with channel 2 and isBind 1 stores 1 under channel2.
            arr = object.optJSONArray("bind");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ThirdPartyBinding binding = new ThirdPartyBinding();
                    binding.paser(arr.getJSONObject(i));
                    PrefsUtil.putInt("channel" + binding.channel, binding.isBind);
                    // 0未绑，1已绑，2（包括2和3）被禁
                    if (binding.channel == 1) {
                        // Only channels 1 and 2 have their display names saved, each under its own
                        // key; other channels store just their state.
                        PrefsUtil.putString("bp", binding.bindName);
                    }
                    if (binding.channel == 2) {
                        PrefsUtil.putString("qq_name", binding.bindName);
                    }
                }
            }

            // The schema entries are joined into a comma-separated string. For example, ["a","b"]
            // first builds "a,b," and then has its trailing comma removed.
            JSONArray jsonArray = object.optJSONArray("schema");
            if (jsonArray != null) {
                StringBuffer schameArray = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    schameArray.append(jsonArray.get(i)).append(",");
                }
                // This removes the separator added after the last element; the length check covers
                // an empty array, where nothing was appended.
                if (schameArray.length() > 0) {
                    schameArray.deleteCharAt(schameArray.length() - 1);
                }
                // An empty result, such as an empty array, stores nothing, so the previous
                // whitelist stays in effect.
                if (schameArray.length() > 0) {
                    PrefsUtil.putString("whitelist",
                            schameArray.toString());
                }
            }

            // The value is written only when the key is present, so an omitted hot_teams keeps the
            // earlier stored value. optString gives the text form of a non-string value.
            if (object.has("hot_teams")) {
                PrefsUtil.putString("hotTeams", object.optString("hot_teams").toString());
            }


            // The has check makes an absent guide_plan leave the field untouched instead of
            // resetting it to 0.
            if (object.has("guide_plan")) {
                guidePlan = object.optInt("guide_plan");
            }
        }

        // The raw array text is saved on the application instance before any element is parsed, so
        // it is set even if a LeagueInfo parse then throws. getJSONObject rejects non-object
        // elements.
        arr = result.optJSONArray("teams");
        if (arr != null) {
            // 侧边栏里面的联赛ID数据保存
            HuPuApp.getInstance().teamsJson = arr.toString();
            teams = new LinkedList<LeagueInfo>();
            int l = arr.length();
            for (int i = 0; i < l; i++) {
                LeagueInfo league = new LeagueInfo();
                league.paser(arr.getJSONObject(i));
                teams.add(league);
            }
        }
    }


    // 将lang中domain对应的文案存入偏好设置的pref键下
    private void putOptString(JSONObject jsonObject, String pref, String domain) {
        // optString stores an empty string when lang lacks the domain key, clearing any text saved
        // by an earlier response.
        PrefsUtil.putString(pref, jsonObject.optString(domain));
    }

    /**
     * Returns 0 or 1 by shifting the wanted bit to the lowest position and masking it. For
     * example, val 6 (binary 110) with bit 1 gives (6 >> 1) & 1 = 3 & 1 = 1.
     */
    private int getBit(int val, int bit) {
        // Bit indexes outside 0 to 32 are answered with 0 instead of being shifted; the callers in
        // this class pass only 0, 1 and 2.
        if (bit < 0 || bit > 32) {
            return 0;
        }

        return (val >> bit) & 0x01;
    }

    /**
     * Each of the three preferences is true exactly when its bit is set. For example, value 5
     * (binary 101) stores true for hybrid_offline, false for del_bbs_ad and true for del_news_ad.
     */
    private void saveSwitches(int value) {
        PrefsUtil.putBoolean("hybrid_offline", getBit(value, 0) == 1);
        PrefsUtil.putBoolean("del_bbs_ad", getBit(value, 1) == 1);
        PrefsUtil.putBoolean("del_news_ad", getBit(value, 2) == 1);
    }
}
