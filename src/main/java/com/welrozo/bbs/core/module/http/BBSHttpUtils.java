/*
 * Stores a notice count for each user in the private preferences file "SP_Notice", keyed by the
 * uid that UidUtils derives from BbsCore's cookie. It also reports whether the user is logged in,
 * based on the stored "tk" preference.
 */
package com.welrozo.bbs.core.module.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.UidUtils;

public class BBSHttpUtils {
    private static final String SP_NOTICE_NUM = "_notice_num";

    /**
     * The key is uid + "_notice_num", so each account keeps its own count. When no uid can be
     * derived, the write is dropped silently.
     */
    public static void saveNoticeNum(int num) {
        String un = UidUtils.getUid(BbsCore.getCookie2());
        if (!TextUtils.isEmpty(un)) {
            BbsCore.context.getSharedPreferences("SP_Notice",
                    Context.MODE_PRIVATE).edit()
                    .putInt(un + SP_NOTICE_NUM, num)
                    .apply();
        }
    }

    /**
     * Returns 0 when no uid can be derived or when nothing has been saved for that uid yet.
     */
    public static int getNoticeNum() {
        int num = 0;
        String un = UidUtils.getUid(BbsCore.getCookie2());
        if (!TextUtils.isEmpty(un)) {
            SharedPreferences sp = BbsCore.context.getSharedPreferences(
                    "SP_Notice", Context.MODE_PRIVATE);
            num = sp.getInt(un + SP_NOTICE_NUM, 0);
        }
        return num;
    }

    /**
     * Logged in means the "tk" preference is present and non-empty; the cookie used for the notice
     * count is not consulted.
     */
    public static boolean isUserLogin() {

        return !TextUtils.isEmpty(PrefsUtil.getString("tk", null));
    }
}
