/*
 * Copies width, height, url and urlSmall from a CoverEntity into a new CoverViewModel, with no
 * checks or conversion, so nulls pass through unchanged.
 */
package com.welrozo.bbs.core.module.group.converter;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.CoverEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.CoverViewModel;

public class CoverConverter implements Converter<CoverEntity, CoverViewModel> {

	public CoverConverter() {
		
	}
	
	@Override
	public CoverViewModel changeToViewModel(CoverEntity data) {
		
		CoverViewModel model = new CoverViewModel();
		model.width = data.width;
		model.height = data.height;
		model.url = data.url;
		model.urlSmall = data.urlSmall;
		
		return model;
	}
}
