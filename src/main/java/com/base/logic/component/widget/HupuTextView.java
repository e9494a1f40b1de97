/*
 * Trims, then shows the text as it is; null or whitespace-only input such as "  " shows "-", and "
 * 12 " shows "12".
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 比分用的文本框：setNumberText 只显示数字，空值显示为 "-"。
 */
public class HupuTextView extends TextView {

	public HupuTextView(Context context) {
		super(context);
	}

	public HupuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumberText(String number) {
		setText(number == null || number.trim().length() == 0 ? "-" : number.trim());
	}
}
