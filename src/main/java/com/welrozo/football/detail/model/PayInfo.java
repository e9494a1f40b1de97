/*
 * Plain holder for a payment method's title, subtitle, description, type and default flag, with no
 * parsing of its own.
 */
package com.welrozo.football.detail.model;

public class PayInfo {
	public boolean isDefault;
	public String title;
	public String subtitle;
	public String desc;
	public String type;
}
