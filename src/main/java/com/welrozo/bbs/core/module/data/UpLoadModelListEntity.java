/*
 * After the base fields, builds files in order from the top-level "files" array. files stays null
 * when the reply has no such array, and a non-object entry throws out of paser.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to an image upload (request 100011): one entry in "files" per uploaded file.
 */
public class UpLoadModelListEntity extends BbsBaseEntity {
	public List<UpLoadModelEntity> files;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		JSONArray array = dataJson.optJSONArray("files");
		if (array != null) {
			files = new ArrayList<UpLoadModelEntity>();
			for (int i = 0; i < array.length(); i++) {
				UpLoadModelEntity file = new UpLoadModelEntity();
				file.paser(array.getJSONObject(i));
				files.add(file);
			}
		}
	}
}
