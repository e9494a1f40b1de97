/*
 * Shows text whose clickable spans answer taps while other touches pass through.
 * ClickSpanMovementMethod maps a press or release to a character offset, highlights or fires the
 * first ClickableSpan there, and raises spanClicked. onTouchEvent clears that flag and runs the
 * base handler; with consumeSpanTouch on, it claims the touch only if the flag was raised, so taps
 * on plain text reach parent views.
 */
package com.welrozo.bbs.core.common.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welrozo.framework.android.ui.colorUi.ColorTextView;

public class SpanTextView extends ColorTextView {
    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public static class ClickSpanMovementMethod extends LinkMovementMethod {

        static ClickSpanMovementMethod instance;

        public static ClickSpanMovementMethod getSharedInstance() {
            if (instance == null) {
                instance = new ClickSpanMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            boolean result = false;
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                // Removing padding and adding scroll gives layout coordinates, e.g. x 50 with 16
                // px left padding and no scroll gives 34.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range returns the spans covering that offset; only the first is
                // used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    // A press highlights the span's text and the release fires its onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }

                    if (widget instanceof SpanTextView) {
                        ((SpanTextView) widget).spanClicked = true;
                    }

                    result = true;
                } else {
                    // Off any span the highlight is cleared and Touch may still scroll, but false
                    // is returned so the tap is not claimed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    result = false;
                }
            } else {
                result = Touch.onTouchEvent(widget, buffer, event);
            }

            return result;
        }

    }

    boolean spanClicked;
    /**
     * When true, onTouchEvent returns whether a span was hit rather than the TextView result.
     */
    boolean consumeSpanTouch = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        spanClicked = false;
        boolean textViewRet = super.onTouchEvent(event);
        return consumeSpanTouch ? spanClicked : textViewRet;
    }

    public void setTextViewHTML(String html) {
        Spanned spans = Html.fromHtml(html);
        // Copying into a SpannableStringBuilder stores the text as a Spannable that the movement
        // method can set a selection on.
        setText(new SpannableStringBuilder(spans));
    }

}
