package com.welrozo.football.account;

import com.welrozo.football.account.dialog.PayDialog;
import com.welrozo.framework.android.model.BaseResponse;

/**
 * 支付渠道选择回调
 */
public interface PayChannelCallback {
	/**
	 * @param dialog 选择渠道的对话框, 只有一个渠道时不弹框, 为 null
	 * @param request 待支付的请求
	 * @param channel 选中的渠道
	 */
	void onChannelSelected(PayDialog dialog, BaseResponse request, String channel);
}
