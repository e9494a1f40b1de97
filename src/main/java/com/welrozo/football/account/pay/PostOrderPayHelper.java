/*
 * Pays a posted order. startPay loads the order info, which the listener stores and passes to
 * onOrderLoaded, and initPay then places the order by type. Alipay and WeChat orders return to the
 * listener and continue through aliPay or wxPay with the order url. Any other type opens
 * PostOrderActivity with request code 6666, whose result the base onActivityResult reads.
 */
package com.welrozo.football.account.pay;

import android.app.Activity;
import android.content.Intent;

import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.account.activity.PostOrderActivity;
import com.welrozo.football.account.api.PayApi;
import com.welrozo.football.account.model.PaymentInfo;
import com.welrozo.football.account.model.PaymentOrder;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 
 *         订单支付帮助类
 */
public class PostOrderPayHelper extends PayHelper {

	public PostOrderPayHelper(Activity activity, PayCallback callback, String token) {
		super(activity, callback, token);
		
		payListener = new DefaultCallback() {
			@Override
			public void onSuccess(int methodId, Object obj) {
				super.onSuccess(methodId, obj);
				// Null replies are dropped before the switch, so no callback fires for them.
				if (obj == null) {
					return;
				}
				switch (methodId) {
				case 100803:// 加载订单信息
					if (obj instanceof BaseResponse) {
						// Any BaseResponse passes the check, but the value must be a PaymentInfo
						// for this cast to succeed.
						payResult = (PaymentInfo) obj;
						callback.onOrderLoaded(payResult);
					}
					break;
				case 100805:// 下单结果
					if (obj instanceof PaymentOrder) {
						PaymentOrder order = (PaymentOrder) obj;
						if (order.orderNo != null) {
							if (ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType)) {//支付宝
								aliPay(order.url);
							} else if (WEIXIN_V7_TYPE.equals(payType)) {
								wxPay(order.url);
							}
						}
					}
					break;
				}
			}
		};
	}

	@Override
	public void startPay() {
		// Without a token nothing is requested, so onOrderLoaded never fires.
		if (token != null)
			PayApi.loadPayOrders((SocketRoomActivity)activity, payListener);
	}

	@Override
	public void initPay(BaseResponse payInfo, long chargeAmount,
			String payType) {
		super.initPay(payInfo, chargeAmount, payType);
		//支付宝和微信
		if(ALIPAY_APP_TYPE.equals(payType) || ALIPAY_V7_TYPE.equals(payType) || WEIXIN_V7_TYPE.equals(payType)){
			PayApi.payByType((SocketRoomActivity) activity, payType, chargeAmount + "", payListener);
		}else{
			Intent intent = new Intent(activity, PostOrderActivity.class);
			intent.putExtra("method_id", 100805);
			intent.putExtra("token", token);
			intent.putExtra("type", payType + "");
			intent.putExtra("charge", chargeAmount + "");
			activity.startActivityForResult(intent, 6666);	
		}
	}
}
