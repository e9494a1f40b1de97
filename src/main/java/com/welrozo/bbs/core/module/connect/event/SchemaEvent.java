package com.welrozo.bbs.core.module.connect.event;

import android.content.Context;
import android.net.Uri;

import c.a.a.a.a_2;

/**
 * Same fields as BBSSchemaEvent but a distinct type, so instanceof tells them apart.
 */
public class SchemaEvent extends a_2{

	public Uri uri;
	public Context context;
}
