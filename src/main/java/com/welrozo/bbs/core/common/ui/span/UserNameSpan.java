/*
 * Span for a user name that opens UserCenterCardActivity for that name and draws the text in the
 * given hex color.
 */
package com.welrozo.bbs.core.common.ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrozo.bbs.core.image.BbsCore;
import com.welrozo.bbs.core.module.user.ui.activity.UserCenterCardActivity;
import com.welrozo.bbs.core.module.user.ui.viewmodel.UserViewModel;

public class UserNameSpan extends ClickableSpan {
	public String userName;
	public String colorHex;

	public UserNameSpan(String userName, String colorHex) {
		this.userName = userName;
		// Callers pass the hex digits without '#': "ff6600" becomes "#ff6600", length 7, while
		// "f60" gives "#f60" and keeps the link color.
		this.colorHex = "#" + colorHex;
	}

	@Override
	public void onClick(View widget) {
		UserViewModel uvm = new UserViewModel();
		uvm.username = this.userName;
		// Started from the application-wide BbsCore.context rather than from the clicked widget's
		// context.
		UserCenterCardActivity.startActivity(BbsCore.context, uvm);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// only a full "#rrggbb" value is applied
		if(this.colorHex.length() == 7) {
			ds.setColor(Color.parseColor(this.colorHex));
		}
		ds.setUnderlineText(false);
	}
}
