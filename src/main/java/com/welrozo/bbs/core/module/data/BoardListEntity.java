/*
 * Parses the common envelope through super, then parses the same whole JSON object again into a
 * BoardFullEntity held in data.
 */
package com.welrozo.bbs.core.module.data;

import org.json.JSONObject;

public class BoardListEntity extends BbsBaseEntity {

	public BoardFullEntity data;

	@Override
	public void paser(JSONObject dataJson) throws Exception {
		super.paser(dataJson);
		data = new BoardFullEntity();
		data.paser(dataJson);
	}

}
