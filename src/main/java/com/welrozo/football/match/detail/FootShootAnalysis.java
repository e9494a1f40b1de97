/*
 * Holds each team's split of shots between the "placement" and "openplay" values of one JSON
 * block, with a title and description. paser fills away and then home, and runs computePercents on
 * each so both fractions are set before display. FootTacticsEntity builds it from the
 * "shoot_analysis" block.
 */
package com.welrozo.football.match.detail;

import android.text.TextUtils;

import java.io.Serializable;

import com.welrozo.football.data.FollowItem;

import org.json.JSONObject;

public class FootShootAnalysis extends FollowItem implements Serializable {

	public ShootAnalysisSide away;
	public ShootAnalysisSide home;
	public String title;
	public String desc;

	@Override
	public void paser(JSONObject json) throws Exception {
		if (json != null) {
			away = new ShootAnalysisSide();
			JSONObject obj = json.optJSONObject("away");
			if (obj != null) {
				away.placement = obj.optString("placement");
				away.openplay = obj.optString("openplay");
			}
			away.computePercents();
			home = new ShootAnalysisSide();
			obj = json.optJSONObject("home");
			if (obj != null) {
				home.placement = obj.optString("placement");
				home.openplay = obj.optString("openplay");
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

	public class ShootAnalysisSide {
		public String placement;
		public String openplay;
		public float placementPercent;
		public float openplayPercent;

		@Override
		public String toString() {
			return "Side{" + "placement='" + placement + '\'' + ", openplay='"
					+ openplay + '\'' + ", placementPercent="
					+ placementPercent + ", openplayPercent=" + openplayPercent
					+ '}';
		}

		/**
		 * 计算百分比
		 */
		public void computePercents() {
			// Empty or unparseable strings fall back to 0 through the default value and the
			// swallowed NumberFormatException.
			float pw = 0;
			if (TextUtils.isEmpty(placement)) {
				pw = 0;
			} else {
				try {
					pw = Float.parseFloat(placement);
				} catch (NumberFormatException e) {
				}
			}
			float ow = 0;
			if (TextUtils.isEmpty(openplay)) {
				ow = 0;
			} else {
				try {
					ow = Float.parseFloat(openplay);
				} catch (NumberFormatException e) {
				}
			}

			float total = pw + ow;
			// A zero or negative total leaves both fractions at 0, which keeps them in the 0 to 1
			// range. Otherwise each is truncated to two decimals: placement "1" and openplay "2"
			// give 0.33 and 0.66, which can sum to less than 1.
			if ((pw == 0 && ow == 0) || total <= 0) {
				placementPercent = 0;
				openplayPercent = 0;
			} else {
				placementPercent = (int) (((pw / total) * 100)) / (float) 100;
				openplayPercent = (int) (((ow / total) * 100)) / (float) 100;
			}
		}
	}
}
