package com.welrozo.bbs.core.common.utils.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sorts the links a page opens: the app's own schemes, web pages, the shop app, and other apps.
 */
public class UrlHandler {

	public static boolean isHupuScheme(String scheme) {
		return "kanqiu".equalsIgnoreCase(scheme) || "huputiyu".equalsIgnoreCase(scheme)
				|| "hupufootball".equalsIgnoreCase(scheme);
	}

	public static boolean isTaobaoScheme(String scheme) {
		return "taobao".equalsIgnoreCase(scheme) || "tbopen".equalsIgnoreCase(scheme);
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * Opens a link of another app (tel:, mailto:, market:, ...) and returns true; web pages, the
	 * app's own schemes and the shop app are left to the caller (false).
	 */
	public static boolean handleUrl(String scheme, String url, Context context, boolean openImageMySelf) {
		if (scheme == null || isHttpUrl(url) || isHupuScheme(scheme) || isTaobaoScheme(scheme)) {
			return false;
		}
		return openAppScheme(context, url) > 0;
	}

	/**
	 * 1 when an installed app took the link, 0 when none can.
	 */
	public static int openAppScheme(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return 0;
		}
		context.startActivity(intent);
		return 1;
	}
}
