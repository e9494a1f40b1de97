/*
 * Hosts a user's posted or favorite threads in a title-bar screen. startActivity stores the uid,
 * name, type and a title chosen from the type in a UserThreadsListViewCache. initView reads that
 * cache back, sets the title, and adds a UserThreadsListFragment built from the same cache into
 * the content frame. Results from other activities are passed on to the fragment only for the
 * favorites list.
 */
package com.welrozo.bbs.core.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.activity.BaseTitleActivity;
import com.welrozo.bbs.core.module.user.app.UserConstants;
import com.welrozo.bbs.core.module.user.ui.cache.UserThreadsListViewCache;
import com.welrozo.bbs.core.module.user.ui.fragment.UserThreadsListFragment;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.dialog.DialogManager;

public class UserThreadListsActivity extends BaseTitleActivity {

	private UserThreadsListViewCache viewCache;

	private UserThreadsListFragment fragment ;

	public static void startActivity(int uid, String username,
			int type, BaseActivity activity) {
		UserThreadsListViewCache cache = new UserThreadsListViewCache();
		cache.type = type ;
		// Any type other than TYPE_POST_THREADS gets the favorites title.
		if(cache.type == UserConstants.TYPE_POST_THREADS) {
			cache.title = "全部帖子" ;
		}else {
			cache.title = "收藏的帖子" ;
		}
		cache.uid = uid ;
		cache.username = username ;
		activity.goNextActivityWithData(cache, null,
				UserThreadListsActivity.class.getName());
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		viewCache = (UserThreadsListViewCache) super.viewCache;
		setContentView(R.layout.activity_common_normal_titlebar_layout);
		// These inherited title-bar fields are looked up only after setContentView, because the
		// views live in this layout.
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_add = (ImageButton) findViewById(R.id.btn_add);

		setTitleText(viewCache.title);

		// The fragment is built from the same cache, so it shares the uid, name and type with the
		// activity.
		fragment = UserThreadsListFragment
				.getInstance(viewCache);
		DialogManager.addFragment(getSupportFragmentManager(),
				fragment, R.id.fl_content, "UserThreadsListFragment");
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButtonClicked();
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddButtonClicked();
			}
		});
	}

	/**
	 * Empty here, so the add button does nothing unless a subclass overrides this.
	 */
	protected void onAddButtonClicked() {

	}

	protected void onBackButtonClicked() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the favorites list gets results passed on; a posted-threads list ignores them, as
		// does a null fragment or cache.
		if(viewCache != null && viewCache.type == UserConstants.TYPE_FAVORITE_THREADS && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data) ;
		}
	}
}
