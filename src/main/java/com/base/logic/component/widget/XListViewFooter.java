/*
 * Footer row for a list. It inflates a layout with a content area, a spinning progress wheel and a
 * hint view. Its methods switch between spinner and hint, collapse or restore the content height,
 * and set the bottom margin. Every method uses the views found in initView, which each constructor
 * runs first. Hiding sets the content height to 0 rather than changing the content view's
 * visibility.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welrozo.football.R;
import com.welrozo.framework.android.ui.view.ProgressWheel;

/**
 * 列表脚部显示类
 * 
 * 
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * Values accepted by setState. Only STATE_LOADING shows the spinner; any other value leaves it
	 * hidden.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private Context context;
	
	private View contentView;
	private View hintView;
	private ProgressWheel progressBar;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 设置状态
	 * @param state
	 */
	public void setState(int state) {
	    // The spinner is stopped and hidden first, so every state except loading ends with it off.
	    progressBar.setVisibility(View.GONE);
	    progressBar.stopSpinning();
		if (state == STATE_READY) {
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.startSpinning();			
		} 
	}
	
	
	/**
	 * 设置底边空白高度
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// A negative value leaves the current margin unchanged.
		if (height < 0) return ;
		// Inside this class, LayoutParams resolves to LinearLayout.LayoutParams.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	
	/**
	 * 获取空白高度
	 * @return
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * 隐藏进度条菊花
	 */
	public void hideProgress(){
		progressBar.setVisibility(View.GONE);
		progressBar.stopSpinning();
	}
	
	/**
	 * 显示进度条菊花
	 */
	public void showProgress(){
		 progressBar.setVisibility(View.VISIBLE);
		 progressBar.startSpinning();
	}
	
	/**
	 * 设置Footer可见性
	 * @param visible
	 */
	public void setFooterVisible(boolean visible){
		if(visible){
			// showFooter turns the spinner on, and the next lines turn it off and show the hint.
			// The result is a full-height footer showing the hint text.
			showFooter();
			hintView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.stopSpinning();
		}else{
			// Same collapse as hideFooter: the height is zeroed rather than the view being hidden.
			LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
			lp.height = 0;
			contentView.setLayoutParams(lp);
		}
	}

	/**
	 * 隐藏Footer
	 */
	public void hideFooter(){
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	/**
	 * 显示Footer
	 */
	public void showFooter(){
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Restoring WRAP_CONTENT undoes the zero height set by hideFooter or
		// setFooterVisible(false).
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.startSpinning();
		hintView.setVisibility(View.GONE);
			
	}

	/**
	 * 初始化View
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		// The layout is inflated with no parent, so its layout params are set explicitly after
		// addView.
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		// The progress wheel and hint ids come from a different R class than the layout and
		// content ids.
		progressBar = (ProgressWheel)moreView.findViewById(com.welrozo.bbs.R.id.xlistview_footer_progressbar);
		hintView = moreView.findViewById(com.welrozo.bbs.R.id.xlistview_footer_text);
	}
}
