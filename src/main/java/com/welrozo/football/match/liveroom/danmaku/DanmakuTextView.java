/*
 * The abstract root TextView for danmaku views, whose only constructor forwards a Context to
 * TextView.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;
import android.widget.TextView;

public abstract class DanmakuTextView extends TextView {
    public DanmakuTextView(Context context)
    {
        super(context);
    }
}
