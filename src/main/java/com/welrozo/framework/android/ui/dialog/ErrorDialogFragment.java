/*
 * Shows a one-button error dialog configured from the DialogBuilder in its arguments. onCreate
 * reads the title, button text, content and gravity after BaseDialogFragment has read the common
 * flags. onCreateView then fills the layout and wires the button. A click dismisses the dialog and
 * passes dialogId to a SingleDialogListener, trying the target fragment before the host activity.
 */
package com.welrozo.framework.android.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.fragment.BaseDialogFragment;

/**
 * 单按钮错误提示框
 */
public class ErrorDialogFragment extends BaseDialogFragment {
	private TextView titleText;
	private TextView contentText;
	private TextView singleButton;

	public ErrorDialogFragment() {
	}

	public static ErrorDialogFragment newInstance(Bundle bundle) {
		ErrorDialogFragment frag = new ErrorDialogFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same frameless ThemeHolo style as the other dialogs, set before the Dialog is created.
		int style = STYLE_NO_FRAME, theme = R.style.ThemeHolo;

		setStyle(style, theme);
		if (getArguments() != null) {
			// As in the other dialogs, arguments must hold a DialogBuilder under "HPBaseDialogFragment".
			DialogExchangeModel model = ((DialogExchangeModel.DialogBuilder)getArguments().getSerializable("HPBaseDialogFragment")).build();
			if (model != null) {
				dialogId = model.getDialogId();
				title = model.getTitle();
				singleText = model.getSingleText();
				content = model.getContent();
				gravity = model.getGravity();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_error_layout, container, false);
		view.setOnClickListener(rootClickListener);
		titleText = (TextView)view.findViewById(R.id.title_text);
		contentText = (TextView)view.findViewById(R.id.content_text);
		// Text and gravity are applied only when content is non-empty; empty content leaves the
		// layout's own text and gravity.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
			contentText.setGravity(gravity);
		}
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		singleButton = (TextView)view.findViewById(R.id.single_btn);
		singleButton.setClickable(true);
		// An empty singleText keeps whatever text the layout defines for the button.
		if (!TextUtils.isEmpty(singleText)) {
			singleButton.setText(singleText);
		}
		singleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment targetFragment = getTargetFragment();
				FragmentActivity activity = getActivity();
				// The dialog is dismissed before the listener runs; without a SingleDialogListener
				// receiver the click only closes it.
				dismissDialog();
				if (targetFragment != null && targetFragment instanceof SingleDialogListener) {
					((SingleDialogListener)targetFragment).onSingleBtnClick(dialogId);
				} else if (activity != null && activity instanceof SingleDialogListener) {
					((SingleDialogListener)activity).onSingleBtnClick(dialogId);
				}
			}
		});
		return view;
	}

}
