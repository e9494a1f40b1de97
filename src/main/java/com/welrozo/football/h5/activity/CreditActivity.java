/*
 * Declares a SocketRoomActivity subclass that adds no members.
 */
package com.welrozo.football.h5.activity;

import com.welrozo.football.activity.SocketRoomActivity;

public class CreditActivity extends SocketRoomActivity{
  
}
