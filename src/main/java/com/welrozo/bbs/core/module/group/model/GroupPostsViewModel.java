/*
 * Holds the fields of a posting response: status, uid, error text, result code, message, an
 * untyped data payload and a notice.
 */
package com.welrozo.bbs.core.module.group.model;

import com.welrozo.bbs.core.module.data.NoticeEntity;

public class GroupPostsViewModel {

    public int status;

    public int uid;

    public String error_text;

    public int result;

    public String msg;

    public Object data;

    public NoticeEntity notice;

}
