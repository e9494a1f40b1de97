/*
 * Adds nothing to SocketRoomActivity; all its behaviour is inherited.
 */
package com.welrozo.football.account.activity;

import com.welrozo.football.activity.SocketRoomActivity;

public class MyBoxActivity extends SocketRoomActivity {

}
