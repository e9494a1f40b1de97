/*
 * Pager fragment that sets tabMode to 3 and builds, for each position, a DataWebFragment given
 * that position's entry of codes under "en".
 */
package com.welrozo.football.home.games;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class DataTabAdapter extends BasePagerFragment {
	public DataTabAdapter() {
		tabMode = 3;
	}

	@Override
	protected Fragment createFragment(int position) {
		// The key "en" is the one DataWebFragment reads in onCreateView, so it must match there.
		Bundle bundle = new Bundle();
		bundle.putString("en", codes.get(position));
		Fragment fragment = new DataWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
