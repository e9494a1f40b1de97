package com.welrozo.football.match.data;

import java.util.ArrayList;

/**
 * 竞猜页：彩票题目及其位置和截止说明
 */
public class QuizPage {

	public ArrayList<Bet> betList;

	/**
	 * 0 puts the lottery group first, otherwise last.
	 */
	public int caipiaoPosition;

	/**
	 * Deadline text, may hold HTML.
	 */
	public String deadline;
}
