/*
 * Declares the abstract handler contract: subclasses implement attach and the boolean-returning
 * dispatch, and tag holds the concrete subclass's simple name.
 */
package com.welrozo.framework.android.handler;

import android.app.Activity;

import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.cache.ViewCache;

public abstract class ActivityHandler {

	protected final String tag = getClass().getSimpleName();
	
	public abstract void attach(Activity activity);
	public abstract boolean dispatch(Activity activity,ViewCache viewCache,ResponseListener listener);
		
}
