/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share service that can't be had
 * here: the activity the Weibo client returns to after a share. Nothing returns here, so it
 * only closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
