package com.welrozo.bbs.core.module.connect.controller;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.connect.model.BBSConnectInitModel;
import com.welrozo.bbs.core.module.http.BBSRes;

public class BBSConnectController {
	/**
	 * 初始化 bbs sdk
	 */
	public static void init(BBSConnectInitModel model){
		// model must be non-null; BbsCore is initialized and the server setting read before the
		// client id is set and events are registered.
		BbsCore.initialize(model.application, model. httpTaskExecutor, model. imageLoaderTaskExecutor);
		BBSRes.init(null);
		BbsCore.setClientId(model.clientId);
		new EventBusController().registEvent();
	}
	
	/**
	 * 设置cookie
	 * */
	public static void setCookie(String cookie){
		// Passes the cookie straight to BbsCore.
		BbsCore.setCookie(cookie);
	}
	public static void destroyed(){
	}
}
