/*
 * Declares integer-id lookups of text, optionally with a fallback, plus InfoModel and DetailModel
 * objects.
 */
package com.welrozo.framework.android.config;

import com.welrozo.framework.android.model.DetailModel;
import com.welrozo.framework.android.model.InfoModel;

public interface DataProvider {
	
    String getText(int id);
    String getTextOrDefault(int id, String defaultValue);
    InfoModel getInfo(int id);
    DetailModel getDetail(int id);
}
