/*
 * Applies a chosen setting mode to the running core and stores it through SettingService. Reading
 * returns the stored mode, which is 0 when none was saved.
 */
package com.welrozo.bbs.core.module.setting.controller;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.setting.service.SettingService;

public class SettingController {
    private SettingService service = SettingService.getInstance();
    //设置简洁模式
    public void setSettingMode(int mode) {
        BbsCore.settingMode = mode;
        BbsCore.applySettingMode(mode);
        service.saveSimpleMode(mode);
    }
    //获取简洁模式
    public int getSettingMode() {
        return service.getSimpleMode();
    }
}
