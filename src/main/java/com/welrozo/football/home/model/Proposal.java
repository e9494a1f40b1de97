package com.welrozo.football.home.model;

/**
 * Plain title/description pair with no parsing.
 */
public class Proposal {

	public String title;
	public String desc;
}
