/*
 * Reuses the social library's Weibo share callback activity, adding no behavior of its own.
 */
package com.welrozo.football;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
