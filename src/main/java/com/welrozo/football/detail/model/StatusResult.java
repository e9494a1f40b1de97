/*
 * Runs the base parse, then reads status and result as ints from the top-level object; a missing
 * or non-numeric value becomes 0.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class StatusResult extends BaseResponse
{

    public int status;
    public int result;

    @Override
    public void paser(JSONObject object) throws Exception
    {
        super.paser(object);
        status = object.optInt("status");
        result = object.optInt("result");
    }
}
