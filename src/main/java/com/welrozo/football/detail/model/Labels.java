/*
 * Plain holder for a key, its display label and a value.
 */
package com.welrozo.football.detail.model;

public class Labels {
	public String key;
	public String label;
	public String value;
}
