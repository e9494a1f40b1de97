/*
 * Screen class that adds nothing to SocketRoomActivity, with NewApi lint warnings suppressed.
 */
package com.welrozo.football.account.activity;

import android.annotation.SuppressLint;

import com.welrozo.football.activity.SocketRoomActivity;

@SuppressLint("NewApi")
public class UserGoldActivity extends SocketRoomActivity {

}
