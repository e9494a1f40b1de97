/*
 * Static helpers for running fragment transactions: adding into a container, which defaults to the
 * activity's root content view, adding or stacking with custom animations, and removing by tag.
 * The stacking helpers hide the fragment currently in the container and add the new one with a
 * back-stack entry named by the tag, so popping that entry shows the old one again. Every commit
 * uses commitAllowingStateLoss, so calls made after the activity saved its state do not throw. The
 * pop and remove helpers swallow exceptions and then force any leftover fragment out with
 * executePendingTransactions.
 */
package com.welrozo.football.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.NetworkUtil;

public class FragmentUtil {

	/**
	 * Adds without animation and without a back-stack entry, so the back key does not undo it.
	 */
	public static void addFragment(FragmentManager fm, Fragment fragment,
			String tag) {
		addFragmentTo(fm, fragment, tag, android.R.id.content);
	}

	public static void addFragmentTo(FragmentManager fm,
			Fragment fragment, String tag, int parentId) {
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(parentId, fragment, tag);

		transaction.commitAllowingStateLoss();
	}

	/**
	 * The four ints are animation resource ids, passed to setCustomAnimations as enter, exit,
	 * pop-enter and pop-exit.
	 */
	public static void addFragmentWithMargins(FragmentManager fm,
			Fragment fragment, String tag, int parentId, int l, int top, int r,
			int bottom) {

		// When NetworkUtil.isAnimationSupported() is false, all four become 0, meaning no
		// animation; otherwise only negatives are clamped, e.g. (anim, -1, 0, 5) becomes (anim, 0,
		// 0, 5).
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
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(l, top, r, bottom);
		transaction.add(parentId, fragment, tag);

		transaction.commitAllowingStateLoss();
	}

	/**
	 * Despite the name, this goes through replaceFragment, so it hides the current fragment and
	 * adds a back-stack entry.
	 */
	public static void addFragmentAnimated(FragmentManager fm,
			Fragment fragment, String tag) {
		replaceFragment(fm, fragment, android.R.id.content, tag);
	}

	public static void replaceFragment(FragmentManager fm, Fragment fragment,
			int containerId, String tag) {
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.anim_fragment_in,
				R.anim.anim_fragment_out, R.anim.anim_fragment_close_in,
				R.anim.anim_fragment_close_out);
		// Does not call replace: the current fragment is hidden, keeping its view and state, and
		// the new one is added on top of it.
		Fragment temFragment = fm.findFragmentById(containerId);
		if (temFragment != null) {
			// A hidden fragment that listens for back-stack changes is registered so it hears when
			// popping reveals it again.
			if (temFragment instanceof FragmentManager.OnBackStackChangedListener) {
				fm.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener) temFragment);
			}
			transaction.hide(temFragment);
		}
		transaction.add(containerId, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	public static void replaceFragmentWithMargins(FragmentManager fm, Fragment fragment,
			int containerId, String tag, int l, int top, int r, int bottom) {

		// Same clamping as addFragmentWithMargins, followed by the hide-and-stack steps of
		// replaceFragment.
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
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(l, top, r, bottom);
		Fragment temFragment = fm.findFragmentById(containerId);
		if (temFragment != null) {
			if (temFragment instanceof FragmentManager.OnBackStackChangedListener) {
				fm.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener) temFragment);
			}
			transaction.hide(temFragment);
		}
		transaction.add(containerId, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	public static void popFragment(FragmentManager fm, String tag) {
		if (fm == null) {
			return;
		}
		try {
			// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named by tag is
			// popped as well; the exception thrown once state has been saved is swallowed.
			if (fm != null && fm.findFragmentByTag(tag) != null)
				fm.popBackStack(tag, 1);
		} catch (Exception e) {

		}
		// The pop is asynchronous, and a fragment added without a back-stack entry is not popped
		// at all, so any fragment still found under the tag is removed and the removal runs
		// immediately.
		Fragment f = fm.findFragmentByTag(tag);
		if (null != f) {
			FragmentTransaction trans = fm.beginTransaction();
			trans.remove(f);
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
	}

	public static void removeFragment(FragmentManager fm, Fragment fragment) {
		if (fm == null) {
			return;
		}
		// The fragment's own tag drives the pop and the second lookup.
		final String tag = fragment.getTag();
		try {
			if (fm != null && fm.findFragmentByTag(tag) != null)
				fm.popBackStack(tag, 1);
		} catch (Exception e) {

		}
		try {
			FragmentTransaction trans = fm.beginTransaction();
			trans.remove(fragment);
			trans.commitAllowingStateLoss();
			fm.executePendingTransactions();
			// After the direct removal has executed, any other fragment still registered under the
			// same tag is removed too; every failure is swallowed.
			fragment = fm.findFragmentByTag(tag);

			if (null != fragment) {
				trans = fm.beginTransaction();
				trans.remove(fragment);
				trans.commitAllowingStateLoss();
				fm.executePendingTransactions();
			}
		} catch (Exception e) {

		}
	}

}
