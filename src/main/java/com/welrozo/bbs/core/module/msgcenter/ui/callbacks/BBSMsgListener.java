/*
 * Callback handed a newly arrived message string, answering with a boolean.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.callbacks;

public interface BBSMsgListener {
    boolean onNewMessageComming(String message);
}
