/*
 * Parses a comment: content and user_name become strings, and is_hide and is_delete become flags
 * that are true only for the value 1.
 */
package com.welrozo.football.detail.model;

import com.welrozo.framework.android.model.BaseResponse;

import org.json.JSONObject;

public class CommentItem extends BaseResponse
{
    public String content;
    public String userName;
    /**
     * Not set by paser; it stays false unless a caller assigns it.
     */
    public boolean flagged;
    public boolean isHide;
    public boolean isDelete;

    @Override
    public void paser(JSONObject object) throws Exception
    {
        super.paser(object);
        content = object.optString("content");
        userName = object.optString("user_name");
        isHide = object.optInt("is_hide")==1;
        isDelete = object.optInt("is_delete")==1;
    }
}
