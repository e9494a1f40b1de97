/*
 * Bet-selection dialog opened from a MatchActivity. Six choice views map to the first six entries
 * of the bets array, and the seventh entry caps the total stake. The constructor wires the
 * choices, showAnswer fills in the title and guess text and shows the window, and setBet records
 * the amount already staked and the balance. With a cap, setBet enables only the choices that fit
 * and selects the first of them. Callers then read getBet, getBetState and getShortfall, which all
 * work from selectedBet and balance.
 */
package com.welrozo.football.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.match.activity.MatchActivity;
import com.welrozo.football.match.entity.BetResponse;
import com.welrozo.framework.android.util.DensityUtil2;

public class CasinoDialog extends Dialog {

	/**
	 * Position i pairs with bets[i]; the switch in BetClickListener repeats the same pairing, so
	 * both must change together.
	 */
	private int[] radioIds = new int[] { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5 };

	 MatchActivity activity;

	 int[] bets;

	/**
	 * Remembered so the next click can unhighlight it; only one choice is shown selected at a
	 * time.
	 */
	View selectedView;
	 /**
	  * Stays 0 until a choice is clicked, which getBetState reports as -2.
	  */
	 int selectedBet;

	 TextView titleView, choiceView, balanceView;
	private boolean showBetSummary;
	 GridView gridView;
	private TextView[] choiceViews;
	 boolean maxIsZero;
	private int maxBet;
	private int betted;
	private int balance;

	/**
	 * The context is cast to MatchActivity, and bets needs at least seven entries. Cancel and
	 * confirm share submitClickListener, so that listener has to tell them apart by view id.
	 */
	public CasinoDialog(final Context context, View.OnClickListener submitClickListener, int[] bets, boolean betSummary) {
		super(context, R.style.MyWebDialog);
		activity = (MatchActivity) context;
		showBetSummary = betSummary;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_casino, null);
		titleView = (TextView) view.findViewById(R.id.txt_casino_title);
		choiceView = (TextView) view.findViewById(R.id.txt_casino_choice);
		balanceView = (TextView) view.findViewById(R.id.txt_1);
		this.bets = bets;
		// bets[6] caps the total stake; 0 leaves every choice open
		maxBet = bets[6];
		maxIsZero = maxBet == 0;
		view.findViewById(R.id.btn_cancel).setOnClickListener(submitClickListener);
		view.findViewById(R.id.btn_confirm).setOnClickListener(submitClickListener);
		setContentView(view);
		getWindow().setGravity(Gravity.CENTER);
		bindChoices(view);
	}

	/**
	 * With a cap, every choice starts disabled and unselected until setBet enables those that fit.
	 * Without a cap, all choices stay enabled and the first is clicked, so a bet is preselected.
	 */
	private void bindChoices(View view) {
		BetClickListener l = new BetClickListener();
		choiceViews = new TextView[6];
		for (int i = 0; i < 6; i++) {
			choiceViews[i] = (TextView) view.findViewById(radioIds[i]);
			choiceViews[i].setOnClickListener(l);
			if (!maxIsZero) {
				choiceViews[i].setEnabled(false);
			} else if (i == 0) {
				choiceViews[i].performClick();
			}
			choiceViews[i].setText(bets[i] + "金豆");
		}
	}

	private class BetClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			v.setSelected(true);
			selectedView = v;
			switch (id) {
			case R.id.radio0:
				selectedBet = bets[0];
				break;
			case R.id.radio1:
				selectedBet = bets[1];
				break;
			case R.id.radio2:
				selectedBet = bets[2];
				break;
			case R.id.radio3:
				selectedBet = bets[3];
				break;
			case R.id.radio4:
				selectedBet = bets[4];
				break;
			case R.id.radio5:
				selectedBet = bets[5];
				break;
			default:
				break;
			}
			logBetValue();
		}

	}

	public void showAnswer(BetResponse.Answer answer) {
		AppLogger.debug("goShow", "answer=" + answer.title + " max=" + bets[6]);
		titleView.setText(answer.title + (bets[6] > 0 ? ("(最多投入" + bets[6] + "金豆)") : ""));
		choiceView.setText(String.format(guessFormat, answer.choice));
		show();
		// The width is set after show() and uses the shorter screen side, so the dialog spans the
		// screen in portrait and is no wider than the screen height in landscape.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = Math.min(DensityUtil2.getScreenWidth(activity), DensityUtil2.getScreenHeight(activity));
		getWindow().setAttributes(lp);
	}

	private static final String guessFormat = "我猜：%s";
	private static final String balanceFormat = "当前余额：<font color=\"#FF0000\">%d金豆</font>";
	private static final String insufficientFormat = "余额不足，需兑换<font color=\"#FF0000\">%d金豆</font>";

	public void setBet(int betted, int balance) {
		this.balance = balance;
		this.betted = betted;
		AppLogger.debug("setBet", "type=" + showBetSummary);
		AppLogger.debug("setBet", "balance=" + this.balance + " ;beted=" + this.betted);
		// This appends to whatever choiceView currently shows. Calling setBet after showAnswer
		// keeps both the guess and the summary; if setBet is called first, showAnswer replaces the
		// summary.
		if (showBetSummary) {
			choiceView.setText(choiceView.getText() + "(已投入" + this.betted + ")");
		}
		if (!maxIsZero) {
			boolean gotFirst = false;
			// enable only the choices that keep the total stake within the cap
			for (int i = 0; i < 6; i++) {
				// Example: cap 300 with 100 already staked enables 10 (110) and 200 (300) but
				// leaves 500 (600) disabled. The first enabled choice is clicked; if none fits,
				// selectedBet keeps its earlier value.
				if (bets[i] + this.betted <= maxBet) {
					choiceViews[i].setEnabled(true);
					if (!gotFirst) {
						choiceViews[i].performClick();
						gotFirst = true;
					}
				}
			}
		}
		balanceView.setText(Html.fromHtml(String.format(balanceFormat, balance)));
	}

	private void logBetValue() {
		AppLogger.debug("updateValue", "bet=" + selectedBet);
	}

	public int getBet() {
		return selectedBet;
	}

	// -2: nothing selected, 1: balance covers the bet, -1: balance too low
	public int getBetState() {
		if (selectedBet == 0) {
			return -2;
		}
		// Any balance below 5 counts as too low whatever the bet. Example: balance 30 with bet 50
		// gives -1, and balance 80 with bet 50 gives 1.
		return (balance < 5) ? (-1) : (balance < selectedBet) ? (-1) : 1;
	}

	/**
	 * Example: bet 50 with balance 30 gives 20; when the balance covers the bet, the result is
	 * zero or negative.
	 */
	public int getShortfall() {
		return selectedBet - balance;
	}

}
