/*
 * Builds a RecommendListViewModel from a RecommendListModelEntity. Each item is converted through
 * RecommendConverter, and the paging cursor, popup flags and related fields are copied across.
 */
package com.welrozo.bbs.core.module.launcher.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.RecommendListModelEntity;
import com.welrozo.bbs.core.module.data.RecommendModelEntity;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendListViewModel;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.RecommendViewModel;

import java.util.List;

public class RecommendListConverter implements Converter<RecommendListModelEntity, RecommendListViewModel> {
    @Override
    public RecommendListViewModel changeToViewModel(RecommendListModelEntity param) {
        RecommendListViewModel viewModel = new RecommendListViewModel();

        // A null entity or a null item list returns a fresh view model. In that case even lastId,
        // stamp and nextPage keep their defaults rather than the entity's values.
        if (param == null || param.recommendModels == null) {
            return viewModel;
        }

        List<RecommendModelEntity> recommendModels = param.recommendModels;
        // The non-null part is already guaranteed above; an empty list skips the loop but still
        // copies the fields below.
        if (recommendModels != null && recommendModels.size() > 0) {
            int i = 0;
            int count = recommendModels.size() - 1;
            while (i <= count) {
                RecommendModelEntity recommendModel = recommendModels.get(i);
                RecommendViewModel recommendViewModel = new RecommendConverter().changeToViewModel(recommendModel);
                viewModel.recommendViewModels.add(recommendViewModel);

                i++;
            }
            // Clears the entity's list after conversion, so the converted items live only in the
            // view model.
            recommendModels.clear();
        }

        // lastId and stamp are the cursor that RecommendController.nextIndex sends with its next
        // request.
        viewModel.lastId = param.lastId;
        viewModel.stamp = param.stamp;
        viewModel.nextPage = param.nextPage;
        viewModel.hasPopup = param.hasPopup;
        viewModel.fids = param.fids;
        viewModel.content = param.content;
        viewModel.popup_id=param.popup_id;
        return viewModel;
    }
}
