/*
 * Builds the at-mention page view model by turning each non-null NoticeAtEntity in the entity's
 * list into a NoticeAtViewModel through NoticeAtConverter, then copying lastId across unchanged.
 */
package com.welrozo.bbs.core.module.msgcenter.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.MessageAtEntity;
import com.welrozo.bbs.core.module.data.NoticeAtEntity;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageAtViewModel;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeAtViewModel;

import java.util.List;

public class MessageAtConverter implements Converter<MessageAtEntity,MessageAtViewModel> {
    @Override
    public MessageAtViewModel changeToViewModel(MessageAtEntity data) {
        MessageAtViewModel viewModel = new MessageAtViewModel();

        List<NoticeAtEntity> list = data.list;
        if(list!=null&&list.size()>0){
            for(int i=0,size=list.size()-1;i<=size;i++){
                NoticeAtEntity entity = list.get(i);
                // Null entries are skipped, so the view list can be shorter than the source list.
                if(entity!=null){
                    NoticeAtViewModel v = new NoticeAtConverter().changeToViewModel(entity);
                    viewModel.list.add(v);
                }
            }
            // Empties the caller's entity list once it is converted, so the same entity cannot be
            // converted a second time with the same items.
            list.clear();
        }
        viewModel.lastId=data.lastId;

        return viewModel;
    }
}
