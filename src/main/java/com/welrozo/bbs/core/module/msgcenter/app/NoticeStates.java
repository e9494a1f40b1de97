/*
 * Shared static notice flag, count and text; NoticeMsgController writes the flag and count.
 */
package com.welrozo.bbs.core.module.msgcenter.app;

public class NoticeStates {
    public static boolean hasNewMsg = false;
    public static int noticeNum;
    public static String noticeMsg;
}
