/*
 * Integer codes for the global simple setting mode, stored by SettingService.
 */
package com.welrozo.bbs.core.module.setting.app;

/**
 * 类说明
 * 全局设置常量
 */
public class SettingConstants {
    public static final int TYPE_SIMPLY_NOTALL=0;
    public static final int TYPE_SIMPLY_ALLTIME=2;
}
