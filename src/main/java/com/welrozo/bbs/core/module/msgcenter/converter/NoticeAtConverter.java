/*
 * Copies one at-mention notice into its view model: content, the three group thread, reply and
 * mini-reply ids, and the preformatted time are copied as they are, and the author is converted
 * through UserConverter.
 */
package com.welrozo.bbs.core.module.msgcenter.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.NoticeAtEntity;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeAtViewModel;
import com.welrozo.bbs.core.module.user.converter.UserConverter;

public class NoticeAtConverter implements Converter<NoticeAtEntity,NoticeAtViewModel> {
    @Override
    public NoticeAtViewModel changeToViewModel(NoticeAtEntity data) {
        NoticeAtViewModel viewModel = new NoticeAtViewModel();
        // With no userInfo on the entity, the view model's userInfo keeps whatever value
        // NoticeAtViewModel gives it when it is created.
        if(data.userInfo!=null)
            viewModel.userInfo = new UserConverter().changeToViewModel(data.userInfo);

        viewModel.content=data.content;

        viewModel.groupThreadId = data.groupThreadId;
        viewModel.groupReplyId = data.groupReplyId;
        viewModel.groupMiniReplyId=data.groupMiniReplyId;

        viewModel.formatTime=data.formatTime;

        return viewModel;
    }
}
