/*
 * One short reply: its id, thread id, author UserViewModel, text, pid, numeric add time and its
 * formatted form, author icon and a PositionItem starting at (0, 0). clear() only clears the
 * nested user info. Strings, ids and positionItem are left untouched.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.common.ui.view.position.PositionItem;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class MiniReplyViewModel extends BaseViewModel {

    public int id;

    public int groupThreadId;

    public UserViewModel userInfo = new UserViewModel();

    public String content = "";

    public int pid;

    public int addtime;

    // 发表时间的格式化文本
    public String formatTime = "";

    //发表评论的人的头像地址
    public String icon = "";

    public PositionItem positionItem = new PositionItem(0, 0);

    @Override
    public void clear() {
        if (userInfo != null) {
            userInfo.clear();
        }
    }
}
