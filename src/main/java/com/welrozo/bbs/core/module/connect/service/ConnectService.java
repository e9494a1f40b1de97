/*
 * Stores the client id and a cookie in a private SharedPreferences file named SP_Connect. The file
 * is opened once, in a static initializer that reads BbsCore.context, so that context must be set
 * before this class is first used. Both getters return an empty string when nothing was saved.
 */
package com.welrozo.bbs.core.module.connect.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrozo.bbs.core.image.BbsCore;

public class ConnectService
{

	public static SharedPreferences sp;
	static
	{
		Context context = BbsCore.context;
		sp = context.getSharedPreferences("SP_Connect", Context.MODE_PRIVATE);
	}

	public void saveClientId(String clientId)
	{
		// commit writes to disk synchronously on the calling thread.
		sp.edit().putString("clientId", clientId).commit();
	}

	public String getClientId()
	{
		return sp.getString("clientId", "");
	}

	public void saveCookie(String cookie)
	{
		sp.edit().putString("cookie", cookie).commit();
	}

	public String getCookie()
	{
		return sp.getString("cookie", "");
	}

}
