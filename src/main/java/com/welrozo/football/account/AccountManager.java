/*
 * Billing stand-in: the order and reward service behind coin purchases is not rebuilt here.
 * No order is ever paid, so no pending order is ever resumed and no reward is ever handed out;
 * this class only keeps the pending order that the callers read.
 */
package com.welrozo.football.account;

import android.app.Activity;

/**
 * 订单与奖励管理
 */
public class AccountManager {
	/** 等待支付完成后继续的订单 */
	public static String pendingOrderId;
	public static int pendingOrderCount;
	/** 订单类型, "1" 为直播间订单 */
	public static String pendingOrderType;

	private static AccountManager instance;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * 兑换或余额结果 (100901, 100904): 没有支付服务, 不发放奖励
	 */
	public void handleRewardResult(Activity activity, Object result) {
	}

	/**
	 * 订单对话框确认: 没有支付服务, 订单保持未支付
	 */
	public void onOrderDialogConfirm(String tag) {
	}

	/**
	 * 订单对话框取消: 放弃等待中的订单
	 */
	public void onOrderDialogCancel(String tag) {
		clearPendingOrder();
	}

	/**
	 * 支付成功后继续等待中的订单; 没有支付服务, 只清除等待中的订单
	 */
	public void resumePendingOrder(Activity activity, String orderId, int count, String type) {
		clearPendingOrder();
	}

	private void clearPendingOrder() {
		pendingOrderId = null;
		pendingOrderCount = 0;
		pendingOrderType = null;
	}
}
