/*
 * Shows one shared modal dialog with a title, a message and one or two buttons, filled from an
 * authority event or an attention event. The static display methods keep that dialog in the static
 * instance field and build a new one only when there is none or the context has changed. dismiss
 * clears the field, so the next display call builds a fresh dialog. Both buttons share one click
 * listener, which closes the dialog first and then reports the pressed button to the
 * ButtonClickListener. Back presses and touches outside are ignored, so closing is left to the
 * buttons or a direct dismiss call.
 */
package com.base.logic.component.authority;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrozo.bbs.core.module.connect.event.AttentionEvent;
import com.welrozo.bbs.core.module.connect.event.AuthorityEvent;
import com.welrozo.football.R;

public class AuthorityDialog extends Dialog {

	TextView titleView;
	TextView contentText;
	TextView leftButton;
	TextView rightButton;
	View contentView;
	TextView splitLine;
	/**
	 * display compares this by reference to decide whether the cached dialog can be reused.
	 */
	private Context context;

	/**
	 * Passed as the type argument of OnButtonClick to tell the left button from the right one.
	 */
	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;

	public interface ButtonClickListener {
		public void OnButtonClick(View button, int type);
	}

	/**
	 * Shared across callers and set back to null by dismiss, so it only holds a dialog that has
	 * not been dismissed.
	 */
	public static AuthorityDialog instance;

	/**
	 * Only the call that finds instance null, or bound to a different context, builds and binds a
	 * new dialog. Later calls with the same context just
	 * re-show the existing one; their event, flags and listener are ignored. isShowRedBtn is not
	 * read.
	 */
	public static AuthorityDialog display(Context context, AuthorityEvent event, boolean isShowGreenBtn, boolean isShowRedBtn, ButtonClickListener listener) {
		if (instance != null && instance.context != context) {
			instance = null;
		}
		if (instance == null) {
			instance = new AuthorityDialog(context, listener);
			instance.bindAuthorityEvent(event, isShowGreenBtn);
			instance.show();
		} else if (!instance.isShowing()) {
			instance.show();
		}
		return instance;
	}

	/**
	 * Same caching rule as the authority overload, but it binds an attention event, which sets
	 * neither threadType nor the right-button visibility.
	 */
	public static AuthorityDialog display(Context context, AttentionEvent event, boolean isShowGreenBtn, boolean isShowRedBtn, ButtonClickListener listener) {
		if (instance != null && instance.context != context) {
			instance = null;
		}
		if (instance == null) {
			instance = new AuthorityDialog(context, listener);
			instance.bindAttentionEvent(event, isShowGreenBtn);
			instance.show();
		} else if (!instance.isShowing()) {
			instance.show();
		}
		return instance;
	}

	/**
	 * Kept across binds: only event.from 0 (hide) or 1 (show) changes it, so any other value keeps
	 * the previous setting, which starts as showing the right button.
	 */
	boolean hideButtons = false;
	public int threadType;
	ButtonClickListener listener;

	/**
	 * context is stored before initViews because the layout inflater is taken from it.
	 */
	public AuthorityDialog(Context context, ButtonClickListener listener) {
		super(context, R.style.MyWebDialog);
		this.context = context;
		this.listener = listener;
		initViews();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		instance = null;
	}

	/**
	 * The title shows only when the event has a title and isShowGreenBtn is true. Empty content or
	 * button texts leave the layout's own text in place. For example, from = 0 hides the right
	 * button and the split line, leaving only the left button.
	 */
	public AuthorityDialog bindAuthorityEvent(AuthorityEvent event, boolean isShowGreenBtn) {
		if (event != null) {
			threadType = event.thread_type;
			if (!TextUtils.isEmpty(event.title) && isShowGreenBtn) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(event.title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(event.content)) {
				contentText.setText(event.content);
			}
			if (!TextUtils.isEmpty(event.left_btn_title)) {
				leftButton.setText(event.left_btn_title);
			}
			if (!TextUtils.isEmpty(event.right_btn_title)) {
				rightButton.setText(event.right_btn_title);
			}
			if (event.from == 0) {
				hideButtons = true;
			} else if (event.from == 1) {
				hideButtons = false;
			}
			if (hideButtons) {
				rightButton.setVisibility(View.GONE);
				splitLine.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.VISIBLE);
				splitLine.setVisibility(View.VISIBLE);
			}
		}
		return AuthorityDialog.this;
	}

	/**
	 * Sets the same texts as bindAuthorityEvent but leaves button visibility as the layout or an
	 * earlier bind set it.
	 */
	public AuthorityDialog bindAttentionEvent(AttentionEvent event, boolean isShowGreenBtn) {
		if (event != null) {
			if (!TextUtils.isEmpty(event.title) && isShowGreenBtn) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(event.title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(event.content)) {
				contentText.setText(event.content);
			}
			if (!TextUtils.isEmpty(event.left_btn_title)) {
				leftButton.setText(event.left_btn_title);
			}
			if (!TextUtils.isEmpty(event.right_btn_title)) {
				rightButton.setText(event.right_btn_title);
			}
		}
		return AuthorityDialog.this;
	}

	@Override
	public void show() {
		super.show();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.com_authority_layout, null);
		titleView = (TextView) contentView.findViewById(R.id.author_title_text);
		contentText = (TextView) contentView.findViewById(R.id.author_content_text);
		leftButton = (TextView) contentView.findViewById(R.id.author_lef_btn);
		rightButton = (TextView) contentView.findViewById(R.id.author_right_btn);
		splitLine = (TextView) contentView.findViewById(R.id.split);
		leftButton.setOnClickListener(buttonClickListener);
		rightButton.setOnClickListener(buttonClickListener);
		setContentView(contentView);

		// With touches outside ignored and onBackPressed empty, only the buttons or a direct
		// dismiss call close the dialog.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * dismiss runs before the listener, so instance is already null when OnButtonClick runs, and a
	 * display call made from the listener builds a new dialog.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.author_lef_btn) {
				dismiss();
				if (listener != null) {
					listener.OnButtonClick(v, BUTTON_LEFT);
				}

			} else if (v.getId() == R.id.author_right_btn) {
				dismiss();
				if (listener != null) {
					listener.OnButtonClick(v, BUTTON_RIGHT);
				}
			}
		}
	};
}
