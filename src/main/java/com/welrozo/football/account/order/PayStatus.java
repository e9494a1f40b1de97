/*
 * Integer and string status constants for an order's payment state; nothing here assigns them.
 */
package com.welrozo.football.account.order;

/**
 * 
 * 某个订单的支付状态
 */
public final class PayStatus {
	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final String STATUS_ONE = "1";
	public static final String STATUS_TWO = "2";
}
