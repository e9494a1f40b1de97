package com.welrozo.football.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.logic.component.widget.HupuWebView;
import com.welrozo.football.fragment.BaseWebFragment;

/**
 * 战报：the match report, a web page loaded from the given url.
 */
public class ReportFragment extends BaseWebFragment {

	private final String url;

	public ReportFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new HupuWebView(activity, null);
		loadUrl(url);
		isLoaded = true;
		return webView;
	}

	/**
	 * Loads the page again when the tab is shown again.
	 */
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}
}
