/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a share and sign-in service that
 * can't be had here. No platform app is installed and nobody signs in: an OAuth request is
 * answered "cancelled" (not signed in).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry point of the share and sign-in service.
 */
public class UMShareAPI {

    /** The action code passed to {@link UMAuthListener} for an OAuth request. */
    public static final int ACTION_AUTH = 0;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform client is installed here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Sign-in is not rebuilt: the request is answered "cancelled", the user stays signed out. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onCancel(platform, ACTION_AUTH);
        }
    }

    /** No platform activity ever returns a result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
