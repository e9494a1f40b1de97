/*
 * Success and failure callbacks keyed by cacheId; the failure overloads take data, a Throwable or
 * both, and one of them returns a boolean.
 */
package com.welrozo.framework.android.ui;

public interface ResponseListener {
	public void onSuccess(int cacheId);

	public void onSuccess(int cacheId,Object obj);

	public void onFailure(int cacheId, Object obj,Throwable throwable);
	
	public boolean onFailure(int cacheId,Object obj);
	
	public void onFailure(int cacheId,Throwable throwable);
	

}
