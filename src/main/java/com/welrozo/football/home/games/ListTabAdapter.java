/*
 * Pager fragment that sets tabMode to 2 and builds a SoccerGameFragment per page; every page gets
 * the same inherited code, name, lastIndex and entrance regardless of position, with mode fixed at
 * -1.
 */
package com.welrozo.football.home.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ListTabAdapter extends BasePagerFragment {
	public ListTabAdapter() {
		tabMode = 2;
	}

	@Override
	protected Fragment createFragment(int position) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", currentCode);
		bundle.putInt("lid", lastIndex);
		bundle.putInt("mode", -1);
		bundle.putString("name", currentName);
		bundle.putString("cnTag", currentName);
		bundle.putInt("entrance", entrance);
		Fragment fragment = new SoccerGameFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
