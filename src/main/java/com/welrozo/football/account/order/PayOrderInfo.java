/*
 * Plain holder for one payment order's fields, all kept as strings with no parsing of its own.
 */
package com.welrozo.football.account.order;

public class PayOrderInfo {

	public String description;
	public String url;
	public String orderNo;
	public String status;
	public String payType;
	public String title;
	public String id;
	public String channel;
	public String give;
	public String recharge;
	public String totalAmount;
}
