/*
 * Base Android Application that keeps a static handle to itself, a list of tracked activities and
 * a process-wide uncaught-exception hook. The constructor saves the previous default handler and
 * then installs itself. uncaughtException either passes the error on to that saved handler, or
 * runs restartApp, which finishes every tracked activity and kills the process. restartApp runs
 * when a subclass's interceptException returns true or when no handler was saved. Activities must
 * call addActivity and removeActivity themselves for finishAllActivities to reach them.
 */
package com.welrozo.framework.android.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import com.welrozo.framework.android.util.NetworkUtil;

import java.util.ArrayList;

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * 私有实例
	 */
	private static BaseApplication instance = null;
	
	/**
	 * Application实例
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 所有的Activity
	 */
	private ArrayList<Activity> activities;

	/**
	 * Android 默认的异常Handler
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public BaseApplication() {
		// Set in the constructor, so getInstance returns null until the platform has created the
		// application object.
		instance = this;
		NetworkUtil.init(this);
		activities = new ArrayList<Activity>();
		// Captured before the replacement on the next line, so uncaughtException can still fall
		// back to the earlier handler.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/*
	 * ################################################################### android API
	 * ###################################################################
	 */
	/**
	 * 添加activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有activity
	 */
	public void finishAllActivities() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop rather than inside it, so the list is not changed while being
		// iterated.
		activities.clear();
	}

	/**
	 * <p>
	 * 返回版本号信息
	 * </p>
	 * versionName/versionCode
	 * 
	 * @return
	 */
	public String getVersionInfo() {
		String versionInfo = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName "1.2" with versionCode 12 gives "1.2/12"; any lookup
			// failure leaves the empty string.
			versionInfo = pi.versionName + "/" + pi.versionCode;
		} catch (Exception e) {
		}
		return versionInfo;
	}

	/**
	 * <p>
	 * 根据 SDK 版本调用 ActivityManager.restartPackage 或 ActivityManager.killBackgroundProcesses，随后结束进程
	 * </p>
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void restartApp() {
		// Up to API level 7 (ECLAIR_MR1) restartPackage is used; newer levels use
		// killBackgroundProcesses.
		int SDK_INT = Build.VERSION.SDK_INT;

		// 结束所有Activity
		finishAllActivities();

		// 结束程序包
		if (SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
		} else {
			((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
		}

		// 延迟结束当前进程
		new Handler().postDelayed(new Runnable() {
			// Runs 200 ms after posting, on the Looper of the thread that called restartApp; new
			// Handler() requires that thread to have one.
			@Override
			public void run() {
				// 结束当前进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 200);
	}

	/**
	 * Remove activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/*
	 * ################################################################### Exception Handler
	 * ###################################################################
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// A missing saved handler also leads to restartApp, so the exception is always handled one
		// way or the other.
		if (interceptException(ex) || defaultExceptionHandler == null) {
			restartApp();
		} else {
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * <p>
	 * 是否拦截异常，子类可以重写该方法
	 * </p>
	 * 
	 * @param ex
	 * @return true：不调用系统默认异常策略，调用 restartApp()<br/>
	 *         false：调用系统默认异常策略
	 */
	public boolean interceptException(Throwable ex) {
		// Returning false by default sends every exception to the saved handler whenever one
		// exists.
		return false;
	}
}
