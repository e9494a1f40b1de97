/*
 * Holds the settings handed to the connect module at start: a client id, an executor for image
 * loading, one for HTTP tasks, and the application.
 */
package com.welrozo.bbs.core.module.connect.model;

import android.app.Application;

import java.util.concurrent.Executor;

public class BBSConnectInitModel {
	public String clientId;
	public Executor imageLoaderTaskExecutor;
	public Executor httpTaskExecutor;
	public Application application;
}
