/*
 * Copies the thread-info URL and the WebSocket address and port from a header entity into a new
 * HeaderViewModel.
 */
package com.welrozo.bbs.core.module.launcher.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.HeaderModelEntity;
import com.welrozo.bbs.core.module.launcher.ui.viewmodel.HeaderViewModel;

public class HeaderConverter implements Converter<HeaderModelEntity, HeaderViewModel> {
    @Override
    public HeaderViewModel changeToViewModel(HeaderModelEntity param) {
        // param must be non-null; the fields are assigned directly, with no checks or defaults.
        HeaderViewModel viewModel = new HeaderViewModel();

        viewModel.threadInfoUrl = param.threadInfoUrl;
        viewModel.webSocketIp = param.webSocketIp;
        viewModel.webSocketPort = param.webSocketPort;
        return viewModel;
    }
}
