/*
 * Plain holder for a reputation value and its detail URL, filled by the profile parsers.
 */
package com.welrozo.football.data;

public class ReputationEntity {
	public int value;
	public String url;

	public ReputationEntity() {

	}
}
