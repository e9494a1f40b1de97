/*
 * Serializable holder for a text string, a list of string-to-long maps and a list of ids.
 */
package com.welrozo.football.detail.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Serializable缓存
 */
public class SerializableCache implements Serializable {
	public String text;
	public LinkedList<HashMap<String, Long>> maps;
	public List<Long> ids;
}
