/*
 * Pays for a gold-bean exchange. pay(amount) requests the exchange info, which the listener stores
 * as payResult and passes to onOrderLoaded; initPay then posts the exchange for the chosen type.
 * Alipay and WeChat replies go on to aliPay or wxPay with the order url, while the
 * virtual-currency type succeeds at once when the url field reads SUCCESS. Other types open a web
 * screen whose outcome arrives through the base onActivityResult under request code 6666.
 */
package com.welrozo.football.account.pay;

import android.app.Activity;
import android.content.Intent;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.account.activity.GoldBeanWebViewActivity;
import com.welrozo.football.account.api.PayApi;
import com.welrozo.football.account.order.ExchangeInfo;
import com.welrozo.football.account.order.OrderResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 
 * 金豆支付帮助类
 */
public class GoldBeanPayHelper extends PayHelper {

	public GoldBeanPayHelper(Activity activity, PayCallback callback, String token) {
		super(activity, callback, token);
		payListener = new DefaultCallback() {
			@Override
			public void onSuccess(int methodId, Object obj) {
				super.onSuccess(methodId, obj);
				if (methodId == 100202) {
					if (obj != null && obj instanceof ExchangeInfo) {
						payResult = (ExchangeInfo) obj;
						callback.onOrderLoaded(payResult);
					}
				}
				if (methodId == 100904) {
					if (obj != null && obj instanceof OrderResult) {
						OrderResult order = (OrderResult) obj;
						if (order.orderNo != null) {
							if (ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType)) {//支付宝
								aliPay(order.url);
							} else if (WEIXIN_V7_TYPE.equals(payType)) {//微信
								wxPay(order.url);
							} else if ("hupu_dollar_pay".equals(payType)) {//虚拟币
								// For the virtual-currency type, any other url value reports
								// neither success nor failure.
								if ("SUCCESS".equals(order.url)) {
									callback.onPaySuccess(activity, String.valueOf(chargeAmount), String.valueOf(eventId));
								}
							}
						}
					}
				}
			}
		};
	}

	@Override
	public void pay(long chargeAmount) {
		// The amount is used only for this request; chargeAmount and eventId are set later by
		// initPay.
		PayApi.payByAmount((SocketRoomActivity) activity, chargeAmount + "",
				payListener);
	}

	@Override
	public void initPay(BaseResponse payInfo, long chargeAmount,
			String payType) {
		super.initPay(payInfo, chargeAmount, payType);
		// payInfo must be an ExchangeInfo, such as the payResult stored by the listener, or this
		// cast throws ClassCastException.
		ExchangeInfo info = (ExchangeInfo) payInfo;
		// The event is sent as "" when event is null.
		String event = info.event == null ? "" : info.event.description;
		if (ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType)) {
			PayApi.payExchange((SocketRoomActivity) activity, payType, event,
							chargeAmount + "", payListener);
		} else if ("hupu_dollar_pay".equals(payType) || WEIXIN_V7_TYPE.equals(payType)){//虚拟币和微信直接调用
			PayApi.payExchange((SocketRoomActivity) activity, payType, event,
							chargeAmount + "", payListener);
		} else {
			Intent intent = new Intent(activity, GoldBeanWebViewActivity.class);
			intent.putExtra("method_id", 100904);
			intent.putExtra("token", token);
			intent.putExtra("type", payType + "");
			intent.putExtra("event", event + "");
			intent.putExtra("exchangeAmount", chargeAmount + "");
			activity.startActivityForResult(intent, 6666);
		}
	}
}
