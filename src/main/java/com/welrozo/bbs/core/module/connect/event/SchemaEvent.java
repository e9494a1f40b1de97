/*
 * Bus event pairing a Uri with a Context, the same fields as BBSSchemaEvent.
 */
package com.welrozo.bbs.core.module.connect.event;

import android.content.Context;
import android.net.Uri;

import events.bus.core.BaseEvent;

public class SchemaEvent extends BaseEvent{

	public Uri uri;
	public Context context;
}
