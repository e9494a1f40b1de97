/*
 * Keeps the text on one line with an end ellipsis. Whenever a measure pass finds that line cut
 * short, it lowers the font size by one pixel and measures again, so long text shrinks instead of
 * being truncated.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors apply the same single-line, end-ellipsis setup. onMeasure relies
		// on this: with one line, the last line it checks is the only line.
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}
	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public EllipsizingTextView(Context context) {
		super(context);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}
	

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		if(layout!=null){
			int lineNum = layout.getLineCount();
			if(lineNum>0){
				int ellipsisCount = layout.getEllipsisCount(lineNum-1);
				// text is cut off: shrink it by one pixel and measure again
				if(ellipsisCount>0){
					// Each pass shrinks the text by at most one pixel. For example, 30px text that
					// still overflows becomes 29px.
					setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize()-1);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} 
		}
	}
	

}
