/*
 * Title and subtitle pair, filled in directly with no JSON parsing.
 */
package com.welrozo.football.home.model;

public class ProposalHeader
{
	public String title;
	public String subtitle;
}
