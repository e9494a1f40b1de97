/*
 * Maps a RecommendModelEntity onto a RecommendViewModel field by field. The only renamed field is
 * groupLogo, which becomes groupImgUrl.
 */
package com.welrozo.bbs.core.module.launcher.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.RecommendModelEntity;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendViewModel;

public class RecommendConverter implements Converter<RecommendModelEntity, RecommendViewModel> {
    @Override
    public RecommendViewModel changeToViewModel(RecommendModelEntity param) {
        // param must be non-null; there is no guard here.
        RecommendViewModel model = new RecommendViewModel();
        model.tid = param.tid;
        model.recNum = param.recNum;
        model.groupId = param.groupId;
        model.content = param.content;
        model.uid = param.uid;
        model.lights = param.lights;
        model.replies = param.replies;
        model.username = param.username;
        model.groupName = param.groupName;
        // Only this field changes name: the entity's groupLogo fills groupImgUrl.
        model.groupImgUrl = param.groupLogo;
        // imgs and tagList are assigned directly, so the view model and the entity refer to the
        // same objects.
        model.imgs = param.imgs;
        model.backcolor=param.backcolor;
        model.name=param.name;
        model.id=param.id;
        model.url=param.url;
        model.isadvertist=param.isadvertist;
        model.video_url=param.video_url;
        model.type=param.type;
        model.auto_play=param.auto_play;
        model.tagList=param.tagList;
        return model;
    }
}
