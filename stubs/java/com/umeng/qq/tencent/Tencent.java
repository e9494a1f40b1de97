/*
 * Stand-in for the QQ sign-in client bundled with the Umeng social SDK (com.umeng.qq.tencent),
 * a sign-in service that can't be had here. It only holds the app id; the sign-in itself goes
 * through UMShareAPI.doOauthVerify, which answers "not signed in".
 */
package com.umeng.qq.tencent;

import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
