/*
 * Stores one boolean preference as the int 1 or 0; any stored value other than 1 reads as false.
 */
package com.base.core.util;

import com.welrozo.framework.android.util.PrefsUtil;

public class FlagStore {

    public static boolean getSavedFlag(){
        return PrefsUtil.getInt("",0)==1;
    }

    public static void saveFlag(boolean flag){
        PrefsUtil.putInt("",flag?1:0);
    }
}
