package com.welrozo.football.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.ag;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.NetworkUtil;

public class FragmentUtil {

	public static void addFragment(ac fm, Fragment fragment,
			String tag) {
		addFragmentTo(fm, fragment, tag, android.R.id.content);
	}

	public static void addFragmentTo(ac fm,
			Fragment fragment, String tag, int parentId) {
		ag transaction = fm.a();
		transaction.a(parentId, fragment, tag);

		transaction.i();
	}

	public static void addFragmentWithMargins(ac fm,
			Fragment fragment, String tag, int parentId, int l, int top, int r,
			int bottom) {

		if (!NetworkUtil.isAnimationSupported()) {
			l = 0;
			top = 0;
			r = 0;
			bottom = 0;

		} else {
			if (l < 0) {
				l = 0;
			}
			if (top < 0) {
				top = 0;
			}

			if (r < 0) {
				r = 0;
			}
			if (bottom < 0) {
				bottom = 0;
			}
		}
		ag transaction = fm.a();
		transaction.a(l, top, r, bottom);
		transaction.a(parentId, fragment, tag);

		transaction.i();
	}

	public static void addFragmentAnimated(ac fm,
			Fragment fragment, String tag) {
		replaceFragment(fm, fragment, android.R.id.content, tag);
	}

	public static void replaceFragment(ac fm, Fragment fragment,
			int containerId, String tag) {
		ag transaction = fm.a();
		transaction.a(R.anim.anim_fragment_in,
				R.anim.anim_fragment_out, R.anim.anim_fragment_close_in,
				R.anim.anim_fragment_close_out);
		Fragment temFragment = fm.a(containerId);
		if (temFragment != null) {
			if (temFragment instanceof ac.b_2) {
				fm.a((ac.b_2) temFragment);
			}
			transaction.b(temFragment);
		}
		transaction.a(containerId, fragment, tag);
		transaction.a(tag);
		transaction.i();
	}

	public static void replaceFragmentWithMargins(ac fm, Fragment fragment,
			int containerId, String tag, int l, int top, int r, int bottom) {

		if (!NetworkUtil.isAnimationSupported()) {
			l = 0;
			top = 0;
			r = 0;
			bottom = 0;

		} else {
			if (l < 0) {
				l = 0;
			}
			if (top < 0) {
				top = 0;
			}

			if (r < 0) {
				r = 0;
			}
			if (bottom < 0) {
				bottom = 0;
			}

		}
		ag transaction = fm.a();
		transaction.a(l, top, r, bottom);
		Fragment temFragment = fm.a(containerId);
		if (temFragment != null) {
			if (temFragment instanceof ac.b_2) {
				fm.a((ac.b_2) temFragment);
			}
			transaction.b(temFragment);
		}
		transaction.a(containerId, fragment, tag);
		transaction.a(tag);
		transaction.i();
	}

	public static void popFragment(ac fm, String tag) {
		if (fm == null) {
			return;
		}
		try {
			if (fm != null && fm.a(tag) != null)
				fm.a(tag, 1);
		} catch (Exception e) {

		}
		Fragment f = fm.a(tag);
		if (null != f) {
			ag trans = fm.a();
			trans.a(f);
			trans.i();
			fm.c();
		}
	}

	public static void removeFragment(ac fm, Fragment fragment) {
		if (fm == null) {
			return;
		}
		final String tag = fragment.getTag();
		try {
			if (fm != null && fm.a(tag) != null)
				fm.a(tag, 1);
		} catch (Exception e) {

		}
		try {
			ag trans = fm.a();
			trans.a(fragment);
			trans.i();
			fm.c();
			fragment = fm.a(tag);

			if (null != fragment) {
				trans.a(fragment);
				trans.i();
				fm.c();
			}
		} catch (Exception e) {

		}
	}

}
