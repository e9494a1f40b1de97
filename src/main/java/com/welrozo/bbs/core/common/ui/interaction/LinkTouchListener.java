/*
 * Lets a TextView open ClickableSpans by touch without a movement method: it maps the touch point
 * to a character offset and runs the first span found there on ACTION_UP.
 */
package com.welrozo.bbs.core.common.ui.interaction;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkTouchListener implements View.OnTouchListener {
	public LinkTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView widget = (TextView)v;
		CharSequence text = widget.getText();
		Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Subtracting padding and adding scroll puts the point in layout coordinates, where
			// line and offset lookups index the text.
			int contentX = x - widget.getTotalPaddingLeft();
			int contentY = y - widget.getTotalPaddingTop();
			int layoutX = contentX + widget.getScrollX();
			int layoutY = contentY + widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(layoutY);
			int off = layout.getOffsetForHorizontal(line, (float)layoutX);
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			if(link.length != 0) {
				if(action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				}
				// Returning true on ACTION_DOWN over a link consumes the gesture, so the matching
				// ACTION_UP also arrives here.
				return true;
			}
		}
		return false;
	}
}
