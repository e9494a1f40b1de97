/*
 * Plain holder of report settings, applied by MonitorInterfaceImpl through setReportConfig or
 * applyConfig.
 */
package com.welrozo.monitor.common;

public class MonitorConfig {
    /**
     * Values above 1 are applied as 1.
     */
    public int isLogin = 0;
    /**
     * In minutes; 3 or less gives a three-minute interval.
     */
    public int circleTime = 0;
    public boolean showLog = true;
    public boolean switchOn = true;
    public String serverUrl = "http://stats.example/api/report";

    @Override
    public String toString() {
        return "isLogin->" + isLogin + ":circleTime->" + circleTime + ":showLog->" + showLog + ":switchOn->" + switchOn + ":serverUrl" + serverUrl;
    }
}
