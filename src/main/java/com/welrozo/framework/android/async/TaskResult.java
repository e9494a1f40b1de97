package com.welrozo.framework.android.async;

/**
 * What a task hands from its background step to its completion step.
 */
public class TaskResult {
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
