/*
 * One lazily created instance per process holds the last chosen channel of the news, games and
 * data tabs, plus the current bottom tab. getInstance is synchronized, but the setters and getters
 * are not. clear drops every value, including the current tab.
 */
package com.welrozo.football.home;

/**
 * 首页各标签页最后选中的频道（名称 + 代码）和当前底部标签，进程内共享。
 * tab 对应新闻页，left 对应比赛页，right 对应数据页。
 */
public class HomeSettings {

	private static HomeSettings instance;

	private String tabName;
	private String tabUrl;
	private String leftName;
	private String leftUrl;
	private String rightName;
	private String rightUrl;
	private String currentTab;

	public static synchronized HomeSettings getInstance() {
		if (instance == null) {
			instance = new HomeSettings();
		}
		return instance;
	}

	public void setTab(String name, String url) {
		tabName = name;
		tabUrl = url;
	}

	public void setLeft(String name, String url) {
		leftName = name;
		leftUrl = url;
	}

	public void setRight(String name, String url) {
		rightName = name;
		rightUrl = url;
	}

	public String getTabName() {
		return tabName;
	}

	public String getTabUrl() {
		return tabUrl;
	}

	public String getLeftName() {
		return leftName;
	}

	public String getLeftUrl() {
		return leftUrl;
	}

	public String getRightName() {
		return rightName;
	}

	public String getRightUrl() {
		return rightUrl;
	}

	/** 新闻页当前频道代码。 */
	public String getNewsChannel() {
		// This returns the same value as getTabUrl; in the same way, getGamesChannel returns
		// leftUrl and getDataUrl returns rightUrl.
		return tabUrl;
	}

	/** 比赛页当前频道代码。 */
	public String getGamesChannel() {
		return leftUrl;
	}

	/** 数据页当前频道代码。 */
	public String getDataUrl() {
		return rightUrl;
	}

	public void setCurrentTab(String tab) {
		currentTab = tab;
	}

	public String getSelectedTab() {
		return currentTab;
	}

	public void clear() {
		// After clear, every getter returns null until the setters run again.
		tabName = tabUrl = leftName = leftUrl = rightName = rightUrl = currentTab = null;
	}
}
