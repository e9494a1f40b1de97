/*
 * Flat description of one group: ids, owner uid, colour and style, background, cover and avatar
 * URLs, member and item counts, its category, and three skip fields. String fields initialised to
 * empty strings can be read without a null check. color, discription, backImg, digest and the skip
 * fields start as null. clear() does nothing, so containers that call it leave every field set.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

public class GroupViewModel extends BaseViewModel {

    public int id; // 空间ID
    public int pid;

    public int uid;
    public String color;
    public String discription;
    public int attention; //是否关注
    public int colorStyle;
    public String backImg; // 背景图片URL
    public String groupArticle = "";
    public String groupNote = "";
    public String groupCover = "";
    public int orderBy;

    public int createAt;
    public int password;
    public String digest;
    public int groupMember; // 成员数
    public int count;
    public String groupAvator = ""; // 头像URL
    public String groupName = ""; // 空间名称
    public String categoryName = ""; // 空间类型名称
    public int categoryId; // 空间类型ID
    public String is_skip;
    public String skip_url;
    public String skip_content;

    public int groupBoardId;

    @Override
    public void clear() {

    }
}
