/*
 * A confirm-style dialog that takes its title, message, two button labels and dismissal rules from
 * one ItemInfo. bindConfig copies the config into the inflated views. show2 builds, binds and
 * shows in that order, so the first frame already shows the bound text. Each button dismisses the
 * dialog and then tells the listener whether the left or right button was pressed.
 */
package com.base.logic.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrozo.football.R;

public class CommDialog extends Dialog {
	/**
	 * Button codes passed to ButtonClickListener.onButtonClick.
	 */
	public static final int BUTTON_LEFT=0;
	public static final int BUTTON_RIGHT=1;
	private Context context;
	View contentView;
	TextView titleText;
	TextView contentText;
	TextView leftButton;
	TextView rightButton;
	TextView divider;
	public ItemInfo config;

	//dialog按钮回调
	public interface ButtonClickListener {
		public void onButtonClick(View clickedView, int button);
	}

	ButtonClickListener listener;

	public static CommDialog show2(Context context, ItemInfo config, ButtonClickListener  listener) {
		CommDialog dialog = new CommDialog(context, listener);
	    dialog.bindConfig(config);  
	    dialog.show();
	    return dialog;
	}

	public CommDialog(Context context, ButtonClickListener listener) {
		super(context, R.style.MyWebDialog);
		this.context=context;
		this.listener = listener;
		initViews();
	}

	//set data and style for comm dialog
	public CommDialog bindConfig(ItemInfo config) {
		this.config = config;

		if (config != null) {
			// The title appears only when the label is non-empty and hasImage is true; otherwise
			// it is GONE.
			if (!TextUtils.isEmpty(config.label) && config.hasImage) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(config.label);
			} else {
				titleText.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(config.url)) {
				contentText.setText(config.url);
			}
			if (!TextUtils.isEmpty(config.tag)) {
				leftButton.setText(config.tag);
			}
			if (!TextUtils.isEmpty(config.summary)) {
				rightButton.setText(config.summary);
			}
			
			if (config.showTitle) {
				leftButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			} else {
				leftButton.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
			// visible decides whether a touch outside the dialog cancels it.
			setCanceledOnTouchOutside(config.visible);
		}
	    return this;
	}
	
	@Override
	public void show() {
		    super.show();
	}
	

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.com_authority_layout, null);
		titleText = (TextView)contentView.findViewById(R.id.author_title_text);
		contentText = (TextView)contentView.findViewById(R.id.author_content_text);
		leftButton = (TextView)contentView.findViewById(R.id.author_lef_btn);
		rightButton = (TextView)contentView.findViewById(R.id.author_right_btn);
		divider = (TextView)contentView.findViewById(R.id.split);
		leftButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);
		setContentView(contentView);
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog only when config.clickable is true, so a non-null config must be
		// bound before back is pressed.
		if (config.clickable) {
			super.onBackPressed();
		}
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.author_lef_btn) {
				// The dialog is dismissed before the listener is called, so the callback runs
				// after dismissal. Clicks from views with other ids do nothing.
				dismiss();
				if (listener != null) {
					listener.onButtonClick(v, BUTTON_LEFT);
				}
			} else if (v.getId() == R.id.author_right_btn) {
				dismiss();
				if (listener != null) {
					listener.onButtonClick(v, BUTTON_RIGHT);
				}
			}
		}
	};
}
