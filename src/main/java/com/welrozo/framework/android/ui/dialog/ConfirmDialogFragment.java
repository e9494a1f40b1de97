/*
 * Shows a two-button confirm dialog whose texts come from a DialogExchangeModel.DialogBuilder in
 * the arguments. onCreate first lets BaseDialogFragment read the builder, then reads it again for
 * the title, button texts, content and gravity. onCreateView binds these values to the layout and
 * wires the buttons. Each button reports dialogId to a ConfirmDialogListener, trying the target
 * fragment first and then the host activity. The dismissOnClick flag governs only the positive
 * button and survives recreation through the saved-instance bundle.
 */
package com.welrozo.framework.android.ui.dialog;

import android.os.Build;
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
 * 双按钮对话框
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

	private TextView titleText;
	private TextView contentText;
	private TextView leftButton;
	private TextView rightButton;
	/**
	 * Created in onCreateView only while null and then kept, so a recreated view reuses the same
	 * listener objects.
	 */
	private View.OnClickListener defaultPositiveListener;
	private View.OnClickListener defaultNegativeListener;
	/**
	 * Read only by the positive listener; the negative one dismisses in every case. It defaults to
	 * true, and onCreate restores a saved value with the same default.
	 */
	private boolean dismissOnClick = true;

	public ConfirmDialogFragment() {
	}

	/**
	 * The bundle must carry a DialogBuilder under BaseDialogFragment.ARGUMENT_KEY for onCreate to
	 * read.
	 */
	public static ConfirmDialogFragment newInstance(Bundle bundle) {
		ConfirmDialogFragment frag = new ConfirmDialogFragment();
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * The value is written in onSaveInstanceState, so it outlives a configuration change.
	 */
	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("ConfirmDialogFragment.dismissOnClick", dismissOnClick);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			dismissOnClick = savedInstanceState.getBoolean("ConfirmDialogFragment.dismissOnClick", true);
		}
		// Frameless window with the library's ThemeHolo style, set in onCreate before
		// DialogFragment builds its Dialog.
		int style = STYLE_NO_FRAME, theme = R.style.ThemeHolo;

		setStyle(style, theme);
		if (getArguments() != null) {
			// Arguments must hold a DialogBuilder under "HPBaseDialogFragment", or build() fails here.
			// super.onCreate has already read the same builder, and these fields overwrite its
			// values.
			DialogExchangeModel model = ((DialogExchangeModel.DialogBuilder)getArguments().getSerializable("HPBaseDialogFragment")).build();
			if (model != null) {
				dialogId = model.getDialogId();
				title = model.getTitle();
				positiveText = model.getPositiveText();
				negativeText = model.getNegativeText();
				content = model.getContent();
				gravity = model.getGravity();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_excute_layout, container, false);
		view.setOnClickListener(rootClickListener);
		titleText = (TextView)view.findViewById(R.id.title_text);
		contentText = (TextView)view.findViewById(R.id.content_text);
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
			// A gravity of -1 keeps the gravity set in the layout; any other value, such as the
			// default Gravity.CENTER, overrides it.
			if (gravity != -1)
				contentText.setGravity(gravity);
		}
		// An empty or null title hides the title view instead of leaving a blank row.
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		leftButton = (TextView)view.findViewById(R.id.lef_btn);
		rightButton = (TextView)view.findViewById(R.id.right_btn);
		if (defaultPositiveListener == null) {
			defaultPositiveListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment targetFragment = getTargetFragment();
					FragmentActivity activity = getActivity();
					// When dismissOnClick is false the dialog stays open, and the listener is
					// still notified.
					if (dismissOnClick)
						dismissDialog();
					// The target fragment takes priority; if neither it nor the activity
					// implements ConfirmDialogListener, the click is not reported anywhere.
					if (targetFragment != null && targetFragment instanceof ConfirmDialogListener) {
						((ConfirmDialogListener)targetFragment).onPositiveBtnClick(dialogId);
					} else if (activity != null && activity instanceof ConfirmDialogListener) {
						((ConfirmDialogListener)activity).onPositiveBtnClick(dialogId);
					}
				}
			};
		}
		if (defaultNegativeListener == null) {
			defaultNegativeListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment targetFragment = getTargetFragment();
					FragmentActivity activity = getActivity();
					// Unlike the positive button, this one dismisses regardless of dismissOnClick.
					dismissDialog();
					if (targetFragment != null && targetFragment instanceof ConfirmDialogListener) {
						((ConfirmDialogListener)targetFragment).onNegtiveBtnClick(dialogId);
					} else if (activity != null && activity instanceof ConfirmDialogListener) {
						((ConfirmDialogListener)activity).onNegtiveBtnClick(dialogId);
					}
				}
			};
		}
		// From API 14 on, positive sits on the right and negative on the left; on older devices
		// the two are swapped. Empty texts fall back to the ok and cancel string resources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!TextUtils.isEmpty(positiveText)) {
				rightButton.setText(positiveText);
			} else {
				rightButton.setText(R.string.ok);
			}
			rightButton.setOnClickListener(defaultPositiveListener);
			if (!TextUtils.isEmpty(negativeText)) {
				leftButton.setText(negativeText);
			} else {
				leftButton.setText(R.string.cancel);
			}
			leftButton.setOnClickListener(defaultNegativeListener);
		} else {
			if (!TextUtils.isEmpty(positiveText)) {
				leftButton.setText(positiveText);
			} else {
				leftButton.setText(R.string.ok);
			}
			leftButton.setOnClickListener(defaultPositiveListener);
			if (!TextUtils.isEmpty(negativeText)) {
				rightButton.setText(negativeText);
			} else {
				rightButton.setText(R.string.cancel);
			}
			rightButton.setOnClickListener(defaultNegativeListener);
		}
		return view;
	}

}
