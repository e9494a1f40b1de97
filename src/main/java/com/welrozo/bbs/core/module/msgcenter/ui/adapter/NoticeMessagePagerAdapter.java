/*
 * Supplies the two pages of the notice screen, replies first and mentions second, creating a new
 * fragment whenever the pager asks for a page. The titles array fixes both the page count and the
 * tab labels.
 */
package com.welrozo.bbs.core.module.msgcenter.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welrozo.bbs.core.common.ui.fragment.BaseFragment;
import com.welrozo.bbs.core.module.msgcenter.ui.fragment.NoticeAtFragment;
import com.welrozo.bbs.core.module.msgcenter.ui.fragment.NoticeReplyFragment;

public class NoticeMessagePagerAdapter extends FragmentStatePagerAdapter {

	public static final String [] TITLES = {"回复", "@我"};
	public NoticeMessagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		switch(position){
		case 0:
			fragment = new NoticeReplyFragment();
			break;
		case 1:
			fragment = new NoticeAtFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Tied to TITLES, so adding a title needs a matching case in getItem.
		return TITLES.length;
	}

	public static String[] getTitles() {
		return TITLES;
	}

}
