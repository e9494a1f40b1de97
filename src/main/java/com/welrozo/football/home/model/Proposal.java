package com.welrozo.football.home.model;

/**
 * Plain title/description/image triple with no parsing.
 */
public class Proposal {

	public String title;
	public String desc;
	public String imageUrl;
}
