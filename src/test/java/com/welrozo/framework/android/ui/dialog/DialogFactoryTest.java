/*
 * Tests the two-button confirm dialog through a FragmentActivity host that implements
 * ConfirmDialogListener and records the positive-click tag. An EXCUTE model built with a tag,
 * content and positive text is shown through DialogFactory.showDialog. The test then checks that a
 * ConfirmDialogFragment sits under that tag with the given texts. Clicking the right button must
 * report the tag to the host activity and remove the fragment.
 */
package com.welrozo.framework.android.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.welrozo.framework.R;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen asks DialogFactory for a two-button dialog and hears which button was pressed. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

	public static class HostActivity extends FragmentActivity implements ConfirmDialogListener {
		/**
		 * Null until the positive button is clicked.
		 */
		String positiveTag;

		@Override
		public void onPositiveBtnClick(String tag) {
			positiveTag = tag;
		}

		@Override
		public void onNegtiveBtnClick(String tag) {
		}
	}

	@Test
	public void excuteModelShowsConfirmDialogWhosePositiveButtonReportsItsTag() {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// The second builder argument becomes the fragment tag used to find the dialog below.
		DialogExchangeModel model = new DialogExchangeModel.DialogBuilder(DialogType.EXCUTE, "dialog_tag_quit")
				.setContent("退出此次编辑?").setPositiveText("退出").build();

		// The last two arguments are null, yet the click still reaches the host activity.
		DialogFactory.showDialog(fragmentManager, model, null, null);
		// Commits the show transaction now, so the fragment can be found by tag without waiting.
		fragmentManager.executePendingTransactions();
		// Runs queued main-looper work so the dialog's view exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(fragmentManager.findFragmentByTag("dialog_tag_quit") instanceof ConfirmDialogFragment);
		View view = fragmentManager.findFragmentByTag("dialog_tag_quit").getView();
		assertEquals("退出此次编辑?", ((TextView) view.findViewById(R.id.content_text)).getText().toString());
		// The positive button is the view with id right_btn.
		TextView positive = (TextView) view.findViewById(R.id.right_btn);
		assertEquals("退出", positive.getText().toString());

		positive.performClick();
		// Commits the dismiss triggered by the click, so the lookup below sees it gone.
		fragmentManager.executePendingTransactions();

		assertEquals("dialog_tag_quit", activity.positiveTag);
		// After the positive click the fragment is no longer under its tag.
		assertNull(fragmentManager.findFragmentByTag("dialog_tag_quit"));
	}
}
