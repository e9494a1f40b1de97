/*
 * Describes one thread for display: title, author, content, cover images, times, counts, tags,
 * share fields, video fields, and the group and special area it belongs to. imgsShowType chooses
 * the image layout using the three TYPE_IMAGE constants. clear() empties the text spans and the
 * cover list and calls clear on the special and group models, both of which do nothing. Scalar
 * fields and userInfo keep their values.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.bbs.core.module.data.ThreadInfoModelEntity;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThreadInfoViewModel extends BaseViewModel {

    public static final int TYPE_IMAGE_NONE = 0;
    public static final int TYPE_IMAGE_SINGLE = 1;
    public static final int TYPE_IMAGE_GRID = 2;

    public String title = ""; // 帖子标题

    public int tid;

    public int lights; // 点亮数

    public int mid;

    public String username = ""; // 发帖人用户名

    public String note = "";

    public String content;

    /**
     * Starts as an empty list. clear() empties it without calling clear on its CoverViewModel
     * entries, whose clear is empty anyway.
     */
    public List<CoverViewModel> cover = new ArrayList<CoverViewModel>();

    public String createAt = ""; // 发帖时间

    public String lastReplyTime = ""; // 最后回复时间

    public int numColumns; // 只针对多图样式时候使用

    public UserViewModel userInfo = new UserViewModel();

    public String color = "";

    public int uid;

    public SpecialViewModel specials = new SpecialViewModel();

    public GroupViewModel groups = new GroupViewModel();

    public String url;
    public String sharedImg;
    public boolean isHasloadedFrameIn23G;
    public int favorite;
    public int zan;

    public int digest;
    public int special;

    public int id;

    public int replies; // 帖子回复数量

    /**
     * tagList and imgs start as null, unlike the lists created at declaration, so code reading
     * them must check for null first.
     */
    public LinkedList<ThreadInfoModelEntity.TagEntity> tagList;

    public String recNum;

    public int groupId;
    public int adtype;

    public ArrayList<String> imgs;

    public ReplySpannedViewModel replySpannedViewModel = new ReplySpannedViewModel();

    public int imgsShowType; // 图片显示类型 0 不显示, 1 显示1张 2 显示3张多张
    public boolean isadvertist = false;
    public String auto_play;
    public String video_url;
    public String name;
    public int pid;
    /**
     * Starts true, while isHasloadedFrameIn23G and isadvertist start false.
     */
    public boolean isFirstLoadVideo = true;
    public String backcolor;
    public int type;

    public ThreadInfoViewModel() {

    }

    @Override
    public void clear() {
        if (replySpannedViewModel != null) {
            replySpannedViewModel.clear();
        }

        if (specials != null) {
            specials.clear();
        }

        if (groups != null) {
            groups.clear();
        }

        if (cover != null) {
            cover.clear();
        }
    }
}
