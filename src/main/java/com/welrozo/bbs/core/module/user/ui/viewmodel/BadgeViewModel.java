/*
 * Holds two lists of badge strings, small and big; clear() empties both in place, so anyone
 * holding the lists sees them emptied.
 */
package com.welrozo.bbs.core.module.user.ui.viewmodel;

import com.welrozo.framework.android.ui.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BadgeViewModel extends BaseViewModel {
	public List<String> small = new ArrayList<String>();
	public List<String> big = new ArrayList<String>();

	@Override
	public void clear() {
		small.clear();
		big.clear();
	}
}
