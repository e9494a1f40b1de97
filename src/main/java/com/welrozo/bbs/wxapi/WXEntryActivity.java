/*
 * Reuses the social library's WeChat callback activity under this package, adding no behavior.
 */
package com.welrozo.bbs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
