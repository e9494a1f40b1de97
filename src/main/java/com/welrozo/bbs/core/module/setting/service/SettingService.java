/*
 * Reads and writes the simple-mode and no-picture settings through one lazily created,
 * process-wide instance. The simple mode goes through PrefsUtil under the key simpleMode. The
 * no-picture flag is read from a private SharedPreferences file opened in the constructor.
 */
package com.welrozo.bbs.core.module.setting.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.framework.android.util.PrefsUtil;

/**
 * 类说明
 * 设置相关数据持久化类
 */
public class SettingService {
    private SharedPreferences sPrefs;
    private SettingService() {
        // BbsCore.context must already be set when getInstance is first called, since the
        // preferences file is opened from it here.
        sPrefs= BbsCore.context.getSharedPreferences("hupugamemate", Context.MODE_PRIVATE);
    }
    private static volatile SettingService instance=null;
    public static SettingService getInstance() {
        if(instance == null) {
            synchronized(SettingService.class) {
                if(instance == null)
                    instance = new SettingService();
            }
        }
        return instance;
    }
    //保存简洁模式状态
    public void saveSimpleMode(int mode) {
        PrefsUtil.putInt("simpleMode", mode);
    }
    //获取无图模式状态
    public boolean getIsNoPic(){
        // Returns true when the flag was never stored.
        return sPrefs.getBoolean("is_no_pic", true);
    }
    //获取简洁模式状态
    public int getSimpleMode(){
        return PrefsUtil.getInt("simpleMode", 0);
    }
}
