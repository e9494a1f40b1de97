/*
 * Converts one page of group threads into a view model: group info, special info and the header
 * are converted when present, each thread goes through ThreadInfoConverter, and the paging fields
 * are copied. The entity's thread list is cleared once its threads are converted.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.ThreadInfoModelEntity;
import com.welrozo.bbs.core.module.data.ThreadsEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadInfoViewModel;
import com.welrozo.bbs.core.module.group.ui.viewmodel.ThreadsViewModel;
import com.welrozo.bbs.core.module.launcher.converter.HeaderConverter;

import java.util.List;

public class ThreadsConverter implements Converter<ThreadsEntity, ThreadsViewModel> {

    @Override
    public ThreadsViewModel changeToViewModel(ThreadsEntity t) {
        ThreadsViewModel model = new ThreadsViewModel();

        model.groupIsAttention = t.groupIsAttention;
        if (t.info != null) {
            model.info = new GroupConverter().changeToViewModel(t.info);
        }
        model.stamp = t.stamp;
        model.nextPage = t.nextPage;
        List<ThreadInfoModelEntity> list = t.groupThreads;
        if (list != null && list.size() > 0) {
            for (int i = 0, len = list.size(); i < len; i++) {
                ThreadInfoModelEntity entity = list.get(i);
                ThreadInfoViewModel viewModel = new ThreadInfoConverter().changeToViewModel(entity);
                model.groupThreads.add(viewModel);
                // Overwritten on each pass, so lastId ends as the tid of the last thread in the
                // list as text, and it stays unset when the list is null or empty.
                model.lastId = entity.tid + "";
            }
            list.clear();
        }

        if (t.specialInfo != null) {
            model.specialInfo = new SpecialConverter().changeToViewModel(t.specialInfo);
        }

        if (t.headerModel != null) {
            model.headerViewModel = new HeaderConverter().changeToViewModel(t.headerModel);
        }

        model.page = t.page;
        model.maxId = t.maxId;
        return model;
    }

}
