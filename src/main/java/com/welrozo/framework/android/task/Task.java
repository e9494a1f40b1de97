package com.welrozo.framework.android.task;

/**
 * A unit of work for TaskRunner; its callback does the work.
 */
public class Task {
	private final TaskCallback callback;

	public Task(TaskCallback callback) {
		this.callback = callback;
	}

	public TaskCallback getCallback() {
		return callback;
	}
}
