/*
 * Supplies the string names under which settings are stored and read, so code that writes a value
 * and code that reads it share one constant instead of retyping the literal.
 */
package com.base.core.constants;

/**
 * Every field in an interface is implicitly public, static and final, so these are compile-time
 * constants that callers reference as PreferenceKeys.uidKey without an instance.
 */
public  interface PreferenceKeys {

    /**
     * The literal, not the field name, is what gets stored; renaming a field is harmless, but
     * changing a value's text makes earlier saved entries unreachable under the new key.
     */
    String initPreloadKey = "inti_preload";

    String defaultHomeTabKey = "default_home_tab";

    String show700NewKey = "key_show_700_new";

    String userReportFlagKey = "key_user_report_flag";
    String userReportCrtKey = "key_user_report_crt";
    String userReportUrlKey = "key_user_repoer_url";
    String redDotsKey = "reddots";
    String cardNameKey = "cardname";
    String idCardKey = "idcard";
    String bindUrlKey = "bindurl";
    /** 是否需要走H5球员页 */
    String isH5NbaPlayerPageKey = "is_h5_nba_player_page ";

    String isH5CbaPlayerPageKey = "•is_h5_cba_player_page ";

    String isH5SoccerPlayerPageKey = "•is_h5_soccer_player_page ";

    String isH5SoccerCoachPageKey = "•is_h5_soccer_coach_page ";

    String locationCityVersionKey = "loaction_city_version";

    String locationProvinceKey = "loaction_province";

    String reportReasonKey = "report_reason";

    /**是否开启私信*/
    String showPmKey = "showpm";

    String showMyPmKey = "showmypm";
    String updateCancelKey = "update_cancle";
    String ftKey = "key_ft";

    String isHttpsKey = "is_https";

    String appVersionKey = "app_version";

    String uidKey = "uid";

    String vipKey = "vip";
    String sdvKey = "sdv";
    String isLoginKey = "is_login";
    /**糖果*/
    String sugarKey = "sugar";

    String isMaaKey = "is_maa";

    // 保存默认服务器 和 其他服务器的域名信息
    String defaultServerKey = "default_server";
    String backupServerKey = "backup_server";
    /** 版本 */
    String isLiteKey = "is_lite";

    String leagueOrderKey = "league_order";
    String isPushKey = "is_push";
    String bpKey = "bp";
    String channel1Key = "channel1";
    String channel2Key = "channel2";
    String qqNameKey = "qq_name";
    String accountNameKey = "hupu_name";
    /**关注消息提醒*/
    String followResultKey = "follow_result";
    String showMallKey = "show_mall";
    String emengToastKey = "emeng_toast";
    String bridgeDebugKey = "bridge_debug";
    String shortcutKey = "shortcut";
    String isShowNewFunctionKey = "is_show_new_function";
    /**
     * Values must stay distinct, since two constants with the same text would read and write one
     * shared entry.
     */
    String sendGiftKey = "sendGift";
    String tvSendGiftBeanKey = "tvsendGiftbean";
    String tvSendGiftGoldKey = "tvsendGiftgold";

}
