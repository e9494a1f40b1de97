package com.welrozo.bbs.core.common.utils.scheme;

import android.content.Context;
import android.net.Uri;

import com.welrozo.bbs.core.module.connect.controller.EventBusController;
import com.welrozo.bbs.core.module.connect.event.BBSSchemaEvent;

/**
 * Hands a link of the app's own scheme to the app, which opens its screen (BBSSchemaEvent).
 */
public class SchemeDispatcher {

	/**
	 * 1 when the link was handed on, -1 for no link.
	 */
	public static int dispatch(Context context, Uri uri) {
		if (uri == null) {
			return -1;
		}
		BBSSchemaEvent event = new BBSSchemaEvent();
		event.context = context;
		event.uri = uri;
		new EventBusController().postEvent(event);
		return 1;
	}
}
