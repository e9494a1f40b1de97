/*
 * Holds each team's split of on-target shots between the "ibox" and "obox" values of one JSON
 * block, with a title and description. paser fills away and then home and calls computePercents on
 * each. FootTacticsEntity builds it from the "shoot_area" block.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

/**
 * 射正区域
 * 
 */
public class FootShootArea extends FollowItem implements Serializable {

	public ShootAreaSide away;
	public ShootAreaSide home;
	public String title;
	public String desc;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			away = new ShootAreaSide();
			JSONObject obj = json.optJSONObject("away");
			if (obj != null) {
				away.iBox = obj.optString("ibox");
				away.oBox = obj.optString("obox");
			}
			away.computePercents();
			home = new ShootAreaSide();
			obj = json.optJSONObject("home");
			if (obj != null) {
				home.iBox = obj.optString("ibox");
				home.oBox = obj.optString("obox");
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

	public class ShootAreaSide {
		public String iBox;
		public float iBoxPercent;
		public String oBox;
		public float oBoxPercent;

		@Override
		public String toString() {
			return "Side{" + "iBox='" + iBox + '\'' + ", iBoxPercent="
					+ iBoxPercent + ", oBox='" + oBox + '\'' + ", oBoxPercent="
					+ oBoxPercent + '}';
		}

		/**
		 * 计算百分比
		 */
		public void computePercents() {
			// Each box value that is empty or not a number counts as 0, because the
			// NumberFormatException is swallowed.
			float ib = 0;
			if (TextUtils.isEmpty(iBox)) {
				ib = 0;
			} else {
				try {
					ib = Float.parseFloat(iBox);
				} catch (NumberFormatException e) {
				}
			}

			float ob = 0;
			if (TextUtils.isEmpty(oBox)) {
				ob = 0;
			} else {
				try {
					ob = Float.parseFloat(oBox);
				} catch (NumberFormatException e) {
				}
			}
			// Both values zero means there is no data, so the division is skipped and both
			// fractions stay 0.
			if (ib == 0 && ob == 0) {
				oBoxPercent = 0;
				iBoxPercent = 0;

			} else {
				float total = ib + ob;
				// Adding 0.005 before truncating rounds half-up to two decimals. With ibox "3" and
				// obox "1" this gives 0.755 → 75 → 0.75 and 0.255 → 25 → 0.25.
				iBoxPercent = (int) ((ib / total + 0.005f) * 100) / (float) 100;
				oBoxPercent = (int) ((ob / total + 0.005f) * 100) / (float) 100;
			}
		}
	}
}
