package com.welrozo.football.account.activity;

import com.welrozo.football.activity.SocketRoomActivity;

/**
 * 我的竞彩列表
 */
public class MyCaipiaoListActivity extends SocketRoomActivity {


}
