/*
 * Copies a badge entity's small and big image lists into a new view model. Each list is carried
 * over only when it is non-null and non-empty, so an empty list leaves the view model's own
 * default in place.
 */
package com.welrozo.bbs.core.module.user.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.BadgeEntity;
import com.welrozo.bbs.core.module.user.ui.viewmodel.BadgeViewModel;

public class BadgeConverter implements Converter<BadgeEntity, BadgeViewModel> {

    @Override
    public BadgeViewModel changeToViewModel(BadgeEntity element) {
        BadgeViewModel viewModel = new BadgeViewModel() ;
        if(element.small != null && element.small.size() > 0) {
            viewModel.small = element.small ;
        }
        if(element.big != null && element.big.size() > 0) {
            viewModel.big = element.big ;
        }
        return viewModel ;
    }
}
