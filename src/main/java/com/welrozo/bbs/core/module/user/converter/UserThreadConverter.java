/*
 * Turns a page of a user's threads into a view model. The page value is copied as is, and each
 * non-null thread entry is converted through ThreadInfoConverter and appended to the view model's
 * list in the same order.
 */
package com.welrozo.bbs.core.module.user.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.ThreadInfoModelEntity;
import com.welrozo.bbs.core.module.data.UserThreadModelEntity;
import com.welrozo.bbs.core.module.group.converter.ThreadInfoConverter;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserThreadViewModel;

import java.util.List;

public class UserThreadConverter implements Converter<UserThreadModelEntity, UserThreadViewModel> {

    @Override
    public UserThreadViewModel changeToViewModel(UserThreadModelEntity element) {
        UserThreadViewModel viewModel = new UserThreadViewModel() ;
        viewModel.page = element.page ;
        // When the entity has no list, the view model's list stays as the constructor left it.
        if(element.list != null) {
            List<ThreadInfoModelEntity> threadlist = element.list ;
            ThreadInfoConverter infoconver = null ;
            ThreadInfoModelEntity infoentity = null ;
            ThreadInfoViewModel infoviewModel = null ;
            int size = threadlist.size();
            for (int j = 0; j <= size - 1; j++) {
                infoentity = threadlist.get(j) ;
                // Null entries are dropped, so the output can be shorter than the input; for
                // example, entries [a, null, b] yield two view models in the order a, b.
                if(infoentity != null) {
                    infoconver = new ThreadInfoConverter() ;
                    infoviewModel = infoconver.changeToViewModel(infoentity) ;
                    viewModel.list.add(infoviewModel );
                }
            }
        }

        return viewModel ;
    }
}
