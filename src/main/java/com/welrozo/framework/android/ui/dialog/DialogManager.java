package com.welrozo.framework.android.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 对话框Fragment的添加与关闭
 */
public class DialogManager {

    /**
     * Dismisses the dialog fragment added under tag; does nothing when none is there.
     */
    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        dismiss(fragmentManager, fragmentManager.findFragmentByTag(tag));
    }

    public static void dismiss(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            removeDialog(fragmentManager, (DialogFragment) fragment);
        }
    }

    /**
     * A BaseDialogFragment also drops its tag from the host BaseActivity. State loss is allowed.
     */
    public static void removeDialog(FragmentManager fragmentManager, DialogFragment dialog) {
        if (fragmentManager == null || dialog == null || !dialog.isAdded()) {
            return;
        }
        dialog.dismiss();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                   String tag) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
