/*
 * Builds the tactics panels by hand into a vertical LinearLayout inside a ScrollView. Both
 * onCreateView and setData end in showTactics, which clears the container and then draws each
 * panel whose data and both team entries are present: a title and description, then one chart for
 * home and one for away. A panel with any part missing is skipped, so the page can show fewer than
 * five panels or none.
 */
package com.welrozo.football.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.logic.component.widget.FootballTacticsBallControlArea;
import com.base.logic.component.widget.FootballTacticsShootArea;
import com.base.logic.component.widget.FootballTacticsShootPieChart;
import com.welrozo.football.fragment.BaseWebFragment;
import com.welrozo.football.match.detail.FootLineupEntity;
import com.welrozo.football.match.detail.FootTacticsEntity;

/**
 * 战术：the five tactics panels of the match (attack ways, where possession was won, passing,
 * shooting, shot areas), home team first.
 */
public class TacticsFragment extends BaseWebFragment {

	/**
	 * May be null; showTactics then leaves the page empty.
	 */
	private FootLineupEntity data;

	private LinearLayout content;

	public TacticsFragment(FootLineupEntity data) {
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(activity);
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(content);
		// Data given to the constructor is drawn here, since showTactics returns early while
		// content is null.
		showTactics();
		return scrollView;
	}

	public void setData(FootLineupEntity data) {
		this.data = data;
		// Before onCreateView this only stores the data, and the drawing waits for the view.
		showTactics();
	}

	private void showTactics() {
		if (content == null) {
			return;
		}
		// Clearing first rebuilds the whole page on each call, so repeated setData calls do not
		// stack panels.
		content.removeAllViews();
		if (data == null || data.tactics == null) {
			return;
		}
		FootTacticsEntity tactics = data.tactics;
		// Home and away are both required; if either is missing, the panel's title is not drawn
		// either.
		if (tactics.attackWay != null && tactics.attackWay.home != null && tactics.attackWay.away != null) {
			addTitle(tactics.attackWay.title, tactics.attackWay.desc);
			// Each pie gets two labels and their two percentages, the left one first; home ends up
			// above away because views are added in call order.
			addPie(tactics.attackWay.home.left, tactics.attackWay.home.right, tactics.attackWay.home.leftPercent,
					tactics.attackWay.home.rightPercent);
			addPie(tactics.attackWay.away.left, tactics.attackWay.away.right, tactics.attackWay.away.leftPercent,
					tactics.attackWay.away.rightPercent);
		}
		if (tactics.possWonArea != null && tactics.possWonArea.home != null && tactics.possWonArea.away != null) {
			addTitle(tactics.possWonArea.title, tactics.possWonArea.desc);
			// Possession won is drawn with three labels passed in the order att, mid, def.
			addBallControl(tactics.possWonArea.home.att, tactics.possWonArea.home.mid, tactics.possWonArea.home.def);
			addBallControl(tactics.possWonArea.away.att, tactics.possWonArea.away.mid, tactics.possWonArea.away.def);
		}
		if (tactics.passingAnalysis != null && tactics.passingAnalysis.home != null
				&& tactics.passingAnalysis.away != null) {
			addTitle(tactics.passingAnalysis.title, tactics.passingAnalysis.desc);
			// The passing pie puts short passes on the left and long passes on the right.
			addPie(tactics.passingAnalysis.home.shortPass, tactics.passingAnalysis.home.longPass,
					tactics.passingAnalysis.home.shortPassPercent, tactics.passingAnalysis.home.longPassPercent);
			addPie(tactics.passingAnalysis.away.shortPass, tactics.passingAnalysis.away.longPass,
					tactics.passingAnalysis.away.shortPassPercent, tactics.passingAnalysis.away.longPassPercent);
		}
		if (tactics.shootAnalysis != null && tactics.shootAnalysis.home != null && tactics.shootAnalysis.away != null) {
			addTitle(tactics.shootAnalysis.title, tactics.shootAnalysis.desc);
			// The shooting pie puts placement on the left and openplay on the right.
			addPie(tactics.shootAnalysis.home.placement, tactics.shootAnalysis.home.openplay,
					tactics.shootAnalysis.home.placementPercent, tactics.shootAnalysis.home.openplayPercent);
			addPie(tactics.shootAnalysis.away.placement, tactics.shootAnalysis.away.openplay,
					tactics.shootAnalysis.away.placementPercent, tactics.shootAnalysis.away.openplayPercent);
		}
		if (tactics.shootArea != null && tactics.shootArea.home != null && tactics.shootArea.away != null) {
			addTitle(tactics.shootArea.title, tactics.shootArea.desc);
			// The iBox value goes to the inBox argument and oBox to outBox.
			addShootArea(tactics.shootArea.home.iBox, tactics.shootArea.home.oBox);
			addShootArea(tactics.shootArea.away.iBox, tactics.shootArea.away.oBox);
		}
	}

	/**
	 * Title and description are two plain TextViews with default styling; a null text shows as
	 * empty.
	 */
	private void addTitle(String title, String desc) {
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		content.addView(titleView);
		TextView descView = new TextView(activity);
		descView.setText(desc);
		content.addView(descView);
	}

	/**
	 * Converts 120 density-independent pixels to pixels, and the cast drops any fraction: density
	 * 2.0 gives 240, and 1.33 gives 159.6, which becomes 159.
	 */
	private int chartHeight() {
		return (int) (120 * getResources().getDisplayMetrics().density);
	}

	private void addPie(String left, String right, float leftPercent, float rightPercent) {
		FootballTacticsShootPieChart chart = new FootballTacticsShootPieChart(activity);
		chart.setData(left, right, leftPercent, rightPercent);
		// Every chart takes the full width and the same fixed height from chartHeight.
		content.addView(chart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight()));
	}

	private void addBallControl(String att, String mid, String def) {
		FootballTacticsBallControlArea area = new FootballTacticsBallControlArea(activity);
		area.setLabels(att, mid, def);
		content.addView(area, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight()));
	}

	private void addShootArea(String inBox, String outBox) {
		FootballTacticsShootArea area = new FootballTacticsShootArea(activity);
		area.setLabels(inBox, outBox);
		content.addView(area, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight()));
	}
}
