package com.base.logic.component.widget;

/**
 * CommDialog 的配置：label 标题，url 正文，tag 左按钮，summary 右按钮；
 * showTitle 为 true 时只留右按钮，visible 决定点外部是否关闭，clickable 决定返回键是否关闭。
 */
public class ItemInfo {
	public String label;
	public String url;
	public String tag;
	public String summary;
	public boolean hasImage;
	public boolean showTitle;
	public boolean visible;
	public boolean clickable;
}
