package com.welrozo.bbs.core.module.group.ui.customized;

import android.content.Context;
import android.util.AttributeSet;

import com.welrozo.bbs.core.common.ui.view.NoScrollGridView;

/**
 * Grid of the user's boards inside the board lists; as tall as its rows.
 */
public class DragGridView extends NoScrollGridView {

	public DragGridView(Context context) {
		super(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
