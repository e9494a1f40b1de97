/*
 * Drives a virtual-currency recharge. startPay requests the recharge info, initPay places the
 * order for the chosen channel, and the shared listener routes each reply. Alipay and WeChat
 * orders come back to the listener and go on to the base aliPay or wxPay with the order url. Any
 * other type opens a separate order screen, whose result the base onActivityResult reads under
 * request code 6666. The activity must be a SocketRoomActivity for the API calls to cast.
 */
package com.welrozo.football.account.pay;

import android.app.Activity;
import android.content.Intent;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.account.activity.HupuDollorPostOrderActivity;
import com.welrozo.football.account.api.PayApi;
import com.welrozo.football.account.recharge.model.RechargeInfo;
import com.welrozo.football.account.recharge.RechargeOrderResult;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 
 *         虚拟币支付帮助类
 */
public class DollarPayHelper extends PayHelper {

	public DollarPayHelper(Activity activity, PayCallback callback, String token) {
		super(activity, callback, token);
		payListener = new DefaultCallback() {
			@Override
			public void onSuccess(int methodId, Object obj) {
				super.onSuccess(methodId, obj);
				if (obj != null) {
					switch (methodId) {
					case 100900:// 加载充值信息
						if (obj instanceof RechargeInfo) {
							payResult = (RechargeInfo) obj;
							callback.onOrderLoaded(payResult);
						}
						break;
					case 100902:// 下单结果
						if (obj instanceof RechargeOrderResult) {
							RechargeOrderResult order = (RechargeOrderResult) obj;
							// A reply without orderNo, or a payType outside the listed channels,
							// starts no payment and reports nothing to the callback.
							if (order.orderNo != null) {
								if (ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType)) {
									aliPay(order.url);
								} else if (WEIXIN_V7_TYPE.equals(payType)) {
									wxPay(order.url);
								}
							}
						}
						break;
					}
				}
			}
		};
	}

	@Override
	public void startPay() {
		// With a null token nothing is requested, so onOrderLoaded never fires.
		if (token != null)
			PayApi.loadPayChannels((SocketRoomActivity)activity, payListener);
	}

	@Override
	public void initPay(BaseResponse payInfo, long chargeAmount,
			String payType) {
		super.initPay(payInfo, chargeAmount, payType);
		RechargeInfo info = (RechargeInfo) payInfo;
		// Replaces the eventId that the base initPay copied from chargeAmount, so the callbacks
		// report the recharge info's own event id.
		eventId = info.eventId;
		if (ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType)) {
			PayApi.payCharge((SocketRoomActivity) activity, payType,
					info.event, info.charge + "", "", true, payListener);
		} else if(WEIXIN_V7_TYPE.equals(payType)){
			PayApi.payCharge((SocketRoomActivity) activity, payType,
					info.event, info.charge + "", "", true, payListener);
		} else {
			Intent intent = new Intent(activity, HupuDollorPostOrderActivity.class);
			intent.putExtra("token", token);
			intent.putExtra("type", payType + "");
			intent.putExtra("event", info.event + "");
			intent.putExtra("charge", info.charge + "");
			activity.startActivityForResult(intent, 6666);
		}
	}
}
