package com.welrozo.bbs.core.common.ui.interaction;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets ClickableSpans react to touch without a movement method. ACTION_DOWN (0) over a link is
 * consumed, and ACTION_UP (1) fires the first span found there.
 */
public class LinkTouchListener implements View.OnTouchListener {
	public LinkTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView widget = (TextView)v;
		CharSequence text = widget.getText();
		Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
		TextView widget_1 = (TextView)v;
		int action = event.getAction();
		if(action == 1 || action == 0) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			// Converts the touch point to layout coordinates by removing padding and adding the
			// scroll offset.
			int x_1 = x - widget_1.getTotalPaddingLeft();
			int y_1 = y - widget_1.getTotalPaddingTop();
			int x_2 = x_1 + widget_1.getScrollX();
			int y_2 = y_1 + widget_1.getScrollY();
			Layout layout = widget_1.getLayout();
			int line = layout.getLineForVertical(y_2);
			int off = layout.getOffsetForHorizontal(line, (float)x_2);
			ClickableSpan[] link = (ClickableSpan[])buffer.getSpans(off, off, ClickableSpan.class);
			if(link.length != 0) {
				if(action == 1) {
					link[0].onClick(widget_1);
				}
				return true;
			}
		}
		return false;
	}
}
