/*
 * Holds each team's split between short and long passes read from one JSON block, with a title and
 * description. paser copies the raw strings for away and then home, and calls computePercents on
 * each to turn them into fractions and display labels. FootTacticsEntity builds it from the
 * "pass_analysis" block.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

/**
 * 传球分析
 * 
 */
public class FootPassingAnalysis extends FollowItem implements Serializable {
	public PassingSide away;
	public PassingSide home;
	public String title;
	public String desc;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			// A missing side block still yields a side object, whose computePercents sees null
			// strings, treats them as empty and zeroes every result.
			away = new PassingSide();
			JSONObject obj = json.optJSONObject("away");
			if (obj != null) {
				away.shortPass = obj.optString("short_pass");
				away.longPass = obj.optString("long_pass");
			}
			away.computePercents();
			home = new PassingSide();
			obj = json.optJSONObject("home");
			if (obj != null) {
				home.shortPass = obj.optString("short_pass");
				home.longPass = obj.optString("long_pass");
			}
			home.computePercents();

			title = json.optString("title");
			desc = json.optString("desc");
		}
	}

	@Override
	public String toString() {
		return "FootTacticsPassingAnalysis{" + "away=" + away + ", home="
				+ home + ", title='" + title + '\'' + ", desc='" + desc + '\''
				+ '}';
	}

	public class PassingSide {
		public String shortPass;
		public String longPass;
		public float shortPassPercent;
		public float longPassPercent;
		public String shortFormat;
		public String longFormat;

		/**
		 * 计算百分比
		 */
		public void computePercents() {
			float shortValue = 0;
			if (TextUtils.isEmpty(shortPass)) {
				shortValue = 0;
			} else {
				try {
					shortValue = Float.parseFloat(shortPass);
				} catch (NumberFormatException e) {
				}
			}
			float longValue = 0;
			if (TextUtils.isEmpty(longPass)) {
				longValue = 0;
			} else {
				try {
					longValue = Float.parseFloat(longPass);
				} catch (NumberFormatException e) {
				}
			}
			float total = shortValue + longValue;
			// The total check also catches values that cancel out or go negative, and keeps the
			// fractions from dividing by zero. In that case the labels become empty strings.
			if ((shortValue == 0 && longValue == 0) || total <= 0) {
				shortPassPercent = 0;
				longPassPercent = 0;
				longFormat = "";
				shortFormat = "";
			} else {
				// Shares are truncated, not rounded, to two decimals.
				shortPassPercent = (int) (((shortValue / total) * 100)) / (float) 100;
				longPassPercent = (int) (((longValue / total) * 100)) / (float) 100;

				shortFormat = (int) (((shortValue / total) * 100)) + "%";
				// longFormat is 100 minus the truncated short percent, so the two labels always
				// add up to 100%. With short "2" and long "1" this gives 66.67 → "66%" and "34%",
				// while longPassPercent is 0.33.
				longFormat = (100 - ((int) (((shortValue / total) * 100)))) + "%";
			}
		}

		@Override
		public String toString() {
			return "Side{" + "short_pass='" + shortPass + '\'' + ", long_pass='"
					+ longPass + '\'' + ", shortPassPercent="
					+ shortPassPercent + ", longPassPercent=" + longPassPercent
					+ ", shortFormat='" + shortFormat + '\'' + ", longFormat='"
					+ longFormat + '\'' + '}';
		}
	}
}
