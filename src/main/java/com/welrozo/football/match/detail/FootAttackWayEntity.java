/*
 * Holds the away and home splits between two attack values, "right" and "left", read from one JSON
 * block, plus a title and description. paser fills each side's raw strings and then calls
 * computePercents, so the fractions are ready before the object is shown. FootTacticsEntity
 * creates it from the "attack_way" block.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

public class FootAttackWayEntity extends FollowItem implements Serializable {

	/** 客队进攻方式 **/
	public AttackWaySide away;
	/**
	 * 主队进攻方式
	 */
	public AttackWaySide home;
	/** title */
	public String title;
	/** 描述 */
	public String desc;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			away = new AttackWaySide();
			JSONObject obj = json.optJSONObject("away");
			// A null json skips everything; a missing "away" or "home" block leaves that side
			// empty with 0 shares.
			if (obj != null) {
				away.right = obj.optString("right");
				away.left = obj.optString("left");
			}
			away.computePercents();
			home = new AttackWaySide();
			obj = json.optJSONObject("home");
			if (obj != null) {
				home.right = obj.optString("right");
				home.left = obj.optString("left");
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

	public class AttackWaySide {

		public String right;

		public String left;

		public float rightPercent;

		public float leftPercent;

		@Override
		public String toString() {
			return "Side{" + "right='" + right + '\'' + ", left='" + left
					+ '\'' + ", rightPercent=" + rightPercent
					+ ", leftPercent=" + leftPercent + '}';
		}

		/**
		 * 计算百分比
		 */
		public void computePercents() {
			// A missing or empty string and a string that is not a number both leave the value at
			// 0, because the NumberFormatException is swallowed.
			float rw = 0;
			if (TextUtils.isEmpty(right)) {
				rw = 0;
			} else {
				try {
					rw = Float.parseFloat(right);
				} catch (NumberFormatException e) {
				}
			}
			float lw = 0;
			if (TextUtils.isEmpty(left)) {
				lw = 0;
			} else {
				try {
					lw = Float.parseFloat(left);
				} catch (NumberFormatException e) {
				}
			}

			// Both values zero means there is no data, and skipping the division avoids 0/0 and
			// leaves both shares at 0.
			if (rw == 0 && lw == 0) {
				leftPercent = 0;
				rightPercent = 0;

			} else {
				float total = rw + lw;
				// Each share is rounded half-up to two decimals by adding 0.005 before truncating.
				// With left "2" and right "1" this gives 0.6717 → 67 → 0.67 and 0.3383 → 33 →
				// 0.33, so the two need not sum to exactly 1.
				leftPercent = (int) ((lw / total + 0.005f) * 100) / (float) 100;
				rightPercent = (int) ((rw / total + 0.005f) * 100) / (float) 100;
			}
		}
	}
}
