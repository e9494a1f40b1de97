/*
 * Base for the payment flows. Subclasses fetch order data and place orders through their own
 * payListener, while this class runs the two SDK payments and turns each outcome into PayCallback
 * calls. aliPay blocks on a worker thread and posts its result to alipayHandler; wxPay hands a
 * request to the WeChat app, whose answer returns as a local broadcast to wxPayReceiver; screens
 * started with request code 6666 report back through onActivityResult. All three paths report the
 * chargeAmount and eventId set by the latest initPay, so initPay must run before any result
 * arrives.
 */
package com.welrozo.football.account.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.account.AlipayResult;
import com.welrozo.football.account.model.WxPayParams;
import com.welrozo.football.data.DataFactory;
import com.welrozo.framework.android.model.BaseResponse;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.util.PrefsUtil;
import com.welrozo.framework.android.util.ToastUtil;
import com.welrozo.statistics.HuPuMountInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * 支付帮助类
 */
public abstract class PayHelper {
	protected Activity activity;
	protected PayCallback callback;
	/**
	 * Set by subclass listeners when order info loads, and returned by getPayResult; it stays null
	 * until then.
	 */
	protected BaseResponse payResult;
	/**
	 * Each subclass assigns its own listener in its constructor; this class never sets it.
	 */
	protected ResponseListener payListener;
	protected long eventId;
	/**付款金额*/
	protected long chargeAmount;
	protected String payType;
	protected String token;

	/** 支付宝app标记 */
	public static final String ALIPAY_APP_TYPE = "alipay_app";
	/** 支付宝web标记 */
	public static final String ALIPAY_WAP_TYPE = "alipay_wap";
	/**微信v7支付标记*/
	public static final String WEIXIN_V7_TYPE = "weixin_v7";
	/**支付宝v7支付标记*/
	public static final String ALIPAY_V7_TYPE = "alipay_v7";

	/** 支付宝消息传递 */
	protected static final int MSG_ALIPAY_RESULT = 1;

	/** 微信支付action名称 */
	public static final String WX_PAY_NOTIFY_ACTION = "wx_pay_notify";
	/** 微信支付返回的代码 */
	public static final String WX_PAY_CODE_EXTRA = "wx_pay_code";
	/** 默认微信支付代码 */
	public static final int WX_PAY_CODE_DEFAULT = 213;
	
	/**
	 * The wxPayReceiver field initializer runs before this body, so the receiver registered here
	 * is already built; unregisterWxReceiver must be called to undo the registration.
	 */
	public PayHelper(Activity activity, PayCallback callback, String token){
		this.activity = activity;
		this.callback = callback;
		this.token = token;
		//注册微信支付接收器
        LocalBroadcastManager.getInstance(activity).registerReceiver(wxPayReceiver,
                new IntentFilter(WX_PAY_NOTIFY_ACTION));
	}

	/**
	 * 开始支付,内部加载支付订单
	 */
	public void startPay() {
		// Forwards to pay with a zero amount; DollarPayHelper and PostOrderPayHelper override this
		// to load order data instead.
		pay(0);
	}

	/**
	 * 支付对应的商品
	 * 
	 * @param chargeAmount
	 *            付款金额
	 */
	public void pay(long chargeAmount) {
	}

	/**
	 * 初始化支付信息
	 * 
	 * @param payInfo
	 *            商品
	 * @param chargeAmount
	 *            付款金额
	 * @param payType
	 *            付款类型
	 */
	public void initPay(BaseResponse payInfo, long chargeAmount,
			String payType) {
		this.chargeAmount = chargeAmount;
		// Defaults the event id to the amount: initPay(info, 500, type) reports amount "500" and
		// event id "500" unless a subclass overwrites eventId.
		eventId = chargeAmount;
		this.payType = payType;
	}

	/**
	 * 获取支付结果
	 */
	public BaseResponse getPayResult() {
		return payResult;
	}

	/**
	 * 处理支付界面返回的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 6666, the one the subclasses use for their order screens, is handled;
		// result codes other than OK and CANCELED report nothing.
		if (requestCode == 6666) {
			if (resultCode == Activity.RESULT_OK) {
				// 正常返回
				if (data != null) {
					// Success needs both RESULT_OK and a non-null data Intent; the Intent's
					// contents are not read.
					notifySuccess(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
				} else {
					//返回值为空，当失败处理
					notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
			}
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @param orderInfo
	 */
	public void aliPay(final String orderInfo) {
		// PayTask.pay waits for the Alipay flow to finish, so it runs off the calling thread and
		// hands its result string back through alipayHandler.
		new Thread() {
			@Override
			public void run() {
				// 构造支付宝支付对象
				PayTask alipay = new PayTask(activity);

				// 获得支付宝支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = MSG_ALIPAY_RESULT;
				msg.obj = result;
				alipayHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 微信支付
	 * 
	 * @param order_id
	 *            订单号
	 */
	public void wxPay(String order_id) {
		AppLogger.error("PayHelper","gotoWxPay==order_id======>"+order_id);
		WxPayParams parms = (WxPayParams) DataFactory.create(order_id, 101000);
		IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp(parms.appId);
		// Below the threshold reported by getWXAppSupportAPI, the user gets a toast and the
		// weixin_url page instead, and no callback fires.
		if (msgApi.getWXAppSupportAPI() >= 570425345) {
			// 当前版本支持发送数据
			PayReq req = new PayReq();
			req.appId = parms.appId;
			req.partnerId = parms.partnerId;
			req.prepayId = parms.prepayId;
			req.nonceStr = parms.nonceStr;
			req.timeStamp = parms.timestamp;
			req.packageValue = parms.packageValue;
			req.sign = parms.sign;
			// The outcome does not return here; it arrives later as the WX_PAY_NOTIFY_ACTION
			// broadcast handled by wxPayReceiver.
			msgApi.sendReq(req);
		} else {
			// 当前版本不支持发送数据
			ToastUtil.showLong(
					activity,
					activity.getString(R.string.weixin_setup));
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse(activity.getString(R.string.weixin_url)));
			activity.startActivity(intent);
		}
	}

	/**
	 * 通知付款成功
	 * 
	 * @param context
	 */
	protected void notifySuccess(Context context, String amount, String eventId) {
		// With no callback given, results are dropped here without error.
		if (callback != null) {
			callback.onPaySuccess(context, amount, eventId);
		}
	}

	/**
	 * 通知付款失败
	 * 
	 * @param context
	 */
	protected void notifyFailure(Context context, String amount, String eventId) {
		if (callback != null) {
			callback.onPayFailure(context, amount, eventId);
		}
	}

	/**
	 * 注销微信支付接收器
	 */
	public void unregisterWxReceiver() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(wxPayReceiver);
	}
	
	/**
	 * 上报事件
	 * @param event_string 支付事件
	 * @param name 属性名
	 * @param value 属性值
	 */
	public void reportEvent(String event_string, String name, String value) {
		// Appends _7 to the event name before sending it to both analytics sinks:
		// reportEvent("pay", "type", "alipay_app") logs "pay_7" with {type=alipay_app}. When the
		// emeng_toast preference is true, the event is also shown as a toast.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(name, value);
		MobclickAgent.onEvent(activity, event_string + "_7", map);
		HuPuMountInterface.onEvent(activity, event_string + "_7", map);
		if(PrefsUtil.getBoolean("emeng_toast", false))
			ToastUtil.showShort(activity, "事件："+event_string + "_7"+"( "+name+","+value+")");
	}

	/** 微信支付广播接收器 */
	private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (WX_PAY_NOTIFY_ACTION.equals(intent.getAction())) {
				// A missing extra yields WX_PAY_CODE_DEFAULT, which matches none of the handled
				// codes, so like any other unhandled code it reports nothing.
				int errorCode = intent.getIntExtra(WX_PAY_CODE_EXTRA,
						WX_PAY_CODE_DEFAULT);

				switch (errorCode) {
				case BaseResp.ErrCode.ERR_OK:
					notifySuccess(activity, String.valueOf(chargeAmount),String.valueOf(eventId));
					break;
				// A user cancel only shows a toast; neither onPaySuccess nor onPayFailure is
				// called.
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtil.showShort(activity, activity.getString(R.string.cancel_pay));
					break;
				case BaseResp.ErrCode.ERR_COMM:
					notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
					break;
				default:
					break;
				}
			}
		}
	};

	/** 支付宝支付交互处理器 */
	private Handler alipayHandler = new Handler() {
		// The Handler takes the looper of the thread that constructs the helper, so the Alipay
		// callbacks run on that thread.
		@Override
		public void handleMessage(Message msg) {
			// The raw result goes into the static AlipayResult.result before getResultStatus reads
			// it, so this value is shared by every helper instance.
			AlipayResult.result = (String) msg.obj;
			switch (msg.what) {
			case MSG_ALIPAY_RESULT:
				// Only status 9000 counts as success; 6002, 6001 and every other status all end in
				// notifyFailure.
				if ("9000".equals(AlipayResult.getResultStatus())) {
					notifySuccess(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					/**
					 * "4000"--支付失败 "6001"--支付取消 "6002"--网络连接错误
					 */
					if ("6002".equals(AlipayResult.getResultStatus())) {
						notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
					} else if ("6001".equals(AlipayResult.getResultStatus())) {
						notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
					} else {
						notifyFailure(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
					}
				}
				break;
			}
		}
	};

	/**
	 * 支付结果回调接口
	 */
	public interface PayCallback {
		/**
		 * 获取到带付款对象回调
		 */
		public void onOrderLoaded(BaseResponse payResult);

		/**
		 * 付款成功
		 * 
		 * @param context
		 * @param amount
		 *            付款金额
		 */
		public void onPaySuccess(Context context, String amount, String eventId);

		/**
		 * 付款失败
		 * 
		 * @param context
		 * @param amount
		 *            付款金额
		 */
		public void onPayFailure(Context context, String amount, String eventId);

	}
}
