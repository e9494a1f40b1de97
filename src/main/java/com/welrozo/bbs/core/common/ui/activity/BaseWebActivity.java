/*
 * Shows a web page under a title bar. start packs the URL and title into the Intent, initView
 * reads them back, sets the title and loads the page, and the back button finishes. On destroy the
 * WebView is detached from its parent and destroyed.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrozo.bbs.R;

public class BaseWebActivity extends BaseTitleActivity {
    private static final String URL_KEY = "url";
	private static final String TITLE_KEY = "title";

	/**
	 * These keys must match those read in initView; a missing extra arrives as null.
	 */
	public static void start(Context context, String url,String title) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    private WebView webView;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Replaces any content set by super.initView, then rebinds the inherited title fields to
        // this layout's views.
        setContentView(R.layout.activity_webview_layout);
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        btn_add = (ImageButton) findViewById(R.id.btn_add);
        String url = this.getIntent().getStringExtra(URL_KEY);
        setTitleText(getIntent().getStringExtra(TITLE_KEY));
        webView = (WebView) findViewById(R.id.webview);
        // Colour 0 is fully transparent, so the activity's own background shows through the page.
        webView.setBackgroundColor(0);
        webView.loadUrl(url);
    }

    @Override
    public void initListener() {
        super.initListener();
        btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    finish();
			}
		});
    }

	@Override
	protected void onDestroy() {
    	// The WebView is taken out of its parent before destroy, so it is no longer in a view
    	// hierarchy when released.
    	if (webView.getParent() != null)
    		((ViewGroup) webView.getParent()).removeView(webView);
    	webView.destroy();
		super.onDestroy();		
	}
}
