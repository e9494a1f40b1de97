/*
 * Footer row for a list: it shows either a spinning progress wheel or a hint text, and it can be
 * stretched, expanded or collapsed by editing the layout params of an inner content view. initView
 * inflates the layout and caches the content view, wheel and hint text, so every other method
 * depends on it having run in the constructor. The owning list drives it through setState while
 * loading, setBottomMargin while the user drags, and expandFooter or collapseFooter when loading
 * is switched on or off.
 */
package com.welrozo.framework.android.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.colorUi.ColorLinearLayout;
import com.welrozo.framework.android.ui.view.ProgressWheel;

public class HPXListFooter extends ColorLinearLayout {
	private Context context;

	private View contentView;

	private ProgressWheel progressWheel;

    private TextView hintText;

    private int bottomPadding;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	/**
	 * Read back by the list on touch release, where STATE_READY means a load should start.
	 */
	private int state = STATE_NORMAL;

	public HPXListFooter(Context context) {
		super(context);
		initView(context);
	}

	public HPXListFooter(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}

	public int getState() {
		return state;
	}

	/**
	 * Each state first shows the spinning wheel and hides the hint. Only STATE_NO_MORE swaps back
	 * to the hint, so NORMAL, READY and LOADING all look the same.
	 */
	public void setState(int state) {
        hintText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();

		this.state = state;

        if(state == STATE_NO_MORE){
		progressWheel.setVisibility(View.GONE);
        	progressWheel.stopSpinning();
        	hintText.setVisibility(View.VISIBLE);
		}
	}

    public void setBottomPadding(int padding){
        bottomPadding = padding;
    }

	public void setBottomMargin(int height) {
		// Negative heights are dropped rather than clamped, so a value such as -5 leaves the
		// previous margin in place.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * hide the loading progress
	 */
	public void hideLoading() {
        progressWheel.setVisibility(View.GONE);
		progressWheel.stopSpinning();
	}

	public void showLoading(){
		progressWheel.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();
	}

	public void setFullyShown(boolean anim) {
		// expandFooter must run first because it shows the wheel and hides the hint; the next
		// lines then reverse that so the expanded footer shows the hint.
		if(anim) {
            expandFooter();
            hintText.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
			progressWheel.stopSpinning();
        }else {
			// A non-animated call collapses the content to zero height, the same as
			// collapseFooter.
			LayoutParams lp = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			lp.height = 0;
			contentView.setLayoutParams(lp);
		}
	}

	public void collapseFooter() {
		LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void expandFooter(){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// WRAP_CONTENT gives back the natural height after collapseFooter set it to 0.
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
        progressWheel.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();
        hintText.setVisibility(View.GONE);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.hpxlistview_footer, null);
		// The layout was inflated with a null root, so its XML root params are not applied; the
		// explicit full-width, wrap-content params set here replace them.
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView
				.findViewById(R.id.xlistview_footer_content);
		progressWheel = (ProgressWheel) moreView
				.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView)moreView
                .findViewById(R.id.xlistview_footer_text);
	}

	public void setNoMoreHint(int resId){
		// findViewById returns null when the layout lacks this id, so the hint text may be absent.
		if (hintText != null) {
			hintText.setText(resId);
		}
	}

}
