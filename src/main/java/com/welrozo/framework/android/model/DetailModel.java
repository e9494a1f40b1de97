package com.welrozo.framework.android.model;

import com.welrozo.framework.android.config.DataProvider;

/**
 * Loads the data of one id for a LoadTask.
 */
public interface DetailModel {

	Object load(String url, int id, DataProvider provider);
}
