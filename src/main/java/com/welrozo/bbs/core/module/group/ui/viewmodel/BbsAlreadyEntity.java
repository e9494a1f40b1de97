/*
 * Plain field bag for one thread summary with no methods. Ids and some counts are ints, while
 * other counts and all times are kept as strings.
 */
package com.welrozo.bbs.core.module.group.ui.viewmodel;

public class BbsAlreadyEntity {

	public int tid;
	public String title;
	public int fid;
	public String forum;
	public String username;
	public String via;
	public int replies;
	public int lights;
	public String light_count;
	public String recommend_num;
	public String create_time;
	public String lastpost_puid;
	public String lastpost_username;
	public String lastpost_time;
	public String visits;
	public String nps;
	public String digest;
	public String update_info;

}
