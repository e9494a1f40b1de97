package com.welrozo.bbs.core.common.ui.view.position;

import java.io.Serializable;

/**
 * Place of a row in a two-level list: the group row and the child row inside it.
 */
public class PositionItem implements Serializable {

	public int groupPosition;
	public int childPosition;

	public PositionItem(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
}
