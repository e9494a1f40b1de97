/*
 * Shows a loading dialog whose panel size can be set from the DialogBuilder in its arguments.
 * onCreate reads the id, content, width, height and progress-cancelable flag. onCreateView applies
 * that size to the progress panel. Its dismiss methods defer to BaseDialogFragment.
 */
package com.welrozo.framework.android.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.fragment.BaseDialogFragment;

/**
 * 加载进度对话框
 */
public class ProgressDialogFragment extends BaseDialogFragment {

	private RelativeLayout progressLayout;
	/**
	 * Pixel sizes from the model; 0 means the panel keeps the size its layout gives it.
	 */
	private int width, height;
	private boolean autoDismiss = true;
	private boolean progressCancelable;

	public ProgressDialogFragment() {
	}

	public static ProgressDialogFragment newInstance(Bundle bundle) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = STYLE_NO_FRAME, theme = R.style.ThemeHolo;

		setStyle(style, theme);
		if (getArguments() != null) {
			DialogExchangeModel model = ((DialogExchangeModel.DialogBuilder)getArguments().getSerializable("HPBaseDialogFragment")).build();
			if (model != null) {
				dialogId = model.getDialogId();
				content = model.getContent();
				progressCancelable = model.isProgressCancelable();
				width = model.getWidth();
				height = model.getHeight();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_progress_layout, container, false);
		view.setOnClickListener(rootClickListener);
		progressLayout = (RelativeLayout)view.findViewById(R.id.process_main_layout);
		// Both sizes must be nonzero. With width 200 and height 0 the panel keeps its XML size;
		// with 200 by 120 it becomes 200 by 120 pixels, centred.
		if (width != 0 && height != 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.CENTER;
			progressLayout.setLayoutParams(params);
		}
		return view;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
	}

}
