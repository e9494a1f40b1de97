/*
 * Turns match scoreboard data and publish timestamps into display text. Live matches, gameStatus
 * 32, show elapsed time as minutes and seconds from gameTime2 plus a caller-supplied offset in
 * seconds, or a fixed label for break and shoot-out periods; setMatchTimeText also shows stoppage
 * time past each period's end and otherwise falls back to strDesc. Publish times in "yyyy-MM-dd
 * HH:mm" form become relative phrases, or the raw date once a day or more has passed. All date
 * parsing shares that one pattern.
 */
package com.base.core.util;

import android.view.View;
import android.widget.TextView;

import com.welrozo.football.match.detail.GameInfoEntity;
import com.welrozo.football.match.detail.ScoreboardEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 比赛时间及发布时间格式化
 */
public class MatchTimeUtil {

	/**
	 * Period end limits in seconds, so they can be compared with gameTime2 plus curtime.
	 */
	private final static int FIRST_HALF_END = 45 * 60;
	private final static int SECOND_HALF_END = 90 * 60;
	private final static int EXTRA_FIRST_END = 105 * 60;
	private final static int EXTRA_SECOND_END = 120 * 60;

	/**
	 * A null sc leaves the label unchanged.
	 */
	public static void setMatchTimeText(ScoreboardEntity sc, TextView label, int curtime) {
		if (sc != null) {

			if (sc.gameStatus == 32) {
				switch (sc.gamePeriod) {
				case 1:
					// 上半场
					if (sc.gameTime2 + curtime < FIRST_HALF_END) {
						label.setText(formatMinutes(sc.gameTime2 + curtime));
					} else {
						// Time past the period end is shown as an added offset: 2730 seconds in
						// period 1 gives "45:00+0:30".
						label.setText("45:00+" + formatMinutes((sc.gameTime2 + curtime) - FIRST_HALF_END));
					}
					break;
				case 2:
					// 下半场
					if (sc.gameTime2 + curtime < SECOND_HALF_END) {
						label.setText(formatMinutes(sc.gameTime2 + curtime));
					} else {
						label.setText("90:00+" + formatMinutes((sc.gameTime2 + curtime) - SECOND_HALF_END));
					}
					break;
				case 3:
					// 加时上半场
					if (sc.gameTime2 + curtime < EXTRA_FIRST_END) {
						label.setText(formatMinutes(sc.gameTime2 + curtime));
					} else {
						label.setText("105:00+" + formatMinutes((sc.gameTime2 + curtime) - EXTRA_FIRST_END));
					}
					break;
				case 4:
					// 加时下半场
					if (sc.gameTime2 + curtime < EXTRA_SECOND_END) {
						label.setText(formatMinutes(sc.gameTime2 + curtime));
					} else {
						label.setText("120:00+" + formatMinutes((sc.gameTime2 + curtime) - EXTRA_SECOND_END));
					}
					break;
				case 5:
					// 点球
					label.setText("点球大战");
					break;
				case 11:
					label.setText("中场休息");
					break;
				case 12:
					label.setText("进入加时");
					break;
				case 13:
					label.setText("加时中场");
					break;
				case 14:
					label.setText("加时结束");
					break;
				default:
					label.setText(sc.strDesc);
				}
			} else {
				label.setText(sc.strDesc);
			}
		}
	}

	/**
	 * Unlike setMatchTimeText, this makes the label visible, never adds stoppage notation, and
	 * leaves the label unchanged for unlisted periods or non-live status.
	 */
	public static void setMatchStatusText(ScoreboardEntity sc, TextView label, int curtime) {
		if (sc.gameStatus == 32) {
			label.setVisibility(View.VISIBLE);
			switch (sc.gamePeriod) {
			case 1:
			case 2:
			case 3:
			case 4:
				label.setText(formatMinutes(sc.gameTime2 + curtime));
				break;
			case 5:
				label.setText("点球大战");
				break;
			case 11:
				label.setText("中场休息");
				break;
			case 12:
				label.setText("进入加时");
				break;
			case 13:
				label.setText("加时中场");
				break;
			case 14:
				label.setText("加时结束");
				break;
			}
		}

	}

	/**
	 * Same mapping as the ScoreboardEntity version, applied to GameInfoEntity.
	 */
	public static void setMatchStatusText(GameInfoEntity sc, TextView label, int curtime) {
		if (sc.gameStatus == 32) {
			label.setVisibility(View.VISIBLE);
			switch (sc.gamePeriod) {
			case 1:
			case 2:
			case 3:
			case 4:
				label.setText(formatMinutes(sc.gameTime2 + curtime));
				break;
			case 5:
				label.setText("点球大战");
				break;
			case 11:
				label.setText("中场休息");
				break;
			case 12:
				label.setText("进入加时");
				break;
			case 13:
				label.setText("加时中场");
				break;
			case 14:
				label.setText("加时结束");
				break;
		}
		}

	}

	/**
	 * Returns total minutes, then seconds padded to two digits: 125 gives "2:05", and 3000 gives
	 * "50:00". Negative input gives an empty string.
	 */
	public static String formatMinutes(int ts) {
		String min = "";
		if (ts < 0) {
			return min;
		}

		min = ts % 60 + "";

		if (ts % 60 < 10) {
			min = ts / 60 + ":" + "0" + min;
		} else {
			min = ts / 60 + ":" + min;
		}

		return min;

	}

	public static String formatPublishTime(String param) {
		Date currentTime = new Date();
		// The current time is formatted with the same pattern so both values parse alike in
		// minutesBetween.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentDate = formatter.format(currentTime);
		String result = "";

		try {
			long minutesBetween = minutesBetween(param, currentDate);
			// Zero or negative gaps, such as a future timestamp, all read as one minute ago.
			if (0 >= minutesBetween) {
				result = "1分钟前";
			}

			if ((0 < minutesBetween) && (60 > minutesBetween)) {
				result = minutesBetween + "分钟前";
			}

			if ((1440 > minutesBetween) && (60 <= minutesBetween)) {
				// Hours are truncated: 119 minutes gives "1小时前".
				result = minutesBetween / 60 + "小时前";
			}

			if (1440 <= minutesBetween) {
				int[] postFields = parseDateFields(param, -1);
				int postYear = postFields[0];
				int currentYear = parseDateFields(null, currentTime.getTime())[0];
				if (postYear == currentYear) {
					// Within the current year, everything up to the first '-' is removed, leaving
					// "MM-dd HH:mm".
					param = param.substring(param.indexOf("-") + 1);
				}

				result = param;
			}
		} catch (ParseException e) {
			// On a parse failure the result stays empty.
			e.printStackTrace();
		}

		return result;
	}

	public static long minutesBetween(String startTime, String endTime) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date start = df.parse(startTime);
		Date end = df.parse(endTime);

		// Integer division truncates, so partial minutes are dropped.
		return (end.getTime() - start.getTime()) / (1000 * 60);
	}

	/**
	 * [年,月,日,小时,分钟,秒,星期]
	 */
	public static int[] parseDateFields(String time, long setTimeInMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int[] fields = new int[7];// 年,月,日,小时,分钟,秒,星期
		try {
			Calendar cal = Calendar.getInstance();
			// If both a string and milliseconds are given, the milliseconds win because they are
			// applied last; with neither, the current time is used.
			if (null != time) {
				cal.setTimeInMillis(dateFormat.parse(time).getTime());
			}

			if (-1 != setTimeInMillis) {
				cal.setTimeInMillis(setTimeInMillis);
			}

			fields[0] = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and Calendar.HOUR is on a 12-hour clock, so callers get
			// those values unadjusted.
			fields[1] = cal.get(Calendar.MONTH);
			fields[2] = cal.get(Calendar.DATE);
			fields[3] = cal.get(Calendar.HOUR);
			fields[4] = cal.get(Calendar.MINUTE);
			fields[5] = cal.get(Calendar.SECOND);
			fields[6] = cal.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			// If parsing fails, every field stays 0.
			e.printStackTrace();
		}
		return fields;
	}
}
