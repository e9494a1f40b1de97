/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), a feedback service
 * that can't be had here: the callback of an unread-count request.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int unread);

    void onError(int code, String description);
}
