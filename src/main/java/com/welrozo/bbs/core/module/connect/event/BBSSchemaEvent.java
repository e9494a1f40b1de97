package com.welrozo.bbs.core.module.connect.event;

import android.content.Context;
import android.net.Uri;

import c.a.a.a.a_2;

/**
 * Same fields as SchemaEvent but a distinct type, so instanceof tells them apart.
 */
public class BBSSchemaEvent extends a_2{

	public Uri uri;
	public Context context;
}
