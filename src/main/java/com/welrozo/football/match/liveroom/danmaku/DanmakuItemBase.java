/*
 * An abstract DanmakuItem subclass adding no members, so subclasses still implement getType and
 * getDuration.
 */
package com.welrozo.football.match.liveroom.danmaku;

public abstract class DanmakuItemBase extends DanmakuItem {
}
