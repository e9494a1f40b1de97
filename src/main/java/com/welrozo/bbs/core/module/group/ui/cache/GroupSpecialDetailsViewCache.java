/*
 * Holds a group name and id, with groupId defaulting to 272; clear() is empty, so both keep their
 * values.
 */
package com.welrozo.bbs.core.module.group.ui.cache;

import com.welrozo.framework.android.ui.cache.ViewCache;

public class GroupSpecialDetailsViewCache extends ViewCache{
	
	public String groupName = "";
	public int groupId = 272;
	
	@Override
	public void clear() {
	}
	
}
