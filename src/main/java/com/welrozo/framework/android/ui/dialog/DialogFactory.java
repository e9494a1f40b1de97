/*
 * Creates and shows dialog fragments, either from a DialogExchangeModel or from a numeric code.
 * Each entry point stores the dialog builder in a Bundle under "HPBaseDialogFragment" and picks
 * the fragment class from the DialogType. It then wires an optional target fragment and host
 * activity and adds the fragment under the model's tag in a single transaction.
 * CustomerDialogFragment reads the same key back in its onCreate.
 */
package com.welrozo.framework.android.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.ui.exchangeModel.DialogExchangeModel;
import com.welrozo.framework.android.ui.fragment.BaseDialogFragment;

/**
 *
 * 对话框工厂类
 *
 */
public class DialogFactory {

    /**
     * Request code passed along with setTargetFragment, so that the target can tell results from
     * these dialogs apart from its other requests.
     */
    public static final int REQUEST_CODE = 0x2001;

    /**
     * Returns null when the model is null or its type matches none of the four branches. In that
     * case nothing is added to the FragmentManager and the activity's tag list stays unchanged.
     */
    public static BaseDialogFragment showDialog(FragmentManager fragmentManager, DialogExchangeModel model, Fragment targetFragment,
            BaseActivity activity) {
        BaseDialogFragment baseDialogFragment = null;

        if (model != null) {
            Bundle data = new Bundle();
            // Only the builder is stored, not the built model; CustomerDialogFragment calls
            // build() on it to recreate the model.
            data.putSerializable("HPBaseDialogFragment", model.dialogBuilder);

            DialogType dialogType = model.getDialogType();

            if(dialogType == DialogType.SINGLE) {
                baseDialogFragment = ErrorDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.EXCUTE) {
                baseDialogFragment = ConfirmDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.PROGRESS) {
                baseDialogFragment = ProgressDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.CUSTOMER) {
                baseDialogFragment = CustomerDialogFragment.newInstance(data);
            }

            if (baseDialogFragment != null) {
                if (targetFragment != null) {
                    baseDialogFragment.setTargetFragment(targetFragment, REQUEST_CODE);
                }
                if (activity != null) {
                    // The same tag is added to the activity's dialogFragmentTags and used to name
                    // the fragment in the transaction below, so the list and the fragments stay
                    // matched.
                    activity.dialogFragmentTags.add(model.getTag());
                    baseDialogFragment.setHostActivity(activity);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Adding the fragment without a container id attaches it without placing a view in
                // the layout, which is how a DialogFragment shows its dialog window.
                fragmentTransaction.add(baseDialogFragment, model.getTag());

                // commitAllowingStateLoss lets the dialog be shown even after the activity has
                // saved its state. The cost is that the added fragment can be missing if that
                // saved state is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return baseDialogFragment;
    }

    /**
     * Follows the same flow as showDialog, except that an EXCUTE dialog also has dismissOnClick
     * set on its ConfirmDialogFragment before it is added. Other dialog types ignore the flag.
     */
    public static BaseDialogFragment showFlaggedDialog(FragmentManager fragmentManager, DialogExchangeModel model, Fragment targetFragment,
                                                    BaseActivity activity, boolean dismissOnClick) {
        BaseDialogFragment baseDialogFragment = null;

        if (model != null) {
            Bundle data = new Bundle();
            data.putSerializable("HPBaseDialogFragment", model.dialogBuilder);

            DialogType dialogType = model.getDialogType();

            if(dialogType == DialogType.SINGLE) {
                baseDialogFragment = ErrorDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.EXCUTE) {
                baseDialogFragment = ConfirmDialogFragment.newInstance(data);
                if((baseDialogFragment instanceof ConfirmDialogFragment)) {
                    ConfirmDialogFragment confirmDialog = (ConfirmDialogFragment) baseDialogFragment;
                    confirmDialog.setDismissOnClick(dismissOnClick);
                }
            }else if(dialogType == DialogType.PROGRESS) {
                baseDialogFragment = ProgressDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.CUSTOMER) {
                baseDialogFragment = CustomerDialogFragment.newInstance(data);
            }

            if (baseDialogFragment != null) {
                if (targetFragment != null) {
                    baseDialogFragment.setTargetFragment(targetFragment, REQUEST_CODE);
                }
                if (activity != null) {
                    activity.dialogFragmentTags.add(model.getTag());
                    baseDialogFragment.setHostActivity(activity);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.add(baseDialogFragment, model.getTag());

                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return baseDialogFragment;
    }

    /**
     * Builds the model from a code instead of taking one as input: DialogUtils maps the code to a
     * type, a title and a message, and the dialog is always cancelable and dismissed on click. For
     * example, code 3 gives EXCUTE with TITLE_QUIT and MSG_QUIT, which yields a
     * ConfirmDialogFragment. An unlisted code such as 999 gives a PROGRESS dialog with an empty
     * title and empty content.
     */
    public static BaseDialogFragment showDialogForCode(FragmentManager fragmentManager, int code, String tag, Fragment targetFragment,
                                                    BaseActivity activity) {
        BaseDialogFragment baseDialogFragment = null;

        DialogExchangeModel.DialogBuilder dialogBuilder = new DialogExchangeModel.DialogBuilder(
                DialogUtils.dialogTypeOf(code), tag);

        dialogBuilder.setCancelable(true).setDismissOnClick(true);

        int titleId = DialogUtils.titleResId(code);
        if (titleId > -1) {
            // activity is dereferenced here whenever the code has a title or message resource, so
            // it must be non-null for codes 1, 3, 100 and 101.
            String title = activity.getString(titleId);
            dialogBuilder.setTitle(title);
        } else {
            // Uses an empty string rather than leaving the title unset, so the builder always
            // carries a title value.
            dialogBuilder.setTitle("");
        }

        int messageId = DialogUtils.messageResId(code);
        if (messageId > -1) {
            String message = activity.getString(messageId);
            dialogBuilder.setContent(message);
        } else {
            dialogBuilder.setContent("");
        }

        DialogExchangeModel dialogExchangeModel = dialogBuilder.build();
        if (dialogExchangeModel != null) {
            Bundle data = new Bundle();
            data.putSerializable("HPBaseDialogFragment", dialogExchangeModel.dialogBuilder);

            DialogType dialogType = dialogExchangeModel.getDialogType();

            if(dialogType == DialogType.SINGLE) {
                baseDialogFragment = ErrorDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.EXCUTE) {
                baseDialogFragment = ConfirmDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.PROGRESS) {
                baseDialogFragment = ProgressDialogFragment.newInstance(data);
            } else if(dialogType == DialogType.CUSTOMER) {
                baseDialogFragment = CustomerDialogFragment.newInstance(data);
            }

            if (baseDialogFragment != null) {
                if (targetFragment != null) {
                    baseDialogFragment.setTargetFragment(targetFragment, REQUEST_CODE);
                }
                // Unlike the other two methods, this one only records the tag; it does not call
                // setHostActivity.
                if (activity != null) {
                    activity.dialogFragmentTags.add(tag);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.add(baseDialogFragment, tag);

                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return baseDialogFragment;
    }
}
