/*
 * Turns a player or coach id into a web page address, opens it in WebViewActivity and finishes at
 * once, so this activity only passes the user through. The two static start helpers build the
 * intent from an int id or a numeric string.
 */
package com.welrozo.football.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.core.constants.UrlConfig;
import com.base.core.util.AppLogger;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.h5.activity.WebViewActivity;
import com.welrozo.framework.android.util.NetworkUtil;

public class PlayerInfoActivity extends SocketRoomActivity {

    int playerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the "pid" extra is absent.
        playerId = getIntent().getIntExtra("pid", 0);
        String url = getIntent().getStringExtra("url");
        boolean isCoach = getIntent().getBooleanExtra("isCoach", false);
        // A "url" extra wins. Otherwise the address is the coach or player base URL, then the id,
        // then "?client=" and serverUrl. For example, player 42 gives PLAYER_INFO_URL +
        // "42?client=" + serverUrl.
        if (TextUtils.isEmpty(url)) {
            if (isCoach) {
                url = UrlConfig.COACH_INFO_URL + playerId +"?client="+serverUrl;
            } else {
                url = UrlConfig.PLAYER_INFO_URL + playerId +"?client="+serverUrl;
            }
        }

        AppLogger.error("PlayerInfoActivity", "url="+url);
        Intent intent = new Intent(this, WebViewActivity.class);
        if(TextUtils.isEmpty(serverUrl)){
        	serverUrl = NetworkUtil.getDefaultServerUrl(HuPuApp.getInstance());
        }
        intent.putExtra("url", url);
        // These flags are passed for WebViewActivity to read.
        intent.putExtra("hide", true);
        intent.putExtra("hideShare", true);
        intent.putExtra("onlyPortrait", true);
        intent.putExtra("opennew", true);
        startActivity(intent);
        // Finishing right after the launch keeps this activity off the back stack.
        finish();
    }

    public static void start(Context context, int playerId, boolean isCoach) {
        Intent intent = new Intent(context, PlayerInfoActivity.class);
        intent.putExtra("pid", playerId);
        intent.putExtra("isCoach", isCoach);
        context.startActivity(intent);
    }

    /**
     * Parses the id first. A null or non-numeric string throws, the exception is swallowed, and
     * nothing is started.
     */
    public static void start(Context context, String playerId, boolean isCoach) {
        try {
            Intent intent = new Intent(context, PlayerInfoActivity.class);
            intent.putExtra("pid", Integer.parseInt(playerId));
            intent.putExtra("isCoach", isCoach);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

}
