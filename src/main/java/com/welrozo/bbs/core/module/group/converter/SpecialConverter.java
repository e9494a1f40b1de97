/*
 * Maps a SpecialModelEntity to a SpecialViewModel by copying its fields one to one. The one
 * exception is color: a non-empty value gets a leading '#', so "ff0000" becomes "#ff0000".
 */
package com.welrozo.bbs.core.module.group.converter;

import android.text.TextUtils;

import com.welrozo.bbs.core.common.converter.Converter;
import com.welrozo.bbs.core.module.data.SpecialModelEntity;
import com.welrozo.bbs.core.module.group.ui.viewmodel.SpecialViewModel;

public class SpecialConverter implements Converter<SpecialModelEntity, SpecialViewModel> {

    @Override
    public SpecialViewModel changeToViewModel(SpecialModelEntity data) {
        SpecialViewModel model = new SpecialViewModel();
        model.id = data.id;
        model.name = data.name;
        model.note = data.note;
        model.logo = data.logo;
        model.cover = data.cover;

        // A null or empty color skips this block, so model.color is not assigned.
        if (!TextUtils.isEmpty(data.color)){
	        StringBuilder builder = new StringBuilder();
	        builder.append("#").append(data.color);
        	model.color = builder.toString();
        	// Clearing the builder afterwards does not touch the string toString already returned.
        	builder.delete(0, builder.length());
        }

        model.colorStyle = data.colorStyle;
        model.attention = data.attention;
        model.fid = data.fid;
        model.matchName = data.matchName;

        return model;
    }
}
