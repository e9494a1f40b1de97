/*
 * Describes one ranking tab; selected is kept as a string.
 */
package com.welrozo.football.match.gift;

public class GiftRankTab {
	public String name;
	public String type;
	public String selected;
	
	public GiftRankTab() {
	}
	
	public GiftRankTab(String type) {
		this.type = type;
	}
}
