/*
 * Enumerates the kinds of live room, each paired with a lowercase string that getValue returns, so
 * FOOTBALL yields "football" and HISTORY yields "history".
 */
package com.welrozo.football.match.liveroom.activity;

/**
 * 直播间类型
 */
public enum RoomType {

    /**
     * 篮球
     */
    BASKETBALL("basketball"),

    /**
     * 足球
     */
    FOOTBALL("football"),

    /**
     * 其他
     */
    OTHER("other"),

    /**
     * 历史回顾
     */
    HISTORY("history");

    private String value;

    RoomType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
