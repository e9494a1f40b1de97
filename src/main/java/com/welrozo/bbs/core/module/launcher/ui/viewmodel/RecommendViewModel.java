/*
 * Field holder for one recommended item: ids, counts, text, image and video links, tags and
 * per-item video loading flags; clear() does nothing.
 */
package com.welrozo.bbs.core.module.launcher.ui.viewmodel;

import com.welrozo.bbs.core.module.data.RecommendModelEntity;
import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.LinkedList;

public class RecommendViewModel extends BaseViewModel {
    public int type;
    public String recNum;
    public int id;
    public ArrayList<String> imgs;
    public int tid;
    public String groupImgUrl;
    public String name;
    public String groupName;


    public LinkedList<RecommendModelEntity.TagEntity> tagList;
    public String content;
    public int replies;
    public int groupId;
    public int uid;
    public String username;
    public String auto_play;
    public int lights;
    public String url;
    public String backcolor;//颜色
    public String video_url;
    public boolean isadvertist = false;
    public boolean isFirstLoadVideo = true;
    public boolean isHasloadedFrameIn23G = false;

    /**
     * These four text fields start as empty strings, so they are non-null; imgs, tagList, url,
     * video_url and the other strings start null, and the numeric fields start at 0.
     */
    public RecommendViewModel() {
        groupImgUrl = "";
        groupName = "";
        content = "";
        username = "";
        isadvertist = false;
        isFirstLoadVideo=true;
    }

    @Override
    public void clear() {

    }
}
