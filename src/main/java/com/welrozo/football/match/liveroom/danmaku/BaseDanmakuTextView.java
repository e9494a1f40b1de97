/*
 * Abstract TextView subtype on DanmakuTextView that adds nothing beyond forwarding the Context.
 */
package com.welrozo.football.match.liveroom.danmaku;

import android.content.Context;

public abstract class BaseDanmakuTextView extends DanmakuTextView {

    public BaseDanmakuTextView(Context context) {
        super(context);
    }

}
