package com.welrozo.framework.android.task;

import android.os.AsyncTask;

/**
 * Runs tasks one after another in the background, then completes each on the main thread.
 */
public class TaskRunner extends AsyncTask<Task, Void, Task[]> {

	@Override
	@SuppressWarnings("unchecked")
	protected Task[] doInBackground(Task... tasks) {
		Task[] done = new Task[tasks.length];
		for (int i = 0; i < tasks.length; i++) {
			done[i] = tasks[i].getCallback().doTask(tasks[i]);
		}
		return done;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Task[] tasks) {
		for (Task task : tasks) {
			if (task != null) {
				task.getCallback().onTaskCompleted(task);
			}
		}
	}
}
