/*
 * One reply in a thread, carrying the author, text, image URLs, light flags and counts, floor
 * number, time, and two nested models: the text spans and a page of mini replies. The constructor
 * creates the spans model, the mini reply page and the image list, so none of them is null on a
 * new object. userInfo is created at its declaration.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class ReplyViewModel extends BaseViewModel {

    public int uid;
    public int isLight;
    public int isHighLight;
    public String username = ""; // 用户名

    public boolean isAnimation;

    public ReplySpannedViewModel replySpannedViewModel;

    public String dynstr = ""; // 状态

    public List<String> imgs;

    public int lights;

    public String content = ""; // 内容

    public int pid;

    public int groupThreadId; // 所属圈圈ID

    public UserViewModel userInfo = new UserViewModel();

    public int id; // 回复ID

    public String formatTime = ""; // 格式化时间

    public int floor; // 楼层

    public GroupMiniReplyViewModel miniReplyList;

    public String icon = ""; // 头像地址

    public int addtime;

    public ReplyViewModel() {
        replySpannedViewModel = new ReplySpannedViewModel();
        miniReplyList = new GroupMiniReplyViewModel();
        imgs = new ArrayList<String>();
    }

    @Override
    public void clear() {
        if (replySpannedViewModel != null) {
            replySpannedViewModel.clear();
        }
        if (imgs != null) {
            imgs.clear();
        }
        if (miniReplyList != null) {
            miniReplyList.clear();
        }
        if (userInfo != null) {
            userInfo.clear();
        }
    }
}
