/*
 * Holds one message category, as filled in by MsgSchemaList.
 */
package com.welrozo.football.account.model;

public class MsgSchema {
	public int msgType;
	public String url;
	public String name;
	public int unreadCount;
}
