/*
 * Response type that carries a single notice text.
 */
package com.welrozo.football.match.entity;

import com.welrozo.framework.android.model.BaseResponse;

public class ChatNotice extends BaseResponse {
    public String noticeText;
}
