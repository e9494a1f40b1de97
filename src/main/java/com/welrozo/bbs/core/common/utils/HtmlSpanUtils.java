package com.welrozo.bbs.core.common.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML of a reply into styled text.
 */
public class HtmlSpanUtils {

	public static Spanned toSpanned(String html) {
		return Html.fromHtml(html == null ? "" : html);
	}
}
