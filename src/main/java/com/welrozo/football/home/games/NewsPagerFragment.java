/*
 * Pager in tab mode 1 whose pages are SoccerNewsFragment instances built from the current code,
 * name and entrance.
 */
package com.welrozo.football.home.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.base.core.util.AppLogger;

public class NewsPagerFragment extends BasePagerFragment {


	public NewsPagerFragment() {
		tabMode = 1;
	}

	@Override
	protected Fragment createFragment(int index) {
		// index is ignored; each page uses currentCode and currentName as they are when called,
		// with the name sent under both "name" and "cnTag".
		AppLogger.error("NewsPagerFragment",TAG+"buildNewFragment==>"+currentCode);
		Bundle bundle = new Bundle();
		bundle.putString("tag", currentCode);
		bundle.putString("name", currentName);
		bundle.putString("cnTag", currentName);
		bundle.putInt("entrance", entrance);
		Fragment fragment = new SoccerNewsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	

	
}
