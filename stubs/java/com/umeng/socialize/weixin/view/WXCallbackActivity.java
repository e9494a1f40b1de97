/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share service that can't be had
 * here: the activity the WeChat client returns to after a share or sign-in. Nothing returns
 * here, so it only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
