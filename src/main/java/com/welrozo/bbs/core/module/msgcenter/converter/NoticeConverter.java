/*
 * Turns the unread-notice status entity into a view model by copying its new-message flag and its
 * count.
 */
package com.welrozo.bbs.core.module.msgcenter.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.NoticeEntity;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeViewModel;

public class NoticeConverter implements Converter<NoticeEntity,NoticeViewModel> {
    @Override
    public NoticeViewModel changeToViewModel(NoticeEntity data) {
        NoticeViewModel vo = new NoticeViewModel();
        // The entity's newMsg and newNum are renamed to hasNewMsg and hasNewNum on the view side.
        vo.hasNewMsg = data.newMsg;
        vo.hasNewNum = data.newNum;
        return vo;
    }
}
