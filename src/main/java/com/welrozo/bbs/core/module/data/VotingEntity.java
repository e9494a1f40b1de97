/*
 * Reads the common response fields through BbsBaseEntity.paser, then the vote id from the nested
 * "data" object; id stays null when "data" is missing.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class VotingEntity extends BbsBaseEntity {
    public String id;

    @Override
    public void paser(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        super.paser(json);

        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            id = data.optString("id");
        }
    }
}
