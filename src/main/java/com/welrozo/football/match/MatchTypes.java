package com.welrozo.football.match;

/**
 * 比赛类型对应的类
 */
public class MatchTypes {

	/**
	 * 第一级别
	 */
	public static final int TYPE_FIRST = 1;

	/**
	 * 第二级别
	 */
	public static final int TYPE_SECOND = 2;

	/**
	 * 第三级别
	 */
	public static final int TYPE_THIRD = 3;
}
