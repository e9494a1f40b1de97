/*
 * Holds the thread sort keys sent to the server and the base request URL for thread views. The
 * URL's host is chosen from BbsCore.noPic when the constant is initialized, so later changes to
 * that flag do not affect it.
 */
package com.welrozo.bbs.core.module.group.app;

import com.welrozo.bbs.core.image.BbsCore;

public class GroupConstants {

	// 线程排序方式
	public static final String THREADS_TYPE_NEW = "new";
	public static final String THREADS_TYPE_HOT = "hot";
	public static final String THREADS_TYPE_BEST = "best";

	// 主版块线程请求URL
	public static final String THREADS_URL_TEMPLE = BbsCore.noPic ?
        "http://bbs-test.mobileapi.forum.example/5/7.0.22/" + "view/threadInfoView?"
        : "http://bbs.mobileapi.forum.example/5/7.0.22/" + "view/threadInfoView?";
}
