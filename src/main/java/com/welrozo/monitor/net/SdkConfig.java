/*
 * Holds process-wide SDK settings: the report URL in appTag, a debug flag that gates reporting,
 * and a switch for logging. Setters return the instance for chaining.
 */
package com.welrozo.monitor.net;

import com.welrozo.monitor.common.LogSwitch;

/**
 * Description: SDK相关配置
 */
public class SdkConfig {
    /**
     * Read by HttpClientUtil.send as the URL for every report.
     */
    protected String appTag;
    /**
     * Starts true; HttpClientUtil sets it false after a 404 or 500, after which ReportManager
     * drops and stops sending data.
     */
    public boolean debug = true;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }

        return instance;
    }

    private static SdkConfig instance;

    private SdkConfig() {

    }

    public SdkConfig setAppTag(String appTag) {
        this.appTag = appTag;
        return this;
    }

    public SdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkConfig setLogEnabled(boolean enabled) {
        // Writes a static flag, so the setting applies process-wide rather than to this object.
        LogSwitch.enabled = enabled;
        return this;
    }
}
