/*
 * Holds, for each team, how its possession-won count splits across the "att", "mid" and "def"
 * values of one JSON block, plus a title and description. paser fills away and then home, and
 * calls computePercents on each to turn the three raw strings into whole-number percents.
 * FootTacticsEntity builds it from the "poss_won_area" block.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

public class FootPossWonArea extends FollowItem implements Serializable {

	// 客队
	public PossWonSide away;
	// 主队
	public PossWonSide home;
	// title
	public String title;
	// 描述
	public String desc;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			away = new PossWonSide();
			JSONObject obj = json.optJSONObject("away");
			if (obj != null) {
				away.att = obj.optString("att");
				away.mid = obj.optString("mid");
				away.def = obj.optString("def");
			}
			away.computePercents();
			home = new PossWonSide();
			obj = json.optJSONObject("home");
			if (obj != null) {
				home.att = obj.optString("att");
				home.mid = obj.optString("mid");
				home.def = obj.optString("def");
			}
			home.computePercents();
			title = json.optString("title");
			desc = json.optString("desc");
		}

	}

	@Override
	public String toString() {
		return "AttackWay{" + "away=" + away + ", home=" + home + ", title='"
				+ title + '\'' + ", desc='" + desc + '\'' + '}';
	}

	public class PossWonSide {
		public String att;
		public String mid;
		public String def;
		public int attPercent;
		public int midPercent;
		public int defPercent;

		@Override
		public String toString() {
			return "Side{" + "att='" + att + '\'' + ", mid='" + mid + '\''
					+ ", def='" + def + '\'' + ", attPercent=" + attPercent
					+ ", midPercent=" + midPercent + ", defPercent="
					+ defPercent + '}';
		}

		/**
		 * 计算百分比
		 */
		public void computePercents() {
			// Each value that is empty or not a number counts as 0 on its own, so one bad field
			// does not affect how the other two are parsed.
			float attValue = 0;
			if (TextUtils.isEmpty(att)) {
				attValue = 0;
			} else {
				try {
					attValue = Float.parseFloat(att);
				} catch (NumberFormatException e) {
				}
			}
			float midValue = 0;
			if (TextUtils.isEmpty(mid)) {
				midValue = 0;
			} else {
				try {
					midValue = Float.parseFloat(mid);
				} catch (NumberFormatException e) {
				}
			}
			float defValue = 0;
			if (TextUtils.isEmpty(def)) {
				defValue = 0;
			} else {
				try {
					defValue = Float.parseFloat(def);
				} catch (NumberFormatException e) {
				}
			}
			// All three zero means there is no data, and the percents stay 0 instead of dividing
			// by zero.
			if (attValue == 0 && midValue == 0 && defValue == 0) {
				defPercent = 0;
				midPercent = 0;
				attPercent = 0;
			} else {
				float total = attValue + midValue + defValue;
				attPercent = (int) ((attValue / total) * 100);
				midPercent = (int) ((midValue / total) * 100);
				// att and mid are truncated and def takes the remainder, so the three always sum
				// to 100. For example, 1, 1 and 1 give 33, 33 and 34.
				defPercent = 100 - attPercent - midPercent;
			}
		}
	}
}
