/*
 * Asks the user to confirm exchanging a price for gold beans described by a WalletInfo. The
 * constructor and update both run initView, which inflates a fresh layout, writes the title from
 * price and goldBeans, and attaches the caller's listener to both buttons. showPayDialog shows it
 * at full screen width.
 */
package com.welrozo.football.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.football.R;
import com.welrozo.football.account.model.WalletInfo;

public class WalletPayDialog extends Dialog {

	Context context;
	View.OnClickListener listener;
	TextView titleView;
	Button payButton;
	WalletInfo payInfo;

	public WalletPayDialog(Context context, View.OnClickListener clickListener, WalletInfo walletInfo) {
		super(context, R.style.MyWebDialog);
		this.context = context;
		listener = clickListener;
		payInfo = walletInfo;
		initView();
	}

	/**
	 * Because initView inflates a new view, this replaces the entire content and re-attaches the
	 * listener, rather than editing the old views.
	 */
	public void update(View.OnClickListener clickListener, WalletInfo walletInfo) {
		listener = clickListener;

		payInfo = walletInfo;

		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_pay, null);
		titleView = (TextView) view.findViewById(R.id.txt_pay);
		titleView.setText("确认使用" + payInfo.price + "元兑换" + payInfo.goldBeans + "金豆 ?");
		view.findViewById(R.id.btn_confirm).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		setContentView(view);
		getWindow().setGravity(Gravity.CENTER);
		
	}

	public WalletInfo getPayInfo() {
		return payInfo;
	}
	
	/**
	 * Returns the same object as getPayInfo.
	 */
	public WalletInfo getCurrentInfo() {
		return payInfo;
	}

	/**
	 * The title is not redrawn; the new info appears only after the next update.
	 */
	public void setPayInfo(WalletInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void showPayDialog() {
		show();
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

}
