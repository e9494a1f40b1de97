/*
 * Plain holder for a recommend error's text and id, both kept as strings.
 */
package com.welrozo.bbs.core.module.data;

public class GroupSendRecommendError
{
	public String text;
	public String id;
}
