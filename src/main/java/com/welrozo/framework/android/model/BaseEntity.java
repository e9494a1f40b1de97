package com.welrozo.framework.android.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An entity filled from a JSON object.
 */
public abstract class BaseEntity implements Serializable {

	public abstract void paser(JSONObject jsonObject) throws Exception;
}
