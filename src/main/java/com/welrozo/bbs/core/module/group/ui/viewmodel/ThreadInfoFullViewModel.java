/*
 * Bundles one thread's details with two reply pages, hot and regular, plus a single
 * threadLightReply and zan and favorite numbers. The constructor creates the thread info and both
 * reply pages but leaves threadLightReply null until it is assigned. clear() clears the thread
 * info and then both reply pages, each of which empties its replies.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class ThreadInfoFullViewModel extends BaseViewModel {

    public ThreadInfoViewModel threadInfo;
    public GroupReplyViewModel threadHotReply;
    public GroupReplyViewModel threadReply;

    public ReplyViewModel threadLightReply; // 楼主热回

    public int zan;
    public int favorite;

    public ThreadInfoFullViewModel() {
        threadInfo = new ThreadInfoViewModel();
        threadHotReply = new GroupReplyViewModel();
        threadReply = new GroupReplyViewModel();
    }

    @Override
    public void clear() {
        if (threadInfo != null) {
            threadInfo.clear();
        }

        if (threadHotReply != null) {
            threadHotReply.clear();
        }

        if (threadReply != null) {
            threadReply.clear();
        }
    }
}
