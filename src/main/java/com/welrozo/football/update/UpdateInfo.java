/*
 * Parses a version check reply's result object into version name, version code, description,
 * download URL, force flag and network type; with no result object every field keeps its default.
 */
package com.welrozo.football.update;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class UpdateInfo extends BaseResponse {

    public String version;
    public int versionCode;
    public String description;
    public String downloadUrl;
    public int forceUpdate;
    public int networkType;


    @Override
    public void paser(JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            // Missing integers read as 0 and missing strings as empty, so forceUpdate 0 and
            // networkType 0 are also what absent keys give.
            forceUpdate = result.optInt("force");
            version = result.optString("version");
            versionCode = result.optInt("code");
            description = result.optString("desc");
            downloadUrl = result.optString("url");
            networkType = result.optInt("network_type");
        }


    }


}
