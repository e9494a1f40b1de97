/*
 * Plain data holder for one message entry. It does not extend BaseViewModel, so it has no clear
 * method.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

public class BBSRedMessageViewModel {
    public String info; // 消息内容
    public String id; // 消息ID
    public int type; // 消息类型
    public String tid;
    public String pid;
    public String page;

    public String catergory;
    public String time;
}
