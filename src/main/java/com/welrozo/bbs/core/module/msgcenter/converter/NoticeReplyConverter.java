/*
 * Builds a reply notice view model by converting the nested thread info and group info with their
 * own converters and copying the reply count and read flag.
 */
package com.welrozo.bbs.core.module.msgcenter.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.NoticeReplyEntity;
import com.welrozo.bbs.core.module.group.converter.GroupConverter;
import com.welrozo.bbs.core.module.group.converter.ThreadInfoConverter;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeReplyViewModel;

public class NoticeReplyConverter implements Converter<NoticeReplyEntity,NoticeReplyViewModel> {
    @Override
    public NoticeReplyViewModel changeToViewModel(NoticeReplyEntity data) {
        NoticeReplyViewModel vo = new NoticeReplyViewModel();

        ThreadInfoConverter thinfocon = new ThreadInfoConverter();
        // Both converters are created up front, but each nested object is converted only when it
        // is present, so a missing part leaves that view field as NoticeReplyViewModel sets it.
        if(data.threadInfo!=null)
            vo.threadInfo = thinfocon.changeToViewModel(data.threadInfo);

        GroupConverter groupCon =new GroupConverter();
        if(data.groupInfo!=null)
            vo.groupInfo = groupCon.changeToViewModel(data.groupInfo);

        vo.num = data.num;
        vo.isread=data.isread;
        return vo;
    }
}
