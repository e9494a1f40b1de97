/*
 * Holds a forum permission error's id and text, set by the caller rather than parsed.
 */
package com.welrozo.bbs.core.module.data;

public class ForumPermissionEntity extends BbsBaseEntity {

	public int id;
	public String text;

	@Override
	public String toString() {
		return "id:" + id + "; text:" + text + ".";
	}
}
