/*
 * Holds one row of a search result list. displayType picks the kind of row from the TYPE_ int
 * constants, and the other fields carry the text, counts and links that SearchSectionEntity fills
 * from one JSON hit. Marker rows such as header, more, section end and footer are created with
 * only displayType set, so every other field stays null or 0. Numbers that arrive as text can be
 * read back through parsing getters that return 0 for text that is not all digits.
 */
package com.welrozo.football.search.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SearchResultBean
 */
public class SearchResultBean {
    /**
     * These values are stored in displayType. SearchSectionEntity maps hit types to 0 through 5
     * and adds 8 and 9 as footer and header rows. SearchResultEntity adds 6 and 7 as marker rows.
     */
    public static final int TYPE_FORUM = 0;
    public static final int TYPE_THREAD = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_PLAYER = 3;
    public static final int TYPE_TEAM = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_MORE = 6;
    public static final int TYPE_SECTION_END = 7;
    public static final int TYPE_FOOTER = 8;
    public static final int TYPE_HEADER = 9;

    public static final String TYPE_CODE_THREAD = "1";
    public static final String TYPE_CODE_NEWS = "2";
    public static final String TYPE_CODE_PLAYER = "3";
    public static final String TYPE_CODE_VIDEO = "5";

    private String id;
    /**
     * Defaults to 0, which equals TYPE_FORUM, until setDisplayType is called.
     */
    private int displayType;
    private String title;
    /**
     * replies and replyCount both come from the same "replies" JSON value, one as text and one as
     * an int.
     */
    private String replies;
    private int replyCount;
    private String img;
    private String shortName;
    private String longName;
    private String engName;
    private String addTime;
    private String leagueEn;
    private String type;
    private String forumName;
    private String username;
    /**
     * Kept as text; getLightCount converts it to a number.
     */
    private String lights;
    private String fid;
    private String content;
    private String teamName;
    private String leagueName;
    private String playTime;
    private String fromUrl;
    private String hid;
    /**
     * readCount and readText both come from the "read" value; readCount is 0 when that value is
     * missing or not a number.
     */
    private int readCount;
    private String readText;
    private String badgeName;
    private String badgeColor;
    private String viewNum;
    private String link;
    private String unReplay;
    private int copyrightOpen;
    private int isCopyright;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getIsCopyright() {
        return isCopyright;
    }

    public void setIsCopyright(int isCopyright) {
        this.isCopyright = isCopyright;
    }

    public int getCopyrightOpen() {
        return copyrightOpen;
    }

    public void setCopyrightOpen(int copyrightOpen) {
        this.copyrightOpen = copyrightOpen;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUnReplay() {
        return unReplay;
    }

    public void setUnReplay(String unReplay) {
        this.unReplay = unReplay;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 when id is not all ASCII digits, for example "", "12a" or "-5", so such ids read
     * the same as an id of 0. A digit string past int range, such as "3000000000", makes parseInt
     * throw NumberFormatException.
     */
    public int getIdAsInt() {
        int uid = 0;
        if (isNumeric(id)) {
            uid = Integer.parseInt(id);
        }
        return uid;
    }

    /**
     * Uses the same digit check as getIdAsInt but with long range, so "3000000000" returns
     * 3000000000; values past Long.MAX_VALUE still throw NumberFormatException.
     */
    public long getIdAsLong() {
        long uid = 0;
        if (isNumeric(id)) {
            uid = Long.parseLong(id);
        }
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLeagueEn() {
        return leagueEn;
    }

    public void setLeagueEn(String leagueEn) {
        this.leagueEn = leagueEn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLights() {
        return lights;
    }

    /**
     * Parses lights the same way getIdAsInt parses id: 0 for empty or non-digit text such as "" or
     * "1.5", and NumberFormatException past int range.
     */
    public int getLightCount() {
        int light = 0;
        if (isNumeric(lights)) {
            light = Integer.parseInt(lights);
        }
        return light;
    }

    public void setLights(String lights) {
        this.lights = lights;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Only the title goes into the text.
     */
    @Override
    public String toString() {
        return "SearchResultBean{" +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * matches() needs the whole string to be one or more ASCII digits, so "" and " 7" fail and
     * "007" passes. The string must not be null, because Pattern.matcher throws
     * NullPointerException for null.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

}
