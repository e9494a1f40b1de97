/*
 * Central table for the predefined dialogs. Each CODE_ constant is paired with a TAG_ string, and
 * static switches map a code to a DialogType and to string resource ids for the title, the
 * message, the positive button and the cancel button, where -1 means there is no resource.
 * DialogFactory.showDialogForCode combines dialogTypeOf, titleResId and messageResId.
 * createAlertBuilder and createProgressDialog build platform dialogs directly.
 */
package com.welrozo.framework.android.ui.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welrozo.framework.R;

public class DialogUtils {

    /**
     * Codes must stay distinct, because a duplicate value used in the same switch below would not
     * compile.
     */
    public static final int CODE_CHECK_USERNAME = 108;

    public static final String TAG_CHECK_USERNAME = "dialog_tag_check_username_isvalid";

    public static final int CODE_ERROR_PROMPT = 129;

    public static final String TAG_ERROR_PROMPT = "dialog_tag_error_prompt";

    public static final int CODE_HAS_UPDATE = 230;

    public static final String TAG_HAS_UPDATE = "dialog_tag_has_update";

    public static final int CODE_NO_UPDATE = 231;

    public static final String TAG_NO_UPDATE = "dialog_tag_no_update";

    public static final int CODE_SEND_REGISTER = 109;

    public static final String TAG_SEND_REGISTER_REQUEST = "dialog_tag_send_register_request";

    public static final int CODE_REGIST_NOTIFY = 501;

    public static final String TAG_REGIST_NOTIFY = "dialog_tag_regist_notify";

    public static final int CODE_NET_CONNECT = 1;

    public static final String TAG_NET_CONNECT = "dialog_tag_net_connect";

    public static final int CODE_CANCEL_DOWNLOAD = 2;

    public static final String TAG_CANCEL_DOWNLOAD = "dialog_tag_cancel_download";

    public static final int CODE_QUIT_PROMPT = 3;

    public static final String TAG_QUIT_PROMPT = "dialog_tag_quit_prompt";

    public static final int CODE_SDCARD_NOT_AVAILABLE = 4;

    public static final String TAG_SDCARD_NOT_AVAILABLE = "dialog_tag_sdcard_not_available";

    public static final int CODE_NO_DATA = 5;

    public static final String TAG_NO_DATA = "dialog_tag_no_data";

    public static final int CODE_NETWORK_NOT_AVAILABLE = 100;

    public static final String TAG_NETWORK_NOT_AVAILABLE = "dialog_tag_network_not_avaliable";

    public static final int CODE_ERR = 101;

    public static final String TAG_ERR = "dialog_tag_err";

    public static final int CODE_DOWNLOAD_FAILED = 102;

    public static final String TAG_DOWNLOAD_FAILED = "dialog_tag_download_failed";

    public static final int CODE_WAITING_FOR_DATA = 103;

    public static final String TAG_WAITING_FOR_DATA = "dialog_tag_waiting_for_data";

    public static final int CODE_UPDATE_FOR_DATA = 104;

    public static final String TAG_UPDATE_FOR_DATA = "dialog_tag_update_for_data";

    public static final int CODE_AUTO_LOGINING = 105;

    public static final String TAG_AUTO_LOGINING = "dialog_tag_auto_logining";

    public static final int CODE_LOGINING = 106;

    public static final String TAG_LOGINING = "dialog_tag_logining";

    public static final int CODE_LOGINING_FAILED = 107;

    public static final String TAG_LOGINING_FAILED = "dialog_tag_logining_faild";

    /**
     * Codes 1 and 3 share TITLE_QUIT, and through fall-through codes 100 and 101 share STR_ERR.
     * Every other code gives -1, which callers treat as having no title.
     */
    public static int titleResId(int code) {
        int id = -1;
        switch (code) {
            case CODE_NET_CONNECT:
                id = R.string.TITLE_QUIT;
                break;
            case CODE_QUIT_PROMPT:
                id = R.string.TITLE_QUIT;
                break;
            case CODE_NETWORK_NOT_AVAILABLE:
            case CODE_ERR:
                id = R.string.STR_ERR;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Covers the same codes as titleResId: 1 gives STR_CONNECTING, 3 gives MSG_QUIT, 100 and 101
     * give MSG_CONNECTION_ERR, and anything else gives -1.
     */
    public static int messageResId(int code) {
        int id = -1;
        switch (code) {
            case CODE_NET_CONNECT:
                id = R.string.STR_CONNECTING;
                break;
            case CODE_QUIT_PROMPT:
                id = R.string.MSG_QUIT;
                break;
            case CODE_NETWORK_NOT_AVAILABLE:
            case CODE_ERR:
                id = R.string.MSG_CONNECTION_ERR;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Positive button text is STR_QUIT for code 3 and STR_CONFIRM for codes 100 and 101. Codes 1
     * and 4 are listed but keep -1, as does every unlisted code.
     */
    public static int buttonResId(int code) {
        int id = -1;
        switch (code) {
            case CODE_NET_CONNECT:
                break;
            case CODE_QUIT_PROMPT:
                id = R.string.STR_QUIT;
                break;
            case CODE_SDCARD_NOT_AVAILABLE:
                break;
            case CODE_NETWORK_NOT_AVAILABLE:
                id = R.string.STR_CONFIRM;
                break;
            case CODE_ERR:
                id = R.string.STR_CONFIRM;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Only CODE_QUIT_PROMPT (3) has cancel button text, which is STR_CANCEL; every other code
     * returns -1.
     */
    public static int cancelResId(int code) {
        int id = -1;
        switch (code) {
            case CODE_NET_CONNECT:
                break;
            case CODE_QUIT_PROMPT:
                id = R.string.STR_CANCEL;
                break;
            case CODE_SDCARD_NOT_AVAILABLE:
                break;
            case CODE_NETWORK_NOT_AVAILABLE:
                break;
            case CODE_ERR:
                break;
            default:
                break;
        }
        return id;
    }

    public static int placeholderResId(int code) {
        int id = -1;
        switch (code) {
            case CODE_NET_CONNECT:
            case CODE_QUIT_PROMPT:
            case CODE_SDCARD_NOT_AVAILABLE:
            case CODE_NETWORK_NOT_AVAILABLE:
            case CODE_ERR:
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * The default is PROGRESS, so an unlisted code such as 999 is shown as a progress dialog, the
     * same result as the explicit PROGRESS group. Codes 2, 3, 230 and 102 become EXCUTE, and the
     * eight codes in the middle group become SINGLE.
     */
    public static DialogType dialogTypeOf(int code) {
        DialogType dialogType = DialogType.PROGRESS;
        switch (code) {
            case CODE_CANCEL_DOWNLOAD:
            case CODE_QUIT_PROMPT:
            case CODE_HAS_UPDATE:
            case CODE_DOWNLOAD_FAILED:
                dialogType = DialogType.EXCUTE;
                break;
            case CODE_NETWORK_NOT_AVAILABLE:
            case CODE_LOGINING_FAILED:
            case CODE_ERR:
            case CODE_NO_DATA:
            case CODE_NO_UPDATE:
            case CODE_ERROR_PROMPT:
            case CODE_REGIST_NOTIFY:
            case CODE_SDCARD_NOT_AVAILABLE:
                dialogType = DialogType.SINGLE;
                break;
            case CODE_NET_CONNECT:
            case CODE_AUTO_LOGINING:
            case CODE_WAITING_FOR_DATA:
            case CODE_UPDATE_FOR_DATA:
            case CODE_CHECK_USERNAME:
            case CODE_SEND_REGISTER:
            case CODE_LOGINING:
                dialogType = DialogType.PROGRESS;
                break;
            default:
                break;
        }

        return dialogType;
    }

    /**
     * The title is null, meaning no title, when the code has no title resource. The message
     * depends on the code. CODE_ERR gets no message at all, a code of 0 or less gets an empty
     * message, and any other positive code gets its message resource or an empty string. For
     * example, code 3 yields TITLE_QUIT and MSG_QUIT, while code 101 yields STR_ERR and no
     * message. The caller adds the buttons.
     */
    public static AlertDialog.Builder createAlertBuilder(Context context, int code, boolean cancelable) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setTitle(titleResId(code) != -1 ? context.getText(titleResId(code)) : null);

        if (code != CODE_ERR) {
            if (code > 0) {
                alertBuilder.setMessage(messageResId(code) != -1 ? context.getText(messageResId(code)) : "");
            } else {
                alertBuilder.setMessage("");
            }
        }

        return alertBuilder;
    }

    /**
     * Progress dialog preset with the STR_CONNECTING text. Its cancel listener is empty, so
     * cancelling it runs no extra action.
     */
    public static AlertDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.STR_CONNECTING));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        return progressDialog;
    }
}
