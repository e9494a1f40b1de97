/*
 * Builds the reply page view model by turning each non-null NoticeReplyEntity in the entity's list
 * into a NoticeReplyViewModel through NoticeReplyConverter, then copying lastId across unchanged.
 */
package com.welrozo.bbs.core.module.msgcenter.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.MessageReplyEntity;
import com.welrozo.bbs.core.module.data.NoticeReplyEntity;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.MessageReplyViewModel;
import com.welrozo.bbs.core.module.msgcenter.ui.viewmodel.NoticeReplyViewModel;

import java.util.List;

public class MessageReplyConverter implements Converter<MessageReplyEntity,MessageReplyViewModel> {
    @Override
    public MessageReplyViewModel changeToViewModel(MessageReplyEntity data) {
        MessageReplyViewModel vo = new MessageReplyViewModel();

        List<NoticeReplyEntity> list = data.list;
        if(list!=null&&list.size()>0){
            for(int i=0,size=list.size()-1;i<=size;i++){
                NoticeReplyEntity entity = list.get(i);
                // Null entries are dropped, so three source items with one null give two view
                // items.
                if(entity!=null){
                    NoticeReplyViewModel v = new NoticeReplyConverter().changeToViewModel(entity) ;
                    vo.list.add(v);
                }

            }
            // Clears the source list in place after conversion, so the caller's entity no longer
            // holds the converted items.
            list.clear();
        }
        vo.lastId=data.lastId;

        return vo;
    }
}
