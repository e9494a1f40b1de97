/*
 * Shows a full-screen popup below an anchor with two choices and reports a tap through
 * onItemSelector as SELECT_NEW_REPLY or SELECT_NEW_PUB. Dismissal and every intercepted touch call
 * OnPopDismiss. openPopUp inflates the layout and binds the two icon views, so setSelectItemt
 * works only after openPopUp. Both listeners must be set before opening. dismissPopUp nulls the
 * window, so the next open inflates a fresh view.
 */
package com.welrozo.bbs.core.module.group.controller;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welrozo.bbs.R;

public class PopSelectViewControler implements View.OnClickListener {
	/**
	 * Null before the first open and after each dismiss; openPopUp and dismissPopUp test it.
	 */
	PopupWindow	selectWindow;
	
	View	sortSelectView;
	View	publisSelectView;
	
	onItemSelector selector;
	
	/**
	 * Codes passed as the position to onSelect: 3 for the reply item, 4 for the publish item.
	 */
	public final static int SELECT_NEW_REPLY = 3;
 	public final static int SELECT_NEW_PUB = 4;
 	View reply_icon;
 	View publish_icon;
 	
 	private OnPopDismiss dismissListener;
	
 	private Context context;
	public PopSelectViewControler(Context context){
		this.context = context;
	}
	
	public void setOnselector(onItemSelector selector){
		this.selector = selector;
	}
	
	public void setOnDissmiss(OnPopDismiss dismissListener){
		this.dismissListener = dismissListener;
	}
	
	/**
	 * Any value other than SELECT_NEW_PUB, such as 3 or 0, shows the reply icon.
	 */
	public void setSelectItemt(int item){
		if(item==SELECT_NEW_PUB){
			reply_icon.setVisibility(View.INVISIBLE);
			publish_icon.setVisibility(View.VISIBLE);
		}else{
			reply_icon.setVisibility(View.VISIBLE);
			publish_icon.setVisibility(View.INVISIBLE);
		}
	}
	
	public void onClick(View v) {
		// Taps on any view other than the two items, such as the full-screen root, only dismiss.
		if (v.getId() == R.id.select_new_reply_layout) {
			this.selector.onSelect(v, SELECT_NEW_REPLY);
			dismissPopUp();
		} else if (v.getId() == R.id.select_new_pub_layout) {
			this.selector.onSelect(v, SELECT_NEW_PUB);
			dismissPopUp();
		} else {
			dismissPopUp();
		}
	}
	public void openPopUp(View anchor) {
		// A second open while the window is showing does nothing, so two windows never stack.
		if(this.selectWindow!=null && this.selectWindow.isShowing()){
			return ;
		}
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.bbs_popup_select_layout, null);
		// true makes the window focusable.
		this.selectWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.selectWindow.setTouchable(true);
		this.selectWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false lets the touch carry on to the popup's views after the listener
				// is told.
				dismissListener.OnPopDismiss();
				return false;
			}
		});
		this.selectWindow.setBackgroundDrawable(new BitmapDrawable());
		this.selectWindow.showAsDropDown(anchor);
		this.selectWindow.setFocusable(true);
		this.selectWindow.setOutsideTouchable(true);
		this.selectWindow.setAnimationStyle(0);

		View select_new_reply_layout = popupView.findViewById(R.id.select_new_reply_layout);
		View select_new_pub_layout = popupView.findViewById(R.id.select_new_pub_layout);
		reply_icon = popupView.findViewById(R.id.reply_icon);
		publish_icon = popupView.findViewById(R.id.publish_icon);
		select_new_reply_layout.setOnClickListener(this);
		select_new_pub_layout.setOnClickListener(this);
		// The root fills the window, so a tap outside both items reaches onClick and dismisses.
		popupView.setOnClickListener(this);
	}
	
	public void dismissPopUp() {
		if(this.selectWindow!=null){
			// The listener hears of the dismissal before the window closes and the field is
			// cleared.
			dismissListener.OnPopDismiss();
			this.selectWindow.dismiss();
			this.selectWindow = null;
		}
	}
	
	public interface onItemSelector{
		public void onSelect(View view, int position);
	}
	
	public interface OnPopDismiss{
		public void OnPopDismiss();
	}
}
