/*
 * Holds the openid, access_token and expires_in strings read by parse, each empty when missing;
 * expiresIn stays a string.
 */
package com.welrozo.football.account.model;

import org.json.JSONObject;

/*
 * 访问access token
 */
public class OAuthToken {
    public String openId;
    public String accessToken;
    public String expiresIn;

    public void parse(JSONObject json) {
        openId = json.optString("openid");
        accessToken = json.optString("access_token");
        expiresIn = json.optString("expires_in");
    }
}
