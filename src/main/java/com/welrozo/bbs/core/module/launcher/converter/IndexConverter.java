/*
 * Turns an IndexModelEntity into an IndexViewModel. The header, each thread and the user info go
 * through their own converters, and the remaining fields are copied. The source thread list is
 * emptied and the gids list is moved across, so the entity should not be converted a second time.
 */
package com.welrozo.bbs.core.module.launcher.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.IndexModelEntity;
import com.welrozo.bbs.core.module.data.ThreadInfoModelEntity;
import com.welrozo.bbs.core.module.group.converter.ThreadInfoConverter;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.IndexViewModel;
import com.welrozo.bbs.core.module.user.converter.UserConverter;

import java.util.List;

public class IndexConverter implements Converter<IndexModelEntity, IndexViewModel> {
    @Override
    public IndexViewModel changeToViewModel(IndexModelEntity param) {
        IndexViewModel viewModel = new IndexViewModel();
        // A missing header or userInfo leaves the matching view-model field at its default instead
        // of failing.
        if (param.header != null) {
            viewModel.header = new HeaderConverter().changeToViewModel(param.header);
        }
        List<ThreadInfoModelEntity> threads = param.threads;
        if (threads != null && threads.size() > 0) {
            int i = 0;
            int count = threads.size() - 1;
            // Covers indexes 0 through size-1; a list of 3 converts threads 0, 1 and 2 in order.
            while (i <= count) {
                ThreadInfoModelEntity threadInfoModelEntity = threads.get(i);
                ThreadInfoViewModel threadInfoViewModel = new ThreadInfoConverter().changeToViewModel(threadInfoModelEntity);
                viewModel.threads.add(threadInfoViewModel);

                i++;
            }
            // Clears the entity's own list once it has been converted; converting the same entity
            // again yields no threads.
            threads.clear();
        }

        viewModel.lastId = param.lastId;

        List<String> gids = param.gids;
        if (gids != null && gids.size() > 0) {
            // The view model takes the same list object, and the entity's reference is set to
            // null. An empty list is neither copied nor cleared.
            viewModel.gids = gids;
            param.gids = null;
        }

        viewModel.gidsJson = param.gidsJson;
        if (param.userInfo != null) {
            viewModel.userInfo = new UserConverter().changeToViewModel(param.userInfo);
        }

        return viewModel;
    }
}
