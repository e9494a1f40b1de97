/*
 * Serializes identification and device state fields into a JSON string with keys such as
 * "trackid", "appVer" and "isWifi"; a failure while building yields null.
 */
package com.welrozo.monitor.model;

import org.json.JSONObject;

/**
 * Description: 带trackid的报文，继承ResultPayload报文
 */
public class TrackPayload extends ResultPayload {
    public String trackId;
    /**
     * Written as "platform"; stays 1 unless a caller assigns another value.
     */
    public int platform = 1;
    public String appId;
    public String appVersion;
    public String osVersion;
    public String deviceInfo;
    public int loginState;
    public String sessionId;
    public int wifiState;
    public long ctime; //创建时间

    public long startTime;
    public long endTime;

    public String extraInfo;  //预留字段

    @Override
    public String toJson() {
        String data = null;
        try {
            json = new JSONObject();
            // JSONObject.put with a null value removes the key, so null string fields are left out
            // of the output.
            json.put("trackid", trackId);
            json.put("appId", appId);
            json.put("platform", platform);
            json.put("appVer", appVersion);
            json.put("osVer", osVersion);
            json.put("deviceInfo", deviceInfo);
            json.put("isLogn", loginState);
            json.put("ctime", ctime);
            json.put("isWifi", wifiState);
        }
        catch (Exception e) {
            json = null;
        }

        if (null != json)
            data = json.toString();

        return data;
    }
}
