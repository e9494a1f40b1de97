/*
 * Loads one resource in the background and reports it to a callback. doTask hands the TaskResult
 * to loadResource, which loads url through the DataProvider's detail for cacheId and stores the
 * callback-processed value; onTaskCompleted then delivers it. Completion and cancellation both
 * null listener, url and loader, so a task can only run once.
 */
package com.welrozo.framework.android.task;

import com.welrozo.framework.android.async.BaseTask;
import com.welrozo.framework.android.async.TaskResult;
import com.welrozo.framework.android.callback.ResultCallback;
import com.welrozo.framework.android.config.DataProvider;

public class LoadTask extends BaseTask {

	private int cacheId;
	private ResultCallback listener;
	private String url;
	private DataProvider loader;

	
	@Override
	public Object doTask(Object obj) {
		return loadResource((TaskResult)obj);
	}
	
	@Override
	public void onCancelled(Object obj) {
		handleCancel((TaskResult)obj);
	}

	@Override
	public void onTaskCompleted(Object obj) {
		deliverResult((TaskResult)obj);
	}

	public LoadTask(int cacheId,DataProvider loader, String url, ResultCallback listener) {
		this.cacheId = cacheId;
		this.listener = listener;
		this.url = url;
		this.loader = loader;
	}
	
	public void deliverResult(TaskResult result){
		Object obj = result.getData();
		if (obj != null) {
			listener.onResult(obj);
		} else {
			// Null data, whether it came from the load or from process, is reported through
			// onEmpty.
			listener.onEmpty(null);
		}
		// References are released only after the callback has been notified.
		this.listener=null;
		this.url = null;
		this.loader = null;
	}
	
	public void handleCancel(TaskResult result){
		super.onCancelled(result);
		listener=null;
		this.url = null;
		this.loader = null;
	}
	
	
	public TaskResult loadResource(TaskResult result) {
		Object raw = loader.getDetail(cacheId).load(url, cacheId, loader);
		Object obj = listener.process(raw);
		//process的结果如果返回null，说明process不想对结果进行加工处理,直接返回load的结果
		if(obj == null){
			obj = raw;
		}
		result.setData(obj);
		return result;
	}
}
