/*
 * Turns a web topic link from a view intent into an in-app topic URI and passes it to
 * SchemeHandler, then closes. onCreate sends the launching intent through onNewIntent, so the
 * first launch and later deliveries share one path.
 */
package com.welrozo.football.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.core.util.AppLogger;
import com.welrozo.football.R;
import com.welrozo.football.h5.SchemeHandler;

public class AppIndeingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launch);
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		final String action = intent.getAction();
		final String data = intent.getDataString();
		// Other actions, or an intent with no data, leave the activity open on the launch layout.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			// The topic id is the last path segment without its ".html" suffix
			final String id = data.substring(data.lastIndexOf("/") + 1);
			final int htmlIndex = id.indexOf(".html");
			// For example, ".../topic/123.html" gives "123".
			final String topicId = htmlIndex >= 0 ? id.substring(0, htmlIndex) : id;
			AppLogger.error("AppIndeingActivity", "data=" + data + ",action="
					+ action + ",id=" + topicId);
			SchemeHandler.handleUri(this, Uri
					.parse("hupufootball://bbs/topic/" + topicId));
			finish();
		}
	}

}
