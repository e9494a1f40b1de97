/*
 * Reporting contract: four methods take typed fields for one record, reportJson, reportRaw and
 * reportEventJson take ready-made JSON, and onResume, onPause and release let the host signal
 * foreground, background and teardown.
 */
package com.welrozo.monitor.common;

import org.json.JSONObject;

public interface MonitorCallback {
    /**
     * 状态上报接口
     */
    void reportStatus(int code, String message);

    /**
     * 上报单次报错信息
     */
    void reportDetail(int eventType, String drt, String url, String appName, String message);

    /**
     * 上报日志
     */
    void reportEvent(int code, int statusCode, String logType, String message);

    /**
     * 上报带浮点数值的数据
     */
    void reportFloat(int code, float cost, String message);

    /**
     * 直接上报json类型的数据
     */
    void reportJson(JSONObject json);

    /**
     * 直接上报拼接好的字符串
     */
    void reportRaw(String json);

    /**
     * 上报en,code,及各种相加参数
     */
    void reportEventJson(int eventType, int code, JSONObject json);

    /**
     * 应用切换回前台->切换回应用
     */
    void onResume();

    /**
     * 应用退出->切换为后台
     */
    void onPause();

    /**
     * 清理资源
     */
    void release();
}
