/*
 * Holds one gift ranking entry; all values are kept as strings.
 */
package com.welrozo.football.match.gift;

public class GiftRankItem{
	public String rank;
	public String uid;
	public String nickname;
	public String desc;
}
