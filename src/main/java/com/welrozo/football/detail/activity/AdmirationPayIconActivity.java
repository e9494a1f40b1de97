/*
 * Lets the user pick one of six coin amounts to reward an author, working in one of two modes
 * chosen by the "from" extra ("news" or "bbs"), each with its own data object and request calls.
 * The launch helpers pack the extras, initView reads them and wires the six option views, and
 * initDataForView asks DetailApi for the options and balance. Every reply goes through
 * requestCallback into onEventResult on the UI thread, which fills the labels and calls bindData.
 * Confirm sends the payment. On success a dialog leads to onSingleBtnClick, which deducts locally,
 * sets the result and finishes. On a low-balance error a buy dialog opens the order screen, and
 * onActivityResult then reloads the data.
 */
package com.welrozo.football.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.core.image.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrozo.football.R;
import com.welrozo.football.account.activity.HupuDollorOrderActivity;
import com.welrozo.football.account.activity.MyHomePageActivity;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.detail.model.EventListResult;
import com.welrozo.football.detail.model.EventsData;
import com.welrozo.football.detail.model.StatusResult;
import com.welrozo.football.detail.request.DetailApi;
import com.welrozo.framework.android.constant.ResultCode;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.ConfirmDialogListener;
import com.welrozo.framework.android.ui.dialog.DialogFactory;
import com.welrozo.framework.android.ui.dialog.DialogType;
import com.welrozo.framework.android.ui.dialog.SingleDialogListener;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.StringUtil;

public class AdmirationPayIconActivity extends SocketRoomActivity implements BaseActivity.FlingListener,
		ConfirmDialogListener, SingleDialogListener {

	/**
	 * Six option views whose array index matches the index into the events list, so option i shows
	 * and pays events.get(i).total.
	 */
	TextView[] coinViews;
	TextView titleView;
	TextView nickNameView;
	Button confirmButton;
	RoundedImageView headIcon;
	RelativeLayout hupuCoinLayout;
	TextView hupuCoinNumView;
	TextView alertTextView;
	String nickname;
	View selectedCoinView;
	/**
	 * Index preselected by the server data, or -1 when none has been bound yet; confirm falls back
	 * to it when no option was clicked.
	 */
	int selectedIndex = -1;
	/**
	 * Last index resolved by getCoinAmount or bindData; it is only written and range-checked in
	 * the shown code.
	 */
	int lastIndex = -1;
	/**
	 * Amount to send on confirm; -1 means no option has been resolved yet.
	 */
	int payAmount = -1;
	static final String SUCCESS_TAG = "success";
	static final String FAIL_TAG = "fail";
	/**
	 * Request code for the coin order screen; onActivityResult reloads data only for this code.
	 */
	static final int REQUEST_CODE_PAY = 2;
	/**
	 * Lets the server's preselected option apply on the first bind only, so a reload after buying
	 * coins keeps the user's current choice.
	 */
	boolean initialBind = true;
	/**
	 * Set true when the success dialog opens and false when the buy dialog opens.
	 */
	boolean paid;
	String type;
	String typeId;
	String tid;
	String fid;
	String pid;
	String from;
	String userId;
	String headImage;
	EventsData bbsData;
	EventListResult newsData;

	/**
	 * Subtracts payAmount from the stored balance string and shows the result, so the local copy
	 * matches the spend without a reload: a balance of "500" and a payAmount of 100 becomes "400".
	 * Nothing happens when from is neither mode.
	 */
	void deductBalance(){
		if("bbs".equals(from)){
			hupuCoinNumView.setText("" + (StringUtil.parseIntOrDefault(bbsData.hupuDollar)-payAmount));
			bbsData.hupuDollar = "" + (StringUtil.parseIntOrDefault(bbsData.hupuDollar)-payAmount);
		}else if("news".equals(from)){
			hupuCoinNumView.setText("" + (StringUtil.parseIntOrDefault(newsData.hupuDollorBalance)-payAmount));
			newsData.hupuDollorBalance = "" + (StringUtil.parseIntOrDefault(newsData.hupuDollorBalance)-payAmount);
		}
	}
	/**
	 * Binds the loaded data for the given mode: balance (only when non-null), title and nickname,
	 * the first-time preselection, and the avatar. It also stores userId and headImage for the
	 * head icon click.
	 */
	void bindData(String from) {
		if("bbs".equals(from)){
			if (bbsData.hupuDollar != null) {
				hupuCoinNumView.setText(bbsData.hupuDollar);
			}
			if(nickname != null){
				titleView.setText("赞赏"+ nickname);
				nickNameView.setText(nickname);
			}
			if(initialBind){
				selectedIndex = bbsData.selectOption;
				// The range check keeps a missing or unknown selectOption from indexing past the
				// six option views.
				if(selectedIndex >= 0 && selectedIndex<6){
					selectedCoinView = coinViews[selectedIndex];
					coinViews[selectedIndex].setSelected(true);
				}
				initialBind = false;
			}
			
			// Unlike the news branch, this reads the avatar through userInfo, so the bbs data must
			// carry it.
			ImageLoader.display(headIcon, bbsData.userInfo.getHeader(),R.drawable.icon_kanqiu_df_head);
			userId = bbsData.userInfo.getUid();
			headImage = bbsData.userInfo.getHeader();
		}else if("news".equals(from)){
			if (newsData.hupuDollorBalance != null) {
				hupuCoinNumView.setText(newsData.hupuDollorBalance);
			}
			if(nickname != null){
				titleView.setText("赞赏"+ nickname);
				nickNameView.setText(nickname);
			}
			if(initialBind){
				selectedIndex = newsData.selectOption;
				if(selectedIndex >= 0 && selectedIndex<6){
					selectedCoinView = coinViews[selectedIndex];
					coinViews[selectedIndex].setSelected(true);
				}
				initialBind = false;
			}
			ImageLoader.display(headIcon, newsData.authorHeader,R.drawable.icon_kanqiu_df_head);
			userId = newsData.puid;
			headImage = newsData.authorHeader;
		}
		lastIndex = selectedIndex;
	}
	
	/**
	 * Starts the screen without waiting for a result. Null arguments are left out of the intent,
	 * so initView reads them back as null; from is always put.
	 */
	public static void launch(Context context, String type, String typeId, String tid, String fid, String pid,
			String nickName, String from) {
		Intent intent = new Intent(context, AdmirationPayIconActivity.class);
		if(type!=null){
			intent.putExtra("type", type);
		}
		if(typeId != null){
			intent.putExtra("typeid", typeId);
		}
		if (tid != null) {
			intent.putExtra("tid", tid);
		}
		if (fid != null) {
			intent.putExtra("fid", fid);
		}
		if(nickName!=null){
			intent.putExtra("nickname", nickName);
		}
		if(pid!=null){
			intent.putExtra("pid", pid);
		}
		intent.putExtra("from",from);
		context.startActivity(intent);
	}
	
	/**
	 * Same extras as launch, but the caller gets ResultCode.SUCCESS and the payment details back
	 * through onActivityResult once onSingleBtnClick finishes this screen.
	 */
	public static void launchForResult(Activity activity, String type, String typeId, String tid, String fid, String pid,
			String nickName, String from,int code) {
		Intent intent = new Intent(activity, AdmirationPayIconActivity.class);
		if(type!=null){
			intent.putExtra("type", type);
		}
		if(typeId != null){
			intent.putExtra("typeid", typeId);
		}
		if (tid != null) {
			intent.putExtra("tid", tid);
		}
		if (fid != null) {
			intent.putExtra("fid", fid);
		}
		if(nickName!=null){
			intent.putExtra("nickname", nickName);
		}
		if(pid!=null){
			intent.putExtra("pid", pid);
		}
		intent.putExtra("from",from);
		activity.startActivityForResult(intent, code);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.initView(savedInstanceState);
		setContentView(R.layout.layout_admiration_pay_hupu_coin);
		typeId = getIntent().getStringExtra("typeid");
		type = getIntent().getStringExtra("type");
		tid = getIntent().getStringExtra("tid");
		fid = getIntent().getStringExtra("fid");
		pid = getIntent().getStringExtra("pid");
		from = getIntent().getStringExtra("from");
		nickname = getIntent().getStringExtra("nickname");
		// The array order must match the order of the events list from the server, because option
		// indices are passed straight to getCoinAmount.
		coinViews = new TextView[6];
		coinViews[0] = (TextView) findViewById(R.id.is_20_coin);
		coinViews[1] = (TextView) findViewById(R.id.is_50_coin);
		coinViews[2] = (TextView) findViewById(R.id.is_100_coin);
		coinViews[3] = (TextView) findViewById(R.id.is_200_coin);
		coinViews[4] = (TextView) findViewById(R.id.is_1000_coin);
		coinViews[5] = (TextView) findViewById(R.id.is_2000_coin);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		titleView = (TextView) findViewById(R.id.txt_title);
		nickNameView = (TextView) findViewById(R.id.admiration_nickName);
		headIcon = (RoundedImageView) findViewById(R.id.head_icon);
		hupuCoinLayout = (RelativeLayout) findViewById(R.id.my_hupucoin);
		hupuCoinNumView = (TextView) findViewById(R.id.hupu_coin_num);
		alertTextView = (TextView) findViewById(R.id.alertTextview);

		// The hint text comes from preferences, with a string resource as the default when the key
		// is absent.
		alertTextView.setText(PrefsUtil.getString("hupupraise_tips",
				getString(R.string.news_hupu_tips)));
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.is_20_coin);
		setOnClickListener(R.id.is_50_coin);
		setOnClickListener(R.id.is_100_coin);
		setOnClickListener(R.id.is_200_coin);
		setOnClickListener(R.id.is_1000_coin);
		setOnClickListener(R.id.is_2000_coin);
		setOnClickListener(R.id.my_hupucoin);
		setOnClickListener(R.id.confirmButton);

	}

	@Override
	protected void initDataForView() {
		super.initData();
		// Only the two known modes trigger a load; any other value leaves the options unlabelled
		// and nothing bound.
		if("news".equals(from)){
			DetailApi.loadPidTypedPage(this, type, typeId, pid, requestCallback);
		}else if("bbs".equals(from)){
			DetailApi.loadThreadPost(this, tid, pid, requestCallback);
		}
	}

	/**
	 * Returns the total of the event at index for the current mode, and 0 when that mode's data or
	 * events list is missing or empty. If events.get(2).total is 100, clicking the third option
	 * sets payAmount to 100. Because 0 is not -1, a click before data arrives still counts as a
	 * chosen amount on confirm.
	 */
	int getCoinAmount(String from, int index) {
		int coinAmount = 0;
		lastIndex = index;
		if ("news".equals(from)) {
			if (newsData == null || newsData.events == null || newsData.events.size() <= 0) {

			} else {
				coinAmount = newsData.events.get(index).total;
			}
		} else if ("bbs".equals(from)) {
			if (bbsData == null || bbsData.events == null || bbsData.events.size() <= 0) {

			} else {
				coinAmount = bbsData.events.get(index).total;
			}
		}
		return coinAmount;
	}

	@Override
	public void treatClickEvent(View v) {
		super.treatClickEvent(v);
		if (v != null) {
			int id = v.getId();
			if (R.id.btn_back == id) {// 返回
				finish();
				overridePendingTransition(R.anim.in_form_center,R.anim.ft_push_right_out);
			} else if (R.id.is_20_coin == id) { // 点击第一个选项
				// Each option branch clears the previous highlight before marking the clicked
				// view, so only one option stays selected.
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 0);
			} else if (R.id.is_50_coin == id) {// 点击第二个选项
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 1);
			} else if (R.id.is_100_coin == id) {// 点击第三个选项
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 2);
			} else if (R.id.is_200_coin == id) {// 点击第四个选项
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 3);
			} else if (R.id.is_1000_coin == id) {// 点击第五个选项
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 4);
			} else if (R.id.is_2000_coin == id) {// 点击第六个选项
				if(selectedCoinView!=null){
					selectedCoinView.setSelected(false);
				}
				v.setSelected(true);
				selectedCoinView = v;
				payAmount = getCoinAmount(from, 5);
			} else if (R.id.my_hupucoin == id) {// 点击我的虎扑币
				Intent intent = new Intent(this,HupuDollorOrderActivity.class);
				startActivityForResult(intent, REQUEST_CODE_PAY);
			} else if (R.id.confirmButton == id) {// 点击确定
				// If an option was clicked, its amount is sent as is. Otherwise the server's
				// preselected index is resolved now. With neither, confirm sends nothing.
				if(payAmount != -1){
					if("news".equals(from)){
						DetailApi.loadNcidTypePage(this, type, typeId, payAmount, requestCallback);
					}else if("bbs".equals(from)){
						DetailApi.loadTypeAmount(this, tid, fid, pid, payAmount, requestCallback);
					}
				}else if(selectedIndex >= 0){
					payAmount = getCoinAmount(from, selectedIndex);
					if("news".equals(from)){
						DetailApi.loadNcidTypePage(this, type, typeId, payAmount, requestCallback);
					}else if("bbs".equals(from)){
						DetailApi.loadTypeAmount(this, tid, fid, pid, payAmount, requestCallback);
					}
				}
				if(lastIndex >= 0 && lastIndex < 6){

				}
			}else if(R.id.head_icon == id){
				// userId is only known after bindData has run, so the profile opens only once data
				// has loaded.
				if(userId != null){
					Intent intent = new Intent(this,MyHomePageActivity.class);
					intent.putExtra("uid", userId);
					intent.putExtra("head", headImage);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * The tag given to the dialog builder comes back as the from argument of the dialog listeners,
	 * which is how they tell the buy dialog from the success dialog.
	 */
	void showPayDialog(String from) {
		if (FAIL_TAG.equals(from)) {
			DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE,FAIL_TAG);
			builder.setContent(getString(R.string.goldbean_large_tips))
					.setPositiveText(getString(R.string.title_buy))
					.setNegativeText(getString(R.string.cancel));
			DialogFactory.showDialog(getSupportFragmentManager(),
					builder.build(), null, this);
		} else if (SUCCESS_TAG.equals(from)) {
			// The success dialog cannot be cancelled by back or an outside touch, so the user must
			// press its button, which is what sets the result and finishes.
			DialogExchangeModel.DialogBuilder builder = new DialogExchangeModel.DialogBuilder(DialogType.SINGLE,SUCCESS_TAG);
			builder.setContent(PrefsUtil.getString("hupupraise_paysuccess_tips","confirm exit?"))
					.setSingleText(getString(R.string.title_confirm))
					.setCancelable(false).setCanceledOnTouchOutside(false);
			DialogFactory.showDialog(this.getSupportFragmentManager(),
					builder.build(), null, this);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAY) {
			if (("news").equals(from)) {
				DetailApi.loadPidTypedPage(this, type, typeId, pid,
						requestCallback);
			} else if (("bbs").equals(from)) {
				DetailApi.loadThreadPost(this, tid, pid, requestCallback);
			}
		}
	}

	ResponseListener requestCallback = new ResponseListener() {

		@Override
		public void onSuccess(int flag) {

		}

		@Override
		public void onSuccess(final int flag, final Object obj) {
			// Replies are handed to onEventResult on the main thread because it updates views.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onEventResult(flag, obj);
				}
			});

		}

		@Override
		public void onFailure(int flag, Throwable error) {
			
		}

		@Override
		public void onFailure(int flag, Object obj, Throwable error) {
			// the request callback reports a server error here; the balance check below handles it
			onFailure(flag, obj);
		}

		@Override
		public boolean onFailure(int flag, Object obj) {
			boolean result = false;
			final BaseResponse res = (BaseResponse) obj;
			// 2401: balance too low, offer to buy coins
			if (res != null && StringUtil.parseIntOrDefault(res.err_id) == 2401) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showPayDialog(FAIL_TAG);
						paid = false;
					}
				});
				result = true;
			} else {
			}
			return result;
		}

	};

	@Override
	public void onPositiveBtnClick(String from) {
		if("news".equals(this.from)){
			if(FAIL_TAG.equals(from)){
				Intent intent = new Intent(this,HupuDollorOrderActivity.class);
				// Passes the current balance string to the order screen.
				intent.putExtra("hupuDollor_balance", newsData.hupuDollorBalance);
				startActivityForResult(intent, REQUEST_CODE_PAY);
			}
		}else if("bbs".equals(this.from)){
			if(FAIL_TAG.equals(from)){
				Intent intent = new Intent(this,HupuDollorOrderActivity.class);
				intent.putExtra("hupuDollor_balance", bbsData.hupuDollar);
				startActivityForResult(intent, REQUEST_CODE_PAY);
			}
		}
		if(FAIL_TAG.equals(from)){
		}
		
	}

	@Override
	public void onNegtiveBtnClick(String from) {
		
	}

	@Override
	public void onFlingLeft() {
	}
	
	@Override
	public void onFlingRight() {
		finish();
		overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same animation as the back button.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.in_form_center, R.anim.ft_push_right_out);
		}
		return false;
	};

	@Override
	public void onSingleBtnClick(String from) {
		if("news".equals(this.from)){
			if (SUCCESS_TAG.equals(from)) {
				// The local balance is deducted before the result is built.
				deductBalance();
				Intent intent = new Intent();
				// The result carries the paid amount as a string, the current user's avatar and
				// nickname from preferences, the type and, when present, the pid.
				intent.putExtra("curPay", ""+payAmount);
				intent.putExtra("userImg", PrefsUtil.getString("headsmall",""));
				intent.putExtra("nickname", PrefsUtil.getString("nickname",""));
				intent.putExtra("type", type);
				if(pid != null){
					intent.putExtra("pid", pid);
				}
				setResult(ResultCode.SUCCESS,intent);
				finish();
				
			}
		}else if("bbs".equals(this.from)){
			if (SUCCESS_TAG.equals(from)) {
				deductBalance();
				Intent intent = new Intent();
				intent.putExtra("curPay", ""+payAmount);
				intent.putExtra("userImg", PrefsUtil.getString("headsmall",""));
				intent.putExtra("nickname", PrefsUtil.getString("nickname",""));
				intent.putExtra("type", type);
				if(pid != null){
					intent.putExtra("pid", pid);
				}
				setResult(ResultCode.SUCCESS,intent);
				finish();
			}
		}
	}

	@Override
	protected void onEventResult(int flag, Object object) {
		super.onEventResult(flag, object);
		if (object != null) {
			if (flag == 1207) {// bbs thread data
				if (object instanceof EventsData) {
					bbsData = (EventsData) object;
					if (bbsData.events != null
							&& bbsData.events.size() > 0) {
						// Label i comes from events.get(i), keeping labels and amounts on the same
						// index.
						for (int i = 0; i < bbsData.events.size(); i++) {
							coinViews[i].setText(bbsData.events.get(i).total
									+ "虎扑币");
						}
					}
					bindData(from);
				}
			} else if (flag == 1201) {// news data
				if (object instanceof EventListResult) {
					newsData = (EventListResult) object;
					if (newsData.events != null
							&& newsData.events.size() > 0) {
						for (int i = 0; i < newsData.events.size(); i++) {
							coinViews[i].setText(newsData.events.get(i).total
									+ "虎扑币");
						}
					}
					bindData(from);
				}
			} else if (flag == 120010) {
				StatusResult result = (StatusResult) object;
				if (result.result > 0) {
					showPayDialog(SUCCESS_TAG);
					paid = true;
				}
			} else if (flag == 12098) {
				StatusResult result = (StatusResult) object;
				if (result.status == 200) {
					showPayDialog(SUCCESS_TAG);
					paid = true;
				}
			}
		}
	}

	@Override
	protected void onFailure3(int flag, Throwable error) {
		super.onFailure3(flag, error);
	}
}
