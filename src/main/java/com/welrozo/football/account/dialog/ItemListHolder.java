/*
 * Serializable wrapper that carries a list of DataItem2 entries, reachable as a public field or
 * through the accessors.
 */
package com.welrozo.football.account.dialog;

import com.welrozo.football.data.DataItem2;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemListHolder implements Serializable{
	public ArrayList<DataItem2> items;

	public ArrayList<DataItem2> getItems() {
		return items;
	}

	public void setItems(ArrayList<DataItem2> items) {
		this.items = items;
	}

}
