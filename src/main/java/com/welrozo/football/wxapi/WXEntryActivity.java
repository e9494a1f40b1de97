/*
 * Reuses the inherited WeChat callback activity unchanged, adding no members.
 */
package com.welrozo.football.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
		
}
