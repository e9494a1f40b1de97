package com.welrozo.framework.android.task;

/**
 * The work of a Task: doTask runs in the background, onTaskCompleted on the main thread.
 */
public abstract class TaskCallback<T extends Task> {

	public T doTask(T task) {
		return task;
	}

	public void onTaskCompleted(T task) {
	}
}
